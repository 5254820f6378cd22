/*
 * Sends one email off the main thread. onPreExecute shows a progress dialog that can't be
 * dismissed. doInBackground builds an authenticated session from string resources and sends a
 * message with two parts, a text body and then the PDF. It returns whether the send succeeded.
 * onPostExecute dismisses the dialog and shows the outcome through the activity cast to JobCard,
 * so the task must be started from that screen. The Message arguments passed to execute are not
 * read.
 */
package in.mtab.android.marutisuzuki.utils;

import android.app.Activity;
import android.app.ProgressDialog;
import android.os.AsyncTask;
import android.util.Log;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCard;

import java.io.File;
import java.util.Properties;

import javax.mail.Message;
import javax.mail.Multipart;
import javax.mail.Session;
import javax.mail.Transport;
import javax.mail.internet.InternetAddress;
import javax.mail.internet.MimeBodyPart;
import javax.mail.internet.MimeMessage;
import javax.mail.internet.MimeMultipart;

/**
 * Mails a job card's PDF to the given address (a comma-separated list also works) through the
 * SMTP server in settings.xml, then tells JobCard how it went.
 */
public class AsyncEmail extends AsyncTask<Message, Void, Boolean> {

    private final String tag = AsyncEmail.class.getSimpleName();
    private final Activity activity;
    private final String regNo;
    private final String jobCardNo;
    private final String pdfPath;
    private final String email;
    /**
     * Created in onPreExecute and dismissed in onPostExecute, both on the main thread.
     */
    private ProgressDialog progressDialog;

    public AsyncEmail(Activity activity, String regNo, String jobCardNo, String pdfPath, String email) {
        this.activity = activity;
        this.regNo = regNo;
        this.jobCardNo = jobCardNo;
        this.pdfPath = pdfPath;
        this.email = email;
    }

    @Override
    protected void onPreExecute() {
        super.onPreExecute();
        progressDialog = new ProgressDialog(activity);
        progressDialog.setMessage("Sending email, Please wait...");
        progressDialog.setCancelable(false);
        progressDialog.show();
    }

    @Override
    protected Boolean doInBackground(Message... messages) {
        // The same account both logs in to the server and appears as the sender.
        String user = activity.getString(R.string.smtp_user);
        Properties properties = new Properties();
        properties.put("mail.smtp.host", activity.getString(R.string.smtp_host));
        properties.put("mail.smtp.port", activity.getString(R.string.smtp_port));
        // With auth on, the session takes its credentials from the authenticator given below.
        properties.put("mail.smtp.auth", "true");
        Session session = Session.getInstance(properties,
                new GMailAuthenticator(user, activity.getString(R.string.smtp_password)));
        try {
            MimeMessage message = new MimeMessage(session);
            message.setFrom(new InternetAddress(user));
            // parse splits a comma-separated list into several recipients; a malformed address
            // throws and the task returns false.
            message.setRecipients(Message.RecipientType.TO, InternetAddress.parse(email));
            message.setSubject("Job Card " + jobCardNo + " - " + regNo);

            MimeBodyPart textPart = new MimeBodyPart();
            textPart.setText("Dear Customer,\n\nPlease find attached the job card " + jobCardNo
                    + " of your vehicle " + regNo + ".\n\nThank you.");
            MimeBodyPart pdfPart = new MimeBodyPart();
            // If the file at pdfPath is missing or unreadable, this or the send throws, and the
            // result is false.
            pdfPart.attachFile(new File(pdfPath));

            Multipart multipart = new MimeMultipart();
            multipart.addBodyPart(textPart);
            multipart.addBodyPart(pdfPart);
            message.setContent(multipart);
            // Connects, sends and closes in one blocking call, which is why it runs in
            // doInBackground.
            Transport.send(message);
            return true;
        } catch (Exception e) {
            Log.e(tag, "sending the job card failed", e);
            return false;
        }
    }

    @Override
    protected void onPostExecute(Boolean sent) {
        // Checked so a dialog that is already gone is not dismissed again.
        if (progressDialog != null && progressDialog.isShowing()) {
            progressDialog.dismiss();
        }
        ((JobCard) activity).showMessage(sent ? "Job card sent to " + email : "Unable to send the job card, please try again");
    }
}
