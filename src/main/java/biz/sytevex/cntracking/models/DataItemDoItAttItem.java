/*
 * Carries one item record: the identifiers id, bid, tid and xid; title, description and file
 * fields; two date strings; flag, orientation and display-name strings; latitude and longitude as
 * text; and audit fields. The only conversions shown are to a Parcel and to a log string; no
 * database mapping is defined for this type. The Parcel constructor and writeToParcel walk the
 * twenty fields in one fixed order (an int, two strings, a long, then sixteen strings), and that
 * order alone ties the written bytes back to fields. The fields are declared after their
 * accessors, so the two Parcel methods, not the declaration list, are the reference for the order.
 */
package biz.sytevex.cntracking.models;

import android.os.Parcel;
import android.os.Parcelable;

@SuppressWarnings("unused")
public class DataItemDoItAttItem implements Parcelable {


    /**
     * id is an int while xid is a long, so the Parcel writes them with writeInt and writeLong
     * respectively. Changing either type means changing both Parcel methods together.
     */
    private int id;
    private String bid;
    private String tid;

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

    public String getTid() {
        return tid;
    }

    public void setTid(String tid) {
        this.tid = tid;
    }

    public long getXid() {
        return xid;
    }

    public void setXid(long xid) {
        this.xid = xid;
    }

    public String getVtitle() {
        return vtitle;
    }

    public void setVtitle(String xtitle) {
        this.vtitle = xtitle;
    }

    public String getVdesc() {
        return vdesc;
    }

    public void setVdesc(String xdesc) {
        this.vdesc = xdesc;
    }

    public String getVfile() {
        return vfile;
    }

    public void setVfile(String vfile) {
        this.vfile = vfile;
    }

    public String getVdate_added() {
        return vdate_added;
    }

    public void setVdate_added(String vdate_added) {
        this.vdate_added = vdate_added;
    }

    public String getVdate_taken() {
        return vdate_taken;
    }

    public void setVdate_taken(String vdate_taken) {
        this.vdate_taken = vdate_taken;
    }

    public String getVis_private() {
        return vis_private;
    }

    public void setVis_private(String vis_private) {
        this.vis_private = vis_private;
    }

    public String getVorien() {
        return vorien;
    }

    public void setVorien(String vorien) {
        this.vorien = vorien;
    }

    public String getVdisplay_name() {
        return vdisplay_name;
    }

    public void setVdisplay_name(String vdisplay_name) {
        this.vdisplay_name = vdisplay_name;
    }

    /**
     * Coordinates are kept as Strings, not numbers, so no parsing or range check happens here. A
     * value passes through the Parcel exactly as set, including null or empty.
     */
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

    public String getVtype() {
        return vtype;
    }

    public void setVtype(String vtype) {
        this.vtype = vtype;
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
     * Java lets instance methods use fields declared later in the class, so placing these
     * declarations after their accessors has no effect on behaviour.
     */
    private long xid;
    private String vtitle;
    private String vdesc;
    private String vfile;
    private String vdate_added;
    private String vdate_taken;
    private String vis_private;
    private String vorien;
    private String vdisplay_name;
    private String vlat;
    private String vlng;
    private String vtype;
    private String puser;
    private String pdate;
    private String dt;
    private String userip;
    private String usersess;

    public DataItemDoItAttItem() {

    }

    /**
     * Reads fields in the order writeToParcel writes them. For example, xid is the fourth value
     * and must be read with readLong because it was written with writeLong; otherwise all sixteen
     * strings after it would be misaligned.
     */
    protected DataItemDoItAttItem(Parcel in) {
        id = in.readInt();

        bid = in.readString();

        tid = in.readString();

        xid = in.readLong();

        vtitle = in.readString();

        vdesc = in.readString();

        vfile = in.readString();

        vdate_added = in.readString();

        vdate_taken = in.readString();

        vis_private = in.readString();

        vorien = in.readString();

        vdisplay_name = in.readString();

        vlat = in.readString();

        vlng = in.readString();

        vtype = in.readString();

        puser = in.readString();

        pdate = in.readString();

        dt = in.readString();

        userip = in.readString();

        usersess = in.readString();

    }

    /**
     * A Parcel stores no field names, so the sequence in this method is the format. Add any new
     * field at the same position here and in the Parcel constructor.
     */
    @Override
    public void writeToParcel(Parcel dest, int flags) {
        dest.writeInt(id);

        dest.writeString(bid);

        dest.writeString(tid);

        dest.writeLong(xid);

        dest.writeString(vtitle);

        dest.writeString(vdesc);

        dest.writeString(vfile);

        dest.writeString(vdate_added);

        dest.writeString(vdate_taken);

        dest.writeString(vis_private);

        dest.writeString(vorien);

        dest.writeString(vdisplay_name);

        dest.writeString(vlat);

        dest.writeString(vlng);

        dest.writeString(vtype);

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
     * The platform looks this field up by the name CREATOR. newArray supplies typed arrays of the
     * requested size when a list of these items is unparceled.
     */
    public static final Creator<DataItemDoItAttItem> CREATOR = new Creator<DataItemDoItAttItem>() {
        @Override
        public DataItemDoItAttItem createFromParcel(Parcel in) {
            return new DataItemDoItAttItem(in);
        }

        @Override
        public DataItemDoItAttItem[] newArray(int size) {
            return new DataItemDoItAttItem[size];
        }
    };

    @Override
    public String toString() {
        // String fields are single-quoted and the numeric id and xid are not, so a null string
        // shows as 'null' and stays distinguishable from an empty ''.
        return "DataItemDoItAttItem{" +
                "id=" + id +
                ", bid='" + bid + '\'' +
                ", tid='" + tid + '\'' +
                ", xid=" + xid +
                ", vtitle='" + vtitle + '\'' +
                ", vdesc='" + vdesc + '\'' +
                ", vfile='" + vfile + '\'' +
                ", vdate_added='" + vdate_added + '\'' +
                ", vdate_taken='" + vdate_taken + '\'' +
                ", vis_private='" + vis_private + '\'' +
                ", vorien='" + vorien + '\'' +
                ", vdisplay_name='" + vdisplay_name + '\'' +
                ", vlat='" + vlat + '\'' +
                ", vlng='" + vlng + '\'' +
                ", vtype='" + vtype + '\'' +
                ", puser='" + puser + '\'' +
                ", pdate='" + pdate + '\'' +
                ", dt='" + dt + '\'' +
                ", userip='" + userip + '\'' +
                ", usersess='" + usersess + '\'' +
                '}';
    }
}
