/*
 * Tests that a billed job card's invoice is downloaded and shown. invoiceOf selects the card's row
 * in SA001's job-card list and taps drawer item 5. The test then runs the DownloadFiles service
 * that the screen started, because Robolectric only records started services without running them.
 * After the download, the invoice screen opens ViewJobCardActivity. The test reads the viewer's
 * PDF bytes and extracts page 1's text to check the header, vehicle, customer, billed lines and
 * total.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;


import com.itextpdf.text.pdf.PdfReader;
import com.itextpdf.text.pdf.parser.PdfTextExtractor;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.util.ReflectionHelpers;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;
import in.mtab.android.marutisuzuki.services.DownloadFiles;

/** Job 12: a billed job card's invoice, from the job-card list's drawer to the PDF view. */
@RunWith(RobolectricTestRunner.class)
public class InvoicePdfActivityTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** Selects the billed card in SA001's job-card list and opens the invoice from the drawer (item 5). */
    private static InvoicePdfActivity invoiceOf(String number) throws Exception {
        MainActivity main = LoggedIn.jobCards();
        LoggedIn.jobCardRow(main, number).findViewById(R.id.tvJcs).performClick();
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 5, 5);
        return LoggedIn.next(main, InvoicePdfActivity.class);
    }

    @Test
    public void billedCardsInvoiceIsDownloadedAndShown() throws Exception {
        InvoicePdfActivity invoice = invoiceOf("JC10101-000109");
        // The service start is asynchronous. Peeking first leaves the intent in the queue for the
        // next line to take.
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).peekNextStartedService() != null);
        Intent download = shadowOf(RuntimeEnvironment.getApplication()).getNextStartedService();
        assertEquals(DownloadFiles.class.getName(), download.getComponent().getClassName());
        // handleIntent runs the service's work on this thread, so the download has finished when
        // the line returns.
        Robolectric.buildIntentService(DownloadFiles.class, download).create().handleIntent();

        ViewJobCardActivity viewer = LoggedIn.next(invoice, ViewJobCardActivity.class);
        // The viewer gets the selected job card as a parcelable extra; its number shows that the
        // right card's invoice was opened.
        assertEquals("JC10101-000109", ((ExistingJCData) viewer.getIntent().getParcelableExtra("jobCardDetails")).getJCNO());
        // The viewer's private documentBytes field is read by reflection to get the exact bytes it
        // displays.
        byte[] shown = ReflectionHelpers.getField(viewer.findViewById(R.id.pdf_viewer), "documentBytes");
        String pdf = PdfTextExtractor.getTextFromPage(new PdfReader(shown), 1);
        // the brake pads the customer refused are not billed
        assertTrue(pdf, pdf.contains("TAX INVOICE JC10101-000109") && pdf.contains("HR26FC3390") && pdf.contains("Priya Verma")
                && pdf.contains("ENGINE OIL 3.5L") && !pdf.contains("BRAKE PAD") && pdf.contains("Invoice total: 3235.50"));
    }
}
