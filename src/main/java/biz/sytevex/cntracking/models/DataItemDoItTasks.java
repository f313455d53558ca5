/*
 * Holds a flat record of twelve values, an int id and eleven strings, with a getter and setter for
 * each. An object can start empty through the public constructor and be filled through setters, or
 * be rebuilt from a Parcel through CREATOR. toValuesDoItTasks turns it into a ContentValues map
 * for database writes. writeToParcel and the Parcel constructor flatten and restore it, both
 * walking the fields in the same order.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class DataItemDoItTasks implements Parcelable {
    private int id;
    private String bid;
    private String title;
    private String subtitle;
    private String remarks;
    private String vstat;
    private String priority;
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

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getSubtitle() {
        return subtitle;
    }

    public void setSubtitle(String subtitle) {
        this.subtitle = subtitle;
    }

    public String getRemarks() {
        return remarks;
    }

    public void setRemarks(String remarks) {
        this.remarks = remarks;
    }

    public String getVstat() {
        return vstat;
    }

    public void setVstat(String vstat) {
        this.vstat = vstat;
    }

    public String getPriority() {
        return priority;
    }

    public void setPriority(String priority) {
        this.priority = priority;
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

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves id at 0 and every string null, so an object stored before any setter runs writes
     * exactly those values to the map and the parcel.
     */
    public DataItemDoItTasks() {

    }

    /**
     * Writes the fields in declaration order, id first as an int and the rest as strings; the
     * flags argument i is not used. Adding or moving a field means making the same change at the
     * same position in the Parcel constructor, or every later string comes back in the wrong
     * field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(bid);
        parcel.writeString(title);
        parcel.writeString(subtitle);
        parcel.writeString(remarks);
        parcel.writeString(vstat);
        parcel.writeString(priority);
        parcel.writeString(puser);
        parcel.writeString(pdate);
        parcel.writeString(dt);
        parcel.writeString(userip);
        parcel.writeString(usersess);
    }

    /**
     * Maps each field to a key spelled like its name, with twelve puts to match the capacity of
     * 12. Null strings are kept as null entries, and id always appears, 0 when unset.
     */
    public ContentValues toValuesDoItTasks() {
        final ContentValues ret = new ContentValues(12);
        ret.put("id", id);
        ret.put("bid", bid);
        ret.put("title", title);
        ret.put("subtitle", subtitle);
        ret.put("remarks", remarks);
        ret.put("vstat", vstat);
        ret.put("priority", priority);
        ret.put("puser", puser);
        ret.put("pdate", pdate);
        ret.put("dt", dt);
        ret.put("userip", userip);
        ret.put("usersess", usersess);
        return ret;
    }


    /**
     * Intended for logs; quoted string values print null as 'null', so an unset title and a title
     * set to the text null read the same.
     */
    @Override
    public String toString() {
        return "DataItemDoItTasks{" +
                "id=" + id +
                ", bid='" + bid + '\'' +
                ", title='" + title + '\'' +
                ", subtitle='" + subtitle + '\'' +
                ", remarks='" + remarks + '\'' +
                ", vstat='" + vstat + '\'' +
                ", priority='" + priority + '\'' +
                ", puser='" + puser + '\'' +
                ", pdate='" + pdate + '\'' +
                ", dt='" + dt + '\'' +
                ", userip='" + userip + '\'' +
                ", usersess='" + usersess + '\'' +
                '}';
    }

    /**
     * Must stay the mirror of writeToParcel: one readInt for id, then eleven readString calls in
     * the same sequence. Strings written as null come back as null.
     */
    protected DataItemDoItTasks(Parcel in) {
        id = in.readInt();
        bid = in.readString();
        title = in.readString();
        subtitle = in.readString();
        remarks = in.readString();
        vstat = in.readString();
        priority = in.readString();
        puser = in.readString();
        pdate = in.readString();
        dt = in.readString();
        userip = in.readString();
        usersess = in.readString();
    }

    /**
     * Android locates this constant by the name CREATOR; createFromParcel defers to the protected
     * constructor, and newArray returns an array of nulls of the given size.
     */
    public static final Creator<DataItemDoItTasks> CREATOR = new Creator<DataItemDoItTasks>() {
        @Override
        public DataItemDoItTasks createFromParcel(Parcel in) {
            return new DataItemDoItTasks(in);
        }

        @Override
        public DataItemDoItTasks[] newArray(int size) {
            return new DataItemDoItTasks[size];
        }
    };
}
