/*
 * Serializable record of ten String fields, each exposed by a plain getter and setter and null
 * until set. RBY/RBYD and CRYYN/CRYYND are stored independently, so setting one never changes its
 * partner. With no serialVersionUID declared, Java derives one from the class shape, so adding or
 * removing a field makes streams written before the change fail to deserialize.
 */
package in.mtab.android.marutisuzuki.model;

import java.io.Serializable;

public class DemandRepairModel implements Serializable {
    private String SN;
    private String WYN;
    private String DC;
    private String DD;
    private String RBY;
    private String RBYD;
    private String ATTYN;
    private String CRYYN;
    private String CRYYND;
    private String PRBN;

    public String getATTYN() {
        return ATTYN;
    }

    public String getCRYYN() {
        return CRYYN;
    }

    public String getCRYYND() {
        return CRYYND;
    }

    public String getDC() {
        return DC;
    }

    public String getDD() {
        return DD;
    }

    public String getPRBN() {
        return PRBN;
    }

    public String getRBY() {
        return RBY;
    }

    public String getRBYD() {
        return RBYD;
    }

    public String getSN() {
        return SN;
    }

    public String getWYN() {
        return WYN;
    }

    public void setATTYN(String ATTYN1) {
        this.ATTYN = ATTYN1;
    }

    /**
     * The parameter is named s but, like the other setters, it simply replaces the field.
     */
    public void setCRYYN(String s) {
        this.CRYYN = s;
    }

    public void setCRYYND(String CRYYND2) {
        this.CRYYND = CRYYND2;
    }

    public void setDC(String DC1) {
        this.DC = DC1;
    }

    public void setDD(String DD1) {
        this.DD = DD1;
    }

    public void setPRBN(String PRBN1) {
        this.PRBN = PRBN1;
    }

    public void setRBY(String RBY1) {
        this.RBY = RBY1;
    }

    public void setRBYD(String RBYD1) {
        this.RBYD = RBYD1;
    }

    public void setSN(String SN1) {
        this.SN = SN1;
    }

    public void setWYN(String WYN1) {
        this.WYN = WYN1;
    }
}
