/*
 * Attaches a TextWatcher that trims the text after each edit, cutting everything more than
 * fractionDigits places after the first decimal point.
 */
package in.mtab.android.marutisuzuki.utils;

import android.text.Editable;
import android.text.TextWatcher;
import android.widget.EditText;

/**
 * Keeps a number field to a given count of digits after the decimal point: extra digits typed
 * there are dropped.
 */
public class EditTextLocker {
    private final EditText editText;

    public EditTextLocker(EditText editText) {
        this.editText = editText;
    }

    /**
     * Each call adds another watcher to the same field; fractionDigits is expected to be 0 or
     * more.
     */
    public void limitFractionDigitsinDecimal(int fractionDigits) {
        editText.addTextChangedListener(new TextWatcher() {
            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
            }

            @Override
            public void afterTextChanged(Editable s) {
                int point = s.toString().indexOf('.');
                // With fractionDigits 2 and text "12.345", point is 2 and 6 - 2 - 1 = 3 > 2, so
                // characters 5 onward are deleted, giving "12.34". The delete fires this method
                // again, which then finds nothing to trim. With 0, "5.3" becomes "5.".
                if (point >= 0 && s.length() - point - 1 > fractionDigits) {
                    s.delete(point + 1 + fractionDigits, s.length());
                }
            }
        });
    }
}
