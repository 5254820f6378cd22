/*
 * Holds three integer positions and two Strings, each written and read through plain accessors
 * with no checks or derived values.
 */
package in.mtab.android.marutisuzuki.model;

public class JobCardCloseBean {
    /**
     * Ints start at 0 and the Strings at null, since none has an initializer.
     */
    int delayReasonPosition,csiReasonPosition,authByPosition;

    String delayReason,csiRemarks;

    public int getAuthByPosition() {
        return authByPosition;
    }

    /**
     * Reads csiRemarks, the same field setCsiReason writes, so the reason and the remarks are one
     * stored value.
     */
    public String getCsiReason() {
        return csiRemarks;
    }

    public int getCsiReasonPosition() {
        return csiReasonPosition;
    }

    public String getDelayReason() {
        return delayReason;
    }

    public int getDelayReasonPosition() {
        return delayReasonPosition;
    }

    public void setAuthByPosition(int authByPosition) {
        this.authByPosition = authByPosition;
    }

    public void setCsiReason(String csiReason) {
        this.csiRemarks = csiReason;
    }

    public void setCsiReasonPosition(int csiReasonPosition) {
        this.csiReasonPosition = csiReasonPosition;
    }

    public void setDelayReason(String delayReason) {
        this.delayReason = delayReason;
    }

    public void setDelayReasonPosition(int delayReasonPosition) {
        this.delayReasonPosition = delayReasonPosition;
    }
}
