package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerApproval;

import kotlin.jvm.internal.Intrinsics;

/**
 * Two-button confirmation. OK submits on a CustomerApproval host, and Cancel only closes the
 * dialog.
 */
public final class CustomerApprovalDialog extends AlertDialog {
  
  public CustomerApprovalDialog(Activity activity, String msg, String title_msg) {
    super(activity);
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(msg, "msg");
    Intrinsics.checkNotNullParameter(title_msg, "title_msg");
  
    View dialogLayout = getLayoutInflater().inflate(R.layout.custom_alert_layout, null);
    setView(dialogLayout);
  
    View title = dialogLayout.findViewById(R.id.textview_title);
    Intrinsics.checkNotNullExpressionValue(title, "dialogLayout.findViewById(R.id.textview_title)");
    
    TextView titleView = (TextView) title;
    titleView.setText(title_msg);
    View message = dialogLayout.findViewById(R.id.textview_text);
    Intrinsics.checkNotNullExpressionValue(message, "dialogLayout.findViewById(R.id.textview_text)");
    
    TextView messageView = (TextView) message;
    messageView.setText(msg);
    
    View ok = dialogLayout.findViewById(R.id.btnOk);
    Intrinsics.checkNotNullExpressionValue(ok, "dialogLayout.findViewById(R.id.btnOk)");
    
    TextView okButton = (TextView) ok;
    View cancel = dialogLayout.findViewById(R.id.btnCancel);
    Intrinsics.checkNotNullExpressionValue(cancel, "dialogLayout.findViewById(R.id.btnCancel)");
    
    TextView cancelButton = (TextView) cancel;
    cancelButton.setOnClickListener((v) -> onCancelClicked(this, v));
    // OK always submits with all three scores fixed at 0. SaveSendDialog forwards caller-supplied
    // scores instead.
    okButton.setOnClickListener((v) -> onOkClicked(this, activity, v));
  }
  
  
  private static final void onCancelClicked(CustomerApprovalDialog dialog, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    
    dialog.dismiss();
  }
  
  /**
   * The dialog is already closed when validateAndSubmit runs. On any other activity type, OK does
   * nothing beyond closing.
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
