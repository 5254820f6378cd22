/*
 * Holds pick-up details as plain fields, each with one getter and one setter and no checks between
 * them. The int positions start at 0 and the flag at false, so an unset position reads the same as
 * position 0. The Strings start null.
 */
package in.mtab.android.marutisuzuki.model;

public class PickUpBean {
    boolean freePickUp;
    int mmsPosition;
    String pickDate;
    /**
     * Driver and location positions are kept as Strings, unlike the int mms and type positions.
     */
    String pickDriverPosition;
    String pickLocPosition;
    String pickRemark;
    String pickTime;
    int pickTypePosition;

    /**
     * The MMS accessors read and write the field mmsPosition.
     */
    public int getMMSPosition() {
        return mmsPosition;
    }

    public String getPickDate() {
        return pickDate;
    }

    public String getPickDriverPosition() {
        return pickDriverPosition;
    }

    public String getPickLocPosition() {
        return pickLocPosition;
    }

    public String getPickRemark() {
        return pickRemark;
    }

    public String getPickTime() {
        return pickTime;
    }

    public int getPickTypePosition() {
        return pickTypePosition;
    }

    public boolean isFreePickUp() {
        return freePickUp;
    }

    public void setFreePickUp(boolean isFreePickUp) {
        this.freePickUp = isFreePickUp;
    }

    public void setMMSPosition(int mmsPosition) {
        this.mmsPosition = mmsPosition;
    }

    public void setPickDate(String pickDate) {
        this.pickDate = pickDate;
    }

    public void setPickDriverPosition(String pickDriverPosition) {
        this.pickDriverPosition = pickDriverPosition;
    }

    public void setPickLocPosition(String pickLocPosition) {
        this.pickLocPosition = pickLocPosition;
    }

    public void setPickRemark(String pickRemark) {
        this.pickRemark = pickRemark;
    }

    public void setPickTime(String pickTime) {
        this.pickTime = pickTime;
    }

    public void setPickTypePosition(int pickTypePosition) {
        this.pickTypePosition = pickTypePosition;
    }
}
