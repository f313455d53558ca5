/*
 * Holds one users-locations row and converts it three ways: to a Parcel for passing between
 * Android components, to a ContentValues map keyed by column name for database writes, and to a
 * readable string for logs. A Parcel carries no field names, so the Parcel constructor and
 * writeToParcel must handle the twelve fields in the same sequence and with the same types.
 * CREATOR is what the platform calls to rebuild an instance from that stream. The getters and
 * setters copy values without checks, so a null in a String field passes through every path
 * unchanged.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class DataItemCnusersLocations implements Parcelable {

    private long id;
    private String bid;
    private long uid;
    private String ucode;
    private String vtype;
    private int sno;
    /**
     * loc is a long, so it is written with writeLong and stored as an integer column. Its
     * accessors sit just below, between this field and the remaining fields.
     */
    private long loc;

    public long getLoc() {
        return loc;
    }

    public void setLoc(long loc) {
        this.loc = loc;
    }

    private String puser;
    private String pdate;
    private String dt;
    private String userip;
    private String usersess;

    @Override
    public String toString() {
        // String fields are wrapped in single quotes, so an empty value prints as '' and a null
        // prints as 'null', which keeps the two apart in logs.
        return "DataItemCnusersLocations{" +
                "id=" + id +
                ", bid='" + bid + '\'' +
                ", uid=" + uid +
                ", ucode='" + ucode + '\'' +
                ", vtype='" + vtype + '\'' +
                ", sno=" + sno +
                ", loc=" + loc +
                ", puser='" + puser + '\'' +
                ", pdate='" + pdate + '\'' +
                ", dt='" + dt + '\'' +
                ", userip='" + userip + '\'' +
                ", usersess='" + usersess + '\'' +
                '}';
    }

    // Tạo contental value dùng để lưu trử vào database
    public ContentValues toValuesDataItemCnusersLocations() {
        // The 12 equals the number of put calls below and is only an initial capacity; the map
        // grows if a column is added. Each key must match the table's column name, and a null
        // String field is stored as SQL NULL.
        ContentValues cv = new ContentValues(12);
        cv.put("id", this.id);
        cv.put("bid", this.bid);
        cv.put("uid", this.uid);
        cv.put("ucode", this.ucode);
        cv.put("vtype", this.vtype);
        cv.put("sno", this.sno);
        cv.put("loc", this.loc);
        cv.put("puser", this.puser);
        cv.put("pdate", this.pdate);
        cv.put("dt", this.dt);
        cv.put("userip", this.userip);
        cv.put("usersess", this.usersess);
        return cv;
    }

    public DataItemCnusersLocations() {
    }

    /**
     * Reads fields in exactly the order writeToParcel writes them: long, string, long, two
     * strings, int, long, then five strings. If a field is added or moved on only one side, every
     * later field receives bytes meant for another.
     */
    protected DataItemCnusersLocations(Parcel in) {
        id = in.readLong();

        bid = in.readString();

        uid = in.readLong();

        ucode = in.readString();

        vtype = in.readString();

        sno = in.readInt();

        loc = in.readLong();

        puser = in.readString();

        pdate = in.readString();

        dt = in.readString();

        userip = in.readString();

        usersess = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);

        dest.writeString(bid);

        dest.writeLong(uid);

        dest.writeString(ucode);

        dest.writeString(vtype);

        dest.writeInt(sno);

        dest.writeLong(loc);

        dest.writeString(puser);

        dest.writeString(pdate);

        dest.writeString(dt);

        dest.writeString(userip);

        dest.writeString(usersess);
    }

    @Override
    public int describeContents() {
        // Zero declares that the Parcel holds no file descriptors.
        return 0;
    }

    /**
     * The platform finds this static field by the name CREATOR when unparceling. createFromParcel
     * hands off to the protected constructor, which defines the read order, and newArray allocates
     * a typed array of the requested size.
     */
    public static final Creator<DataItemCnusersLocations> CREATOR = new Creator<DataItemCnusersLocations>() {
        @Override
        public DataItemCnusersLocations createFromParcel(Parcel in) {
            return new DataItemCnusersLocations(in);
        }

        @Override
        public DataItemCnusersLocations[] newArray(int size) {
            return new DataItemCnusersLocations[size];
        }
    };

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

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getUcode() {
        return ucode;
    }

    public void setUcode(String ucode) {
        this.ucode = ucode;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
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


}
