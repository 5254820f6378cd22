/*
 * Shows a prompt with a text field for another email address and sends the job card there. On
 * confirm, a JobCard host gets the typed address only after Constants.validateEmail accepts it,
 * and any other host just closes the dialog.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.Button;
import android.widget.EditText;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCard;
import in.mtab.android.marutisuzuki.utils.Constants;

import kotlin.jvm.internal.Intrinsics;

public final class AlternateEmailDialog extends AlertDialog {

    public AlternateEmailDialog(Activity activity) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity,"activity");
        View dialogLayout = getLayoutInflater().inflate(R.layout.alternet_email,null);
        setView(dialogLayout);

        Button confirmAlternate = dialogLayout.findViewById(R.id.btAlertYes);
        Button cancel = dialogLayout.findViewById(R.id.btAlertCancel);
        EditText alternateEmail = dialogLayout.findViewById(R.id.etAlternetEmailID);
        TextView dialogText = dialogLayout.findViewById(R.id.tvAlertText);
        // The layout's message view is reused as the heading of this prompt.
        dialogText.setText("Alternate EmailID");

        // For a JobCard host, dismiss happens before emailJobCard runs, so this prompt is already
        // closing when sending starts.
        confirmAlternate.setOnClickListener(view -> {
            // The dialog stays open on a bad address so the user can correct the typed input.
            if (!(activity instanceof JobCard)) {
                dismiss();
            }
            if (activity instanceof JobCard) {
                if (Constants.validateEmail(alternateEmail.getText().toString())) {
                    dismiss();
                    ((JobCard)activity).emailJobCard(alternateEmail.getText().toString());
                } else {
                    Toast.makeText(getContext(), "Please enter a valid email address", Toast.LENGTH_LONG).show();
                }
            }
        });

        // Cancel never sends anything, whatever the host activity is.
        cancel.setOnClickListener(view -> dismiss());
    }
}
