/*
 * Holds one explore-it record as plain fields with getters and setters, and lets it pass between
 * Android components as a Parcelable. writeToParcel writes the fields in a fixed order. The Parcel
 * constructor, reached through CREATOR, reads them back in exactly that order, so the two lists
 * must always change together. toString prints every field for logging.
 */
package biz.sytevex.cntracking.adapters;

import android.os.Parcel;
import android.os.Parcelable;

public class DataItemExploreIt implements Parcelable {

	private int id;
	private String bid;
	/**
	 * Stored as a long and written with writeLong, unlike id, which is an int written with
	 * writeInt.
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
	 * Used to build an item field by field through the setters. Every String field starts null and
	 * both numbers start at zero.
	 */
	public DataItemExploreIt() {

	}

	/**
	 * Reads the fields in the order writeToParcel wrote them. Parcel values carry no names, so
	 * reading in another order, or with another type such as readInt for xid, shifts every later
	 * field into the wrong slot. A null written with writeString comes back as null, so null
	 * fields survive the round trip.
	 */
	protected DataItemExploreIt(Parcel in) {
		id = in.readInt();
		bid = in.readString();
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
	 * The Parcelable mechanism looks up this static field to rebuild items from a parcel. newArray
	 * lets it create typed arrays of them.
	 */
	public static final Creator<DataItemExploreIt> CREATOR = new Creator<DataItemExploreIt>() {
		@Override
		public DataItemExploreIt createFromParcel(Parcel in) {
			return new DataItemExploreIt(in);
		}

		@Override
		public DataItemExploreIt[] newArray(int size) {
			return new DataItemExploreIt[size];
		}
	};

	/**
	 * Zero means the parcel carries no file descriptors.
	 */
	@Override
	public int describeContents() {
		return 0;
	}

	/**
	 * Writes 19 values: an int, a String, a long, then 16 Strings. The flags are ignored. A new
	 * field needs a write here and a matching read at the same position in the Parcel constructor.
	 */
	@Override
	public void writeToParcel(Parcel dest, int flags) {
		dest.writeInt(id);
		dest.writeString(bid);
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

	/**
	 * String fields are wrapped in quotes and the numbers are not. A null String prints as 'null'
	 * in quotes, which looks the same as the literal text null.
	 */
	@Override
	public String toString() {
		return "DataItemExploreIt{" +
				"id=" + id +
				", bid='" + bid + '\'' +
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
