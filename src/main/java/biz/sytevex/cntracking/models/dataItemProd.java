/*
 * Holds one record made of an int id, a float vprice and ten strings, and converts it to
 * ContentValues, to a Parcel and back, and to a text dump. The same twelve names serve as fields,
 * ContentValues keys and toString labels. writeToParcel and the Parcel constructor must keep the
 * same order and types, and CREATOR is how Android reaches that constructor.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class dataItemProd implements Parcelable {

    /**
     * id and vprice are primitives, so an unset record carries 0 and 0.0 rather than null, unlike
     * the String fields.
     */
    private int id;
    private String bid;
    private String vcode;

    private String vpack;
    private float vprice;
    private String vcarton;

    private String vtype;
    private String pdate;
    private String dt;

    private String puser;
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

    public String getVcode() {
        return vcode;
    }

    public void setVcode(String vcode) {
        this.vcode = vcode;
    }

    public String getVpack() {
        return vpack;
    }

    public void setVpack(String vpack) {
        this.vpack = vpack;
    }

    public float getVprice() {
        return vprice;
    }

    public void setVprice(float vprice) {
        this.vprice = vprice;
    }

    public String getVcarton() {
        return vcarton;
    }

    public void setVcarton(String vcarton) {
        this.vcarton = vcarton;
    }

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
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

    /**
     * Used to build a record field by field through the setters.
     */
    public dataItemProd() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Writes the twelve values positionally, using writeInt for id and writeFloat for vprice; the
     * Parcel constructor reads the same sequence, so changing the order or type on one side alone
     * misaligns every read after that point.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeInt(id);
        parcel.writeString(bid);
        parcel.writeString(vcode);
        parcel.writeString(vpack);
        parcel.writeFloat(vprice);
        parcel.writeString(vcarton);
        parcel.writeString(vtype);
        parcel.writeString(pdate);
        parcel.writeString(dt);

        parcel.writeString(puser);
        parcel.writeString(userip);
        parcel.writeString(usersess);
    }

    public ContentValues toValuesDataItemProd() {
        // Capacity 12 matches the twelve puts; id is put as an Integer and vprice as a Float, the
        // rest as Strings, and a null string is stored as a null value.
        final ContentValues values = new ContentValues(12);

        values.put("id", id);
        values.put("bid", bid);
        values.put("vcode", vcode);
        values.put("vpack", vpack);
        values.put("vprice", vprice);
        values.put("vcarton", vcarton);
        values.put("vtype", vtype);
        values.put("pdate", pdate);
        values.put("dt", dt);
        values.put("puser", puser);
        values.put("userip", userip);
        values.put("usersess", usersess);

        return values;
    }

    @Override
    public String toString() {
        // id and vprice are printed unquoted while strings are quoted, so id 7 and vprice 2.5
        // appear as "id=7" and "vprice=2.5", and an unset string shows as 'null'.
        return "dataItemProd{" +
                "id=" + id +
                ", bid='" + bid + '\'' +
                ", vcode='" + vcode + '\'' +
                ", vpack='" + vpack + '\'' +
                ", vprice=" + vprice +
                ", vcarton='" + vcarton + '\'' +
                ", vtype='" + vtype + '\'' +
                ", pdate='" + pdate + '\'' +
                ", dt='" + dt + '\'' +
                ", puser='" + puser + '\'' +
                ", userip='" + userip + '\'' +
                ", usersess='" + usersess + '\'' +
                '}';
    }

    /**
     * Reads in the exact write order: one int, three strings, one float, then seven strings.
     */
    protected dataItemProd(Parcel in) {

        id = in.readInt();
        bid = in.readString();
        vcode = in.readString();
        vpack = in.readString();
        vprice = in.readFloat();
        vcarton = in.readString();
        vtype = in.readString();
        pdate = in.readString();
        dt = in.readString();

        puser = in.readString();
        userip = in.readString();
        usersess = in.readString();
    }

    /**
     * Must stay public, static and named CREATOR, since Android looks it up by that name to
     * unparcel records and create typed arrays.
     */
    public static final Creator<dataItemProd> CREATOR = new Creator<dataItemProd>() {
        @Override
        public dataItemProd createFromParcel(Parcel in) {
            return new dataItemProd(in);
        }

        @Override
        public dataItemProd[] newArray(int size) {
            return new dataItemProd[size];
        }
    };


}
