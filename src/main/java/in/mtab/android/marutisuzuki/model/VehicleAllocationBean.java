/*
 * Stores three selected positions, for group, tech and bay codes, as ints that start at 0.
 */
package in.mtab.android.marutisuzuki.model;

public class VehicleAllocationBean {
    int groupCodePosition;
    int techCodePosition;
    int bayCodePosition;
    int checkedLabourIdPos;
    int checkedDemandIdPos;

    public int getGroupCodePosition() {
        return groupCodePosition;
    }

    public int getTechCodePosition() {
        return techCodePosition;
    }

    /**
     * The bay accessors have a lowercase b after get and set, unlike the other two pairs.
     */
    public int getbayCodePosition() {
        return bayCodePosition;
    }

    public void setGroupCodePosition(int groupCodePosition) {
        this.groupCodePosition = groupCodePosition;
    }

    public void setTechCodePosition(int techCodePosition) {
        this.techCodePosition = techCodePosition;
    }

    public void setbayCodePosition(int bayCodePosition) {
        this.bayCodePosition = bayCodePosition;
    }
}
