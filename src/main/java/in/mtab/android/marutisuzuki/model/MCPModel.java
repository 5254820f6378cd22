/*
 * A mutable bean of seven String fields, each with a plain getter and setter that do no checks, so
 * any field may be null or empty and prices and dates stay unparsed text. Post.getMcpDetail
 * returns a List of these. No field is annotated, so the JSON converter matches keys to the field
 * names exactly as written.
 */
package in.mtab.android.marutisuzuki.model;

/**
 * One maintenance plan offered for the vehicle (getMcpDetail); all values are kept as text.
 */
public class MCPModel {
    private String code;
    private String desc;
    private String price;
    private String startDate;
    /**
     * Held apart from startDate, with its own accessors, as expiryDate1 is from expiryDate.
     * Nothing here ties the paired values together or fixes a date format for either.
     */
    private String startDate1;
    private String expiryDate;
    private String expiryDate1;

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDesc() {
        return desc;
    }

    public void setDesc(String desc) {
        this.desc = desc;
    }

    public String getPrice() {
        return price;
    }

    public void setPrice(String price) {
        this.price = price;
    }

    public String getStartDate() {
        return startDate;
    }

    public void setStartDate(String startDate) {
        this.startDate = startDate;
    }

    public String getStartDate1() {
        return startDate1;
    }

    public void setStartDate1(String startDate1) {
        this.startDate1 = startDate1;
    }

    public String getExpiryDate() {
        return expiryDate;
    }

    public void setExpiryDate(String expiryDate) {
        this.expiryDate = expiryDate;
    }

    public String getExpiryDate1() {
        return expiryDate1;
    }

    public void setExpiryDate1(String expiryDate1) {
        this.expiryDate1 = expiryDate1;
    }
}
