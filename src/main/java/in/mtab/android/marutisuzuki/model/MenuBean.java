/*
 * Holds one menu selection as Strings for code, description, labour, part and total amounts,
 * promise date and time, plus an int position, all through plain accessors.
 */
package in.mtab.android.marutisuzuki.model;

public class MenuBean {

    /**
     * Every String starts as "" and the position as 0, so an unset bean yields empty text and
     * position 0 rather than null.
     */
    private String menuCode="",menuDesc="",labour="",part="",total="",date="",time="";
    private int menuPosition=0;

    /**
     * Accessor names differ from field names: LabourAmnt maps to labour, PartAmnt to part,
     * TotalAmnt to total, PromiseDate to date and PromiseTime to time.
     */
    public String getLabourAmnt() {
        return labour;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getMenuDesc() {
        return menuDesc;
    }

    public int getMenuPosition() {
        return menuPosition;
    }

    public String getPartAmnt() {
        return part;
    }

    public String getPromiseDate() {
        return date;
    }

    public String getPromiseTime() {
        return time;
    }

    public String getTotalAmnt() {
        return total;
    }

    public void setLabourAmnt(String labourAmnt) {
       this.labour = labourAmnt;

    }

    public void setMenuCode(String menuCode) {
       this.menuCode = menuCode;

    }

    public void setMenuDesc(String menuDesc) {
       this.menuDesc = menuDesc;
    }

    public void setMenuPosition(int menuPosition) {
       this.menuPosition = menuPosition;
    }

    public void setPartAmnt(String partAmnt) {
       this.part = partAmnt;
    }

    public void setPromiseDate(String promiseDate) {
       this.date = promiseDate;
    }

    public void setPromiseTime(String promiseTime) {
       this.time = promiseTime;
    }

    public void setTotalAmnt(String totalAmnt) {
       this.total = totalAmnt;
    }
}
