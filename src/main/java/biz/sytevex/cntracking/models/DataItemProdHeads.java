/*
 * Carries eleven values, an int id and ten strings, and converts them two ways.
 * toValuesDataItemProdHeads puts each value into a ContentValues under its field name, while
 * writeToParcel and the Parcel constructor let the object cross Android component boundaries
 * through CREATOR. The only constructor takes a Parcel, so outside this package and its subclasses
 * a new instance comes from CREATOR.createFromParcel, and setters then change fields in place.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class DataItemProdHeads implements Parcelable {

    /**
     * Field order here is the order used by the parcel code and by the ContentValues keys. Keep
     * all three aligned when adding a field.
     */
    private int id;
    private String bid;
    private String guid;
    private String cic;
    private String title;
    private String unit;
    private String pdate;
    private String jdate;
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

    public String getGuid() {
        return guid;
    }

    public void setGuid(String guid) {
        this.guid = guid;
    }

    public String getCic() {
        return cic;
    }

    public void setCic(String cic) {
        this.cic = cic;
    }

    public String getTitle() {
        return title;
    }

    public void setTitle(String title) {
        this.title = title;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }

    public String getPdate() {
        return pdate;
    }

    public void setPdate(String pdate) {
        this.pdate = pdate;
    }

    public String getJdate() {
        return jdate;
    }

    public void setJdate(String jdate) {
        this.jdate = jdate;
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
     * Reads id as an int first and the ten strings after it, mirroring writeToParcel. A mismatch
     * in order or type shifts every later value.
     */
    protected DataItemProdHeads(Parcel in) {
        id = in.readInt();
        bid = in.readString();
        guid = in.readString();
        cic = in.readString();
        title = in.readString();
        unit = in.readString();
        pdate = in.readString();
        jdate = in.readString();
        puser = in.readString();
        userip = in.readString();
        usersess = in.readString();
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bid);
        dest.writeString(guid);
        dest.writeString(cic);
        dest.writeString(title);
        dest.writeString(unit);
        dest.writeString(pdate);
        dest.writeString(jdate);
        dest.writeString(puser);
        dest.writeString(userip);
        dest.writeString(usersess);
    }

    /**
     * id is put like any other field, so an insert with these values supplies the id column
     * explicitly. The 11 matches the eleven puts and only sizes the map.
     */
    public ContentValues toValuesDataItemProdHeads() {
        ContentValues values = new ContentValues(11);
        values.put("id", id);
        values.put("bid", bid);
        values.put("guid", guid);
        values.put("cic", cic);
        values.put("title", title);
        values.put("unit", unit);
        values.put("pdate", pdate);
        values.put("jdate", jdate);
        values.put("puser", puser);
        values.put("userip", userip);
        values.put("usersess", usersess);
        return values;
    }

    @Override
    public String toString() {
        return "DataItemProdHeads{" +
                "id=" + id +
                ", bid='" + bid + '\'' +
                ", guid='" + guid + '\'' +
                ", cic='" + cic + '\'' +
                ", title='" + title + '\'' +
                ", unit='" + unit + '\'' +
                ", pdate='" + pdate + '\'' +
                ", jdate='" + jdate + '\'' +
                ", puser='" + puser + '\'' +
                ", userip='" + userip + '\'' +
                ", usersess='" + usersess + '\'' +
                '}';
    }

    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Android reads this field by its exact name to rebuild objects. createFromParcel delegates to
     * the Parcel constructor.
     */
    public static final Creator<DataItemProdHeads> CREATOR = new Creator<DataItemProdHeads>() {
        @Override
        public DataItemProdHeads createFromParcel(Parcel in) {
            return new DataItemProdHeads(in);
        }

        @Override
        public DataItemProdHeads[] newArray(int size) {
            return new DataItemProdHeads[size];
        }
    };
}
