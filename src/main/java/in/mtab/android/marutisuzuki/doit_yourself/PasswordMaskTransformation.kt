/*
 * Masks the first six characters of a text view's content and leaves later characters readable.
 */
package `in`.mtab.android.marutisuzuki.doit_yourself;

import android.text.method.PasswordTransformationMethod;
import android.view.View;

class PasswordMaskTransformation : PasswordTransformationMethod() {

    override fun getTransformation(source: CharSequence?, view: View?): CharSequence {
        // Throws if the view passes a null source. The wrapper reads the source each time, so
        // masking follows later edits.
        return MaskedCharSequence(source!!)
    }

    // Hides the first six characters and shows the rest as typed
    private class MaskedCharSequence(private val source: CharSequence?) : CharSequence {

        override val length: Int
            get() = source!!.length

        override fun get(index: Int): Char {
            return maskedCharAt(index)
        }

        fun maskedCharAt(index: Int): Char {
            // Indexes 0 to 5 read as '*', so "secret123" reads as "******123".
            if (index <= 5) {
                return '*'
            }
            return source!!.get(index)
        }

        override fun subSequence(startIndex: Int, endIndex: Int): CharSequence {
            // Builds the slice one index at a time through maskedCharAt, so a copied range keeps
            // the same masking.
            return (startIndex until endIndex).map { maskedCharAt(it) }.joinToString("")
        }

    }
}
