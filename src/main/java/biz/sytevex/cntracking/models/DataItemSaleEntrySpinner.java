/*
 * Holds a code, a name and a location that cannot change after construction. The two-argument
 * constructor sets the location to the empty string, so getvLoc never returns null for objects
 * built that way.
 */
package biz.sytevex.cntracking.models;

public class DataItemSaleEntrySpinner {

    private String vCode;
    private String vName;
    private String vLoc;

    public DataItemSaleEntrySpinner(String xCode, String xName) {
        this.vCode = xCode;
        this.vName = xName;
        this.vLoc = "";
    }

    public DataItemSaleEntrySpinner(String xCode, String xName, String xLoc) {
        this.vCode = xCode;
        this.vName = xName;
        this.vLoc = xLoc;
    }

    public String getvCode() {
        return vCode;
    }

    public String getvName() {
        return vName;
    }

    public String getvLoc() {
        return vLoc;
    }
}
