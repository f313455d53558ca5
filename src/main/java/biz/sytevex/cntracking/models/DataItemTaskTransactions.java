/*
 * Holds one transaction record of twenty-four fields: ids and codes as longs, text and dates as
 * strings, and refprice, price and qty as nullable Float objects. Besides the getters, setters and
 * toString, the class provides Parcelable transport. writeToParcel and the Parcel constructor move
 * each field in one fixed order. For each of the three Float fields they add a presence byte so
 * that a null survives the trip. No ContentValues conversion is defined here.
 */
package biz.sytevex.cntracking.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DataItemTaskTransactions implements Parcelable {

    /**
     * Declaration order here is the parcel order; writeToParcel and the Parcel constructor follow
     * it field by field.
     */
    private long id;
    private long xid;
    private String bid;
    private long tid;
    private long gid;
    private String vinout;
    private long loc;
    private long loc_code;
    private long cic;
    private String cic_code;
    /**
     * These three fields are boxed Float so they can be null. A caller that unboxes a getter
     * result into a float gets a NullPointerException when the value is null.
     */
    private Float refprice;
    private Float price;
    private Float qty;
    private long uid;
    private String vlat;
    private String vlng;
    private String currency;
    private String puser;
    private String pdate;
    private String dt;
    private String userip;
    private String usersess;
    private String vdone;
    private String vupload;

    /**
     * Leaves the longs at 0, the strings null and the three Float fields null.
     */
    public DataItemTaskTransactions() {
    }

    @Override
    public String toString() {
        return "DataItemTaskTransactions{" +
                "id=" + id +
                ", xid=" + xid +
                ", bid='" + bid + '\'' +
                ", tid=" + tid +
                ", gid=" + gid +
                ", vinout='" + vinout + '\'' +
                ", loc=" + loc +
                ", loc_code=" + loc_code +
                ", cic=" + cic +
                ", cic_code='" + cic_code + '\'' +
                ", refprice=" + refprice +
                ", price=" + price +
                ", qty=" + qty +
                ", uid=" + uid +
                ", vlat='" + vlat + '\'' +
                ", vlng='" + vlng + '\'' +
                ", currency='" + currency + '\'' +
                ", puser='" + puser + '\'' +
                ", pdate='" + pdate + '\'' +
                ", dt='" + dt + '\'' +
                ", userip='" + userip + '\'' +
                ", usersess='" + usersess + '\'' +
                ", vdone='" + vdone + '\'' +
                ", vupload='" + vupload + '\'' +
                '}';
    }

    /**
     * Reads back in write order. Each long must be read with readLong because writeToParcel wrote
     * it with writeLong.
     */
    protected DataItemTaskTransactions(Parcel in) {
        id = in.readLong();
        xid = in.readLong();
        bid = in.readString();
        tid = in.readLong();
        gid = in.readLong();
        vinout = in.readString();
        loc = in.readLong();
        loc_code = in.readLong();
        cic = in.readLong();
        cic_code = in.readString();
        // A presence byte precedes each Float: 0 means null and nothing more follows, while any
        // other value means a float follows. For example, with refprice null and price 2.5, the
        // stream holds byte 0, then byte 1 followed by the float 2.5.
        if (in.readByte() == 0) {
            refprice = null;
        } else {
            refprice = in.readFloat();
        }
        if (in.readByte() == 0) {
            price = null;
        } else {
            price = in.readFloat();
        }
        if (in.readByte() == 0) {
            qty = null;
        } else {
            qty = in.readFloat();
        }
        // After the three optional floats come uid and the ten strings, in the same order
        // writeToParcel uses.
        uid = in.readLong();
        vlat = in.readString();
        vlng = in.readString();
        currency = in.readString();
        puser = in.readString();
        pdate = in.readString();
        dt = in.readString();
        userip = in.readString();
        usersess = in.readString();
        vdone = in.readString();
        vupload = in.readString();
    }

    /**
     * Android finds this field by the name CREATOR. createFromParcel delegates to the protected
     * constructor, and newArray returns an array of nulls.
     */
    public static final Creator<DataItemTaskTransactions> CREATOR = new Creator<DataItemTaskTransactions>() {
        @Override
        public DataItemTaskTransactions createFromParcel(Parcel in) {
            return new DataItemTaskTransactions(in);
        }

        @Override
        public DataItemTaskTransactions[] newArray(int size) {
            return new DataItemTaskTransactions[size];
        }
    };

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeLong(id);
        dest.writeLong(xid);
        dest.writeString(bid);
        dest.writeLong(tid);
        dest.writeLong(gid);
        dest.writeString(vinout);
        dest.writeLong(loc);
        dest.writeLong(loc_code);
        dest.writeLong(cic);
        dest.writeString(cic_code);
        // Writes 0 alone for null, so the reader skips the float; otherwise it writes 1 and then
        // the value. Calling writeFloat on a null refprice would throw while unboxing.
        if (refprice == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(refprice);
        }
        if (price == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(price);
        }
        // qty follows the same scheme. The byte for each field sits directly before its own float
        // rather than being grouped at the start.
        if (qty == null) {
            dest.writeByte((byte) 0);
        } else {
            dest.writeByte((byte) 1);
            dest.writeFloat(qty);
        }
        dest.writeLong(uid);
        dest.writeString(vlat);
        dest.writeString(vlng);
        dest.writeString(currency);
        dest.writeString(puser);
        dest.writeString(pdate);
        dest.writeString(dt);
        dest.writeString(userip);
        dest.writeString(usersess);
        dest.writeString(vdone);
        dest.writeString(vupload);
    }

    @Override
    public int describeContents() {
        return 0;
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

    public long getTid() {
        return tid;
    }

    public void setTid(long tid) {
        this.tid = tid;
    }

    public String getVinout() {
        return vinout;
    }

    public void setVinout(String vinout) {
        this.vinout = vinout;
    }

    public long getLoc() {
        return loc;
    }

    public void setLoc(long loc) {
        this.loc = loc;
    }

    public long getCic() {
        return cic;
    }

    public void setCic(long cic) {
        this.cic = cic;
    }

    /**
     * Returns the boxed value as stored, including null.
     */
    public Float getRefprice() {
        return refprice;
    }

    public void setRefprice(Float refprice) {
        this.refprice = refprice;
    }

    public Float getPrice() {
        return price;
    }

    public void setPrice(Float price) {
        this.price = price;
    }

    public Float getQty() {
        return qty;
    }

    public void setQty(Float qty) {
        this.qty = qty;
    }

    public long getUid() {
        return uid;
    }

    public void setUid(long uid) {
        this.uid = uid;
    }

    public String getVlat() {
        return vlat;
    }

    public void setVlat(String vlat) {
        this.vlat = vlat;
    }

    public String getVlng() {
        return vlng;
    }

    public void setVlng(String vlng) {
        this.vlng = vlng;
    }

    public String getCurrency() {
        return currency;
    }

    public void setCurrency(String currency) {
        this.currency = currency;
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

    public long getXid() {
        return xid;
    }

    public void setXid(long xid) {
        this.xid = xid;
    }

    public long getGid() {
        return gid;
    }

    public void setGid(long gid) {
        this.gid = gid;
    }

    public long getLoc_code() {
        return loc_code;
    }

    public void setLoc_code(long loc_code) {
        this.loc_code = loc_code;
    }

    public String getCic_code() {
        return cic_code;
    }

    public void setCic_code(String cic_code) {
        this.cic_code = cic_code;
    }

    public String getVdone() {
        return vdone;
    }

    public void setVdone(String vdone) {
        this.vdone = vdone;
    }

    public String getVupload() {
        return vupload;
    }

    public void setVupload(String vupload) {
        this.vupload = vupload;
    }
}
