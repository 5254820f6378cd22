/*
 * Builds four Strings for a menu entry (key, value, display code and pop value) either from a
 * MenuDetails record or from four arguments given directly.
 */
package in.mtab.android.marutisuzuki.model;

import in.mtab.android.marutisuzuki.retrofit.data_model.MenuDetails;

public class MenuCode {

    private String menuKey,menuValue,menuCode,menuPop;

    public MenuCode(MenuDetails menuDetails) {
        menuPop = menuDetails.getPOPYN();
        menuValue = menuDetails.getMD();
        // Joins getMC and getMD with " - " between, so values "M10" and "Wash" give "M10 - Wash";
        // string concatenation turns a null on either side into the text "null".
        menuCode = menuDetails.getMC()+" "+"-"+" "+menuDetails.getMD();
        menuKey = menuDetails.getMC();
    }

    /**
     * Parameter order (pop, value, code, key) differs from the field declaration order, so callers
     * must pass arguments in this order.
     */
    public MenuCode(String menuPop, String menuValue, String menuCode,String menuKey) {
        this.menuPop = menuPop;
        this.menuValue = menuValue;
        this.menuCode = menuCode;
        this.menuKey = menuKey;
    }

    public String getMenuCode() {
        return menuCode;
    }

    public String getMenuKey() {
        return menuKey;
    }

    public String getMenuPop() {
        return menuPop;
    }

    public String getMenuValue() {
        return menuValue;
    }

    public void setMenuCode(String menuCode) {
        this.menuCode = menuCode;
    }

    public void setMenuKey(String menuKey) {
        this.menuKey = menuKey;
    }

    public void setMenuPop(String menuPop) {
       this.menuPop = menuPop;
    }

    public void setMenuValue(String menuValue) {
        this.menuValue = menuValue;
    }
}
