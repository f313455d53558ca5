/*
 * Holds one flat record of eleven values, four ints and seven strings, with a getter and setter
 * for each, and converts it two ways. toValuesTaskRoles copies every value into a ContentValues
 * map keyed by the field names, the form that Android's SQLite insert and update calls take. The
 * protected Parcel constructor, writeToParcel and CREATOR let the record be flattened into a
 * Parcel and rebuilt. Those two sides must list the same fields in the same order with the same
 * types, because a Parcel stores values by position and carries no names.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class DataItemDoItTaskRoles implements Parcelable {

    private int id;
    private String bid;
    private int tid;
    private int ser;
    private int userid;
    private String vrole;
    private String puser;
    private String pdate;
    private String dt;
    private String userip;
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

    public int getUserid() {
        return userid;
    }

    public void setUserid(int userid) {
        this.userid = userid;
    }

    public String getVrole() {
        return vrole;
    }

    public void setVrole(String vrole) {
        this.vrole = vrole;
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

    /**
     * Builds the database form of the record; each key is the field name as written, and the
     * capacity of 11 equals the number of puts. The int fields always carry a number, 0 if their
     * setter was never called, so id is sent as 0 rather than left out, while a null string field
     * becomes a null entry.
     */
    public ContentValues toValuesTaskRoles() {
        final ContentValues ret = new ContentValues(11);
        ret.put("id", id);
        ret.put("bid", bid);
        ret.put("tid", tid);
        ret.put("ser", ser);
        ret.put("userid", userid);
        ret.put("vrole", vrole);
        ret.put("puser", puser);
        ret.put("pdate", pdate);
        ret.put("dt", dt);
        ret.put("userip", userip);
        ret.put("usersess", usersess);
        return ret;
    }


    /**
     * Formats every field for logging; string values are wrapped in single quotes, and a null one
     * prints as 'null', the same as the four-letter text null.
     */
    @Override
    public String toString() {
        return "DataItemDoItTaskRoles{" +
                "id=" + id +
                ", bid='" + bid + '\'' +
                ", tid=" + tid +
                ", ser=" + ser +
                ", userid=" + userid +
                ", vrole='" + vrole + '\'' +
                ", puser='" + puser + '\'' +
                ", pdate='" + pdate + '\'' +
                ", dt='" + dt + '\'' +
                ", userip='" + userip + '\'' +
                ", usersess='" + usersess + '\'' +
                '}';
    }


    /**
     * Zero tells Android the parcel holds no file descriptors, which fits because every field is
     * an int or a String.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Reads values back in the exact order and types that writeToParcel wrote them. Because tid
     * and ser are both ints stored by position, swapping their two readInt calls would not fail
     * but would silently exchange the two values.
     */
    protected DataItemDoItTaskRoles(Parcel in) {
        id = in.readInt();
        bid = in.readString();
        tid = in.readInt();
        ser = in.readInt();
        userid = in.readInt();
        vrole = in.readString();
        puser = in.readString();
        pdate = in.readString();
        dt = in.readString();
        userip = in.readString();
        usersess = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bid);
        dest.writeInt(tid);
        dest.writeInt(ser);
        dest.writeInt(userid);
        dest.writeString(vrole);
        dest.writeString(puser);
        dest.writeString(pdate);
        dest.writeString(dt);
        dest.writeString(userip);
        dest.writeString(usersess);
    }

    /**
     * Android looks this field up by the name CREATOR to rebuild instances; createFromParcel hands
     * the parcel to the protected constructor, and newArray supplies a typed array of the
     * requested size with every slot null.
     */
    public static final Creator<DataItemDoItTaskRoles> CREATOR = new Creator<DataItemDoItTaskRoles>() {
        @Override
        public DataItemDoItTaskRoles createFromParcel(Parcel in) {
            return new DataItemDoItTaskRoles(in);
        }

        @Override
        public DataItemDoItTaskRoles[] newArray(int size) {
            return new DataItemDoItTaskRoles[size];
        }
    };


}
