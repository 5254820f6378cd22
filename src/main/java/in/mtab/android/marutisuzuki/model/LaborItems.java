/*
 * Holds a labour code, description and cost as Strings; it implements Serializable so instances
 * can go through Java object serialization, which works because every field is a String.
 */
package in.mtab.android.marutisuzuki.model;

import java.io.Serializable;

public class LaborItems implements Serializable {

    /**
     * Each starts null until its setter runs, and the cost stays text with no parsing.
     */
    private String laborCode, laborDescription, laborCost;

    public String getLaborCode() {
        return laborCode;
    }

    public String getLaborCost() {
        return laborCost;
    }

    public String getLaborDescription() {
        return laborDescription;
    }

    public void setLaborCode(String laborCode) {
        this.laborCode = laborCode;
    }

    public void setLaborCost(String laborCost) {
        this.laborCost = laborCost;
    }

    public void setLaborDescription(String laborDescription) {
        this.laborDescription = laborDescription;
    }
}
