/*
 * Groups part and labour data as four lists of Strings plus one array of part quantities. The
 * lists start empty, while the quantity array starts null until setPartQtyValue runs.
 */
package in.mtab.android.marutisuzuki.model;

import java.util.ArrayList;

public class PartLabourBean {
    String[] arrqty;
    ArrayList<String> labourDesListAdaValue = new ArrayList<>();
    ArrayList<String> partDesListAdaValue = new ArrayList<>();
    ArrayList<String> partamtadd = new ArrayList<>();
    ArrayList<String> labouramtadd  = new ArrayList<>();

    public ArrayList<String> getLaborDescListValue() {
        return labourDesListAdaValue;
    }

    public ArrayList<String> getLabouramtadd() {
        return labouramtadd;
    }

    public ArrayList<String> getPartDescListValue() {
        return partDesListAdaValue;
    }

    public String[] getPartQtyValue() {
        return arrqty;
    }

    public ArrayList<String> getPartamtadd() {
        return partamtadd;
    }

    /**
     * Setters keep the caller's list or array itself, not a copy, and getters hand back that same
     * object. A change made through either side is therefore seen by the other.
     */
    public void setLaborDescListValue(ArrayList<String> arrLabourDesc) {
        this.labourDesListAdaValue = arrLabourDesc;
    }

    public void setLabouramtadd(ArrayList<String> labouramtadd) {
        this.labouramtadd = labouramtadd;
    }

    public void setPartDescListValue(ArrayList<String> arrPartDesc) {
        this.partDesListAdaValue = arrPartDesc;
    }

    public void setPartQtyValue(String[] arrPartQty) {
        this.arrqty = arrPartQty;
    }

    public void setPartamtadd(ArrayList<String> partamtadd) {
        this.partamtadd = partamtadd;
    }
}
