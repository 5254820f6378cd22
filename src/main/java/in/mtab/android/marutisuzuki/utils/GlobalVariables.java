/*
 * Process-wide mutable feature flags, both false until other code sets them.
 */
package in.mtab.android.marutisuzuki.utils;

public class GlobalVariables {

    public static  boolean isAvtsEnabled=false;
    public static boolean isMMSEnabled = false;
}
