/*
 * Holds one task-product row: id, bid, the task number tid, a sequence number ser, the strings
 * cic, repetition and vinout, and audit fields. It converts to a Parcel, to ContentValues for
 * database writes, and to a log string. The twelve fields are written and read in one order (an
 * int, a string, two ints, then eight strings). The Parcel constructor must keep that order
 * exactly, because the stream has no field names. The ContentValues keys are the column names used
 * for storage.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class DataItemDoItTaskProducts implements Parcelable {
    private int id;
    private String bid;
    /**
     * tid and ser are ints; both Parcel methods use writeInt and readInt for them, and
     * ContentValues stores them as integers.
     */
    private int tid;
    private int ser;
    /**
     * cic, repetition and vinout are passed through unchanged by every conversion; no value is
     * checked or normalised here.
     */
    private String cic;
    private String repetition;
    private String vinout;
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

    public String getCic() {
        return cic;
    }

    public void setCic(String cic) {
        this.cic = cic;
    }

    public String getRepetition() {
        return repetition;
    }

    public void setRepetition(String repetition) {
        this.repetition = repetition;
    }

    public String getVinout() {
        return vinout;
    }

    public void setVinout(String vinout) {
        this.vinout = vinout;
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
     * The no-argument constructor leaves ints at 0 and Strings at null; setters fill the fields
     * before conversion.
     */
    public DataItemDoItTaskProducts(){
    }

    @Override
    public int describeContents() {
        return 0;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // The write order is the format the Parcel constructor relies on; keep both in step when
        // adding or moving a field.
        parcel.writeInt(id);
        parcel.writeString(bid);
        parcel.writeInt(tid);
        parcel.writeInt(ser);
        parcel.writeString(cic);
        parcel.writeString(repetition);
        parcel.writeString(vinout);
        parcel.writeString(puser);
        parcel.writeString(pdate);
        parcel.writeString(dt);
        parcel.writeString(userip);
        parcel.writeString(usersess);

    }

    // Tạo contental value dùng để lưu trử vào database
    public ContentValues toValuesTaskProducts() {
        // Capacity 12 equals the twelve put calls. Null Strings become SQL NULL, and ints are
        // stored as integers.
        ContentValues cv = new ContentValues(12);
        cv.put("id", this.id);
        cv.put("bid", this.bid);
        cv.put("tid", this.tid);
        cv.put("ser", this.ser);
        cv.put("cic", this.cic);
        cv.put("repetition", this.repetition);
        cv.put("vinout", this.vinout);
        cv.put("puser", this.puser);
        cv.put("pdate", this.pdate);
        cv.put("dt", this.dt);
        cv.put("userip", this.userip);
        cv.put("usersess", this.usersess);
        return cv;
    }

    @Override
    public String toString() {
        // Strings are single-quoted so that null and empty values print differently.
        return "DataItemDoItTaskProducts{" +
                "id=" + id +
                ", bid='" + bid + '\'' +
                ", tid=" + tid +
                ", ser=" + ser +
                ", cic='" + cic + '\'' +
                ", repetition='" + repetition + '\'' +
                ", vinout='" + vinout + '\'' +
                ", puser='" + puser + '\'' +
                ", pdate='" + pdate + '\'' +
                ", dt='" + dt + '\'' +
                ", userip='" + userip + '\'' +
                ", usersess='" + usersess + '\'' +
                '}';
    }

    /**
     * Reads back in the same order and with the same types as writeToParcel. For example, after
     * bid come two readInt calls, for tid and then ser.
     */
    protected DataItemDoItTaskProducts(Parcel in) {
        id = in.readInt();
        bid = in.readString();
        tid = in.readInt();
        ser = in.readInt();
        cic = in.readString();
        repetition = in.readString();
        vinout = in.readString();
        puser = in.readString();
        pdate = in.readString();
        dt = in.readString();
        userip = in.readString();
        usersess = in.readString();
    }

    /**
     * The platform finds this field by the name CREATOR; createFromParcel delegates to the
     * protected constructor above.
     */
    public static final Creator<DataItemDoItTaskProducts> CREATOR = new Creator<DataItemDoItTaskProducts>() {
        @Override
        public DataItemDoItTaskProducts createFromParcel(Parcel in) {
            return new DataItemDoItTaskProducts(in);
        }

        @Override
        public DataItemDoItTaskProducts[] newArray(int size) {
            return new DataItemDoItTaskProducts[size];
        }
    };


}
