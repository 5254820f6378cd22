/*
 * Holds three int positions for sale type, estimation type and service type, each starting at 0,
 * so an unset position reads the same as an explicit 0.
 */
package in.mtab.android.marutisuzuki.model;

public class EstimationDetailBean {
    private int saleTypePos = 0;
    private int estimationTypePos = 0;
    private int serviceTypePos = 0;

    public int getEstimationTypePos() {
        return estimationTypePos;
    }

    /**
     * The accessor pair is named SaleTypePosition while the field is saleTypePos.
     */
    public int getSaleTypePosition() {
        return saleTypePos;
    }

    public int getServiceTypePos() {
        return serviceTypePos;
    }

    public void setEstimationTypePos(int estimationTypePos) {
        this.estimationTypePos = estimationTypePos;
    }

    public void setSaleTypePosition(int saleTypePos) {
        this.saleTypePos = saleTypePos;
    }

    public void setServiceTypePos(int serviceTypePos) {
        this.serviceTypePos = serviceTypePos;
    }
}
