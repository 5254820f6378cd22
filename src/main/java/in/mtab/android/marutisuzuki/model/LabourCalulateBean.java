/*
 * Keeps twelve separate String lists for labour entries, each with a getter that returns the
 * stored list and a setter that replaces it. No arithmetic happens here; amounts, hours and
 * percentages all stay as text for callers to parse.
 */
package in.mtab.android.marutisuzuki.model;

import java.util.ArrayList;

public class LabourCalulateBean {
    /**
     * The lists are independent and nothing here keeps them the same length, so code that reads
     * one entry by a shared index must add to every list for each entry; with 3 entries in
     * labourCode but 2 in labourAmount, reading index 2 of labourAmount throws
     * IndexOutOfBoundsException.
     */
    private ArrayList<String> labourDesc = new ArrayList<>();
    private ArrayList<String> labourCode = new ArrayList<>();
    private ArrayList<String> labourFrmHrs = new ArrayList<>();
    private ArrayList<String> labourMod = new ArrayList<>();
    private ArrayList<String> labourFlatAmount = new ArrayList<>();
    private ArrayList<String> labourComposPer = new ArrayList<>();
    private ArrayList<String> labourNormalPer = new ArrayList<>();
    private ArrayList<String> labourDiscIndi = new ArrayList<>();
    private ArrayList<String> labourDiscIndiDesc = new ArrayList<>();
    private ArrayList<String> labourDiscValue = new ArrayList<>();
    private ArrayList<String> labourTexCharge = new ArrayList<>();
    private ArrayList<String> labourAmount = new ArrayList<>();

    /**
     * Getters return the stored list, not a copy, so an add through a getter changes this bean
     * directly and entries can be appended without calling a setter.
     */
    public ArrayList<String> getlabourAmount(){
        return labourAmount;
    }

    public ArrayList<String> getlabourCode(){
        return labourCode;
    }


    public ArrayList<String> getlabourComposPer(){
        return labourComposPer;
    }


    public ArrayList<String> getlabourDesc(){
        return labourDesc;
    }

    public ArrayList<String> getlabourDiscIndi(){
        return labourDiscIndi;
    }


    public ArrayList<String> getlabourDiscIndiDesc(){
        return labourDiscIndiDesc;
    }


    public ArrayList<String> getlabourDiscValue(){
        return labourDiscValue;
    }


    public ArrayList<String> getlabourFlatAmount(){
        return labourFlatAmount;
    }


    public ArrayList<String> getlabourFrmHrs(){
        return labourFrmHrs;
    }

    public ArrayList<String> getlabourMod(){
        return labourMod;
    }

    public ArrayList<String> getlabourNormalPer(){
        return labourNormalPer;
    }


    public ArrayList<String> getlabourTexCharge(){
        return labourTexCharge;
    }





    /**
     * Setters keep the caller's reference; passing null makes the matching getter return null, and
     * a list of a different length from the others breaks index alignment.
     */
    public void setlabourAmount(ArrayList<String> labourAmount){
        this.labourAmount = labourAmount;
    }

    public void setlabourCode(ArrayList<String> labourCode){
        this.labourCode = labourCode;
    }

    public void setlabourComposPer(ArrayList<String> labourComposPer){
        this.labourComposPer = labourComposPer;
    }

    public void setlabourDesc(ArrayList<String> labourDesc){
        this.labourDesc = labourDesc;
    }

    public void setlabourDiscIndi(ArrayList<String> labourDiscIndi){
        this.labourDiscIndi = labourDiscIndi;
    }


    public void setlabourDiscIndiDesc(ArrayList<String> labourDiscIndiDesc){
        this.labourDiscIndiDesc = labourDiscIndiDesc;
    }



    public void setlabourDiscValue(ArrayList<String> labourDiscValue){
        this.labourDiscValue = labourDiscValue;
    }

    public void setlabourFlatAmount(ArrayList<String> labourFlatAmount){
        this.labourFlatAmount = labourFlatAmount;
    }

    public void setlabourFrmHrs(ArrayList<String> labourFrmHrs){
        this.labourFrmHrs = labourFrmHrs;
    }



    public void setlabourMod(ArrayList<String> labourMod){
        this.labourMod = labourMod;
    }

    public void setlabourNormalPer(ArrayList<String> labourNormalPer){
        this.labourNormalPer = labourNormalPer;
    }



    public void setlabourTexCharge(ArrayList<String> labourTexCharge){
        this.labourTexCharge = labourTexCharge;
    }
}
