/*
 * Carries one attendance record of eleven string fields, among them an image name and path,
 * feedback, edate, lati and longi. It converts the record to ContentValues for storage, to and
 * from a Parcel, and to a log string. writeToParcel and the Parcel constructor must keep the same
 * field order. toValues writes longi under the key "long", so that column name differs from the
 * field name.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class DataItemAttendance implements Parcelable {


    /**
     * The fields are stored as given: the date and position values are kept as text and never
     * parsed, and any of them may be null.
     */
    private String urcode,imgname,imgpath,feedback,edate,lati,longi,vact,stat,vtype,vusertype;

    public String getUrcode() {
        return urcode;
    }

    public void setUrcode(String urcode) {
        this.urcode = urcode;
    }

    public String getImgname() {
        return imgname;
    }

    public void setImgname(String imgname) {
        this.imgname = imgname;
    }

    public String getImgpath() {
        return imgpath;
    }

    public void setImgpath(String imgpath) {
        this.imgpath = imgpath;
    }

    public String getFeedback() {
        return feedback;
    }

    public void setFeedback(String feedback) {
        this.feedback = feedback;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getLati() {
        return lati;
    }

    public void setLati(String lati) {
        this.lati = lati;
    }

    public String getLongi() {
        return longi;
    }

    public void setLongi(String longi) {
        this.longi = longi;
    }

    public String getVact() {
        return vact;
    }

    public void setVact(String vact) {
        this.vact = vact;
    }

    public String getStat() {
        return stat;
    }

    public void setStat(String stat) {
        this.stat = stat;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public String getVusertype() {
        return vusertype;
    }

    public void setVusertype(String vusertype) {
        this.vusertype = vusertype;
    }

    /**
     * Leaves every field null until the setters fill it. This is the constructor to use when
     * building a record by hand.
     */
    public DataItemAttendance() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The capacity of 11 matches the eleven puts below.
     */
    public ContentValues toValues() {

        final ContentValues values = new ContentValues(11);
        values.put("urcode", urcode);
        values.put("imgname", imgname);
        values.put("imgpath", imgpath);
        values.put("feedback", feedback);
        values.put("edate", edate);
        values.put("lati", lati);
        // The key is "long", not "longi", so the column read back for this value must use that
        // name.
        values.put("long", longi);
        values.put("vact", vact);
        values.put("stat", stat);
        values.put("vtype", vtype);
        values.put("vusertype", vusertype);
        return values;
    }

    /**
     * The strings go out in this fixed order, eleven in all, and the Parcel constructor below must
     * read them in the same order.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(urcode);
        dest.writeString(imgname);
        dest.writeString(imgpath);
        dest.writeString(feedback);
        dest.writeString(edate);
        dest.writeString(lati);
        dest.writeString(longi);
        dest.writeString(vact);
        dest.writeString(stat);
        dest.writeString(vtype);
        dest.writeString(vusertype);
    }

    /**
     * Reads the eleven strings back in writeToParcel's order. A mismatch would shift every value
     * after it.
     */
    protected DataItemAttendance(Parcel in) {
        urcode = in.readString();
        imgname = in.readString();
        imgpath = in.readString();
        feedback = in.readString();
        edate = in.readString();
        lati = in.readString();
        longi = in.readString();
        vact = in.readString();
        stat = in.readString();
        vtype = in.readString();
        vusertype = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<DataItemAttendance> CREATOR = new Creator<DataItemAttendance>() {
        @Override
        public DataItemAttendance createFromParcel(Parcel in) {
            return new DataItemAttendance(in);
        }

        @Override
        public DataItemAttendance[] newArray(int size) {
            return new DataItemAttendance[size];
        }
    };

    @Override
    public String toString() {
        // Labels the value with the field name longi, unlike toValues, which uses "long".
        return "DataItemAttendance{" +
                "urcode='" + urcode + '\'' +
                ", imgname='" + imgname + '\'' +
                ", imgpath='" + imgpath + '\'' +
                ", feedback='" + feedback + '\'' +
                ", edate='" + edate + '\'' +
                ", lati='" + lati + '\'' +
                ", longi='" + longi + '\'' +
                ", vact='" + vact + '\'' +
                ", stat='" + stat + '\'' +
                ", vtype='" + vtype + '\'' +
                ", vusertype='" + vusertype + '\'' +
                '}';
    }
}
