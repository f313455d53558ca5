/*
 * Represents one currency row (code, name, rate and audit fields) and converts it to a Parcel, to
 * ContentValues for the database, and to a log string. The only non-trivial field is the rate. It
 * is a boxed Float that may be null, and writeToParcel and the Parcel constructor agree on a
 * one-byte presence marker before it so that null survives the round trip. Every other field is
 * read back in the order it is written. A new field must therefore be added at the same position
 * in both Parcel methods and also in toValuesDataItemCurrency.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class DataItemCurrency implements Parcelable {

    private long id;
    private String bid;
    private String vcode;
    private String vname;
    /**
     * The field is boxed rather than primitive so that an unknown rate can be null. Each path
     * below handles that case: the parcel marker, a null ContentValues entry, and toString
     * printing erate=null.
     */
    private Float erate;
    private String lang;
    private String countrycode;
    private String vflag;

    private String pdate;

    private String dt;

    private String puser;
    private String userip;
    private String usersess;


    public DataItemCurrency() {
    }

    public long getId() {
        return id;
    }

    public void setId(long id) {
        this.id = id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getVname() {
        return vname;
    }

    public void setVname(String vname) {
        this.vname = vname;
    }

    public Float getErate() {
        return erate;
    }

    public void setErate(Float erate) {
        this.erate = erate;
    }

    public String getLang() {
        return lang;
    }

    public void setLang(String lang) {
        this.lang = lang;
    }

    public String getCountrycode() {
        return countrycode;
    }

    public void setCountrycode(String countrycode) {
        this.countrycode = countrycode;
    }

    public String getVflag() {
        return vflag;
    }

    public void setVflag(String vflag) {
        this.vflag = vflag;
    }

    public String getPdate() {
        return pdate;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }

    public String getDt() {
        return dt;
    }

    public void setDt(String dt) {
        this.dt = dt;
    }

    public String getPuser() {
        return puser;
    }

    public void setPuser(String puser) {
        this.puser = puser;
    }

    public String getUserip() {
        return userip;
    }

    public void setUserip(String userip) {
        this.userip = userip;
    }

    public String getUsersess() {
        return usersess;
    }

    public void setUsersess(String usersess) {
        this.usersess = usersess;
    }





    protected DataItemCurrency(Parcel in) {
        id = in.readLong();
        bid = in.readString();
        vcode = in.readString();
        vname = in.readString();
        // Reads the marker byte written by writeToParcel. A value of 0 leaves erate null and reads
        // no float; any other value reads the float that follows. For example, a rate of 1.25
        // arrives as byte 1 followed by 1.25f, while a null rate arrives as byte 0 alone, so the
        // next read is lang.
        if (in.readByte() == 0) {
            erate = null;
        } else {
            erate = in.readFloat();
        }
        lang = in.readString();
        countrycode = in.readString();
        vflag = in.readString();
        pdate = in.readString();
        dt = in.readString();
        puser = in.readString();
        userip = in.readString();
        usersess = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeString(bid);
        dest.writeString(vcode);
        dest.writeString(vname);
        // A primitive float slot cannot hold null, so a presence byte is written first. Without it
        // the reader would take the first bytes of the float, or of lang, as the marker.
        if (erate == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(erate);
        }
        dest.writeString(lang);
        dest.writeString(countrycode);
        dest.writeString(vflag);
        dest.writeString(pdate);
        dest.writeString(dt);
        dest.writeString(puser);
        dest.writeString(userip);
        dest.writeString(usersess);
    }

    // Tạo contental value dùng để lưu trử vào database
    public ContentValues toValuesDataItemCurrency() {
        // Capacity 13 equals the number of columns put below. ContentValues.put accepts a null
        // Float, so a missing rate becomes SQL NULL rather than 0.
        ContentValues cv = new ContentValues(13);
        cv.put("id", this.id);
        cv.put("bid", this.bid);
        cv.put("vcode", this.vcode);
        cv.put("vname", this.vname);
        cv.put("erate", this.erate);
        cv.put("lang", this.lang);
        cv.put("countrycode", this.countrycode);
        cv.put("vflag", this.vflag);
        cv.put("pdate", this.pdate);
        cv.put("dt", this.dt);
        cv.put("puser", this.puser);
        cv.put("userip", this.userip);
        cv.put("usersess", this.usersess);
        return cv;
    }

    @Override
    public String toString() {
        // erate is not quoted, so a null rate prints as erate=null, while null String fields print
        // as 'null'.
        return "DataItemCurrency{" +
                "id=" + id +
                ", bid='" + bid + '\'' +
                ", vcode='" + vcode + '\'' +
                ", vname='" + vname + '\'' +
                ", erate=" + erate +
                ", lang='" + lang + '\'' +
                ", countrycode='" + countrycode + '\'' +
                ", vflag='" + vflag + '\'' +
                ", pdate='" + pdate + '\'' +
                ", dt='" + dt + '\'' +
                ", puser='" + puser + '\'' +
                ", userip='" + userip + '\'' +
                ", usersess='" + usersess + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        // Zero declares that the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * The platform resolves CREATOR by name. createFromParcel delegates to the protected Parcel
     * constructor, so the null-marker handling is defined in one place for reading.
     */
    public static final Creator<DataItemCurrency> CREATOR = new Creator<DataItemCurrency>() {
        @Override
        public DataItemCurrency createFromParcel(Parcel in) {
            return new DataItemCurrency(in);
        }

        @Override
        public DataItemCurrency[] newArray(int size) {
            return new DataItemCurrency[size];
        }
    };
}
