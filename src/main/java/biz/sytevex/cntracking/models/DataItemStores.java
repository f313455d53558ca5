/*
 * Holds one store (customer location) record with every field as text. toValues turns it into a
 * stores-table row, and toString lists its fields.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;

/**
 * Store (customer location) record, as the back end sends it and the stores table keeps it.
 */
public class DataItemStores {
    /**
     * Ids and coordinates are Strings too, so they reach the table as text.
     */
    private String id, name, addr, vcity, vct, lat, lng, bid;

    public String getId() {
        return id;
    }
    public String getName() {
        return name;
    }
    public String getBid() {
        return bid;
    }

    public ContentValues toValues() {
        // Eight keys, one per field, with column names equal to the field names; the capacity of 8
        // matches them.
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
    public String toString() {
        // All eight fields appear quoted, and a null field shows as null.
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
