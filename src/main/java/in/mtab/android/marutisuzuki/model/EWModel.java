/*
 * Mutable record of six String fields for type, description, two expiry dates, expiry mileage and
 * price. Mileage and price are text, not numbers, so any arithmetic needs parsing by the caller,
 * and every field stays null until its setter runs.
 */
package in.mtab.android.marutisuzuki.model;

public class EWModel {
    private String ewtype;
    private String ewtypedesc;
    private String ewrexpirydate;
    /**
     * Kept apart from ewrexpirydate with its own getter and setter; setting one never updates the
     * other.
     */
    private String ewrexpirydate1;
    private String ewrexpirymileage;
    private String ewrprice;

    public String getEwrexpirydate() {
        return ewrexpirydate;
    }

    public String getEwrexpirydate1() {
        return ewrexpirydate1;
    }

    public String getEwrexpirymileage() {
        return ewrexpirymileage;
    }

    public String getEwrprice() {
        return ewrprice;
    }

    public String getEwtype() {
        return ewtype;
    }

    public String getEwtypedesc() {
        return ewtypedesc;
    }

    public void setEwrexpirydate(String ewrexpirydate) {
        this.ewrexpirydate = ewrexpirydate;
    }

    public void setEwrexpirydate1(String ewrexpirydate1) {
        this.ewrexpirydate1 = ewrexpirydate1;
    }

    public void setEwrexpirymileage(String ewrexpirymileage) {
        this.ewrexpirymileage = ewrexpirymileage;
    }

    public void setEwrprice(String ewrprice) {
        this.ewrprice = ewrprice;
    }

    public void setEwtype(String ewtype) {
        this.ewtype = ewtype;
    }

    public void setEwtypedesc(String ewtypedesc) {
        this.ewtypedesc = ewtypedesc;
    }
}
