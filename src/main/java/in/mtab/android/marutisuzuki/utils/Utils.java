package in.mtab.android.marutisuzuki.utils;

import android.Manifest;
import android.app.Activity;
import android.content.Context;
import android.content.pm.PackageManager;
import android.os.Build;
import android.os.Environment;
import android.text.Html;
import android.text.Spanned;

import androidx.core.content.ContextCompat;

import in.mtab.android.marutisuzuki.model.EstimatedPromiseDateDataModel;

import java.io.File;
import java.math.BigDecimal;
import java.math.RoundingMode;
import java.text.SimpleDateFormat;
import java.util.Locale;

/**
 * Formatting and path helpers, and one shared holder for values picked in dialogs during a job
 * card (counter measure, estimated promise date).
 */
public class Utils {

    private static Utils instance;

    /**
     * "" when nothing was picked.
     */
    private String counterMeasureValue = "";

    /**
     * Null when no promise date was estimated.
     */
    private EstimatedPromiseDateDataModel estimatedPromiseDateDataModel;

    public static Utils getInstance() {
        if (instance == null) {
            instance = new Utils();
        }
        return instance;
    }

    public String getCounterMeasureValue() {
        return counterMeasureValue;
    }

    public void setCounterMeasureValue(String counterMeasureValue) {
        this.counterMeasureValue = counterMeasureValue;
    }

    public EstimatedPromiseDateDataModel getEstimatedPromiseDateDataModel() {
        return estimatedPromiseDateDataModel;
    }

    public void setEstimatedPromiseDateDataModel(EstimatedPromiseDateDataModel estimatedPromiseDateDataModel) {
        this.estimatedPromiseDateDataModel = estimatedPromiseDateDataModel;
    }

    /**
     * An amount with two decimals and Indian digit grouping, e.g. "1234567.5" gives
     * "12,34,567.50". Text that is not a number is returned as it is.
     */
    public static String getFormatted(String amount) {
        BigDecimal value;
        try {
            value = new BigDecimal(amount.trim()).setScale(2, RoundingMode.HALF_UP);
        } catch (Exception e) {
            return amount;
        }
        String plain = value.abs().toPlainString();
        String digits = plain.substring(0, plain.indexOf('.'));
        String grouped = digits.length() > 3 ? digits.substring(digits.length() - 3) : digits;
        for (int end = digits.length() - 3; end > 0; end -= 2) {
            grouped = digits.substring(Math.max(0, end - 2), end) + "," + grouped;
        }
        return (value.signum() < 0 ? "-" : "") + grouped + plain.substring(plain.indexOf('.'));
    }

    /**
     * Re-formats a date from one pattern to another; "" when it can't be parsed.
     */
    public static String getFormattedDate(String fromFormat, String toFormat, String date) {
        try {
            return new SimpleDateFormat(toFormat, Locale.getDefault())
                    .format(new SimpleDateFormat(fromFormat, Locale.getDefault()).parse(date));
        } catch (Exception e) {
            e.printStackTrace();
            return "";
        }
    }

    public static Spanned fromHtml(String html) {
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.N) {
            return Html.fromHtml(html, Html.FROM_HTML_MODE_LEGACY);
        }
        return Html.fromHtml(html);
    }

    /**
     * Where services/DownloadFiles saves a job card's PDF.
     */
    public static String getPDFPath(Context context, String jobCardNo) {
        File pdfDirectory;
        if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
            pdfDirectory = new File(context.getExternalFilesDir(null), "/MarutiSuzuki/Pdf/");
        } else {
            pdfDirectory = new File(Environment.getExternalStorageDirectory() + File.separator + "/MarutiSuzuki/Pdf/");
        }
        return new File(pdfDirectory, jobCardNo + ".pdf").getAbsolutePath();
    }

    public static String getVehicleDirPath(Context context, String regNo, String type) {
        return Constants.getVehicleDirPath(context, regNo, type);
    }

    /**
     * The app's root folder of the given type, created if missing.
     */
    public static String getdirPath(Context context, String type) {
        File dir;
        if (Build.VERSION.SDK_INT >= 29) {
            dir = new File(context.getExternalFilesDir(type), "/MarutiSuzuki");
        } else {
            dir = new File(Environment.getExternalStorageDirectory() + "/MarutiSuzuki");
        }
        if (!dir.exists()) {
            dir.mkdirs();
        }
        return dir.getAbsolutePath();
    }

    /**
     * True when any of the permissions LoginActivity asks for is not granted yet.
     */
    public static boolean permissionNeeded(Activity activity) {
        String[] permissions = {Manifest.permission.INTERNET,
                Manifest.permission.READ_EXTERNAL_STORAGE,
                Manifest.permission.WRITE_EXTERNAL_STORAGE,
                Manifest.permission.READ_PHONE_STATE,
                Manifest.permission.ACCESS_FINE_LOCATION,
                Manifest.permission.ACCESS_COARSE_LOCATION,
                Manifest.permission.ACCESS_WIFI_STATE,
                Manifest.permission.CAMERA};
        for (String permission : permissions) {
            if (ContextCompat.checkSelfPermission(activity, permission) != PackageManager.PERMISSION_GRANTED) {
                return true;
            }
        }
        return false;
    }
}
