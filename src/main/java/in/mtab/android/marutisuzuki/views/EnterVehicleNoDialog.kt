/*
 * Asks the user for a vehicle number in a dialog and hands the entered text, with spaces removed,
 * to a callback held in the companion object. Callers create the dialog with newInstance and
 * register the callback with setCallback before the user submits. The callback is a single static
 * slot shared by every instance, so the latest registration wins and destroying any instance
 * clears it.
 */
package `in`.mtab.android.marutisuzuki.views

import android.graphics.Color
import android.graphics.drawable.ColorDrawable
import android.os.Bundle
import android.text.TextUtils
import android.view.LayoutInflater
import android.view.View
import android.view.ViewGroup
import android.widget.ImageButton
import android.widget.Toast
import androidx.appcompat.widget.AppCompatButton
import androidx.appcompat.widget.AppCompatEditText
import androidx.fragment.app.DialogFragment
import `in`.mtab.android.marutisuzuki.R
import `in`.mtab.android.marutisuzuki.ResourceIds

class EnterVehicleNoDialog : DialogFragment() {
    companion object {
        /**
         * One callback for the whole process rather than per dialog; null means a submit only
         * dismisses the dialog.
         */
        private var callback: ((String) -> Unit)? =
            null

        fun newInstance(): EnterVehicleNoDialog {
            val args = Bundle()
            val fragment = EnterVehicleNoDialog()
            fragment.arguments = args
            return fragment
        }

        /**
         * Because onDestroy resets this slot, it has to be called again for each dialog shown.
         */
        fun setCallback(callback: (vehicleNo: String) -> Unit) {
            Companion.callback = callback
        }
    }

    override fun onCreateView(inflater: LayoutInflater, container: ViewGroup?, savedInstanceState: Bundle?): View? {
        // A transparent window background lets only the inflated layout's own drawing show.
        dialog?.window?.setBackgroundDrawable(ColorDrawable(Color.TRANSPARENT))
        return inflater.inflate(R.layout.enter_vehicle_no_alert_layout, container, false)
    }

    override fun onViewCreated(view: View, savedInstanceState: Bundle?) {
        super.onViewCreated(view, savedInstanceState)
        requireView().findViewById<ImageButton>(ResourceIds.closeButton).setOnClickListener{ onCloseClicked(it) }
        requireView().findViewById<AppCompatButton>(ResourceIds.submitButton).setOnClickListener{ onSubmitClicked(it) }
    }

    override fun onDestroy() {
        callback = null
        super.onDestroy()
    }

    private fun onCloseClicked(view: View) {
        dialog?.dismiss()
    }

    private fun onSubmitClicked(view: View?) {
        val et = requireView().findViewById<AppCompatEditText>(
            ResourceIds.vehicleNoInput
        )
        // Only a truly empty field is rejected; input of only spaces passes this check and is
        // delivered as an empty string.
        if (TextUtils.isEmpty(et.text.toString())) {
            Toast.makeText(
                context, context?.resources?.getString(R.string.enter_reg_no),
                Toast.LENGTH_SHORT
            ).show()
            return
        }
        // Example: "MH 12 AB 1234" reaches the callback as "MH12AB1234".
        dialog?.dismiss()
        // Pass the entered number on with all spaces removed
        callback?.invoke(
            requireView().findViewById<AppCompatEditText>(
                ResourceIds.vehicleNoInput
            ).text.toString().trim().replace(" ","")
        )
    }


}
