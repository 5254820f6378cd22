/*
 * Reports a media upload result from a fragment in a single-button dialog built from
 * custom_single_alert_layout. The retry flag only chooses the button label, "Retry" or "Okay".
 * With either label, the button dismisses the dialog and then calls uploadMediaFiles with the
 * given tag on a JobCardCreateSummaryFragment or JobCardOpenSummaryFragment. Other fragments get
 * only the dismissal.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.annotation.SuppressLint;
import android.view.View;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.JobCardCreateSummaryFragment;
import in.mtab.android.marutisuzuki.fragments.JobCardOpenSummaryFragment;

import kotlin.jvm.internal.Intrinsics;

@SuppressLint("SetTextI18n")
public final class MediaUploadRetryDialog extends AlertDialog {
  
  public MediaUploadRetryDialog(
    Fragment fragment, String msg, String title_msg, String tag, boolean retry
  ) {
    // The dialog is attached to the fragment's activity. requireActivity throws
    // IllegalStateException when the fragment is not attached, so the dialog must be built while
    // the fragment is added.
    super(fragment.requireActivity());
    Intrinsics.checkNotNullParameter(fragment, "fragment");
    Intrinsics.checkNotNullParameter(msg, "msg");
    Intrinsics.checkNotNullParameter(title_msg, "title_msg");
  
    View dialogLayout = getLayoutInflater().inflate(R.layout.custom_single_alert_layout, null);
    setView(dialogLayout);
  
    TextView titleView = dialogLayout.findViewById(R.id.textview_title);
    Intrinsics.checkNotNullExpressionValue(titleView, "dialogLayout.findViewById(R.id.textview_title)");
    
    titleView.setText(title_msg);
    TextView textView = dialogLayout.findViewById(R.id.textview_text);
    Intrinsics.checkNotNullExpressionValue(textView, "dialogLayout.findViewById(R.id.textview_text)");
    
    textView.setText(msg);
    
    TextView okButton = dialogLayout.findViewById(R.id.btnOk);
    Intrinsics.checkNotNullExpressionValue(okButton, "dialogLayout.findViewById(R.id.btnOk)");
    
    okButton.setText(retry ? "Retry" : "Okay");
    okButton.setOnClickListener((v) -> uploadAndDismiss(this, fragment, tag, v));
  }
  
  
  /**
   * The tag is not null-checked here and goes to the fragment exactly as given to the constructor.
   */
  private static final void uploadAndDismiss(MediaUploadRetryDialog dialog, Fragment fragment, String tag, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    Intrinsics.checkNotNullParameter(fragment, "fragment");
    
    dialog.dismiss();
    if (fragment instanceof JobCardCreateSummaryFragment) {
      ((JobCardCreateSummaryFragment) fragment).uploadMediaFiles(tag);
    } else if (fragment instanceof JobCardOpenSummaryFragment) {
      ((JobCardOpenSummaryFragment) fragment).uploadMediaFiles(tag);
    }
  }
}
