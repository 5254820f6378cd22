/*
 * Holds four lists of Strings for name, description, quantity and key entries, each empty at
 * first. Getters return the stored list itself, so a caller that adds to it changes the bean.
 */
package in.mtab.android.marutisuzuki.model;

import java.util.ArrayList;

public class UnApprovedBean {
    ArrayList<String> fitmentNam = new ArrayList<>();
    ArrayList<String> fitmentDesc = new ArrayList<>();
    ArrayList<String> fitmentQuan = new ArrayList<>();
    ArrayList<String> fitmentKey = new ArrayList<>();

    public ArrayList<String> getUnApprovedFitDesc() {
        return fitmentDesc;
    }
    public ArrayList<String> getUnApprovedFitKey() {
        return fitmentKey;
    }
    public ArrayList<String> getUnApprovedFitName() {
        return fitmentNam;
    }
    public ArrayList<String> getUnApprovedFitQuan() {
        return fitmentQuan;
    }
    /**
     * Setters swap in the caller's list object. Each list is set on its own, so nothing here keeps
     * the four lists the same length.
     */
    public void setUnApprovedFitDesc(ArrayList<String> arrFitmentDesc) {
        this.fitmentDesc = arrFitmentDesc;
    }
    public void setUnApprovedFitKey(ArrayList<String> arrFitmentKey) {
        this.fitmentKey = arrFitmentKey;
    }
    public void setUnApprovedFitName(ArrayList<String> arrFitmentName) {
        this.fitmentNam = arrFitmentName;
    }
    public void setUnApprovedFitQuan(ArrayList<String> arrFitmentQuan) {
        this.fitmentQuan = arrFitmentQuan;
    }
}
