/*
 * Wraps one String list exposed as the checked value; the getter returns the live list and the
 * setter replaces it by reference.
 */
package in.mtab.android.marutisuzuki.model;

import java.util.ArrayList;

public class LabourBean {
    private ArrayList<String> checkTrueFalse = new ArrayList<>();

    public ArrayList<String> getCheckedValue(){
        return checkTrueFalse;
    }

    public void setCheckedValue(ArrayList<String> checkedValue){
        this.checkTrueFalse = checkedValue;
    }
}
