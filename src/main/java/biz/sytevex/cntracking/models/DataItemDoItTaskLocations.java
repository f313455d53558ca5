/*
 * Holds one task-location row and converts it three ways: to a Parcel for passing between
 * components, to ContentValues for database writes, and to a log string. The row holds task and
 * sequence numbers, a location code and title, a from/to date and time range, an all-day value,
 * coordinates as text, and audit fields. There are eighteen fields. The Parcel constructor and
 * writeToParcel handle them in one order (an int, a string, two ints, then fourteen strings), and
 * toValuesTaskLocations puts them in that same order. Any new field must be added at the same
 * position in all three methods.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class DataItemDoItTaskLocations implements Parcelable{

    private int id;
    private String bid;
    /**
     * tid and ser are ints, so ContentValues stores them as integers and the Parcel uses writeInt
     * and readInt. Widening either one to long means changing both Parcel methods as well.
     */
    private int tid;
    private int ser;
    private String loc;
    private String loctitle;
    /**
     * Dates and times are separate Strings with no parsing, so nothing here checks their format or
     * whether the from point comes before the to point.
     */
    private String fromdate;
    private String fromtime;
    private String todate;
    private String totime;
    private String allday;
    /**
     * Latitude and longitude are text, stored in text columns; no numeric conversion or range
     * check happens in this class.
     */
    private String vlat;
    private String vlng;
    private String puser;

    private String pdate;
    private String dt;

    private String userip; // ip
    private String usersess;

    public int getId() {
        return id;
    }

    public void setId(int id) {
        this.id = id;
    }

    public String getBid() {
        return bid;
    }

    public void setBid(String bid) {
        this.bid = bid;
    }

    public int getTid() {
        return tid;
    }

    public void setTid(int tid) {
        this.tid = tid;
    }

    public int getSer() {
        return ser;
    }

    public void setSer(int ser) {
        this.ser = ser;
    }

    public String getLoc() {
        return loc;
    }

    public void setLoc(String loc) {
        this.loc = loc;
    }

    public String getLoctitle() {
        return loctitle;
    }

    public void setLoctitle(String loctitle) {
        this.loctitle = loctitle;
    }

    public String getfromdate() {
        return fromdate;
    }

    public void setfromdate(String fromdate) {
        this.fromdate = fromdate;
    }

    public String getfromtime() {
        return fromtime;
    }

    public void setfromtime(String fromtime) {
        this.fromtime = fromtime;
    }

    public String gettodate() {
        return todate;
    }

    public void settodate(String todate) {
        this.todate = todate;
    }

    public String gettotime() {
        return totime;
    }

    public void settotime(String totime) {
        this.totime = totime;
    }

    public String getallday() {
        return allday;
    }

    public void setallday(String allday) {
        this.allday = allday;
    }

    public String getvlat() {
        return vlat;
    }

    public void setvlat(String vlat) {
        this.vlat = vlat;
    }

    public String getvlng() {
        return vlng;
    }

    public void setvlng(String vlng) {
        this.vlng = vlng;
    }

    public String getPuser() {
        return puser;
    }

    public void setPuser(String puser) {
        this.puser = puser;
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

    public String getuserip() {
        return userip;
    }

    public void setuserip(String userip) {
        this.userip = userip;
    }

    public String getusersess() {
        return usersess;
    }

    public void setusersess(String usersess) {
        this.usersess = usersess;
    }



    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * The no-argument constructor leaves ints at 0 and Strings at null until setters fill them;
     * those nulls become SQL NULL in toValuesTaskLocations.
     */
    public DataItemDoItTaskLocations(){}

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This write sequence is the wire format; the Parcel constructor below must read the same
        // types at the same positions.
        parcel.writeInt(id);
        parcel.writeString(bid);
        parcel.writeInt(tid);
        parcel.writeInt(ser);
        parcel.writeString(loc);
        parcel.writeString(loctitle);
        parcel.writeString(fromdate);
        parcel.writeString(fromtime);
        parcel.writeString(todate);
        parcel.writeString(totime);
        parcel.writeString(allday);
        parcel.writeString(vlat);
        parcel.writeString(vlng);
        parcel.writeString(puser);
        parcel.writeString(pdate);
        parcel.writeString(dt);
        parcel.writeString(userip);
        parcel.writeString(usersess);
    }

    // Tạo contental value dùng để lưu trử vào database
    public ContentValues toValuesTaskLocations() {
        // Capacity 18 equals the eighteen put calls below. Each key must match the table's column
        // name; ints are stored as integers and Strings as text, and null Strings become NULL.
        ContentValues cv = new ContentValues(18);
        cv.put("id", this.id);
        cv.put("bid", this.bid);
        cv.put("tid", this.tid);
        cv.put("ser", this.ser);
        cv.put("loc", this.loc);
        cv.put("loctitle", this.loctitle);
        cv.put("fromdate", this.fromdate);
        cv.put("fromtime", this.fromtime);
        cv.put("todate", this.todate);
        cv.put("totime", this.totime);
        cv.put("allday", this.allday);
        cv.put("vlat", this.vlat);
        cv.put("vlng", this.vlng);
        cv.put("puser", this.puser);
        cv.put("pdate", this.pdate);
        cv.put("dt", this.dt);
        cv.put("userip", this.userip);
        cv.put("usersess", this.usersess);
        return cv;
    }

    @Override
    public String toString() {
        // Numeric fields print bare and String fields print quoted, so a null loc prints as
        // loc='null'.
        return "DataItemDoItTaskLocations{" +
                "id=" + id +
                ", bid='" + bid + '\'' +
                ", tid=" + tid +
                ", ser=" + ser +
                ", loc='" + loc + '\'' +
                ", loctitle='" + loctitle + '\'' +
                ", fromdate='" + fromdate + '\'' +
                ", fromtime='" + fromtime + '\'' +
                ", todate='" + todate + '\'' +
                ", totime='" + totime + '\'' +
                ", allday='" + allday + '\'' +
                ", vlat='" + vlat + '\'' +
                ", vlng='" + vlng + '\'' +
                ", puser='" + puser + '\'' +
                ", pdate='" + pdate + '\'' +
                ", dt='" + dt + '\'' +
                ", userip='" + userip + '\'' +
                ", usersess='" + usersess + '\'' +
                '}';
    }

    /**
     * Mirrors writeToParcel step by step. For example, tid is third and is read with readInt;
     * reading it with readString instead would shift ser and every later field.
     */
    protected DataItemDoItTaskLocations(Parcel in) {
        id = in.readInt();
        bid = in.readString();
        tid = in.readInt();
        ser = in.readInt();
        loc = in.readString();
        loctitle = in.readString();
        fromdate = in.readString();
        fromtime = in.readString();
        todate = in.readString();
        totime = in.readString();
        allday = in.readString();
        vlat = in.readString();
        vlng = in.readString();
        puser = in.readString();
        pdate = in.readString();
        dt = in.readString();
        userip = in.readString();
        usersess = in.readString();
    }

    /**
     * The platform resolves this field by the name CREATOR, calling createFromParcel to unparcel
     * one row and newArray for typed arrays.
     */
    public static final Creator<DataItemDoItTaskLocations> CREATOR = new Creator<DataItemDoItTaskLocations>() {
        @Override
        public DataItemDoItTaskLocations createFromParcel(Parcel in) {
            return new DataItemDoItTaskLocations(in);
        }

        @Override
        public DataItemDoItTaskLocations[] newArray(int size) {
            return new DataItemDoItTaskLocations[size];
        }
    };


}
