/*
 * Holds a city record of five string fields and copies it into ContentValues for a database write,
 * into a Parcel and back, and into a log string. The Parcel constructor reads the five strings in
 * the order writeToParcel writes them, so the two must change together.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class DataItemCity  implements Parcelable {
    /**
     * All five are plain strings that may be null and are passed through each conversion
     * unchanged.
     */
    private String cid,ccode,cname,clvl1,clvl2;

    public String getCid() {
        return cid;
    }
    public void setCid(String cid) {
        this.cid = cid;
    }
    public String getCcode() {
        return ccode;
    }
    public void setCcode(String ccode) {
        this.ccode = ccode;
    }
    public String getCname() {
        return cname;
    }
    public void setCname(String cname) {
        this.cname = cname;
    }
    public String getClvl1() {
        return clvl1;
    }
    public void setClvl1(String clvl1) {
        this.clvl1 = clvl1;
    }
    public String getClvl2() {
        return clvl2;
    }
    public void setClvl2(String clvl2) {
        this.clvl2 = clvl2;
    }



    @Override
    public int describeContents() {
        return 0;
    }


    public ContentValues toValues() {
        // 12 is only a starting capacity; five keys are put, each named after its field.
        final ContentValues values = new ContentValues(12);
        values.put("cid", cid);
        values.put("ccode", ccode);
        values.put("cname", cname);
        values.put("clvl1", clvl1);
        values.put("clvl2", clvl2);
        return values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        // This order, cid first and clvl2 last, is the one the Parcel constructor reads back.
        parcel.writeString(cid);
        parcel.writeString(ccode);
        parcel.writeString(cname);
        parcel.writeString(clvl1);
        parcel.writeString(clvl2);
    }
    /**
     * This is the only constructor declared, so code outside the package gets instances through
     * CREATOR or a subclass.
     */
    protected DataItemCity(Parcel in) {
        cid = in.readString();
        ccode = in.readString();
        cname = in.readString();
        clvl1 = in.readString();
        clvl2 = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<DataItemCity> CREATOR = new Creator<DataItemCity>() {
        @Override
        public DataItemCity createFromParcel(Parcel in) {
            return new DataItemCity(in);
        }

        @Override
        public DataItemCity[] newArray(int size) {
            return new DataItemCity[size];
        }
    };

    @Override
    public String toString() {
        // Null fields print inside quotes as 'null', so a missing value is still visible in logs.
        return "DataItemCity{" +
                "cid='" + cid + '\'' +
                ", ccode='" + ccode + '\'' +
                ", cname='" + cname + '\'' +
                ", clvl1='" + clvl1 + '\'' +
                ", clvl2='" + clvl2 + '\'' +
                '}';
    }
}
