/*
 * Asks whether to leave, using custom_alert_layout with the app name as title and a fixed
 * question. Cancel only dismisses. Ok dismisses and then finishes the host activity when it is a
 * LoginActivity, MainDashActivity or MainActivityPdi. For any other host, ok does the same as
 * cancel.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.LoginActivity;
import in.mtab.android.marutisuzuki.activities.MainActivityPdi;
import in.mtab.android.marutisuzuki.activities.MainDashActivity;

import kotlin.jvm.internal.Intrinsics;

public final class ExitConfirmDialog extends AlertDialog {
  
  public ExitConfirmDialog(Activity activity) {
    super(activity);
    Intrinsics.checkNotNullParameter(activity, "activity");
  
    // Inflated with no parent, so the layout_ parameters on the XML root are not applied by the
    // inflater.
    View dialogLayout = getLayoutInflater().inflate(R.layout.custom_alert_layout, null);
    setView(dialogLayout);
  
    TextView titleView = dialogLayout.findViewById(R.id.textview_title);
    Intrinsics.checkNotNullExpressionValue(titleView, "dialogLayout.findViewById(R.id.textview_title)");
    
    titleView.setText(getContext().getString(R.string.app_name));
    TextView textView = dialogLayout.findViewById(R.id.textview_text);
    Intrinsics.checkNotNullExpressionValue(textView, "dialogLayout.findViewById(R.id.textview_text)");
    
    textView.setText("Do you really want to exit?");
    TextView okButton = dialogLayout.findViewById(R.id.btnOk);
    Intrinsics.checkNotNullExpressionValue(okButton, "dialogLayout.findViewById(R.id.btnOk)");
    
    TextView cancelButton = dialogLayout.findViewById(R.id.btnCancel);
    Intrinsics.checkNotNullExpressionValue(cancelButton, "dialogLayout.findViewById(R.id.btnCancel)");
    cancelButton.setOnClickListener((v) -> onCancelClicked(this, v));
    okButton.setOnClickListener((v) -> onYesClicked(this, activity, v));
  }
  
  
  private static final void onCancelClicked(ExitConfirmDialog dialog, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    dialog.dismiss();
  }
  
  /**
   * Finishes only the host activity itself. Whether the app closes depends on what else is on the
   * back stack, which this code does not touch.
   */
  private static final void onYesClicked(ExitConfirmDialog dialog, Activity activity, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    Intrinsics.checkNotNullParameter(activity, "activity");
    dialog.dismiss();
    
    if (activity instanceof LoginActivity || activity instanceof MainDashActivity || activity instanceof MainActivityPdi) {
      activity.finish();
    }
  }
}
