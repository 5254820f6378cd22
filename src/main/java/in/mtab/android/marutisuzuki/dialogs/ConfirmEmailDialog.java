/*
 * Asks whether the job card should be mailed to the customer's current address, which is shown in
 * the message. Confirming closes the dialog and calls emailJobCardToCustomer on a JobCard host.
 * The other button closes it and opens AlternateEmailDialog to collect a different address. When
 * the host is not a JobCard, both buttons only close the dialog.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.app.Dialog;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.Button;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCard;

import kotlin.jvm.internal.Intrinsics;

public final class ConfirmEmailDialog extends AlertDialog {

    public ConfirmEmailDialog(Activity activity, String emailID) {
        super(activity);
        Intrinsics.checkNotNullParameter(activity,"activity");
        Intrinsics.checkNotNullParameter(emailID,"emailID");
        View dialogLayout = getLayoutInflater().inflate(R.layout.confirm_email,null);
        setView(dialogLayout);

        Button confirmCurrent = dialogLayout.findViewById(R.id.btAlertYes);
        // The layout's cancel button serves as the "use another address" choice here.
        Button enterAlternate = dialogLayout.findViewById(R.id.btAlertCancel);
        TextView dialogText = dialogLayout.findViewById(R.id.tvAlertText);
        dialogText.setText("Do you Want to sent Email in current Email-ID i.e  "+emailID);

        enterAlternate.setOnClickListener(view -> {
            dismiss();
            if (activity instanceof JobCard) {
                Dialog alternateDialog = new AlternateEmailDialog(activity);
                if (alternateDialog.getWindow() != null) {
                    // A transparent window background leaves only the layout's own drawing
                    // visible.
                    alternateDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
                }
                alternateDialog.setCanceledOnTouchOutside(false);
                // The follow-up dialog can only be left through its own buttons, not by back
                // presses or outside taps.
                alternateDialog.setCancelable(false);
                alternateDialog.show();
            }
        });

        confirmCurrent.setOnClickListener(view -> {
            dismiss();
            if (activity instanceof JobCard) {
                ((JobCard)activity).emailJobCardToCustomer();
            }
        });
    }
}
