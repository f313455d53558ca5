/*
 * Holds nine values, eight strings and one double named statp. toValuesStock exposes them as a
 * ContentValues keyed by field name, and writeToParcel, the Parcel constructor and CREATOR expose
 * them as a Parcelable. An instance is filled through the no-argument constructor and setters.
 * Parceling writes the fields in declaration order, and the Parcel constructor reads them back in
 * that same order.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class DataItemStock implements Parcelable {


    /**
     * Declaration order here is the order used by the parcel code; keep it aligned when adding a
     * field.
     */
    private String vtype;
    private String cic;
    private String stadesc1;
    private String stalvl1;
    private String stalvl2;
    private String stalvl3;
    private double statp;
    private String size;
    private String unit;

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
    }

    public String getCic() {
        return cic;
    }

    public void setCic(String cic) {
        this.cic = cic;
    }

    public String getStadesc1() {
        return stadesc1;
    }

    public void setStadesc1(String stadesc1) {
        this.stadesc1 = stadesc1;
    }

    public String getStalvl1() {
        return stalvl1;
    }

    public void setStalvl1(String stalvl1) {
        this.stalvl1 = stalvl1;
    }

    public String getStalvl2() {
        return stalvl2;
    }

    public void setStalvl2(String stalvl2) {
        this.stalvl2 = stalvl2;
    }

    public String getStalvl3() {
        return stalvl3;
    }

    public void setStalvl3(String stalvl3) {
        this.stalvl3 = stalvl3;
    }

    public double getStatp() {
        return statp;
    }

    public void setStatp(double statp) {
        this.statp = statp;
    }

    public String getSize() {
        return size;
    }

    public void setSize(String size) {
        this.size = size;
    }

    public String getUnit() {
        return unit;
    }

    public void setUnit(String unit) {
        this.unit = unit;
    }


    public DataItemStock() {
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ContentValues toValuesStock()
    {
        // Capacity 20 is only the starting map size and exceeds the nine puts. The map holds nine
        // entries keyed by field name, with statp stored as a Double.
        ContentValues values = new ContentValues(20);
        values.put("vtype",vtype);
        values.put("cic",cic);
        values.put("stadesc1",stadesc1);
        values.put("stalvl1",stalvl1);
        values.put("stalvl2",stalvl2);
        values.put("stalvl3",stalvl3);
        values.put("statp",statp);
        values.put("size",size);
        values.put("unit",unit);
        return values;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeString(vtype);
        dest.writeString(cic);
        dest.writeString(stadesc1);
        dest.writeString(stalvl1);
        dest.writeString(stalvl2);
        dest.writeString(stalvl3);
        dest.writeDouble(statp);
        dest.writeString(size);
        dest.writeString(unit);
    }


    /**
     * Reads six strings, then the double statp, then two strings. This sequence has to match
     * writeToParcel exactly, or every field after the first mismatch gets a wrong value.
     */
    protected DataItemStock(Parcel in) {
        vtype = in.readString();
        cic = in.readString();
        stadesc1 = in.readString();
        stalvl1 = in.readString();
        stalvl2 = in.readString();
        stalvl3 = in.readString();
        statp = in.readDouble();
        size = in.readString();
        unit = in.readString();

    }

    /**
     * Android finds this field by the name CREATOR; createFromParcel delegates to the protected
     * constructor.
     */
    public static final Creator<DataItemStock> CREATOR = new Creator<DataItemStock>() {
        @Override
        public DataItemStock createFromParcel(Parcel in) {
            return new DataItemStock(in);
        }

        @Override
        public DataItemStock[] newArray(int size) {
            return new DataItemStock[size];
        }
    };

    @Override
    public String toString() {
        // Produces a one-line debug string with string values in single quotes.
        return "DataItemStock{" +
                ", vtype='" + vtype + '\'' +
                ", cic='" + cic + '\'' +
                ", stadesc1='" + stadesc1 + '\'' +
                ", stalvl1='" + stalvl1 + '\'' +
                ", stalvl2='" + stalvl2 + '\'' +
                ", stalvl3='" + stalvl3 + '\'' +
                ", statp=" + statp +
                ", size='" + size + '\'' +
                ", unit='" + unit + '\'' +
                '}';
    }
}
