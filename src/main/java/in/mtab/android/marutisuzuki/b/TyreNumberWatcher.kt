/*
 * Moves focus from a row's tyre number to its pressure-before field once its text is exactly four
 * characters long; setupRow attaches it to et_tyre_number.
 */
package `in`.mtab.android.marutisuzuki.b

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import `in`.mtab.android.marutisuzuki.R

class TyreNumberWatcher(private val holder: TyreDetailAdapter.TyreViewHolder) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This also fires when a deletion leaves four characters. A null s throws.
        if (s!!.length == 4) {
            holder.itemView.findViewById<EditText>(R.id.et_pressure_before)
                .requestFocus()
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
