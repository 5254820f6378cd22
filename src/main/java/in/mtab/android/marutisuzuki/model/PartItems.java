/*
 * Carries one part's code, cost, description and quantity as Strings, each null until its setter
 * runs. Implementing Serializable lets Java serialization write an instance, and all four private
 * fields are included because none is transient.
 */
package in.mtab.android.marutisuzuki.model;

import java.io.Serializable;

public class PartItems implements Serializable{
    private String partCode;
    private String partCost;
    private String partDescription;
    private String partQuantity;

    public String getPartCode() {
        return partCode;
    }

    public String getPartCost() {
        return partCost;
    }

    public String getPartDescription() {
        return partDescription;
    }

    public String getPartQuantity() {
        return partQuantity;
    }

    public void setPartCode(String partCode) {
        this.partCode = partCode;
    }

    public void setPartCost(String partCost) {
        this.partCost = partCost;
    }

    public void setPartDescription(String partDescription) {
        this.partDescription = partDescription;
    }

    public void setPartQuantity(String partQuantity) {
        this.partQuantity = partQuantity;
    }
}
