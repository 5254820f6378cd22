/*
 * Groups several lists about demands: code keys, code values, a code list, integer check
 * selections, customer-voice text and DemandListModel entries. Getter names do not follow field
 * names: getDemandCode returns lsdemCodeKey, getDemandValue returns lsdemCodeVal, getCustomerVoice
 * returns arrQty and getCheckSelection returns checks. Nothing ties the lists together, so their
 * sizes and ordering are kept only by callers.
 */
package in.mtab.android.marutisuzuki.model;

import in.mtab.android.marutisuzuki.speech_recognition.DemandListModel;

import java.util.ArrayList;

public class DemandBean {
    private ArrayList<String> lsdemCodeKey=new ArrayList<>();
    private ArrayList<String> lsdemCodeVal=new ArrayList<>();
    private ArrayList<Integer> checks=new ArrayList<>();
    private ArrayList<String> lsdemCodeList=new ArrayList<>();
    /**
     * The only field without an initial value, so getCustomerVoice returns null until
     * setCustomerVoice is called, while the list fields start empty.
     */
    private String[] arrQty;
    private ArrayList<String> stringList=new ArrayList<>();
    private ArrayList<DemandListModel> demandModelList = new ArrayList<>();

    public ArrayList<Integer> getCheckSelection() {
        return checks;
    }

    public String[] getCustomerVoice() {
        return arrQty;
    }

    public ArrayList<String> getCustomerVoiceList() {
        return stringList;
    }

    public ArrayList<String> getDemandCode() {
        return lsdemCodeKey;
    }

    public ArrayList<String> getDemandCodeList() {
        return lsdemCodeList;
    }

    public ArrayList<DemandListModel> getDemandModelList() {
        return demandModelList;
    }

    public ArrayList<String> getDemandValue() {
        return lsdemCodeVal;
    }

    /**
     * Setters keep the caller's list itself, so later changes through either reference show up in
     * both.
     */
    public void setCheckSelection(ArrayList<Integer> checks) {
        this.checks = checks;
    }

    public void setCustomerVoice(String[] arrQty) {
        this.arrQty = arrQty;
    }

    public void setCustomerVoiceList(ArrayList<String> stringList) {
        this.stringList = stringList;
    }

    public void setDemandCode(ArrayList<String> lsdemCodeKey1) {
        this.lsdemCodeKey = lsdemCodeKey1;
    }

    public void setDemandCodeList(ArrayList<String> lsdemCodeList) {
        this.lsdemCodeList = lsdemCodeList;
    }

    public void setDemandModelList(ArrayList<DemandListModel> demandModelList) {
        this.demandModelList = demandModelList;
    }

    public void setDemandValue(ArrayList<String> lsdemCodeVal1) {
        this.lsdemCodeVal = lsdemCodeVal1;
    }

}
