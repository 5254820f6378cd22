/*
 * Moves focus from a row's pressure-before field to its pressure-after field once its text is
 * exactly two characters long; setupRow attaches it to et_pressure_before.
 */
package `in`.mtab.android.marutisuzuki.b

import android.text.Editable
import android.text.TextWatcher
import android.widget.EditText

import `in`.mtab.android.marutisuzuki.R

class PressureWatcher(private val holder: TyreDetailAdapter.TyreViewHolder) :
    TextWatcher {

    override fun beforeTextChanged(s: CharSequence?, start: Int, count: Int, after: Int) {}

    override fun onTextChanged(s: CharSequence?, start: Int, before: Int, count: Int) {
        // This also fires when a deletion leaves two characters, for example going from three back
        // to two. A null s throws.
        if (s!!.length == 2) {
            holder.itemView.findViewById<EditText>(R.id.et_pressure_after)
                .requestFocus()
        }
    }

    override fun afterTextChanged(s: Editable?) {}
}
