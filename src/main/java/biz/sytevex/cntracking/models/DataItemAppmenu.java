/*
 * Holds one app menu record as seven string fields and moves it between three forms: ContentValues
 * for a database write, a Parcel for passing between components, and a readable string for logs.
 * The Parcel constructor reads the fields in exactly the order writeToParcel writes them, and both
 * must change together or values land in the wrong fields.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class DataItemAppmenu implements Parcelable {

    /**
     * Every field is a plain string that may be null, and each conversion passes nulls through
     * unchanged.
     */
    private String usern,trteeb,onefield,imgname,moduleid,mswt,mchk;

    public String getUsern() {
        return usern;
    }
    public void setUsern(String usern) {
        this.usern = usern;
    }
    public String getTrteeb() {
        return trteeb;
    }
    public void setTrteeb(String trteeb) {
        this.trteeb = trteeb;
    }
    public String getOnefield() {
        return onefield;
    }
    public void setOnefield(String onefield) {
        this.onefield = onefield;
    }
    public String getImgname() {
        return imgname;
    }
    public void setImgname(String imgname) {
        this.imgname = imgname;
    }
    public String getModuleid() {
        return moduleid;
    }
    public void setModuleid(String moduleid) {
        this.moduleid = moduleid;
    }
    public String getMswt() {
        return mswt;
    }
    public void setMswt(String mswt) {
        this.mswt = mswt;
    }
    public String getMchk() {
        return mchk;
    }
    public void setMchk(String mchk) {
        this.mchk = mchk;
    }



    /**
     * Each key matches its field name, and the capacity of 7 matches the seven puts.
     */
    public ContentValues toValuesAppmenu()
    {
        final ContentValues values = new ContentValues(7);
        values.put("usern",usern);
        values.put("trteeb",trteeb);
        values.put("onefield",onefield);
        values.put("imgname",imgname);
        values.put("moduleid",moduleid);
        values.put("mswt",mswt);
        values.put("mchk",mchk);
        return values;
    }

    @Override
    public String toString() {
        return "DataItemAppmenu{" +
                "usern='" + usern + '\'' +
                ", trteeb='" + trteeb + '\'' +
                ", onefield='" + onefield + '\'' +
                ", imgname='" + imgname + '\'' +
                ", moduleid='" + moduleid + '\'' +
                ", mswt='" + mswt + '\'' +
                ", mchk='" + mchk + '\'' +
                '}';
    }

    /**
     * This is the only constructor declared, so code outside the package gets instances through
     * CREATOR or a subclass.
     */
    protected DataItemAppmenu(Parcel in) {
        usern = in.readString();
        trteeb = in.readString();
        onefield = in.readString();
        imgname = in.readString();
        moduleid = in.readString();
        mswt = in.readString();
        mchk = in.readString();
    }

    /**
     * Android finds this static CREATOR by name to rebuild objects and arrays from a Parcel.
     */
    public static final Creator<DataItemAppmenu> CREATOR = new Creator<DataItemAppmenu>() {
        @Override
        public DataItemAppmenu createFromParcel(Parcel in) {
            return new DataItemAppmenu(in);
        }

        @Override
        public DataItemAppmenu[] newArray(int size) {
            return new DataItemAppmenu[size];
        }
    };

    @Override
    public int describeContents() {
        // Returns 0 because only strings are written, with no file descriptors.
        return 0;
    }

    @Override
    public void writeToParcel(Parcel dest, int flags) {
        // This write order is the contract the Parcel constructor reads back.
        dest.writeString(usern);
        dest.writeString(trteeb);
        dest.writeString(onefield);
        dest.writeString(imgname);
        dest.writeString(moduleid);
        dest.writeString(mswt);
        dest.writeString(mchk);
    }
}
