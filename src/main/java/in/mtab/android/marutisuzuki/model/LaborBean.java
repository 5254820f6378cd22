/*
 * Holds a labour code, description and amount as three Strings, each null until its setter runs;
 * the amount is kept as text with no numeric parsing.
 */
package in.mtab.android.marutisuzuki.model;

public class LaborBean {
    String  labCode,labDesc,labAmt;

    public String getLabAmt() {
        return labAmt;
    }

    public String getLabCode() {
        return labCode;
    }

    public String getLabDesc() {
        return labDesc;
    }

    public void setLabAmt(String labAmt) {
        this.labAmt = labAmt;
    }


    public void setLabCode(String labCode) {
        this.labCode = labCode;
    }

    public void setLabDesc(String labDesc) {
        this.labDesc = labDesc;
    }
}
