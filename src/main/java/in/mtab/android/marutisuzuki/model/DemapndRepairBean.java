/*
 * Wraps one String list, read by getCheckedValue; it starts empty, and the setter swaps in the
 * caller's own list.
 */
package in.mtab.android.marutisuzuki.model;

import java.util.ArrayList;

public class DemapndRepairBean {
    private ArrayList<String> checkTrueFalse = new ArrayList<>();


    public ArrayList<String> getCheckedValue() {
        return checkTrueFalse;
    }

    public void setCheckedValue(ArrayList<String> checkTrueFalse1) {
        this.checkTrueFalse = checkTrueFalse1;
    }
}
