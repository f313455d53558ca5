/*
 * Holds eight string values and makes them Parcelable so the object can be passed between Android
 * components. writeToParcel writes the eight strings in declaration order, the Parcel constructor
 * reads them back in that order, and CREATOR links the two. Since every field is a String, reading
 * out of order raises no error; it just puts one value into another field.
 */
package biz.sytevex.cntracking.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DataItemUserLogLocal implements Parcelable {

    /**
     * The order of these fields is the parcel order used by both writeToParcel and the Parcel
     * constructor.
     */
    private String usercode;
    private String smc;
    private String longi;
    private String latti;
    private String edate;
    private String pdate;
    private String vstat;
    private String vact;

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
    }

    public String getSmc() {
        return smc;
    }

    public void setSmc(String smc) {
        this.smc = smc;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getLatti() {
        return latti;
    }

    public void setLatti(String latti) {
        this.latti = latti;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getPdate() {
        return pdate;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }

    public String getVstat() {
        return vstat;
    }

    public void setVstat(String vstat) {
        this.vstat = vstat;
    }

    public String getVact() {
        return vact;
    }

    public void setVact(String vact) {
        this.vact = vact;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves all eight strings null until the setters run.
     */
    public DataItemUserLogLocal() {
    }

    /**
     * Reads eight strings in the order writeToParcel writes them. A null written by writeString
     * comes back as null.
     */
    protected DataItemUserLogLocal(Parcel in) {
        usercode = in.readString();
        smc = in.readString();
        longi = in.readString();
        latti = in.readString();
        edate = in.readString();
        pdate = in.readString();
        vstat = in.readString();
        vact = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<DataItemUserLogLocal> CREATOR = new Creator<DataItemUserLogLocal>() {
        @Override
        public DataItemUserLogLocal createFromParcel(Parcel in) {
            return new DataItemUserLogLocal(in);
        }

        @Override
        public DataItemUserLogLocal[] newArray(int size) {
            return new DataItemUserLogLocal[size];
        }
    };

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(usercode);
        parcel.writeString(smc);
        parcel.writeString(longi);
        parcel.writeString(latti);
        parcel.writeString(edate);
        parcel.writeString(pdate);
        parcel.writeString(vstat);
        parcel.writeString(vact);
    }

    @Override
    public String toString() {
        return "DataItemUserLogLocal{" +
                "usercode='" + usercode + '\'' +
                ", smc='" + smc + '\'' +
                ", longi='" + longi + '\'' +
                ", latti='" + latti + '\'' +
                ", edate='" + edate + '\'' +
                ", pdate='" + pdate + '\'' +
                ", vstat='" + vstat + '\'' +
                ", vact='" + vact + '\'' +
                '}';
    }
}
