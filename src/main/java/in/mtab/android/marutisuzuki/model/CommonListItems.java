/*
 * Serializable line-item record with all-public fields; amounts, quantity, rate and price are
 * Strings, taxes is a double, and isDeleted starts at 0.
 */
package in.mtab.android.marutisuzuki.model;

import java.io.Serializable;

public class CommonListItems implements Serializable {
    public String itemDescription;
    public String taxableAmount;
    public double taxes;
    public String quantity;
    public String rate;
    public int isExisting ,isAdded;
    public boolean flag;
    public boolean fromServer;
    public String price;
    public String code,id,displayname;
    public int isDeleted = 0;
    public String IsApproved;
}
