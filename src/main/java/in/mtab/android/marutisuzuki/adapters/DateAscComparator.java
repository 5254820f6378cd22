/*
 * Orders DataItem objects by upload date, oldest first, by parsing each "dd-MM-yyyy HH:mm:ss"
 * string with a SimpleDateFormat in the device's default locale. A pair compares as equal (0) when
 * either item or either date is null.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;

import in.mtab.android.marutisuzuki.model.DataItem;

import java.text.ParseException;
import java.text.SimpleDateFormat;
import java.util.Comparator;
import java.util.Locale;

public final class DateAscComparator implements Comparator<DataItem>{

    @SuppressLint({"ConstantLocale", "ConstantLocale"})
    private final SimpleDateFormat dateFormat = new SimpleDateFormat(
            "dd-MM-yyyy HH:mm:ss",
            Locale.getDefault());

    DateAscComparator() {}

    @Override
    public int compare(DataItem first, DataItem second) {
        try {
            if ((first == null ? null : first.getUploadDate()) != null
                    && (second == null ? null : second.getUploadDate()) != null) {
                // Both strings are parsed before the comparison; if either parse fails, the catch
                // below returns 0 instead of throwing.
                return dateFormat.parse(first.getUploadDate()).compareTo(dateFormat.parse(second.getUploadDate()));
            }
            return 0;
        } catch (ParseException e) {
            // An unparsable date returns 0, like a null date.
            return 0;
        }
    }

    // rethrows a checked exception without declaring it
    @SuppressWarnings("unchecked")
    private static <T extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws T {
        throw (T) thrown;
    }
}
