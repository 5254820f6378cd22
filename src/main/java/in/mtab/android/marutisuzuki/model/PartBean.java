/*
 * Holds one part's description, number, amount and requested quantity as Strings with plain
 * accessors; quantity and amount are text, so callers parse them before arithmetic, and each is
 * null until set.
 */
package in.mtab.android.marutisuzuki.model;

public class PartBean {
    String partDesc,partNo,partAmt,reqQty;

    public String getPartAmt() {
        return partAmt;
    }

    public String getPartDesc() {
        return partDesc;
    }

    public String getPartNo() {
        return partNo;
    }

    public String getReqQty() {
        return reqQty;
    }

    public void setPartAmt(String partAmt) {
        this.partAmt = partAmt;
    }

    public void setPartDesc(String partDesc) {
        this.partDesc = partDesc;
    }

    public void setPartNo(String partNo) {
        this.partNo = partNo;
    }

    public void setReqQty(String reqQty) {
        this.reqQty = reqQty;
    }
}
