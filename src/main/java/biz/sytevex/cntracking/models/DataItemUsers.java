/*
 * Holds one user record as eleven string fields, filled through setters or rebuilt from a Parcel.
 * It turns the record into ContentValues for storage, into a Parcel for passing between Android
 * components, or into a text dump. writeToParcel and the Parcel constructor work as a pair, and
 * CREATOR is how Android reaches that constructor.
 */
package biz.sytevex.cntracking.models;

import android.content.ContentValues;
import android.os.Parcel;
import android.os.Parcelable;

public class DataItemUsers implements Parcelable {

    /**
     * Every field is a String with no default, so a field never set stays null; the field names
     * double as the ContentValues keys in toValuesUsers and as the labels in toString.
     */
    private String urcode;
    private String urrefcode;
    private String urtype;
    private String urdesc;
    private String uremail;
    private String urmobile;
    private String urpw;
    private String uractive;
    private String urimage;
    private String urpin;
    private String urright;

    public String getUrcode() {
        return urcode;
    }

    public void setUrcode(String urcode) {
        this.urcode = urcode;
    }

    public String getUrrefcode() {
        return urrefcode;
    }

    public void setUrrefcode(String urrefcode) {
        this.urrefcode = urrefcode;
    }

    public String getUrtype() {
        return urtype;
    }

    public void setUrtype(String urtype) {
        this.urtype = urtype;
    }

    public String getUrdesc() {
        return urdesc;
    }

    public void setUrdesc(String urdesc) {
        this.urdesc = urdesc;
    }

    public String getUremail() {
        return uremail;
    }

    public void setUremail(String uremail) {
        this.uremail = uremail;
    }

    public String getUrmobile() {
        return urmobile;
    }

    public void setUrmobile(String urmobile) {
        this.urmobile = urmobile;
    }

    public String getUrpw() {
        return urpw;
    }

    public void setUrpw(String urpw) {
        this.urpw = urpw;
    }

    public String getUractive() {
        return uractive;
    }

    public void setUractive(String uractive) {
        this.uractive = uractive;
    }

    public String getUrimage() {
        return urimage;
    }

    public void setUrimage(String urimage) {
        this.urimage = urimage;
    }

    public String getUrpin() {
        return urpin;
    }

    public void setUrpin(String urpin) {
        this.urpin = urpin;
    }

    public String getUrright() {
        return urright;
    }

    public void setUrright(String urright) {
        this.urright = urright;
    }



    /**
     * Returns 0 because the parcel carries only strings and no file descriptors.
     */
    @Override
    public int describeContents() {
        return 0;
    }


    /**
     * Used to build an empty record and fill it through the setters; every field starts as null.
     */
    public DataItemUsers() {
    }


    /**
     * @return a ContentValues instance holding all user fields
     */
    public ContentValues toValuesUsers() {
        // Sized for the eleven puts below; each key repeats the field name, so renaming a column
        // means changing the string here too, and a null field is still put as a null value rather
        // than skipped.
        final ContentValues values = new ContentValues(11);

        values.put("urcode", urcode);
        values.put("urrefcode", urrefcode);
        values.put("urtype", urtype);
        values.put("urdesc", urdesc);
        values.put("uremail", uremail);
        values.put("urmobile", urmobile);
        values.put("urpw", urpw);
        values.put("uractive", uractive);
        values.put("urimage", urimage);
        values.put("urpin", urpin);
        values.put("urright", urright);

        return values;
    }

    /**
     * Writes the strings positionally, with no names or count, so the Parcel constructor must read
     * them in exactly this order; adding or reordering a field on one side only shifts every later
     * value into the wrong field. The flags argument is not used.
     */
    @Override
    public void writeToParcel(Parcel parcel, int i) {

        parcel.writeString(urcode);
        parcel.writeString(urrefcode);
        parcel.writeString(urtype);
        parcel.writeString(urdesc);
        parcel.writeString(uremail);
        parcel.writeString(urmobile);
        parcel.writeString(urpw);
        parcel.writeString(uractive);
        parcel.writeString(urimage);
        parcel.writeString(urpin);
        parcel.writeString(urright);


    }

    /**
     * Reads the strings back in the order writeToParcel wrote them; a field written as null comes
     * back as null.
     */
    protected DataItemUsers(Parcel in) {

        urcode = in.readString();
        urrefcode = in.readString();
        urtype = in.readString();
        urdesc = in.readString();
        uremail = in.readString();
        urmobile = in.readString();
        urpw = in.readString();
        uractive = in.readString();
        urimage = in.readString();
        urpin = in.readString();
        urright = in.readString();

    }

    /**
     * Android finds this field by name to rebuild a DataItemUsers from a Parcel or to allocate a
     * typed array, so it must stay public, static and named CREATOR.
     */
    public static final Creator<DataItemUsers> CREATOR = new Creator<DataItemUsers>() {
        @Override
        public DataItemUsers createFromParcel(Parcel in) {
            return new DataItemUsers(in);
        }

        @Override
        public DataItemUsers[] newArray(int size) {
            return new DataItemUsers[size];
        }
    };

    /**
     * Lists every field quoted, in declaration order; an unset field shows as 'null'.
     */
    @Override
    public String toString() {
        return "DataItemUsers{" +
                "urcode='" + urcode + '\'' +
                ", urrefcode='" + urrefcode + '\'' +
                ", urtype='" + urtype + '\'' +
                ", urdesc='" + urdesc + '\'' +
                ", uremail='" + uremail + '\'' +
                ", urmobile='" + urmobile + '\'' +
                ", urpw='" + urpw + '\'' +
                ", uractive='" + uractive + '\'' +
                ", urimage='" + urimage + '\'' +
                ", urpin='" + urpin + '\'' +
                ", urright='" + urright + '\'' +
                '}';
    }
}
