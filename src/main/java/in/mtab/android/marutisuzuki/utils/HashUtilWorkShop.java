/*
 * Holds three static maps that screens share for the process's lifetime. Getters return the live
 * map, so one caller's changes are seen by every other reader. Setters replace the reference, so a
 * map fetched earlier no longer follows later updates. Nothing is synchronized, so reads and
 * writes should happen on a single thread.
 */
package in.mtab.android.marutisuzuki.utils;

import java.util.HashMap;

public class HashUtilWorkShop {
    public static HashMap<String, Object> screenRequisitionHash = new HashMap<String, Object>();
    public static HashMap<String,Object> customerDetailHash = new HashMap<String, Object>();
    public static HashMap<String,Object> workShopGenHash = new HashMap<String, Object>();

    public static  HashMap<String, Object> getScreenCustomerDetails ()
    {
        return customerDetailHash;
    }
     /*******************************GET************************************************************/



    public static HashMap<String, Object> getScreenRequisitionHash()
    {
        return screenRequisitionHash;
    }


    public static HashMap<String, Object> getScreenWorkShopGenHash()
    {
        return workShopGenHash;
    }



    /**********************************SET*********************************************************/
    public static void setScreenCustomerDetails(HashMap<String, Object> screenMap)
    {
        customerDetailHash = screenMap;
    }


    public static void setScreenRequisitionHash(HashMap<String, Object> screenMap) {
        screenRequisitionHash = screenMap;
    }

    public static void setScreenWorkShopGenHash(HashMap<String, Object> screenMap )
    {
        workShopGenHash = screenMap;
    }

}
