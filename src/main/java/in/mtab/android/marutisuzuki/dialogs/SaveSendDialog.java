/*
 * Confirms a save-and-submit, with an option to discard, using custom_save_send_alert_layout and
 * the caller's title and message. The send button's listener captures the three scores given to
 * the constructor. It later forwards them unchanged to CustomerApproval.validateAndSubmit, with
 * the flag set to true. Discard only dismisses. Send dismisses first and does nothing more for a
 * host that is not a CustomerApproval.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerApproval;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("SetTextI18n")
public final class SaveSendDialog extends AlertDialog {
  
  public SaveSendDialog(
    Activity activity, String msg, String title_msg, String btnText, int iqc_score, int dq_score,
    int avgscore
  ) {
    super(activity);
    Intrinsics.checkNotNullParameter(activity, "activity");
    Intrinsics.checkNotNullParameter(msg, "msg");
    Intrinsics.checkNotNullParameter(title_msg, "title_msg");
    Intrinsics.checkNotNullParameter(btnText, "btnText");
  
    View dialogLayout = getLayoutInflater().inflate(R.layout.custom_save_send_alert_layout, null);
    setView(dialogLayout);
  
    TextView titleView = dialogLayout.findViewById(R.id.textview_title);
    Intrinsics.checkNotNullExpressionValue(titleView, "dialogLayout.findViewById(R.id.textview_title)");
    
    titleView.setText(title_msg);
    TextView textView = dialogLayout.findViewById(R.id.textview_text);
    Intrinsics.checkNotNullExpressionValue(textView, "dialogLayout.findViewById(R.id.textview_text)");
    
    textView.setText(msg);
    
    TextView sendButton = dialogLayout.findViewById(R.id.btnSaveSend);
    Intrinsics.checkNotNullExpressionValue(sendButton, "dialogLayout.findViewById(R.id.btnSaveSend)");
    
    // The send label is fixed text set here, replacing whatever label the layout defines.
    sendButton.setText("Save And Submit");
    TextView discardButton = dialogLayout.findViewById(R.id.btnDiscard);
    Intrinsics.checkNotNullExpressionValue(discardButton, "dialogLayout.findViewById(R.id.btnDiscard)");
    discardButton.setOnClickListener((v) -> onDiscardClicked(this, v));
    // The int scores are copied into the lambda at construction. The submitted values are
    // therefore the ones passed in, even if the caller's own values change before the tap.
    sendButton.setOnClickListener((v) -> onSaveSendClicked(this, activity, iqc_score, dq_score, avgscore, v));
  }
  
  
  private static final void onDiscardClicked(SaveSendDialog dialog, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    dialog.dismiss();
  }
  
  private static final void onSaveSendClicked(SaveSendDialog dialog, Activity activity, int iqc_score, int dq_score, int avgscore, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    Intrinsics.checkNotNullParameter(activity, "activity");
    dialog.dismiss();
    
    if (activity instanceof CustomerApproval) {
      ((CustomerApproval) activity).validateAndSubmit(true, iqc_score, dq_score, avgscore);
    }
  }
}
