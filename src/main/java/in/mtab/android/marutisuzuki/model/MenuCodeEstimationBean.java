/*
 * Holds five separate String lists, three for estimation keys, values and a value list and two for
 * menu code keys and values, each with a getter returning the stored list and a setter replacing
 * it.
 */
package in.mtab.android.marutisuzuki.model;

import java.util.ArrayList;

public class MenuCodeEstimationBean {

    /**
     * All start empty and are package-private, so classes in this package can also reach them
     * without the accessors.
     */
    ArrayList<String> menuCodeEstimationKey = new ArrayList<>();
    ArrayList<String> menuCodeEstimationValue = new ArrayList<>();
    ArrayList<String> menuCodeEstimationValueList = new ArrayList<>();

    /**
     * Key and value lists are kept separately and nothing here keeps a key at the same index as
     * its value, so callers that pair them by index must add to both together.
     */
    ArrayList<String> menuCodeKey = new ArrayList<>();
    ArrayList<String> menuCodeValue = new ArrayList<>();

    public ArrayList<String> getMenuCodeEstimationKey() {
        return menuCodeEstimationKey;
    }

    public ArrayList<String> getMenuCodeEstimationValue() {
        return menuCodeEstimationValue;
    }

    public ArrayList<String> getMenuCodeEstimationValueList() {
        return menuCodeEstimationValueList;
    }

    public ArrayList<String> getMenuCodeKey() {
        return menuCodeKey;
    }

    public ArrayList<String> getMenuCodeValue() {
        return menuCodeValue;
    }

    public void setMenuCodeEstimationKey(ArrayList<String> menuCodeEstimationKey) {
        this.menuCodeEstimationKey = menuCodeEstimationKey;
    }

    public void setMenuCodeEstimationValue(ArrayList<String> menuCodeEstimationValue) {
       this.menuCodeEstimationValue = menuCodeEstimationValue;
    }

    public void setMenuCodeEstimationValueList(ArrayList<String> menuCodeEstimationValueList) {
           this.menuCodeEstimationValueList = menuCodeEstimationValueList;
    }

    public void setMenuCodeKey(ArrayList<String> menuCodeKey) {
          this.menuCodeKey = menuCodeKey;
    }

    public void setMenuCodeValue(ArrayList<String> menuCodeValue) {
        this.menuCodeValue = menuCodeValue;
    }
}
