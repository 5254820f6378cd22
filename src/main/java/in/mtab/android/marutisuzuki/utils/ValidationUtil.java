package in.mtab.android.marutisuzuki.utils;

import android.util.Patterns;

import java.math.BigDecimal;
import java.math.RoundingMode;

/**
 * Checks for typed contact details, amount rounding and month names for "d-MMM-yyyy" dates.
 */
public class ValidationUtil {

    private static final String[] MONTHS = {"Jan", "Feb", "Mar", "Apr", "May", "Jun",
            "Jul", "Aug", "Sep", "Oct", "Nov", "Dec"};

    /**
     * Rounds half up to the given number of decimals; the text must be a number.
     */
    public static float Round(String value, int decimalPlace) {
        return new BigDecimal(value.trim()).setScale(decimalPlace, RoundingMode.HALF_UP).floatValue();
    }

    public static float Round(float value, int decimalPlace) {
        return new BigDecimal(Float.toString(value)).setScale(decimalPlace, RoundingMode.HALF_UP).floatValue();
    }

    /**
     * Month name for a Calendar month (0 = "Jan").
     */
    public static String getMonthOfYear(int calMonth) {
        return MONTHS[calMonth];
    }

    public static boolean validatePhone(String phone) {
        return Patterns.PHONE.matcher(phone).matches();
    }

    /**
     * Null when valid, else the message to show.
     */
    public static String validateEmail(String email) {
        if (Patterns.EMAIL_ADDRESS.matcher(email).matches()) {
            return null;
        }
        return "Please enter valid email id";
    }

    /**
     * Null when the mobile number has 10 digits, else the message to show.
     */
    public static String validateMobile(String mobile) {
        if (mobile.matches("[0-9]{10}")) {
            return null;
        }
        return "Please enter valid 10 digit mobile number";
    }
}
