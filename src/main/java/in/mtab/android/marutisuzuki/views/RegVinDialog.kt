/*
 * Shown through newInstance, the dialog inflates its own layout over a transparent window. Tapping
 * go reads both fields and shows a toast when both are empty; otherwise it dismisses itself and
 * calls the listener set through setOnSubmitListener. That listener is cleared in onDestroy, so it
 * has to be set again for each showing.
 */
package `in`.mtab.android.marutisuzuki.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import `in`.mtab.android.marutisuzuki.R

/**
 * Registration number and VIN entry for drivable advice; the two-field twin of
 * EnterVehicleNoDialog. One of the two is enough; both are passed on with spaces removed.
 */
class RegVinDialog : DialogFragment() {
    companion object {
        /**
         * Held in the companion, so every instance shares one listener and each call replaces the
         * last.
         */
        private var listener: ((String, String) -> Unit)? = null

        fun newInstance(): RegVinDialog {
            val fragment = RegVinDialog()
            fragment.arguments = Bundle()
            return fragment
        }

        fun setOnSubmitListener(listener: (regNo: String, vinNo: String) -> Unit) {
            Companion.listener = listener
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background leaves only the inflated layout's own background
        // visible.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.dialog_reg_vin_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        view.findViewById<ImageButton>(R.id.close_btn).setOnClickListener { dialog?.dismiss() }
        view.findViewById<AppCompatButton>(R.id.btn_go).setOnClickListener { onSubmitClicked() }
    }

    override fun onDestroy() {
        // The destruction of any instance clears the one shared listener.
        listener = null
        super.onDestroy()
    }

    private fun onSubmitClicked() {
        // The text is trimmed and then every space is removed: " MH 12 AB 1234 " gives
        // "MH12AB1234".
        val regNo = requireView().findViewById<AppCompatEditText>(R.id.et_registration_no)
            .text.toString().trim().replace(" ", "")
        val vinNo = requireView().findViewById<AppCompatEditText>(R.id.et_vin_no)
            .text.toString().trim().replace(" ", "")
        if (regNo.isEmpty() && vinNo.isEmpty()) {
            Toast.makeText(context, context?.resources?.getString(R.string.enter_reg_no), Toast.LENGTH_SHORT).show()
            return
        }
        // The dialog is dismissed first, and then the listener gets both values, either of which
        // may be empty.
        dialog?.dismiss()
        listener?.invoke(regNo, vinNo)
    }
}
