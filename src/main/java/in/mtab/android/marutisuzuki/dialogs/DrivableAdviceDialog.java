/*
 * Offers to open drivable advice from a custom_alert_layout dialog that also shows its close icon.
 * The constructor sets the caller's text and the button labels, then binds three controls. The
 * btnCancel view, labelled with the drivable advice string, dismisses and then calls
 * openDrivableAdvice when the host is a CustomerAndVehicle. The btnOk view, labelled with the
 * cancel string, and the close icon both only dismiss.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;

import kotlin.jvm.internal.Intrinsics;

public final class DrivableAdviceDialog extends AlertDialog {
  
  public DrivableAdviceDialog(Activity activity, String title_msg, String msg) {
    super(activity);
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(title_msg, "title_msg");
    Intrinsics.checkNotNullParameter(msg, "msg");
    
    View dialogLayout = getLayoutInflater().inflate(R.layout.custom_alert_layout, null);
    setView(dialogLayout);
    
    TextView titleView = dialogLayout.findViewById(R.id.textview_title);
    Intrinsics.checkNotNullExpressionValue(titleView, "dialogLayout.findViewById(R.id.textview_title)");
    
    titleView.setText(title_msg);
    TextView textView = dialogLayout.findViewById(R.id.textview_text);
    Intrinsics.checkNotNullExpressionValue(textView, "dialogLayout.findViewById(R.id.textview_text)");
    
    textView.setText(msg);
    TextView okButton = dialogLayout.findViewById(R.id.btnOk);
    Intrinsics.checkNotNullExpressionValue(okButton, "dialogLayout.findViewById(R.id.btnOk)");
    
    TextView cancelButton = dialogLayout.findViewById(R.id.btnCancel);
    Intrinsics.checkNotNullExpressionValue(cancelButton, "dialogLayout.findViewById(R.id.btnCancel)");
    
    ImageButton closeButton = dialogLayout.findViewById(R.id.close_btn);
    Intrinsics.checkNotNullExpressionValue(closeButton, "dialogLayout.findViewById(R.id.close_btn)");
  
    // Made visible so the dialog can also be closed from the icon.
    closeButton.setVisibility(View.VISIBLE);
    // Labels are swapped against the view ids: btnOk reads as cancel and btnCancel carries the
    // action. The handlers bound below follow the labels, not the ids.
    okButton.setText(activity.getResources().getString(R.string.cancel));
    cancelButton.setText(activity.getResources().getString(R.string.drivable_advice_dialog_btn));
    cancelButton.setOnClickListener((v) -> onOkClicked(this, activity, v));
    okButton.setOnClickListener((v) -> onDismissClicked(this, v));
    closeButton.setOnClickListener((v) -> onCloseClicked(this, v));
  }
  
  
  /**
   * Runs for the action button. It dismisses first; then only a CustomerAndVehicle host opens the
   * advice, and any other host just loses the dialog.
   */
  private static final void onOkClicked(DrivableAdviceDialog dialog, Activity activity, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    Intrinsics.checkNotNullParameter(activity, "activity");
    
    dialog.dismiss();
    if (activity instanceof CustomerAndVehicle) {
      ((CustomerAndVehicle) activity).openDrivableAdvice();
    }
  }
  
  private static final void onDismissClicked(DrivableAdviceDialog dialog, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    
    dialog.dismiss();
  }
  
  private static final void onCloseClicked(DrivableAdviceDialog dialog, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    
    dialog.dismiss();
  }
}
