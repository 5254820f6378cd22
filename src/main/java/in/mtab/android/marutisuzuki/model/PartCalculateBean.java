/*
 * Keeps fifteen separate String lists for part entries, covering number, quantity, rate, discount
 * and total fields among others, each with a getter returning the stored list and a setter
 * replacing it. No arithmetic happens here; rates, quantities and totals stay as text.
 */
package in.mtab.android.marutisuzuki.model;

import java.util.ArrayList;

public class PartCalculateBean {

    /**
     * Each list starts empty and is package-private, so classes in this package can read or
     * replace them without the accessors.
     */
    ArrayList<String> partDesc = new ArrayList<>();
    /**
     * The lists are independent and nothing ties their lengths together, so code reading one part
     * by index across them must add to each list per part; with 4 entries in partNo but 3 in
     * partRate, reading index 3 of partRate throws IndexOutOfBoundsException.
     */
    ArrayList<String> partNo = new ArrayList<>();
    ArrayList<String> partQty = new ArrayList<>();
    ArrayList<String> partTexTypeCode = new ArrayList<>();
    ArrayList<String> partTexTypeDesc = new ArrayList<>();
    ArrayList<String> partRate = new ArrayList<>();
    ArrayList<String> partDiscIndicator = new ArrayList<>();
    ArrayList<String> partDiscIndiDesc = new ArrayList<>();
    ArrayList<String> partDiscValue = new ArrayList<>();
    ArrayList<String> partTexCharge = new ArrayList<>();
    ArrayList<String> partDeprIndicator = new ArrayList<>();
    ArrayList<String> partDeprIndicatorDesc = new ArrayList<>();
    ArrayList<String> partDeprValue = new ArrayList<>();
    ArrayList<String> partDeprAmount = new ArrayList<>();
    ArrayList<String> partTotalValue = new ArrayList<>();

    /**
     * Getters hand back the stored list itself, so appending through a getter changes this bean
     * without a setter call, and the caller and the bean share later changes.
     */
    public ArrayList<String> getPartDesc() {
        return partDesc;
    }

    public ArrayList<String> getPartNo() {
        return partNo;
    }

    /**
     * Getter names after the first two start with a lower-case part, as in getpartQty, so callers
     * must use that exact spelling.
     */
    public ArrayList<String> getpartDeprAmount() {
        return partDeprAmount;
    }

    public ArrayList<String> getpartDeprIndicator() {
        return partDeprIndicator;
    }

    public ArrayList<String> getpartDeprIndicatorDesc() {
        return partDeprIndicatorDesc;
    }

    public ArrayList<String> getpartDeprValue() {
        return partDeprValue;
    }

    public ArrayList<String> getpartDiscIndiDesc() {
        return partDiscIndiDesc;
    }

    public ArrayList<String> getpartDiscIndicator() {
        return partDiscIndicator;
    }

    public ArrayList<String> getpartDiscValue() {
        return partDiscValue;
    }

    public ArrayList<String> getpartQty() {
        return partQty;
    }

    public ArrayList<String> getpartRate() {
        return partRate;
    }

    public ArrayList<String> getpartTexCharge() {
        return partTexCharge;
    }

    public ArrayList<String> getpartTexTypeCode() {
        return partTexTypeCode;
    }

    public ArrayList<String> getpartTexTypeDesc() {
        return partTexTypeDesc;
    }

    public ArrayList<String> getpartTotalValue() {
        return partTotalValue;
    }


    /**
     * Setters keep the caller's reference rather than copying, and passing null makes the matching
     * getter return null.
     */
    public void setPartDesc(ArrayList<String> partDesc) {
        this.partDesc = partDesc;
    }

    public void setPartNo(ArrayList<String> partNo) {
        this.partNo = partNo;
    }

    public void setpartDeprAmount(ArrayList<String> partDeprAmount) {
        this.partDeprAmount = partDeprAmount;
    }

    public void setpartDeprIndicator(ArrayList<String> partDeprIndicator) {
        this.partDeprIndicator = partDeprIndicator;
    }

    public void setpartDeprIndicatorDesc(ArrayList<String> partDeprIndicatorDesc) {
        this.partDeprIndicatorDesc = partDeprIndicatorDesc;
    }

    public void setpartDeprValue(ArrayList<String> partDeprValue) {
        this.partDeprValue = partDeprValue;
    }

    public void setpartDiscIndiDesc(ArrayList<String> partDiscIndiDesc) {
        this.partDiscIndiDesc = partDiscIndiDesc;
    }

    public void setpartDiscIndicator(ArrayList<String> partDiscIndicator) {
        this.partDiscIndicator = partDiscIndicator;
    }

    public void setpartDiscValue(ArrayList<String> partDiscValue) {
        this.partDiscValue = partDiscValue;
    }

    public void setpartQty(ArrayList<String> partQty) {
        this.partQty = partQty;
    }

    public void setpartRate(ArrayList<String> partRate) {
        this.partRate = partRate;
    }

    public void setpartTexCharge(ArrayList<String> partTexCharge) {
        this.partTexCharge = partTexCharge;
    }

    public void setpartTexTypeCode(ArrayList<String> partTexTypeCode) {
        this.partTexTypeCode = partTexTypeCode;
    }

    public void setpartTexTypeDesc(ArrayList<String> partTexTypeDesc) {
        this.partTexTypeDesc = partTexTypeDesc;
    }

    public void setpartTotalValue(ArrayList<String> partTotalValue) {
        this.partTotalValue = partTotalValue;
    }
}
