package in.mtab.android.marutisuzuki.utils;

import android.Manifest;
import android.annotation.SuppressLint;
import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.os.Environment;
import android.telephony.TelephonyManager;
import android.util.Patterns;

import androidx.core.content.ContextCompat;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.LoginActivity;
import in.mtab.android.marutisuzuki.activities.MainDashActivity;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;

import java.io.File;
import java.net.NetworkInterface;
import java.util.Collections;
import java.util.Locale;

/**
 * App-wide settings and helpers. Only the config server's addresses are settings of the app
 * (settings.xml); every other address is read from the prefs that LoginActivity.saveConfigPrefs
 * writes from the config answer, so it is "" until that answer has arrived.
 */
public class Constants {

    /**
     * The main CMS address. A media path that contains it is already on the server. Refreshed
     * from the prefs whenever an address is read (the first read is the login call), so it is ""
     * before that.
     */
    public static String CMS_Path = "";

    /**
     * Full URL of the location update on the main CMS; refreshed with CMS_Path.
     */
    public static String LAT_LONG_Path = "";

    /**
     * Job card whose audio was last shared; read by the job card description screen.
     */
    public static String JobCardno = "";

    /**
     * "JCO" or "PDI", set at login.
     */
    public static String activeApp = "";

    public static boolean newRegNo = false;

    /**
     * False picks the "Dev" config and the test contacts.
     */
    public static boolean isProd = false;

    public static String versionName() {
        return "5.9";
    }

    private static Context context() {
        return ApiClients.instance.getContextGetter().invoke();
    }

    private static String pref(String key) {
        SharedPreferences prefs = context().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        CMS_Path = prefs.getString("mtab_cms", "");
        LAT_LONG_Path = CMS_Path + "updateLatLong";
        return prefs.getString(key, "");
    }

    public static String getBaseUrl() {
        return pref("mtab_dms");
    }

    /**
     * The DMS servlet; callers append "func=Name&...".
     */
    public static String getDMSPath() {
        return pref("mtab_dms") + "?";
    }

    public static String getCMSPath() {
        return pref("mtab_cms");
    }

    /**
     * Host and path of the config server, without scheme.
     */
    public static String getCMSPathConfig() {
        return context().getString(R.string.cms_path_config);
    }

    public static String getDMSPathConfig() {
        return context().getString(R.string.dms_path_config);
    }

    public static String getDIY_DMS() {
        return pref("diy_dms");
    }

    public static String getDIY_Azure() {
        return pref("diy_cms");
    }

    public static String getPickDropUrl() {
        return pref("smart_pick_cms");
    }

    /**
     * The customer's self-service link for this vehicle, shortened before it is sent.
     */
    public static String getDIY_SendLink(String userId, String regNo, String mapCode) {
        return pref("diy_jc_cms") + "?UserId=" + Uri.encode(userId) + "&RegNo=" + Uri.encode(regNo)
                + "&MapCode=" + Uri.encode(mapCode);
    }

    /**
     * Folder of one vehicle's files (created if missing); from API 29 under the app's own
     * external folder of the given type.
     */
    public static String getVehicleDirPath(Context context, String regNo, String type) {
        File dir;
        if (Build.VERSION.SDK_INT >= 29) {
            dir = new File(context.getExternalFilesDir(type), "/MarutiSuzuki/" + regNo);
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/MarutiSuzuki/", regNo);
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * "" when the device id can't be read (no permission, or API 29+).
     */
    @SuppressLint({"MissingPermission", "HardwareIds"})
    public static String getDeviceIMEI(Context context) {
        try {
            TelephonyManager telephonyManager = (TelephonyManager) context.getSystemService(Context.TELEPHONY_SERVICE);
            return telephonyManager.getDeviceId();
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    /**
     * The Wi-Fi interface's address as "AA:BB:..", or Android's placeholder when there is none.
     */
    public static String getMacAddress() {
        try {
            for (NetworkInterface networkInterface : Collections.list(NetworkInterface.getNetworkInterfaces())) {
                if (!networkInterface.getName().equalsIgnoreCase("wlan0")) continue;
                byte[] mac = networkInterface.getHardwareAddress();
                if (mac == null) return "";
                StringBuilder builder = new StringBuilder();
                for (byte b : mac) {
                    if (builder.length() > 0) builder.append(":");
                    builder.append(String.format("%02X", b));
                }
                return builder.toString();
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
        return "02:00:00:00:00:00";
    }

    /**
     * Back to the login screen; it deactivates the device for push and clears the session.
     */
    public static void callLogout(Activity activity) {
        Intent intent = new Intent(activity, LoginActivity.class);
        intent.putExtra("keyIsLogout", true);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    /**
     * Back to the dashboard, closing every screen above it.
     */
    public static void onHomePressClearAllActivity(Activity activity) {
        Intent intent = new Intent(activity, MainDashActivity.class);
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
        activity.startActivity(intent);
        activity.finish();
    }

    public static boolean canAccessLocation(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.ACCESS_FINE_LOCATION) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean canAccessMic(Activity activity) {
        return ContextCompat.checkSelfPermission(activity, Manifest.permission.RECORD_AUDIO) == PackageManager.PERMISSION_GRANTED;
    }

    public static boolean isNetworkAvailable(Activity activity) {
        ConnectivityManager connectivityManager = (ConnectivityManager) activity.getSystemService(Context.CONNECTIVITY_SERVICE);
        NetworkInfo networkInfo = connectivityManager.getActiveNetworkInfo();
        return networkInfo != null && networkInfo.isConnectedOrConnecting();
    }

    public static boolean isVideo(String path) {
        String lowerPath = path.toLowerCase(Locale.ROOT);
        return lowerPath.endsWith(".mp4") || lowerPath.endsWith(".3gp") || lowerPath.endsWith(".mkv")
                || lowerPath.endsWith(".webm") || lowerPath.endsWith(".avi") || lowerPath.endsWith(".mov");
    }

    public static boolean validateEmail(String email) {
        return Patterns.EMAIL_ADDRESS.matcher(email).matches();
    }
}
