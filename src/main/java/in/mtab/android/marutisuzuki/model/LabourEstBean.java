/*
 * Holds one labour estimate line: a check flag plus ten String values, all given defaults at
 * declaration so getters return false or "" rather than null until set. Each value has its own
 * getter and setter with no parsing or validation.
 */
package in.mtab.android.marutisuzuki.model;

public class LabourEstBean {

    /**
     * Starts false and is changed through setCheck.
     */
    boolean check = false;
    /**
     * Fields are package-private as well as reachable through accessors, so classes in this
     * package can also write them directly.
     */
    String labourCode = "", labourFrmHrs = "", labourMode = "", flatAmount = "", labourComposite = "", labourNormal = "", labourIndicator = "";
    String labourValue = "", labourTax = "", labourAmount = "";

    public LabourEstBean(boolean check,
                         int adapterPosition, String laborCode, String laborHi_km, String charges){

    }

    public boolean getCheck() {
        return check;
    }

    public String getLabourAmount() {
        return labourAmount;
    }

    public String getLabourCode() {
        return labourCode;
    }

    public String getLabourComposite() {
        return labourComposite;
    }

    /**
     * Reads flatAmount, the field setLabourFlatAmount writes; the accessor names and the field
     * name differ but refer to one value.
     */
    public String getLabourFlatAmount() {
        return flatAmount;
    }

    public String getLabourFrmHrs() {
        return labourFrmHrs;
    }

    public String getLabourIndicator() {
        return labourIndicator;
    }

    /**
     * Pairs with setLabourMod, whose name lacks the trailing e but writes the same labourMode
     * field.
     */
    public String getLabourMode() {
        return labourMode;
    }

    public String getLabourNormal() {
        return labourNormal;
    }

    public String getLabourTax() {
        return labourTax;
    }

    public String getLabourValue() {
        return labourValue;
    }

    public void setCheck(boolean check)  {
        this.check = check;
    }

    public void setLabourAmount(String labourAmount) {
        this.labourAmount = labourAmount;
    }

    public void setLabourCode(String labourCode) {
        this.labourCode = labourCode;
    }

    public void setLabourComposite(String labourComposite) {
        this.labourComposite = labourComposite;
    }

    public void setLabourFlatAmount(String flat) {
        this.flatAmount = flat;
    }

    public void setLabourFrmHrs(String labourFrmHrs) {
        this.labourFrmHrs = labourFrmHrs;
    }

    public void setLabourIndicator(String labourIndicator) {
        this.labourIndicator = labourIndicator;
    }

    public void setLabourMod(String labourMode) {
        this.labourMode = labourMode;
    }

    public void setLabourNormal(String labourNormal) {
        this.labourNormal = labourNormal;
    }

    public void setLabourTax(String labourTax) {
        this.labourTax = labourTax;
    }

    public void setLabourValue(String labourValue) {
        this.labourValue = labourValue;
    }
}
