/*
 * Mutable record of three Strings, DC, DD and CV, each null until set; the accessors read and
 * write the fields with no checks.
 */
package in.mtab.android.marutisuzuki.model;

public class DemandHistory
 {
    private String DC;
    private String DD;
    private String CV;

    public String getCV() {
        return CV;
    }

    public String getDC() {
        return DC;
    }

    public String getDD() {
        return DD;
    }

    public void setCV(String CV1) {
        this.CV = CV1;
    }

    public void setDC(String DC1) {
        this.DC = DC1;
    }

    public void setDD(String DD1) {
        this.DD = DD1;
    }
}
