/*
 * Shows a single-button alert over a fragment's activity; its button passes the given
 * SavePdiJCDetailsRequest to that fragment's updateDms. Both JobCardCreateSummaryFragment and
 * JobCardOpenSummaryFragment are handled. The retry flag only switches the button label between
 * Retry and Okay; the action stays the same.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.JobCardCreateSummaryFragment;
import in.mtab.android.marutisuzuki.fragments.JobCardOpenSummaryFragment;
import in.mtab.android.marutisuzuki.model.SavePdiJCDetailsRequest;

@SuppressLint("SetTextI18n")
public final class UpdateDmsAlertDialog extends AlertDialog {

    public UpdateDmsAlertDialog(Fragment fragment,
                                String msg,
                                String titleMsg,
                                SavePdiJCDetailsRequest savePdiJCDetailsRequest,
                                boolean retry) {
        // requireActivity throws IllegalStateException if the fragment is not attached, so the
        // dialog must be built while it is attached.
        super(fragment.requireActivity());

        View dialogLayout = getLayoutInflater().inflate(R.layout.custom_single_alert_layout, null);
        setView(dialogLayout);
        ((TextView) dialogLayout.findViewById(R.id.textview_title)).setText(titleMsg);
        ((TextView) dialogLayout.findViewById(R.id.textview_text)).setText(msg);
        TextView okButton = (TextView) dialogLayout.findViewById(R.id.btnOk);
        okButton.setText(retry ? "Retry" : "Okay");
        okButton.setOnClickListener(view -> {

            dismissAndUpdateDms(this, fragment, savePdiJCDetailsRequest, view);
        });
    }

    /**
     * The request is passed through unchanged, and a fragment of any other type only gets the
     * dismissal. Because dismiss runs first, the dialog is closed even if updateDms throws.
     */
    private static final void dismissAndUpdateDms(UpdateDmsAlertDialog dialog,
                                                  Fragment fragment,
                                                  SavePdiJCDetailsRequest savePdiJCDetailsRequest,
                                                  View view) {
        dialog.dismiss();
        if (fragment instanceof JobCardCreateSummaryFragment) {
            ((JobCardCreateSummaryFragment) fragment).updateDms(savePdiJCDetailsRequest);
        } else if (fragment instanceof JobCardOpenSummaryFragment) {
            ((JobCardOpenSummaryFragment) fragment).updateDms(savePdiJCDetailsRequest);
        }
    }

}
