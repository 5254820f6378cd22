/*
 * Asks for customer approval in a two-button dialog built from custom_alert_layout, with a title
 * and message supplied by the caller. Cancel only dismisses. Ok dismisses and then, if the host is
 * a CustomerApproval activity, submits through validateAndSubmit with the flag set to true and all
 * three numeric arguments set to 0. Any other host gets only the dismissal.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerApproval;

import kotlin.jvm.internal.Intrinsics;

public final class CustomerApprovalDialog extends AlertDialog {
  
  public CustomerApprovalDialog(Activity activity, String msg, String title_msg) {
    super(activity);
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(msg, "msg");
    Intrinsics.checkNotNullParameter(title_msg, "title_msg");
  
    View dialogLayout = getLayoutInflater().inflate(R.layout.custom_alert_layout, null);
    setView(dialogLayout);
  
    TextView titleView = dialogLayout.findViewById(R.id.textview_title);
    Intrinsics.checkNotNullExpressionValue(titleView, "dialogLayout.findViewById(R.id.textview_title)");
    
    titleView.setText(title_msg);
    TextView messageView = dialogLayout.findViewById(R.id.textview_text);
    Intrinsics.checkNotNullExpressionValue(messageView, "dialogLayout.findViewById(R.id.textview_text)");
    
    messageView.setText(msg);
    
    TextView okButton = dialogLayout.findViewById(R.id.btnOk);
    Intrinsics.checkNotNullExpressionValue(okButton, "dialogLayout.findViewById(R.id.btnOk)");
    
    TextView cancelButton = dialogLayout.findViewById(R.id.btnCancel);
    Intrinsics.checkNotNullExpressionValue(cancelButton, "dialogLayout.findViewById(R.id.btnCancel)");
    
    cancelButton.setOnClickListener((v) -> onCancelClicked(this, v));
    okButton.setOnClickListener((v) -> onOkClicked(this, activity, v));
  }
  
  
  private static final void onCancelClicked(CustomerApprovalDialog dialog, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    
    dialog.dismiss();
  }
  
  /**
   * SaveSendDialog forwards caller-supplied scores, but this path passes 0 for each of the three
   * numeric arguments. So a submission made from here carries no score values, and a maintainer
   * must not expect scores on this route.
   */
  private static final void onOkClicked(CustomerApprovalDialog dialog, Activity activity, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    Intrinsics.checkNotNullParameter(activity, "activity");
    
    dialog.dismiss();
    if (activity instanceof CustomerApproval) {
      ((CustomerApproval) activity).validateAndSubmit(true, 0, 0, 0);
    }
  }
}
