/*
 * Holds four lists of Strings, for demand, problem, fault and action entries. Each starts as an
 * empty list, so a getter never returns null unless a setter was given null.
 */
package in.mtab.android.marutisuzuki.model;

import java.util.ArrayList;

public class RepairActionBean {
    ArrayList<String> backDemandCodeDescLov = new ArrayList<>();
    ArrayList<String> backProblemCodeDescLov = new ArrayList<>();
    ArrayList<String> backFaultCodeDescLov = new ArrayList<>();
    ArrayList<String> backActionCodeDescLov = new ArrayList<>();

    public ArrayList<String> getAction() {
        return backActionCodeDescLov;
    }

    public ArrayList<String> getDemand() {
        return backDemandCodeDescLov;
    }

    public ArrayList<String> getFault() {
        return backFaultCodeDescLov;
    }

    public ArrayList<String> getProblem() {
        return backProblemCodeDescLov;
    }

    /**
     * Each setter replaces the whole list with the caller's own object rather than copying it, so
     * later changes to that list show through the getter.
     */
    public void setAction(ArrayList<String> arrActionCode) {
        this.backActionCodeDescLov = arrActionCode;
    }

    public void setDemand(ArrayList<String> arrDemandCode) {
        this.backDemandCodeDescLov = arrDemandCode;
    }

    public void setFault(ArrayList<String> arrFaultCode) {
        this.backFaultCodeDescLov = arrFaultCode;
    }

    public void setProblem(ArrayList<String> arrProblemCode) {
        this.backProblemCodeDescLov = arrProblemCode;
    }
}
