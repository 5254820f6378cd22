/*
 * Holds two String lists, read through getSelectedInvYN and getInvValue, both starting empty;
 * setters swap in the caller's lists, and nothing keeps their sizes matched.
 */
package in.mtab.android.marutisuzuki.model;

import java.util.ArrayList;

public class InvBean {
    private ArrayList<String> invDetYN=new ArrayList<>();
    private ArrayList<String> invValue=new ArrayList<>();

    public ArrayList<String> getInvValue() {
        return invValue;
    }

    public ArrayList<String> getSelectedInvYN() {
        return invDetYN;
    }

    public void setInvValue(ArrayList<String> invValue) {
        this.invValue = invValue;
    }

    public void setSelectedInvYN(ArrayList<String> invDetYN1) {
        this.invDetYN = invDetYN1;
    }
}
