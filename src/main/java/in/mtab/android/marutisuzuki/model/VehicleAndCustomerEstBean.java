/*
 * Holds five estimate details as Strings, all null until set, with a getter and setter per field.
 */
package in.mtab.android.marutisuzuki.model;

public class VehicleAndCustomerEstBean {
    String odoMeterReading, custAprvd, estdDays, estdTime, remarks;

    /**
     * Accessor names keep the field's lowercase start, as in getcustAprvd, instead of following
     * the usual get-plus-capital pattern.
     */
    public String getcustAprvd() {
        return custAprvd;
    }

    public String getestdDays() {
        return estdDays;
    }

    public String getestdTime() {
        return estdTime;
    }

    public String getodoMeterReading() {
        return odoMeterReading;
    }

    public String getremarks() {
        return remarks;
    }

    /**
     * Despite the arr prefix on the parameters, each setter takes and stores a single String.
     */
    public void setcustAprvd(String arrCustomerApprovedFlag) {
        this.custAprvd = arrCustomerApprovedFlag;
    }

    public void setestdDays(String arrEstdDays) {
        this.estdDays = arrEstdDays;
    }

    public void setestdTime(String arrEstdTime) {
        this.estdTime = arrEstdTime;
    }

    public void setodoMeterReading(String arrOdoMeterReading) {
        this.odoMeterReading = arrOdoMeterReading;
    }

    public void setremarks(String remarks) {
        this.remarks = remarks;
    }
}
