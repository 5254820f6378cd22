/*
 * Shows a two-choice prompt whose title comes from the caller, with a fixed body text and a close
 * icon. Each choice button dismisses the dialog before it acts. It then hands navigation to the
 * hosting activity, but only when that activity is a LoginActivity. Any other host just sees the
 * dialog close.
 */
package `in`.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import `in`.mtab.android.marutisuzuki.R;
import `in`.mtab.android.marutisuzuki.activities.LoginActivity;

class ConfirmDialog(activity: Activity, titleMsg:String) :
    AlertDialog(activity)
{

    init {
        val dialogLayout = layoutInflater.inflate(R.layout.custom_alert_layout, null)
        setView(dialogLayout)

        // Display Message
        dialogLayout.findViewById<TextView>(R.id.textview_title).text = titleMsg
        dialogLayout.findViewById<TextView>(R.id.textview_text).text = activity.resources.getString(R.string.e_and_r_popup)

        val btn_ok = dialogLayout.findViewById<TextView>(R.id.btnOk)
        val btn_cancel = dialogLayout.findViewById<TextView>(R.id.btnCancel)
        val btn_close = dialogLayout.findViewById<ImageButton>(R.id.close_btn)

        // The close icon is switched to visible here, so this layout's icon may be hidden by
        // default and is shown for this dialog only.
        btn_close.visibility = View.VISIBLE
        btn_ok.text = activity.resources.getString(R.string.pdi)
        btn_cancel.text = activity.resources.getString(R.string.mtab)

        // The button labelled with the mtab string opens the dashboard with true. Dismissing comes
        // first, so the dialog is gone before the new screen opens.
        btn_cancel.setOnClickListener {

            dismiss()

            when(activity) {
                is LoginActivity -> {activity.openDashboard(true)}
            }
        }

        // The button labelled with the pdi string opens the PDI flow through
        // LoginActivity.openPdi.
        btn_ok.setOnClickListener {

            dismiss()

            when(activity) {
                is LoginActivity -> {activity.openPdi()}
            }
        }

        btn_close.setOnClickListener {  dismiss() }
    }
}
