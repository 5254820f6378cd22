/*
 * Holds four String values under the upper-case names LAMT, LBILLABLETYPE, LCD and LDSC, each with
 * a plain getter and setter.
 */
package in.mtab.android.marutisuzuki.model;

public class LaborHistory {
    /**
     * All four start as null since none has an initializer, and no setter checks or trims its
     * input.
     */
    private String LAMT,
            LBILLABLETYPE, LCD, LDSC;

    public String getLAMT() {
        return LAMT;
    }

    public String getLBILLABLETYPE() {
        return LBILLABLETYPE;
    }

    public String getLCD() {
        return LCD;
    }

    public String getLDSC() {
        return LDSC;
    }

    public void setLAMT(String LAMT) {
        this.LAMT = LAMT;
    }

    public void setLBILLABLETYPE(String LBILLABLETYPE) {
        this.LBILLABLETYPE = LBILLABLETYPE;
    }

    public void setLCD(String LCD) {
        this.LCD = LCD;
    }

    public void setLDSC(String LDSC) {
        this.LDSC = LDSC;
    }
}
