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
  
    View findViewById = dialogLayout.findViewById(R.id.textview_title);
    Intrinsics.checkNotNullExpressionValue(findViewById, "dialogLayout.findViewById(R.id.textview_title)");
    
    TextView titleView = (TextView) findViewById;
    titleView.setText(title_msg);
    View findViewById2 = dialogLayout.findViewById(R.id.textview_text);
    Intrinsics.checkNotNullExpressionValue(findViewById2, "dialogLayout.findViewById(R.id.textview_text)");
    
    TextView messageView = (TextView) findViewById2;
    messageView.setText(msg);
    
    View findViewById3 = dialogLayout.findViewById(R.id.btnOk);
    Intrinsics.checkNotNullExpressionValue(findViewById3, "dialogLayout.findViewById(R.id.btnOk)");
    
    TextView okButton = (TextView) findViewById3;
    View findViewById4 = dialogLayout.findViewById(R.id.btnCancel);
    Intrinsics.checkNotNullExpressionValue(findViewById4, "dialogLayout.findViewById(R.id.btnCancel)");
    
    TextView cancelButton = (TextView) findViewById4;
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
