/*
 * Holds three integer positions, each stored and read back unchanged through a getter and setter
 * pair with no range check.
 */
package in.mtab.android.marutisuzuki.model;

public class JobCardBillingBean {
    /**
     * Declared without initializers, so each int reads as 0 until set, and a stored 0 can't be
     * told apart from an unset one.
     */
    int vehDeliveryByPosition,varReasonPosition,billDelayReasonByPosition;

       public int getBillDelayReasonPosition() {
        return billDelayReasonByPosition;
    }
       public int getVarReasonPosition() {
        return varReasonPosition;
    }

    public int getVehDeliveryPosition() {
        return vehDeliveryByPosition;
    }


    public void setBillDelayReasonPosition(int billDelayReasonByPosition) {
        this.billDelayReasonByPosition = billDelayReasonByPosition;
    }

    public void setVarReasonPosition(int varReasonPosition) {
        this.varReasonPosition = varReasonPosition;
    }

    public void setVehDeliveryPosition(int vehDeliveryByPosition) {
        this.vehDeliveryByPosition = vehDeliveryByPosition;
    }
}
