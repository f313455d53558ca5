/*
 * Holds one record of twenty-one fields, mostly strings plus two ints and three doubles, and moves
 * it out in two ways. toValuesIrdoc copies every field into a ContentValues keyed by the field's
 * own name. The Parcelable methods write and read the same fields so the object can pass between
 * Android components. writeToParcel and the Parcel constructor must list the fields in the same
 * order and with the same types, because a Parcel carries no names. The no-argument constructor
 * leaves strings null and numbers zero until the setters fill them.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class DataItemIrdoc implements Parcelable{

    /**
     * Every field below is written to the parcel, read back and put into ContentValues in this
     * same order. A new field has to be added at the matching spot in all three places, and in
     * toString if it should print.
     */
    private String glDate;
    private int edno;
    private int ednotemp;
    private String ednotype;
    private String coacode;
    private String citycode;
    private String sne;
    private double gross;
    private double discamt;
    private double inet;
    private String userCode;
    private String glrem;
    private String glref;
    private String prt;
    private String smc;
    private String dmc;
    private String srmc;
    private String edate;
    private String posted;
    private String vstat;
    private String vact;


    public String getGlDate() {
        return glDate;
    }

    public void setGlDate(String glDate) {
        this.glDate = glDate;
    }

    public int getEdno() {
        return edno;
    }

    public void setEdno(int edno) {
        this.edno = edno;
    }

    public int getEdnotemp() {
        return ednotemp;
    }

    public void setEdnotemp(int ednotemp) {
        this.ednotemp = ednotemp;
    }

    public String getEdnotype() {
        return ednotype;
    }

    public void setEdnotype(String ednotype) {
        this.ednotype = ednotype;
    }

    public String getCoacode() {
        return coacode;
    }

    public void setCoacode(String coacode) {
        this.coacode = coacode;
    }

    public String getCitycode() {
        return citycode;
    }

    public void setCitycode(String citycode) {
        this.citycode = citycode;
    }

    public String getSne() {
        return sne;
    }

    public void setSne(String sne) {
        this.sne = sne;
    }

    public double getGross() {
        return gross;
    }

    public void setGross(double gross) {
        this.gross = gross;
    }

    public double getDiscamt() {
        return discamt;
    }

    public void setDiscamt(double discamt) {
        this.discamt = discamt;
    }

    public double getInet() {
        return inet;
    }

    public void setInet(double inet) {
        this.inet = inet;
    }

    public String getUserCode() {
        return userCode;
    }

    public void setUserCode(String userCode) {
        this.userCode = userCode;
    }

    public String getGlrem() {
        return glrem;
    }

    public void setGlrem(String glrem) {
        this.glrem = glrem;
    }

    public String getGlref() {
        return glref;
    }

    public void setGlref(String glref) {
        this.glref = glref;
    }

    public String getPrt() {
        return prt;
    }

    public void setPrt(String prt) {
        this.prt = prt;
    }

    public String getSmc() {
        return smc;
    }

    public void setSmc(String smc) {
        this.smc = smc;
    }

    public String getDmc() {
        return dmc;
    }

    public void setDmc(String dmc) {
        this.dmc = dmc;
    }

    public String getSrmc() {
        return srmc;
    }

    public void setSrmc(String srmc) {
        this.srmc = srmc;
    }

    public String getEdate() {
        return edate;
    }

    public void setEdate(String edate) {
        this.edate = edate;
    }

    public String getPosted() {
        return posted;
    }

    public void setPosted(String posted) {
        this.posted = posted;
    }

    public String getVstat() {
        return vstat;
    }

    public void setVstat(String vstat) {
        this.vstat = vstat;
    }

    public String getVact() {
        return vact;
    }

    public void setVact(String vact) {
        this.vact = vact;
    }

    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Leaves every String null, edno and ednotemp at 0 and the doubles at 0.0. Calling
     * toValuesIrdoc on such an object stores null entries for the strings.
     */
    public DataItemIrdoc() {
    }

    /**
     * Builds a map whose keys are exactly the field names. When passed to SQLiteDatabase insert or
     * update, each key is taken as a column name, so renaming a key breaks the write unless the
     * column matches. Ints go in as Integer and doubles as Double through the matching put
     * overloads.
     */
    public ContentValues toValuesIrdoc() {
        // The 21 matches the put calls below and only sets the map's starting size.
        ContentValues values = new ContentValues(21);

        values.put("glDate", glDate);
        values.put("edno", edno);
        values.put("ednotemp", ednotemp);
        values.put("ednotype", ednotype);
        values.put("coacode", coacode);
        values.put("citycode", citycode);
        values.put("sne", sne);
        values.put("gross", gross);
        values.put("discamt", discamt);
        values.put("inet", inet);
        values.put("userCode", userCode);
        values.put("glrem", glrem);
        values.put("glref", glref);
        values.put("prt", prt);
        values.put("smc", smc);
        values.put("dmc", dmc);
        values.put("srmc", srmc);
        values.put("edate", edate);
        values.put("posted", posted);
        values.put("vstat", vstat);
        values.put("vact", vact);
        return values;
    }

    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(glDate);
        parcel.writeInt(edno);
        parcel.writeInt(ednotemp);
        parcel.writeString(ednotype);
        parcel.writeString(coacode);
        parcel.writeString(citycode);
        parcel.writeString(sne);
        parcel.writeDouble(gross);
        parcel.writeDouble(discamt);
        parcel.writeDouble(inet);
        parcel.writeString(userCode);
        parcel.writeString(glrem);
        parcel.writeString(glref);
        parcel.writeString(prt);
        parcel.writeString(smc);
        parcel.writeString(dmc);
        parcel.writeString(srmc);
        parcel.writeString(edate);
        parcel.writeString(posted);
        parcel.writeString(vstat);
        parcel.writeString(vact);

    }

    /**
     * Reads back in the exact order writeToParcel wrote. If, for example, the read of discamt were
     * moved ahead of gross, the two doubles would silently swap. A read of the wrong type would
     * misalign every value after it.
     */
    protected DataItemIrdoc(Parcel in) {
        glDate = in.readString();
        edno = in.readInt();
        ednotemp = in.readInt();
        ednotype = in.readString();
        coacode = in.readString();
        citycode = in.readString();
        sne = in.readString();
        gross = in.readDouble();
        discamt = in.readDouble();
        inet = in.readDouble();
        userCode = in.readString();
        glrem = in.readString();
        glref = in.readString();
        prt = in.readString();
        smc = in.readString();
        dmc = in.readString();
        srmc = in.readString();
        edate = in.readString();
        posted = in.readString();
        vstat = in.readString();
        vact = in.readString();


    }

    /**
     * Android looks up this public static field by the name CREATOR when unparceling.
     * createFromParcel hands the parcel to the protected constructor, and newArray returns an
     * array of nulls of the requested size.
     */
    public static final Creator<DataItemIrdoc> CREATOR = new Creator<DataItemIrdoc>() {
        @Override
        public DataItemIrdoc createFromParcel(Parcel in) {
            return new DataItemIrdoc(in);
        }

        @Override
        public DataItemIrdoc[] newArray(int size) {
            return new DataItemIrdoc[size];
        }
    };

    @Override
    public String toString() {
        // Builds a one-line debug string. Text values are wrapped in single quotes and numbers are
        // printed bare, so a null string shows as null between quotes.
        return "DataItemIrdoc{" +
                "glDate='" + glDate + '\'' +
                ", edno=" + edno +
                ", ednotemp=" + ednotemp +
                ", ednotype='" + ednotype + '\'' +
                ", coacode='" + coacode + '\'' +
                ", citycode='" + citycode + '\'' +
                ", sne='" + sne + '\'' +
                ", inet=" + inet +
                ", userCode='" + userCode + '\'' +
                ", glrem='" + glrem + '\'' +
                ", glref='" + glref + '\'' +
                ", prt='" + prt + '\'' +
                ", smc='" + smc + '\'' +
                ", dmc='" + dmc + '\'' +
                ", srmc='" + srmc + '\'' +
                ", edate='" + edate + '\'' +
                ", posted='" + posted + '\'' +
                ", vstat='" + vstat + '\'' +
                ", vact='" + vact + '\'' +
                '}';
    }
}
