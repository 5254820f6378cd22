/*
 * Shows a confirm-or-cancel dialog whose confirm action depends on the host activity. A
 * DemandAndRepairs host removes the demand at the given position, and a MainActivityPdi host
 * refreshes its estimated time from the database. Cancel only closes the dialog.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.DemandAndRepairs;
import in.mtab.android.marutisuzuki.activities.MainActivityPdi;

public final class TwoButtonAlertDialog extends AlertDialog {

    public TwoButtonAlertDialog(Activity activity, String msg, String titleMsg, int position) {
        super(activity);

        View dialogLayout = getLayoutInflater().inflate(R.layout.custom_alert_layout, null);
        setView(dialogLayout);
        ((TextView) dialogLayout.findViewById(R.id.textview_title)).setText(titleMsg);
        ((TextView) dialogLayout.findViewById(R.id.textview_text)).setText(msg);
        TextView okButton = (TextView) dialogLayout.findViewById(R.id.btnOk);
        ((TextView) dialogLayout.findViewById(R.id.btnCancel)).setOnClickListener(view -> {
            onCancelClicked(this, view);
        });
        okButton.setOnClickListener(view -> {

            onConfirmClicked(this, activity, position, view);
        });
    }

    private static final void onCancelClicked(TwoButtonAlertDialog dialog, View view) {
        dialog.dismiss();
    }

    /**
     * Dismisses first, then dispatches on the activity's runtime type. For any other activity,
     * confirm only closes the dialog, and position matters only to DemandAndRepairs.
     */
    private static final void onConfirmClicked(TwoButtonAlertDialog dialog,
                                               Activity activity,
                                               int position,
                                               View view) {
        dialog.dismiss();
        if (activity instanceof DemandAndRepairs) {
            ((DemandAndRepairs) activity).removeDemandAt(position);
        } else if (activity instanceof MainActivityPdi) {
            ((MainActivityPdi) activity).updateEstimatedTimeFromDb();
        }
    }

}
