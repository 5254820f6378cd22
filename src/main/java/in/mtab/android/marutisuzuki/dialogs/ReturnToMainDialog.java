/*
 * Shows a one-button message dialog; its button starts MainActivity from the given activity and
 * then closes the dialog. The title and message fill the custom single-alert layout, and the host
 * activity is not finished.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.MainActivity;

public final class ReturnToMainDialog extends AlertDialog {

    public ReturnToMainDialog(Activity activity, String msg, String msgTitle) {
        super(activity);

        View dialogLayout = getLayoutInflater().inflate(R.layout.custom_single_alert_layout, null);
        setView(dialogLayout);
        ((TextView) dialogLayout.findViewById(R.id.textview_title)).setText(msgTitle);
        ((TextView) dialogLayout.findViewById(R.id.textview_text)).setText(msg);
        ((TextView) dialogLayout.findViewById(R.id.btnOk)).setOnClickListener(view -> {
            onOpenMainActivity(this, activity, view);
        });
    }

    private static final void onOpenMainActivity(ReturnToMainDialog dialog, Activity activity, View view) {
        // The intent carries no flags, so MainActivity opens as a new screen above the host.
        // Dismissing afterwards keeps the dialog from staying attached to the host.
        activity.startActivity(new Intent(dialog.getContext(), MainActivity.class));

        dialog.dismiss();
    }

}
