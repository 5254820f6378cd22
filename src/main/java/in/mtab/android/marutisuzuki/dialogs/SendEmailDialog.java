/*
 * Collects a recipient and an optional CC address, then hands an email to whichever app the user
 * picks from a chooser. The email holds the fixed subject, an HTML body and optional attachments.
 * The constructor stores the subject, body and attachments and wires the close, add-CC, hide-CC
 * and send controls. The static handlers reach the dialog's fields through its getters. The CC
 * field counts only while it is visible: hideCcField and showCcField set that visibility, and
 * sendEmail reads it.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;
import android.text.Html;
import android.view.View;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.utils.Constants;

import java.util.ArrayList;

public final class SendEmailDialog extends AlertDialog {
    private final Activity activity;
    /**
     * Attachment URIs passed through to the send intent; if this is null, no stream extra is
     * added.
     */
    private ArrayList<Uri> attachments;
    private EditText ccEmailField;
    private TextView titleView;
    private EditText emailField;
    private final String subject;
    private final String content;

    public SendEmailDialog(Activity activity, String recipient, String emailSubject, String emailContent, String title,
                           ArrayList<Uri> attachments) {
        super(activity);
        this.activity = activity;
        subject = emailSubject;
        content = emailContent;
        this.attachments = attachments;


        View dialogLayout = getLayoutInflater().inflate(R.layout.custom_email_alert_layout, null);
        setView(dialogLayout);
        ((ImageButton) dialogLayout.findViewById(R.id.img_close)).setOnClickListener(view -> {

            onCloseClicked(this, view);
        });
        TextView textView = (TextView) dialogLayout.findViewById(R.id.textview_title);
        this.titleView = textView;
        textView.setText(title);
        this.emailField = (EditText) dialogLayout.findViewById(R.id.editText_email);
        this.emailField.setText(recipient);
        this.ccEmailField = (EditText) dialogLayout.findViewById(R.id.editText_cc_email);
        ImageButton ccCloseButton = (ImageButton) dialogLayout.findViewById(R.id.email_cc_close);
        TextView addCcTextView = (TextView) dialogLayout.findViewById(R.id.textView_add_cc);
        TextView sendMailTextView = (TextView) dialogLayout.findViewById(R.id.send_mail);
        ccCloseButton.setOnClickListener(view -> {

            hideCcField(ccCloseButton, this, addCcTextView, view);
        });
        addCcTextView.setOnClickListener(view -> {

            showCcField(addCcTextView, this, ccCloseButton, view);
        });
        sendMailTextView.setOnClickListener(view -> {

            sendEmail(this, view);
        });
    }

    private static final void onCloseClicked(SendEmailDialog dialog, View view) {
        dialog.dismiss();
    }


    /**
     * The typed CC text is kept, but it is not sent while hidden because sendEmail only reads a
     * visible CC field.
     */
    private static final void hideCcField(ImageButton imageButton, SendEmailDialog dialog, TextView textView, View view) {
        imageButton.setVisibility(View.INVISIBLE);
        dialog.getCcEmailField().setVisibility(View.INVISIBLE);
        textView.setVisibility(View.VISIBLE);
    }

    /**
     * Revealing the CC field makes sendEmail require a valid CC address before it sends.
     */
    private static final void showCcField(TextView textView, SendEmailDialog dialog, ImageButton imageButton, View view) {
        textView.setVisibility(View.INVISIBLE);
        dialog.getCcEmailField().setVisibility(View.VISIBLE);
        imageButton.setVisibility(View.VISIBLE);
    }

    /**
     * Either launches the chooser or puts an error on the first bad field. With a valid recipient
     * and a visible but empty CC field, the error goes on the CC field. An empty or invalid
     * recipient gets the error whatever the CC state.
     */
    private static final void sendEmail(SendEmailDialog dialog, View view) {
        EditText editText;
        // Set to 1 when the CC field is visible, else 0. The same flag decides both the CC check
        // and whether the CC extra is added.
        int ccVisible = 0;
        if (!(dialog.getEmailField().getText().toString().length() == 0) && Constants.validateEmail(dialog.getEmailField().getText().toString())) {
            if (dialog.getCcEmailField().getVisibility() == View.VISIBLE) {
                ccVisible = 1;
            }
            // A visible CC field must hold a valid address before sending
            if (!(ccVisible != 0) || !(dialog.getCcEmailField().getText().toString().length() == 0) && Constants.validateEmail(dialog.getCcEmailField().getText().toString())) {
                try {
                    // Dismissed before the intent is built, so the dialog is gone even if no app
                    // can take the intent or an exception is caught below.
                    dialog.dismiss();
                    // The SEND_MULTIPLE action lets the stream extra carry a list of URIs.
                    Intent intent = new Intent("android.intent.action.SEND_MULTIPLE");
                    intent.setType("text/plain");
                    intent.putExtra("android.intent.extra.EMAIL", new String[]{dialog.getEmailField().getText().toString()});
                    if (ccVisible != 0) {
                        intent.putExtra("android.intent.extra.CC", new String[]{dialog.getCcEmailField().getText().toString()});
                    }
                    intent.putExtra("android.intent.extra.SUBJECT", dialog.subject);
                    // The body is parsed as HTML, so markup in the content becomes formatting
                    // instead of literal tags.
                    intent.putExtra("android.intent.extra.TEXT", Html.fromHtml(dialog.content));
                    if (!(dialog.getAttachments() == null)) {
                        ArrayList<Uri> attachments = dialog.getAttachments();
                        if (attachments.size() > 0) {
                            intent.putParcelableArrayListExtra("android.intent.extra.STREAM", dialog.getAttachments());
                        }
                    }
                    // Launches only if some activity can handle the intent; otherwise nothing
                    // opens and the user sees no message. The host receives request code 1 in its
                    // result callback.
                    if (intent.resolveActivity(dialog.getActivity().getPackageManager()) != null) {
                        dialog.getActivity().startActivityForResult(Intent.createChooser(intent, "Send Email Using: "), 1);
                    }
                } catch (Exception e) {
                    e.printStackTrace();
                }
                return;
            }
            editText = dialog.getCcEmailField();
        } else {
            editText = dialog.getEmailField();
        }
        editText.setError("Please enter a valid email address.");
    }

    public final Activity getActivity() {
        return this.activity;
    }

    public final EditText getCcEmailField() {
        return this.ccEmailField;
    }

    public final EditText getEmailField() {
        return this.emailField;
    }

    public final ArrayList<Uri> getAttachments() {
        return this.attachments;
    }

}
