/*
 * Holds one flat record of thirty values, fourteen strings, five ints and eleven doubles, with a
 * getter and setter for each, and performs no calculation on them. toValuesIdoc copies them into a
 * ContentValues map for database writes. writeToParcel and the protected Parcel constructor
 * flatten and restore them in one shared order, and CREATOR connects that constructor to Android's
 * Parcelable machinery. Field, accessor and key spellings do not always agree, so each conversion
 * must be read for its own names rather than inferred from another.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class DataItemIdoc implements Parcelable {
    private String gldate;
    private int edno;
    private int ednotemp;
    private String ednotype;
    private String smc;
    private String coacode;
    private String citycode;
    private String sne;
    private int sno;
    private String cic;
    private String packk;
    /**
     * The eleven doubles from here through inet are stored as given. Nothing in this class
     * computes gross, discamt or any amount field from sp, qty or the others, so changing one of
     * them leaves the rest as they were.
     */
    private double sp;
    private int qty;
    private double gross;
    private int bon;
    private double disc;
    private double discamt;
    private String stfv;
    /**
     * The four camel-case fields, stFix, stFixAmt, gstAamt and gstBamt, go into the map under
     * all-lowercase keys; for example, stFixAmt is stored as stfixamt.
     */
    private double stFix;
    private double gsta;
    private double gstb;
    private double stFixAmt;
    private double gstAamt;
    private double gstBamt;
    private double inet;
    private String usercode;
    private String edate;
    private String posted;
    private String vstat;
    private String vact;

    public String getGldate() {
        return gldate;
    }

    public void setGldate(String gldate) {
        this.gldate = gldate;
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

    public String getSmc() {
        return smc;
    }

    public void setSmc(String smc) {
        this.smc = smc;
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

    public int getSno() {
        return sno;
    }

    public void setSno(int sno) {
        this.sno = sno;
    }

    public String getCic() {
        return cic;
    }

    public void setCic(String cic) {
        this.cic = cic;
    }

    public String getPackk() {
        return packk;
    }

    public void setPackk(String packk) {
        this.packk = packk;
    }

    public double getSp() {
        return sp;
    }

    public void setSp(double sp) {
        this.sp = sp;
    }

    public int getQty() {
        return qty;
    }

    public void setQty(int qty) {
        this.qty = qty;
    }

    public double getGross() {
        return gross;
    }

    public void setGross(double gross) {
        this.gross = gross;
    }

    public int getBon() {
        return bon;
    }

    public void setBon(int bon) {
        this.bon = bon;
    }

    public double getDisc() {
        return disc;
    }

    public void setDisc(double disc) {
        this.disc = disc;
    }

    public double getDiscamt() {
        return discamt;
    }

    public void setDiscamt(double discamt) {
        this.discamt = discamt;
    }

    public String getStfv() {
        return stfv;
    }

    public void setStfv(String stfv) {
        this.stfv = stfv;
    }

    public double getStFix() {
        return stFix;
    }

    public void setStFix(double stFix) {
        this.stFix = stFix;
    }

    /**
     * The accessors for gsta and gstb spell the suffix with a capital A or B, while the fields and
     * their map keys stay lowercase; getGstA returns gsta.
     */
    public double getGstA() {
        return gsta;
    }

    public void setGstA(double gsta) {
        this.gsta = gsta;
    }

    public double getGstB() {
        return gstb;
    }

    public void setGstB(double gstb) {
        this.gstb = gstb;
    }

    public double getStFixAmt() {
        return stFixAmt;
    }

    public void setStFixAmt(double stFixAmt) {
        this.stFixAmt = stFixAmt;
    }

    public double getGstAamt() {
        return gstAamt;
    }

    public void setGstAamt(double gstAamt) {
        this.gstAamt = gstAamt;
    }

    public double getGstBamt() {
        return gstBamt;
    }

    public void setGstBamt(double gstBamt) {
        this.gstBamt = gstBamt;
    }

    public double getInet() {
        return inet;
    }

    public void setInet(double inet) {
        this.inet = inet;
    }

    public String getUsercode() {
        return usercode;
    }

    public void setUsercode(String usercode) {
        this.usercode = usercode;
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

    /**
     * Zero, since every field is a primitive number or a String and none is a file descriptor.
     */
    @Override
    public int describeContents() {
        return 0;
    }

    /**
     * Leaves ints and doubles at 0 and strings null, so a record written before any setter runs
     * stores zeros and nulls.
     */
    public DataItemIdoc() {

    }

    /**
     * Puts all thirty fields: ints and doubles go through ContentValues' typed put overloads, and
     * strings go in as given, with a null string kept as a null entry. Keys equal the field names
     * except for the four camel-case ones, which are lowercased. So ret.get("stFixAmt") returns
     * null, while ret.get("stfixamt") holds the value.
     */
    public ContentValues toValuesIdoc() {
        final ContentValues ret = new ContentValues(27);
        ret.put("gldate", gldate);
        ret.put("edno", edno);
        ret.put("ednotemp", ednotemp);
        ret.put("ednotype", ednotype);
        ret.put("smc", smc);
        ret.put("coacode", coacode);
        ret.put("citycode", citycode);
        ret.put("sne", sne);
        ret.put("sno", sno);
        ret.put("cic", cic);
        ret.put("packk", packk);
        ret.put("sp", sp);
        ret.put("qty", qty);
        ret.put("gross", gross);
        ret.put("bon", bon);
        ret.put("disc", disc);
        ret.put("discamt", discamt);
        ret.put("stfv", stfv);
        ret.put("stfix", stFix);
        ret.put("gsta", gsta);
        ret.put("gstb", gstb);
        ret.put("stfixamt", stFixAmt);
        ret.put("gstaamt", gstAamt);
        ret.put("gstbamt", gstBamt);
        ret.put("inet", inet);
        ret.put("usercode", usercode);
        ret.put("edate", edate);
        ret.put("posted", posted);
        ret.put("vstat", vstat);
        ret.put("vact", vact);
        return ret;
    }

    /**
     * Writes the thirty values in declaration order, each with the write call that matches its
     * Java type; the flags argument i is unused. The constructor below must read the same
     * sequence. A single mismatch, such as reading qty with readDouble, would not raise an error
     * but would shift gross, bon and every later field.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {
        parcel.writeString(gldate);
        parcel.writeInt(edno);
        parcel.writeInt(ednotemp);
        parcel.writeString(ednotype);
        parcel.writeString(smc);
        parcel.writeString(coacode);
        parcel.writeString(citycode);
        parcel.writeString(sne);
        parcel.writeInt(sno);
        parcel.writeString(cic);
        parcel.writeString(packk);
        parcel.writeDouble(sp);
        parcel.writeInt(qty);
        parcel.writeDouble(gross);
        parcel.writeInt(bon);
        parcel.writeDouble(disc);
        parcel.writeDouble(discamt);
        parcel.writeString(stfv);
        parcel.writeDouble(stFix);
        parcel.writeDouble(gsta);
        parcel.writeDouble(gstb);
        parcel.writeDouble(stFixAmt);
        parcel.writeDouble(gstAamt);
        parcel.writeDouble(gstBamt);
        parcel.writeDouble(inet);
        parcel.writeString(usercode);
        parcel.writeString(edate);
        parcel.writeString(posted);
        parcel.writeString(vstat);
        parcel.writeString(vact);

    }

    /**
     * Mirrors writeToParcel field for field. Strings written as null are read back as null, and
     * the numbers come back exactly as written because both sides use the same width for each one.
     */
    protected DataItemIdoc(Parcel in) {
        gldate = in.readString();
        edno = in.readInt();
        ednotemp = in.readInt();
        ednotype = in.readString();
        smc = in.readString();
        coacode = in.readString();
        citycode = in.readString();
        sne = in.readString();
        sno = in.readInt();
        cic = in.readString();
        packk = in.readString();
        sp = in.readDouble();
        qty = in.readInt();
        gross = in.readDouble();
        bon = in.readInt();
        disc = in.readDouble();
        discamt = in.readDouble();
        stfv = in.readString();
        stFix = in.readDouble();
        gsta = in.readDouble();
        gstb = in.readDouble();
        stFixAmt = in.readDouble();
        gstAamt = in.readDouble();
        gstBamt = in.readDouble();
        inet = in.readDouble();
        usercode = in.readString();
        edate = in.readString();
        posted = in.readString();
        vstat = in.readString();
        vact = in.readString();
    }

    /**
     * Android finds this constant by the name CREATOR; createFromParcel passes the parcel to the
     * protected constructor, and newArray returns a null-filled array of the given size.
     */
    public static final Creator<DataItemIdoc> CREATOR = new Creator<DataItemIdoc>() {
        @Override
        public DataItemIdoc createFromParcel(Parcel in) {
            return new DataItemIdoc(in);
        }

        @Override
        public DataItemIdoc[] newArray(int size) {
            return new DataItemIdoc[size];
        }
    };

    /**
     * Prints fields in declaration order under their Java names, so labels such as stFixAmt differ
     * from the lowercase map keys. Doubles use Java's default formatting: a gross of 12.5 prints
     * as gross=12.5, and 10000000.0 prints as gross=1.0E7. Null strings show as 'null' inside the
     * quotes.
     */
    @Override
    public String toString() {
        return "DataItemIdoc{" +
                "gldate='" + gldate + '\'' +
                ", edno=" + edno +
                ", ednotemp=" + ednotemp +
                ", ednotype='" + ednotype + '\'' +
                ", smc='" + smc + '\'' +
                ", coacode='" + coacode + '\'' +
                ", citycode='" + citycode + '\'' +
                ", sne='" + sne + '\'' +
                ", sno=" + sno +
                ", cic='" + cic + '\'' +
                ", packk='" + packk + '\'' +
                ", sp=" + sp +
                ", qty=" + qty +
                ", gross=" + gross +
                ", bon=" + bon +
                ", disc=" + disc +
                ", discamt=" + discamt +
                ", stfv='" + stfv + '\'' +
                ", stFix=" + stFix +
                ", gsta=" + gsta +
                ", gstb=" + gstb +
                ", stFixAmt=" + stFixAmt +
                ", gstAamt=" + gstAamt +
                ", gstBamt=" + gstBamt +
                ", inet=" + inet +
                ", usercode='" + usercode + '\'' +
                ", edate='" + edate + '\'' +
                ", posted='" + posted + '\'' +
                ", vstat='" + vstat + '\'' +
                ", vact='" + vact + '\'' +
                '}';
    }
}
