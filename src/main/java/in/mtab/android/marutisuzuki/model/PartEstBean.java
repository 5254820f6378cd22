/*
 * Holds one estimate line for a part as text fields plus a selection flag, filled through setters
 * after construction. Every String field starts as an empty string rather than null, so a getter
 * returns "" until its setter runs, and the flag starts false. Nothing here parses or computes
 * amounts, so any arithmetic on quantity, rate, discount, tax or value is left to the caller.
 */
package in.mtab.android.marutisuzuki.model;

public class PartEstBean {
    String partCode = "";
    String partQty = "";
    String taxType = "";
    String partRate = "";
    String partIndiDisc = "";
    String partValueDis = "";
    String partTax = "";
    String partIndiDep = "";
    String partValueDep = "";
    String partAmount = "";
    String partValue= "";

    /**
     * Selection state, read and written through getCheck and setCheck rather than the usual
     * isChecked pair.
     */
    boolean checked=false;

    // The arguments are not stored; all fields keep their default values.
    public PartEstBean(boolean selected, int position, String code, String description, String value) {}

    public boolean getCheck() {
        return checked;
    }
    public void setCheck(boolean isChecked) {
        checked=isChecked;
    }

    public String getPartAmount() {
        return partAmount;
    }

    public void setPartAmount(String partAmount) {
        this.partAmount = partAmount;
    }

    public String getPartCode() {
        return partCode;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    /**
     * The Indicator accessors read and write the fields partIndiDep and partIndiDisc, so the
     * accessor names and field names differ.
     */
    public String getPartIndicatorDep() {
        return partIndiDep;
    }

    public void setPartIndicatorDep(String partIndicatorDep) {
        this.partIndiDep = partIndicatorDep;
    }

    public String getPartIndicatorDis() { return partIndiDisc; }

    public void setPartIndicatorDis(String partIndicatorDis) {
        this.partIndiDisc = partIndicatorDis;
    }

    public String getPartQty() {
        return partQty;
    }

    public void setPartQty(String partQty) {
        this.partQty = partQty;
    }

    public String getPartTax() { return partTax; }

    public void setPartTax(String partTax) {
        this.partTax = partTax;
    }

    public String getPartRate() {
        return partRate;
    }

    public void setPartRate(String partRate) {
        this.partRate = partRate;
    }

    /**
     * Maps to the field taxType, which has no part prefix.
     */
    public String getPartTaxType() {
        return taxType;
    }

    public void setPartTaxType(String partTaxType) {
        this.taxType = partTaxType;
    }

    public String getPartValue() {
        return partValue;
    }

    public void setPartValue(String partValue) {
        this.partValue = partValue;
    }

    public String getPartValueDep() {
        return partValueDep;
    }

    public void setPartValueDep(String partValueDep) {
        this.partValueDep = partValueDep;
    }

    public String getPartValueDis() {
        return partValueDis;
    }

    public void setPartValueDis(String partValueDis) {
        this.partValueDis = partValueDis;
    }
}
