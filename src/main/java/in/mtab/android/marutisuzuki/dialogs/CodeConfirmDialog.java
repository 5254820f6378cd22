/*
 * Shows a two-button confirmation built from custom_alert_layout and sends each button to a
 * follow-up action on the activity that opened it. The constructor fills in the title and message,
 * relabels the buttons and binds both click handlers. Each handler dismisses the dialog first and
 * then picks an action from the activity's runtime type. For a MainActivityPdi host the buttons
 * confirm or re-scan a scanned code. For InvoicePdfActivity they close the screen or fetch the
 * invoice again. For JobCard only the ok button acts, reloading the job card PDF.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.InvoicePdfActivity;
import in.mtab.android.marutisuzuki.activities.JobCard;
import in.mtab.android.marutisuzuki.activities.MainActivityPdi;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("SetTextI18n")
public final class CodeConfirmDialog extends AlertDialog {
  
  public CodeConfirmDialog(Activity activity, String msg, String title_msg) {
    super(activity);
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(title_msg, "title_msg");
  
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
    
    okButton.setText("Retry");
    TextView cancelButton = dialogLayout.findViewById(R.id.btnCancel);
    Intrinsics.checkNotNullExpressionValue(cancelButton, "dialogLayout.findViewById(R.id.btnCancel)");
    
    // Only a MainActivityPdi host gets scan-specific labels, which replace the "Retry" just set on
    // the ok button. Other hosts keep "Retry" and the layout's own cancel label.
    if (activity instanceof MainActivityPdi) {
      cancelButton.setText("I Confirm, Code is correct");
      okButton.setText("Re-Scan");
    }
    cancelButton.setOnClickListener((v) -> onConfirmClicked(this, activity, v));
    okButton.setOnClickListener((v) -> onRetryClicked(this, activity, v));
  }
  
  
  /**
   * Cancel-button handler. It dismisses before dispatching, so the dialog is gone before an
   * InvoicePdfActivity host finishes. Any host other than InvoicePdfActivity or MainActivityPdi
   * gets only the dismissal.
   */
  private static final void onConfirmClicked(CodeConfirmDialog dialog, Activity activity, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    Intrinsics.checkNotNullParameter(activity, "activity");
    dialog.dismiss();
    
    if (activity instanceof InvoicePdfActivity) {
      activity.finish();
    } else if (activity instanceof MainActivityPdi) {
      ((MainActivityPdi) activity).confirmBatteryCodeInFragments();
    }
  }
  
  /**
   * Ok-button handler. After dismissing, it re-runs the host's loading step: the job card PDF, the
   * invoice PDF or the barcode scan. Other hosts get only the dismissal.
   */
  private static final void onRetryClicked(CodeConfirmDialog dialog, Activity activity, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    Intrinsics.checkNotNullParameter(activity, "activity");
  
    dialog.dismiss();
    if (activity instanceof JobCard) {
      ((JobCard) activity).loadJobCardPdf();
    } else if (activity instanceof InvoicePdfActivity) {
      ((InvoicePdfActivity) activity).fetchInvoicePdf();
    } else if (activity instanceof MainActivityPdi) {
      ((MainActivityPdi) activity).rescanBarcodeInFragments();
    }
  }
}
