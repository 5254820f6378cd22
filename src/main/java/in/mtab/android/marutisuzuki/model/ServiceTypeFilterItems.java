/*
 * Pairs a service key with its type label and a checked flag. The flag starts false, and the key
 * and type are null until set.
 */
package in.mtab.android.marutisuzuki.model;

public class ServiceTypeFilterItems {
    private String serviceKey;
    private String serviceType;
    private boolean isChecked;

    public String getServiceKey() {
        return serviceKey;
    }

    public String getServiceType() {
        return serviceType;
    }

    public boolean isChecked() {
        return isChecked;
    }

    /**
     * The parameter is named checked, so the field isChecked needs no this prefix.
     */
    public void setChecked(boolean checked) {
        isChecked = checked;
    }

    public void setServiceKey(String serviceKey) {
        this.serviceKey = serviceKey;
    }

    public void setServiceType(String serviceType) {
        this.serviceType = serviceType;
    }
}
