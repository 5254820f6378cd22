/*
 * Mutable record of fourteen String fields covering DL, policy, surveyor, accident and FIR
 * details, each with a getter and setter that read or write it directly. No value is parsed or
 * validated, so date fields such as DLExpDate and FIRDate hold whatever text was set, and every
 * field is null until set.
 */
package in.mtab.android.marutisuzuki.model;

public class InsuranceEstBean {
    /**
     * Fields have package access, so other classes in the model package can read and write them
     * without going through the accessors.
     */
    String DLNumber;
    String DLExpDate;
    String insCompany;
    String branch,driverName,dateAccident;

    public String getDLExpDate() {
        return DLExpDate;
    }

    public String getDLNumber() {
        return DLNumber;
    }

    public String getFIRDate() {
        return FIRDate;
    }

    public String getFIRNumber() {
        return FIRNumber;
    }

    /**
     * Declared between the getters; placement has no effect, and like the others these start as
     * null.
     */
    String FIRNumber,FIRDate,placeAccident,address;

    /**
     * Accessor names keep the field's lowercase first letter, as in getaddress and setaddress,
     * unlike getDLNumber, so callers must use these exact spellings.
     */
    public String getaddress() {
        return address;
    }

    public String getinsPolicyNo() {
        return insPolicyNo;
    }

    public String getpolicyExpDate() {
        return policyExpDate;
    }

    public String getsurveyorEstDate() {
        return surveyorEstDate;
    }

    public String getbranch() {
        return branch;
    }

    public String getdateAccident() {
        return dateAccident;
    }

    public String getdriverName() {
        return driverName;
    }

    public String getinsCompany() {
        return insCompany;
    }

    public String getplaceAccident() {
        return placeAccident;
    }

    public String getsurveyorName() {
        return surveyorName;
    }

    /**
     * insPolicyNo, policyExpDate, surveyorName and surveyorEstDate complete the fourteen fields,
     * and each has its own getter and setter.
     */
    String insPolicyNo;
    String policyExpDate,surveyorName,surveyorEstDate;

    public void setDLExpDate(String DLExpDate) {
        this.DLExpDate = DLExpDate;
    }

    public void setDLNumber(String DLNumber) {
        this.DLNumber = DLNumber;
    }

    public void setFIRDate(String FIRDate) {
        this.FIRDate = FIRDate;
    }

    public void setFIRNumber(String FIRNumber) {
        this.FIRNumber = FIRNumber;
    }

    public void setaddress(String address) {
        this.address = address;
    }

    public void setinsPolicyNo(String insPolicyNo) {
        this.insPolicyNo = insPolicyNo;
    }

    public void setpolicyExpDate(String policyExpDate) {
        this.policyExpDate = policyExpDate;
    }

    public void setsurveyorEstDate(String surveyorEstDate) {
        this.surveyorEstDate = surveyorEstDate;
    }

    public void setbranch(String branch) {
        this.branch = branch;
    }

    public void setdateAccident(String dateAccident) {
        this.dateAccident = dateAccident;
    }

    // Only the second argument is stored
    public void setdriverName(String s, String driverName) {
        this.driverName = driverName;
    }

    public void setinsCompany(String insCompany) {
        this.insCompany = insCompany;
    }

    public void setplaceAccident(String placeAccident) {
        this.placeAccident = placeAccident;
    }

    public void setsurveyorName(String surveyorName) {
        this.surveyorName = surveyorName;
    }


}
