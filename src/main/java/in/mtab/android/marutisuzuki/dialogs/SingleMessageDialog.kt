/*
 * Shows a titled message with a single OK button, and that button only closes the dialog.
 */
package `in`.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import `in`.mtab.android.marutisuzuki.R;

/**
 * Unlike ConfirmDialog, the body text comes from the caller and is not a fixed string resource.
 */
class SingleMessageDialog(activity: Activity, msg:String, titleMsg:String) :
    AlertDialog(activity)
{

    init {
        val dialogLayout = layoutInflater.inflate(R.layout.custom_single_alert_layout, null)
        setView(dialogLayout)

        // Display Message
        dialogLayout.findViewById<TextView>(R.id.textview_title).text = titleMsg
        dialogLayout.findViewById<TextView>(R.id.textview_text).text = msg

        val btn_ok = dialogLayout.findViewById<TextView>(R.id.btnOk)

        btn_ok.setOnClickListener {
            dismiss()
        }
    }
}
