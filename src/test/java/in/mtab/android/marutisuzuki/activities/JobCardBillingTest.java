/*
 * Robolectric tests of job-card billing, each run after a Host boot and a dashboard login as
 * SA001. billing() can first write the close flag into the "closesuccess" preferences, keyed by
 * the job-card number with the value 1, and then starts the screen with the regNo and jobCardNo
 * extras. The main test walks the tabs, sets spinners through choose(), and waits on the server's
 * answers with Host.await. It calculates the bill and checks the totals, confirms the bill through
 * the popup, checks the server's bill record, and reads the printed HTML file the web view loaded.
 * The other test leaves the flag out and expects the refusal dialog.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.view.View;
import android.webkit.WebView;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.Collections;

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
import workshop.stub.Records;

/**
 * Job-card billing (job 23): JobCardBillingActivity started by its intent (regNo, jobCardNo) on a job
 * card the server holds, after a login and the close flag the close screen stores; the bill
 * calculated, generated and printed to the page the web view is handed.
 */
@RunWith(RobolectricTestRunner.class)
public class JobCardBillingTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
        // Each test needs a logged-in session before a billing screen is built.
        LoggedIn.dashboard("SA001", "sa123");
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** The billing screen as its intent starts it; closed: the flag jobCardCloseGenerate stores on closing. */
    static JobCardBillingActivity billing(String regNo, String jobCardNo, boolean closed) {
        if (closed) {
            // commit() writes synchronously, so the flag is in place before the activity below
            // reads it; without the flag, billing() writes nothing and the screen sees the card as
            // not closed.
            RuntimeEnvironment.getApplication().getSharedPreferences("closesuccess", Activity.MODE_PRIVATE).edit()
                    .putInt(jobCardNo, 1).commit();
        }
        Intent intent = new Intent(RuntimeEnvironment.getApplication(), JobCardBillingActivity.class)
                .putExtra("regNo", regNo).putExtra("jobCardNo", jobCardNo);
        // setup() drives the activity through create, start and resume, so its loading has begun
        // when it is returned.
        return Robolectric.buildActivity(JobCardBillingActivity.class, intent).setup().get();
    }

    /** Picks the spinner's item the way a touch does: the listener hears the position. */
    private static void choose(View root, int id, int position) throws Exception {
        // Spinner lists fill from server answers, so picking waits until the adapter exists and
        // has more than position entries; otherwise setSelection would point past the list.
        Host.await(() -> ((Spinner) root.findViewById(id)).getAdapter() != null
                && ((Spinner) root.findViewById(id)).getAdapter().getCount() > position);
        Spinner spinner = root.findViewById(id);
        spinner.setSelection(position);
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        // The listener is called directly with the position as both position and id, and with a
        // null view, so a listener that used the view argument would fail here.
        listener.onItemSelected(spinner, null, position, position);
    }

    private static String text(Activity activity, int id) {
        // Any TextView subclass can be read this way, EditText included, as the spnrVehModel check
        // shows.
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    private static void tab(Activity activity, int id, int shows) throws Exception {
        activity.findViewById(id).performClick();
        // A tab's content arrives through a fragment, so the click only counts as done once a view
        // that the tab holds can be found.
        Host.await(() -> activity.findViewById(shows) != null);
    }

    /** The bill is the chosen cash/credit's. */
    @Test
    public void billsTheClosedJobCardAndShowsTheBillPage() throws Exception {
        JobCardBillingActivity screen = billing("HR51BC2014", "JC10101-000140", true);
        // A filled cash/credit adapter marks the screen's first load as done before its fields are
        // read.
        Host.await(() -> ((Spinner) screen.findViewById(R.id.spnrCashCredit)).getAdapter() != null);
        assertEquals("JC10101-000140", text(screen, R.id.tvJobCardNo));

        tab(screen, R.id.tvVehDetails, R.id.spnrVehDelivered);
        assertEquals("LIGHT CARRIER CNG", text(screen, R.id.spnrVehModel));
        choose(screen.getWindow().getDecorView(), R.id.spnrVehDelivered, 1);
        tab(screen, R.id.tvCustomerDetails, R.id.tvInsPartyCD);
        assertEquals("Kavya Logistics Pvt Ltd", text(screen, R.id.tvInvoiceCust));
        ((EditText) screen.findViewById(R.id.tvInsPartyCD)).setText("NA");
        choose(screen.getWindow().getDecorView(), R.id.spnrCashCredit, 2); // R - CREDIT
        tab(screen, R.id.tvFinalAmt, R.id.btnCalculateBills);
        // the estimate: the approved lines, parts less the card's 10% discount, taxed by group (oil 28%, others 18%)
        assertEquals("1781.36", text(screen, R.id.tvPartsEstAmt));
        assertEquals("413.00", text(screen, R.id.tvLabourEstAmt));

        screen.findViewById(R.id.btnCalculateBills).performClick();
        // The wait is on the exact calculated parts amount, so the server's calculation has
        // answered before the other totals are read.
        Host.await(() -> text(screen, R.id.tvPartActualAmt).equals("3788.54"));
        // the removed air cleaner is not billed, the brake pads added after approval are; 4909.54 rounds to 4910
        assertEquals("1121.00", text(screen, R.id.tvLabourActualAmt));
        assertEquals("4910.00", text(screen, R.id.tvTotalBillAmount));
        // The round-off is the rounded total less the sum: 4910.00 − (3788.54 + 1121.00 = 4909.54)
        // = 0.46.
        assertEquals("0.46", text(screen, R.id.tvRoundOff));

        View root = screen.getWindow().getDecorView();
        // The variation and delay reasons each take the entry at index 1.
        choose(root, R.id.spnrVariationReason, 1);
        choose(root, R.id.spnrBillDelayReason, 1);
        ((EditText) screen.findViewById(R.id.etRemarks)).setText("Billed on time");
        screen.findViewById(R.id.tvDetails).performClick();
        BillingPopUpActivity popup = LoggedIn.next(screen, BillingPopUpActivity.class);
        // The popup's list holds exactly one bill row.
        assertEquals(1, ((ListView) popup.findViewById(R.id.lvbilldata)).getAdapter().getCount());
        // The server must hold exactly this one bill, so a second generated bill would fail the
        // check.
        assertEquals(Collections.singletonList("BL10101-000001 JC10101-000140 C 4910.00 (Billed)"), Records.bills());

        popup.findViewById(R.id.btnprint).performClick();
        WebViewJobActivity page = LoggedIn.next(popup, WebViewJobActivity.class);
        String file = page.getIntent().getStringExtra("filePath");
        // The web view must have loaded the very file named in the intent's filePath extra.
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith(file));
        String html = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        for (String shown : new String[] {"BL10101-000001", "TAX INVOICE", "Kavya Logistics Pvt Ltd", "BRAKE PAD SET FRONT",
                "GST28 28%", "849.59", "4910.00", "Rupees Four Thousand Nine Hundred Ten Only",
                "<td>Payment</td><td>CREDIT</td>"}) {
            // The missing string is the assertion message, so a failure names what the page lacks.
            assertTrue(shown, html.contains(shown));
        }
        // The removed part must not be printed, and (?s) lets the pattern scan across lines for
        // any digit run framed by underscores, which must not be left on the page.
        assertTrue(!html.contains("AIR CLEANER") && !html.matches("(?s).*_\\d+_.*"));
    }

    @Test
    public void billsOnlyAJobCardClosedFirst() throws Exception {
        // With closed false no flag is written, so billing is refused with the dialog below.
        billing("HR51BC2014", "JC10101-000140", false);
        Host.await(() -> Host.dialogShows("Please close jobcard first"));
    }
}
