/*
 * Carries one past part entry as five String fields with a getter and setter each. All start null,
 * so a getter returns null for any field whose setter has not run.
 */
package in.mtab.android.marutisuzuki.model;

public class PartHistory {
    private String IQTY;
    private String PAMT;
    private String PBILLABLETYPE;
    private String PD;
    private String PN;

    public String getIQTY() {
        return IQTY;
    }

    public String getPAMT() {
        return PAMT;
    }

    public String getPBILLABLETYPE() {
        return PBILLABLETYPE;
    }

    public String getPD() {
        return PD;
    }

    public String getPN() {
        return PN;
    }

    /**
     * Setters store the value as given, with no trimming or checks.
     */
    public void setIQTY(String IQTY) {
        this.IQTY = IQTY;
    }

    public void setPAMT(String PAMT) {
        this.PAMT = PAMT;
    }

    public void setPBILLABLETYPE(String PBILLABLETYPE) {
        this.PBILLABLETYPE = PBILLABLETYPE;
    }

    public void setPD(String PD) {
        this.PD = PD;
    }

    public void setPN(String PN) {
        this.PN = PN;
    }
}
