/*
 * Turns a day-month-year date-time string with seconds into the same pattern without seconds, and
 * returns an empty string for null or empty input.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;
import java.util.Locale;

public final class DateFormatter {

    public static final String formatDate(String date) {
        return formatDateOrEmpty(date);
    }

    private static final String formatDateOrEmpty(String dateStr) {
        try {
            if (TextUtils.isEmpty(dateStr)) {
                return "";
            }
            // Both formats use English month abbreviations and are created per call, so no
            // instance is shared across threads; input that does not fit the pattern makes parse
            // throw ParseException, which reaches the caller through rethrow.
            SimpleDateFormat inputFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm:ss", Locale.ENGLISH);
            SimpleDateFormat outputFormat = new SimpleDateFormat("dd-MMM-yyyy HH:mm", Locale.ENGLISH);
            Date date = inputFormat.parse(dateStr);
            return outputFormat.format(date);
        } catch (Throwable e) {
            throw rethrow(e);
        }
    }

    // Lets a checked ParseException propagate unchanged without being declared.
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException rethrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
