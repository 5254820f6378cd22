/*
 * Robolectric test of mailing a job card's PDF to the customer, run after a Host boot. It logs in,
 * stores the registration number and the customer's address where the app reads them, and opens
 * the JobCard screen for a card the server holds. It runs the DownloadFiles service by hand and
 * waits for the card to open the PDF. It then taps the mail action and confirms, and checks the
 * mail captured by Host for its recipient, subject, attachment name and the text on the PDF's
 * first page.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.content.Intent;

import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import jakarta.mail.Multipart;
import jakarta.mail.internet.MimeMessage;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.services.DownloadFiles;
import in.mtab.android.marutisuzuki.utils.HashUtils;

/** Job 8g: the job card's PDF mailed to the customer through utils/AsyncEmail and the settings' SMTP server. */
@RunWith(RobolectricTestRunner.class)
public class JobCardMailTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void jobCardPdfIsMailedToTheCustomer() throws Exception {
        MainDashActivity dashboard = LoggedIn.dashboard("SA201", "sa201");
        // what the wizard's first step keeps of the vehicle (TN09CX5120) and its customer
        dashboard.getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).edit().putString("regNo", "TN09CX5120").commit();
        HashUtils.screenMainHash.put("eMail", "arun.krishnan@example.com");
        // as PickUpDetails opens it for the card the server holds
        JobCard card = Robolectric.buildActivity(JobCard.class, new Intent(dashboard, JobCard.class)
                .putExtra("JB", "JC20202-000040").putExtra("MSG", "")).setup().get();
        // Robolectric records a started service without running it, so the test waits for the card
        // to start DownloadFiles.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        // The recorded intent is handed to DownloadFiles and handled synchronously on this thread.
        Robolectric.buildIntentService(DownloadFiles.class,
                shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService()).create().handleIntent();
        // the PDF is written when its download answers, and the card then opens it
        Host.await(() -> shadowOf(card).peekNextStartedActivity() != null);

        JobOpening.tap(card, "Email Job Card");
        // The yes button of the confirmation dialog sends the mail.
        Host.dialog().findViewById(R.id.btAlertYes).performClick();
        Host.await(() -> Host.dialogShows("Job card sent to arun.krishnan@example.com"));

        // The first mail Host captured is the one checked.
        MimeMessage mail = Host.mails()[0];
        assertEquals("arun.krishnan@example.com", mail.getAllRecipients()[0].toString());
        assertEquals("Job Card JC20202-000040 - TN09CX5120", mail.getSubject());
        Multipart parts = (Multipart) mail.getContent();
        // Body part 1 is the attachment, named after the job card.
        assertEquals("JC20202-000040.pdf", parts.getBodyPart(1).getFileName());
        // iText extracts the text of the attached PDF's first page to prove the right card was
        // written.
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(parts.getBodyPart(1).getInputStream()), 1);
        assertTrue(pdf, pdf.contains("Job Card JC20202-000040") && pdf.contains("TN09CX5120"));
    }
}
