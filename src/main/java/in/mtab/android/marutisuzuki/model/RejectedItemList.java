/*
 * A mutable bean of five String fields with unchecked getters and setters. No field is annotated,
 * so a JSON converter filling it matches keys to these names. Quantity and amount stay text, so
 * any sum or sort must first parse them and handle null or blank values.
 */
package in.mtab.android.marutisuzuki.model;

/**
 * One rejected part or labour line of a past job card, as shown in the vehicle history.
 */
public class RejectedItemList {
    private String type;
    private String code;
    private String description;
    private String qty;
    private String amount;

    public String getType() {
        return type;
    }

    public void setType(String type) {
        this.type = type;
    }

    public String getCode() {
        return code;
    }

    public void setCode(String code) {
        this.code = code;
    }

    public String getDescription() {
        return description;
    }

    public void setDescription(String description) {
        this.description = description;
    }

    public String getQty() {
        return qty;
    }

    public void setQty(String qty) {
        this.qty = qty;
    }

    public String getAmount() {
        return amount;
    }

    public void setAmount(String amount) {
        this.amount = amount;
    }
}
