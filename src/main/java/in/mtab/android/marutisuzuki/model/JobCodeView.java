/*
 * Groups three lists of retrofit data-model objects (demand codes, parts details and sub-labour
 * entries) behind getters and setters, with no logic of its own.
 */
package in.mtab.android.marutisuzuki.model;

import in.mtab.android.marutisuzuki.retrofit.data_model.DemandCodeModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.PartsDetails;
import in.mtab.android.marutisuzuki.retrofit.data_model.SubLabour;

import java.util.ArrayList;

public class JobCodeView {
    /**
     * Each list starts empty, so a getter returns a non-null list unless a setter has been passed
     * null; getters return the held list itself, not a copy.
     */
    private ArrayList<DemandCodeModel> demandDetailsList = new ArrayList<>();
    private ArrayList<PartsDetails> partDetailsList = new ArrayList<>();
    private ArrayList<SubLabour> subLabourList = new ArrayList<>();

    public ArrayList<DemandCodeModel> getDemandDetailsList() {
        return demandDetailsList;
    }

    public ArrayList<PartsDetails> getPartDetailsList() {
        return partDetailsList;
    }

    public ArrayList<SubLabour> getSubLabourList() {
        return subLabourList;
    }

    /**
     * Stores the caller's list by reference and drops the previous one, so later changes the
     * caller makes show through the getter.
     */
    public void setDemandDetailsList(ArrayList<DemandCodeModel> demandDetailsList) {
        this.demandDetailsList = demandDetailsList;
    }

    public void setPartDetailsList(ArrayList<PartsDetails> partDetailsList) {
        this.partDetailsList = partDetailsList;
    }

    public void setSubLabourList(ArrayList<SubLabour> subLabourList) {
        this.subLabourList = subLabourList;
    }
}
