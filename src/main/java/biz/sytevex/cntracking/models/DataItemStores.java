package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

/**
 * Store (customer location) record, as the back end sends it and the stores table keeps it.
 */
public class DataItemStores implements Parcelable {
    private String id, name, addr, vcity, vct, lat, lng, bid;

    public String getId() {
        return id;
    }
    public void setId(String id) {
        this.id = id;
    }
    public String getName() {
        return name;
    }
    public void setName(String name) {
        this.name = name;
    }
    public String getAddr() {
        return addr;
    }
    public void setAddr(String addr) {
        this.addr = addr;
    }
    public String getVcity() {
        return vcity;
    }
    public void setVcity(String vcity) {
        this.vcity = vcity;
    }
    public String getVct() {
        return vct;
    }
    public void setVct(String vct) {
        this.vct = vct;
    }
    public String getLat() {
        return lat;
    }
    public void setLat(String lat) {
        this.lat = lat;
    }
    public String getLng() {
        return lng;
    }
    public void setLng(String lng) {
        this.lng = lng;
    }
    public String getBid() {
        return bid;
    }
    public void setBid(String bid) {
        this.bid = bid;
    }

    @Override
    public int describeContents() {
        return 0;
    }

    public ContentValues toValues() {
        final ContentValues values = new ContentValues(8);
        values.put("id", id);
        values.put("name", name);
        values.put("addr", addr);
        values.put("vcity", vcity);
        values.put("vct", vct);
        values.put("lat", lat);
        values.put("lng", lng);
        values.put("bid", bid);
        return values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(id);
        parcel.writeString(name);
        parcel.writeString(addr);
        parcel.writeString(vcity);
        parcel.writeString(vct);
        parcel.writeString(lat);
        parcel.writeString(lng);
        parcel.writeString(bid);
    }

    protected DataItemStores(Parcel in) {
        id = in.readString();
        name = in.readString();
        addr = in.readString();
        vcity = in.readString();
        vct = in.readString();
        lat = in.readString();
        lng = in.readString();
        bid = in.readString();
    }

    public static final Creator<DataItemStores> CREATOR = new Creator<DataItemStores>() {
        @Override
        public DataItemStores createFromParcel(Parcel in) {
            return new DataItemStores(in);
        }

        @Override
        public DataItemStores[] newArray(int size) {
            return new DataItemStores[size];
        }
    };

    @Override
    public String toString() {
        return "DataItemStores{" +
                "id='" + id + '\'' +
                ", name='" + name + '\'' +
                ", addr='" + addr + '\'' +
                ", vcity='" + vcity + '\'' +
                ", vct='" + vct + '\'' +
                ", lat='" + lat + '\'' +
                ", lng='" + lng + '\'' +
                ", bid='" + bid + '\'' +
                '}';
    }
}
