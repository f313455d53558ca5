/*
 * Holds a flat record of eighteen values, an int id, a float rating and sixteen strings, with a
 * getter and setter for each. Unlike the other record classes here, it has no ContentValues
 * conversion, so its only outward form is the Parcel one. writeToParcel flattens the fields in a
 * fixed order, and CREATOR hands a Parcel to the protected constructor, which reads them back in
 * that same order. Objects can also start empty through the public constructor and be filled by
 * setters.
 */
package biz.sytevex.cntracking.models;

import android.os.Parcel;
import android.os.Parcelable;

public class DataItemExploreItListAll implements Parcelable {

    private int id;
    private String bid;
    /**
     * The one float field is written with writeFloat and read with readFloat; a double-width call
     * on either side would misalign every value after it.
     */
    private float rating;
    private String vstat;
    private String vcat;
    private String vloc;
    private String vtitle;
    private String vbrand;
    private String vremarks;
    private String vdesc;
    private String vothers;
    /**
     * Both values are kept as text, so any arithmetic on them needs a parse first, and that parse
     * fails on null or non-numeric content.
     */
    private String vlat;
    private String vlng;
    private String puser;
    private String pdate;
    private String dt;
    private String userip;
    private String usersess;

    public String getVothers() {
        return vothers;
    }

    public void setVothers(String vothers) {
        this.vothers = vothers;
    }

    public String getVbrand() {
        return vbrand;
    }

    public void setVbrand(String vbrand) {
        this.vbrand = vbrand;
    }

    public float getRating() {
        return rating;
    }

    public void setRating(float rating) {
        this.rating = rating;
    }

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

    public String getVstat() {
        return vstat;
    }

    public void setVstat(String vstat) {
        this.vstat = vstat;
    }

    public String getVcat() {
        return vcat;
    }

    public void setVcat(String vcat) {
        this.vcat = vcat;
    }

    public String getVloc() {
        return vloc;
    }

    public void setVloc(String vloc) {
        this.vloc = vloc;
    }

    public String getVtitle() {
        return vtitle;
    }

    public void setVtitle(String vtitle) {
        this.vtitle = vtitle;
    }

    public String getVremarks() {
        return vremarks;
    }

    public void setVremarks(String vremarks) {
        this.vremarks = vremarks;
    }

    public String getVdesc() {
        return vdesc;
    }

    public void setVdesc(String vdesc) {
        this.vdesc = vdesc;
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
     * Leaves id at 0, rating at 0.0 and every string null until setters run.
     */
    public DataItemExploreItListAll() {
    }


    /**
     * Reads the eighteen values in the order writeToParcel wrote them: id, bid, rating, then the
     * strings from vstat to usersess. The getters and setters above follow a different order, so
     * the parcel order must be taken from writeToParcel, not from them.
     */
    protected DataItemExploreItListAll(Parcel in) {
        id = in.readInt();
        bid = in.readString();
        rating = in.readFloat();
        vstat = in.readString();
        vcat = in.readString();
        vloc = in.readString();
        vtitle = in.readString();
        vbrand = in.readString();
        vremarks = in.readString();
        vdesc = in.readString();
        vothers = in.readString();
        vlat = in.readString();
        vlng = in.readString();
        puser = in.readString();
        pdate = in.readString();
        dt = in.readString();
        userip = in.readString();
        usersess = in.readString();
    }

    /**
     * Declaration order fixes the layout, with vbrand after vtitle and vothers after vdesc. A
     * field added to only one of this method and the constructor shifts every value that follows.
     * The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);
        dest.writeString(bid);
        dest.writeFloat(rating);
        dest.writeString(vstat);
        dest.writeString(vcat);
        dest.writeString(vloc);
        dest.writeString(vtitle);
        dest.writeString(vbrand);
        dest.writeString(vremarks);
        dest.writeString(vdesc);
        dest.writeString(vothers);
        dest.writeString(vlat);
        dest.writeString(vlng);
        dest.writeString(puser);
        dest.writeString(pdate);
        dest.writeString(dt);
        dest.writeString(userip);
        dest.writeString(usersess);
    }

    /**
     * Zero, since no field is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Found by Android under the exact name CREATOR; createFromParcel delegates to the protected
     * constructor, and newArray gives a null-filled array of the requested length.
     */
    public static final Creator<DataItemExploreItListAll> CREATOR = new Creator<DataItemExploreItListAll>() {
        @Override
        public DataItemExploreItListAll createFromParcel(Parcel in) {
            return new DataItemExploreItListAll(in);
        }

        @Override
        public DataItemExploreItListAll[] newArray(int size) {
            return new DataItemExploreItListAll[size];
        }
    };


}
