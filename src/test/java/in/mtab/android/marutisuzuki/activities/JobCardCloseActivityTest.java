/*
 * Robolectric tests of closing a job card, each run after a Host boot. closeScreen() logs in,
 * starts the close screen with the card's regNo, jobCardNo and openDateTime extras, and waits for
 * the customer-details fragment. filledRows() opens the repair-actions tab and fills its two rows
 * through fillRow() and pick(), and close() opens the close step and taps Close. Most tests then
 * check a dialog and the card as the server records it, where the first entry is the status and
 * the rest are name=value fields. The last test drives LabourSelectAdapter directly through the
 * fragment's static list and list view.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.os.Environment;
import android.view.View;
import android.webkit.WebView;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;

import java.nio.charset.StandardCharsets;
import java.nio.file.Files;
import java.nio.file.Paths;
import java.util.ArrayList;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowEnvironment;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.LabourSelectAdapter;
import in.mtab.android.marutisuzuki.fragments.CustomerDetailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.LabourBillingDetailsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.RepairActionsCloseFragment;
import in.mtab.android.marutisuzuki.fragments.jobCardCloseGenerate;
import workshop.stub.Records;

/** The job-card close: JobCardCloseActivity from its own intent on job cards the server holds. */
@RunWith(RobolectricTestRunner.class)
public class JobCardCloseActivityTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** Logged in, the close screen opened for the card, once its open details and customer have come. */
    private static JobCardCloseActivity closeScreen(String regNo, String jobCardNo) throws Exception {
        // The @Before method only boots the host, so each screen logs in first.
        LoggedIn.dashboard("SA001", "sa123");
        Intent intent = new Intent().putExtra("regNo", regNo).putExtra("jobCardNo", jobCardNo)
                .putExtra("openDateTime", "17-Dec-2026 08:30");
        JobCardCloseActivity screen = Robolectric.buildActivity(JobCardCloseActivity.class, intent).setup().get();
        // The customer fragment shows only after the card's open details and customer have been
        // answered, so this wait gates every later step.
        Host.await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.jobcardclose_frag) instanceof CustomerDetailsCloseFragment);
        return screen;
    }

    /** Picks an entry of a repair-action cell's drop-down as the drop-down does: the text, then the cell's item listener. */
    private static void pick(AutoCompleteTextView cell, int position) {
        // Focus comes first, then the text of the adapter's entry at that position, then the
        // cell's listener if one is set, with null parent and view and the position as id; cells
        // without a listener only get the text.
        cell.requestFocus();
        cell.setText(cell.getAdapter().getItem(position).toString());
        if (cell.getOnItemClickListener() != null) cell.getOnItemClickListener().onItemClick(null, null, position, position);
    }

    /** One repair-actions row filled from its lists: the demand, a problem, its fault (after tapping the field) and an action. */
    private static void fillRow(TableRow row, int problem) throws Exception {
        // In each row, child 6 is the fault cell and child 8 the action cell, while children 2 and
        // 4 take the demand and the problem.
        AutoCompleteTextView fault = (AutoCompleteTextView) row.getChildAt(6), action = (AutoCompleteTextView) row.getChildAt(8);
        pick((AutoCompleteTextView) row.getChildAt(2), 0);
        // The demand always takes entry 0 and the problem takes the given index; the close test
        // expects these picks to reach the server as P01/F01/A01 for the first row and P02/F02/A02
        // for the second.
        pick((AutoCompleteTextView) row.getChildAt(4), problem);
        // The fault list fills only after a problem is picked, and entry 1 is picked from it, so
        // at least two entries must be there.
        Host.await(() -> fault.getAdapter() != null && fault.getAdapter().getCount() > 1);
        fault.requestFocus();
        fault.performClick();
        // The fault is picked only once its drop-down is showing after the tap.
        Host.await(fault::isPopupShowing);
        pick(fault, 1);
        // The action list in turn fills after the fault is picked.
        Host.await(() -> action.getAdapter() != null && action.getAdapter().getCount() > 1);
        pick(action, 1);
    }

    private static TableLayout repairActions(JobCardCloseActivity screen) {
        androidx.fragment.app.Fragment tab = screen.getSupportFragmentManager().findFragmentById(R.id.jobcardclose_frag);
        // The result is null until the repair-actions fragment is the current one and has its
        // view, so the wait in filledRows can poll it safely; the table is the first child of that
        // view.
        return tab instanceof RepairActionsCloseFragment && tab.getView() != null ? (TableLayout) ((android.view.ViewGroup) tab.getView()).getChildAt(0) : null;
    }

    /** The card's two repair-action rows, each filled from its lists. */
    private static TableLayout filledRows(JobCardCloseActivity screen) throws Exception {
        // the card's bay, group, technician and odometer came with its open details: the tabs open
        screen.findViewById(R.id.repairActions).performClick();
        // two parts and one labour: two rows (the fragment renumbers its table's id, so it is found as the layout's child)
        Host.await(() -> repairActions(screen) != null && repairActions(screen).getChildCount() == 2);
        TableLayout rows = repairActions(screen);
        fillRow((TableRow) rows.getChildAt(0), 1);
        // The second row takes problem index 2, so the two rows differ in problem, fault and
        // action.
        fillRow((TableRow) rows.getChildAt(1), 2);
        return rows;
    }

    /** The close step opened and its Close tapped. */
    private static void close(JobCardCloseActivity screen) throws Exception {
        screen.findViewById(R.id.tvJobCloseView).performClick();
        // Close is tapped only after the close-step fragment has replaced the tab, since the
        // button belongs to that fragment.
        Host.await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.jobcardclose_frag) instanceof jobCardCloseGenerate);
        screen.findViewById(R.id.btJobClose).performClick();
    }

    @Test
    public void closesTheCardOnceEveryRepairActionRowIsFilled() throws Exception {
        JobCardCloseActivity screen = closeScreen("HR26EZ7788", "JC10101-000112");
        filledRows(screen);
        close(screen);
        Host.await(() -> Host.dialogShows("Job card JC10101-000112 closed successfully"));
        java.util.List<String> card = Records.jobCardClose("JC10101-000112");
        assertEquals("Closed", card.get(0));
        // The list's toString is the assertion message, so a failure shows every field the server
        // holds for the card.
        assertTrue(card.toString(), card.contains("repair_ins_str=PM00003$,P01$,F01$,A01$;PM00003$,P02$,F02$,A02$;")
                && card.contains("bay_cd=B01") && card.contains("group_cd=G01"));
    }

    @Test
    public void theCsiReasonAndRemarksOfTheOthersTabGoWithTheClose() throws Exception {
        JobCardCloseActivity screen = closeScreen("HR26EZ7788", "JC10101-000112");
        filledRows(screen);
        // the Others tab, and from it straight to the close step
        screen.findViewById(R.id.others).performClick();
        // The CSI reason spinner is used only once it holds its 3 entries.
        Host.await(() -> screen.findViewById(R.id.spnrCsiReason) != null && ((Spinner) screen.findViewById(R.id.spnrCsiReason)).getCount() == 3);
        // JobOpening.choose picks by the entry's label.
        JobOpening.choose(screen.findViewById(R.id.spnrCsiReason), "C2");
        ((EditText) screen.findViewById(R.id.tvremarks)).setText("CALL BEFORE DELIVERY");
        close(screen);
        Host.await(() -> Host.dialogShows("Job card JC10101-000112 closed successfully"));
        java.util.List<String> card = Records.jobCardClose("JC10101-000112");
        assertTrue(card.toString(), card.contains("csi_reas_cd=C2") && card.contains("csi_reas_rem=CALL BEFORE DELIVERY"));
    }

    @Test
    public void theDelayRemarksOfTheVehicleTabGoWithTheClose() throws Exception {
        JobCardCloseActivity screen = closeScreen("HR26EZ7788", "JC10101-000112");
        filledRows(screen);
        // the vehicle tab, and from it straight to the close step
        screen.findViewById(R.id.vehicle_details).performClick();
        Host.await(() -> screen.findViewById(R.id.etdelay_remarks) != null);
        // The tab's calls are let finish before the remark is typed and again after the group is
        // chosen, so Close is tapped with no answer still pending.
        JobOpening.awaitNoCalls();
        ((EditText) screen.findViewById(R.id.etdelay_remarks)).setText("PARTS AWAITED");
        JobOpening.choose(screen.findViewById(R.id.spGroup), "GROUP A");
        JobOpening.awaitNoCalls();
        close(screen);
        Host.await(() -> Host.dialogShows("Job card JC10101-000112 closed successfully"));
        java.util.List<String> card = Records.jobCardClose("JC10101-000112");
        assertTrue(card.toString(), card.contains("delay_reas_rem=PARTS AWAITED"));
    }

    @Test
    public void aCloseTheServerRefusesLeavesTheCardUnbillable() throws Exception {
        JobCardCloseActivity screen = closeScreen("HR26EZ7788", "JC10101-000112");
        TableLayout rows = filledRows(screen);
        // the second row's action typed over with a space: blank to the server
        ((AutoCompleteTextView) ((TableRow) rows.getChildAt(1)).getChildAt(8)).setText(" ");
        close(screen);
        Host.await(() -> Host.dialogShows("Repair actions value should not be blank"));
        // The refused close leaves the server's status at Open.
        assertEquals("Open", Records.jobCardClose("JC10101-000112").get(0));
        // No close flag is written, as after a refused close, so billing is refused with the
        // dialog below.
        JobCardBillingTest.billing("HR26EZ7788", "JC10101-000112", false);
        Host.await(() -> Host.dialogShows("Please close jobcard first"));
    }

    @Test
    public void aCloseWithNoReadableAnswerIsPointedOut() throws Exception {
        JobCardCloseActivity screen = closeScreen("HR26EZ7788", "JC10101-000112");
        filledRows(screen);
        // the server cannot be reached when Close is tapped
        workshop.stub.StubServer.stop();
        close(screen);
        // Stopping the stub server after the rows are filled means only the close call goes
        // unanswered.
        Host.await(() -> Host.dialogShows("Unable to read the server response"));
    }

    @Test
    public void preInvoicePageShowsTheCardsLinesAndTotals() throws Exception {
        JobCardCloseActivity screen = closeScreen("HR26EZ7788", "JC10101-000112");
        screen.findViewById(R.id.tvJobCloseView).performClick();
        Host.await(() -> screen.getSupportFragmentManager().findFragmentById(R.id.jobcardclose_frag) instanceof jobCardCloseGenerate);
        // Pre-invoice is tapped without filling the repair-action rows.
        screen.findViewById(R.id.btPreInvoice).performClick();
        // the web view loads the page only with the storage mounted, as on a phone
        ShadowEnvironment.setExternalStorageState(Environment.MEDIA_MOUNTED);
        JobCloseWebView page = LoggedIn.next(screen, JobCloseWebView.class);
        // The page file is the card number plus .html inside the folder passed as the "data"
        // extra.
        String file = page.getIntent().getStringExtra("data") + "/JC10101-000112.html";
        assertTrue(shadowOf((WebView) page.findViewById(R.id.webview)).getLastLoadedUrl().endsWith(file));
        String html = new String(Files.readAllBytes(Paths.get(file)), StandardCharsets.UTF_8);
        // parts 901.00 + 18% tax 162.18, labour 350.00 + 63.00: 1476.18
        for (String shown : new String[] {"OIL FILTER", "AIR CLEANER ELEMENT", "ENGINE OIL AND FILTER CHANGE", "1063.18", "413.00", "1476.18"}) {
            assertTrue(shown, html.contains(shown));
        }
    }

    @Test
    public void savesTheCloseValuesOnTheJobCard() throws Exception {
        JobCardCloseActivity screen = closeScreen("HR26EZ7788", "JC10101-000112");
        // Save is tapped on the first tab, without the close step.
        screen.findViewById(R.id.btnSave).performClick();
        Host.await(() -> Host.dialogShows("Job card JC10101-000112 updated"));
        java.util.List<String> card = Records.jobCardClose("JC10101-000112");
        assertEquals("Open", card.get(0));
        // Saving keeps the card Open but stores the close values, such as the advisor code and the
        // road-test start reading as sent.
        assertTrue(card.toString(), card.contains("sa_adv=E1001") && card.contains("rtest_startkm=-1"));
    }

    @Test
    public void refusesABilledCardAndTheCloseStepWithoutMandatoryFields() throws Exception {
        // JC10101-000118 is held as Billed on the server.
        JobCardCloseActivity billed = closeScreen("HR26EZ7788", "JC10101-000118");
        billed.findViewById(R.id.btnSave).performClick();
        Host.await(() -> Host.dialogShows("Job card JC10101-000118 is already Billed"));
        // The refused save leaves the status at Billed.
        assertEquals("Billed", Records.jobCardClose("JC10101-000118").get(0));
        // the open details give no bay, group or odometer: the close step stays shut
        billed.findViewById(R.id.tvJobCloseView).performClick();
        // The dialog text is matched as the app spells it.
        Host.await(() -> Host.dialogShows("Mandotry field should not be empty"));
    }

    @Test
    public void labourDeletedFromAReusedRowIsTheOneTheRowShows() {
        android.content.Context context = RuntimeEnvironment.getApplication();
        // The adapter's list and the list view are static fields of the fragment, so the test sets
        // both itself, with no fragment built.
        LabourBillingDetailsCloseFragment.labourListAdaValue = new ArrayList<>(List.of(
                "L1001-ENGINE OIL AND FILTER CHANGE", "L2001-FRONT BRAKE PAD REPLACE", "L3001-WHEEL ALIGNMENT"));
        ListView list = LabourBillingDetailsCloseFragment.lvLabour = new ListView(context);
        LabourSelectAdapter labours = new LabourSelectAdapter(context, LabourBillingDetailsCloseFragment.labourListAdaValue);
        // the row made for the first labour, scrolled away and reused for the third
        View row = labours.getView(0, null, list);
        // The row built for position 0 is passed back as convertView for position 2, the way a
        // scrolled list reuses a row, and its delete icon is clicked.
        labours.getView(2, row, list).findViewById(R.id.ivlabourDelete).performClick();

        // Only the third labour, the one the reused row shows, may be gone.
        assertEquals(List.of("L1001-ENGINE OIL AND FILTER CHANGE", "L2001-FRONT BRAKE PAD REPLACE"),
                LabourBillingDetailsCloseFragment.labourListAdaValue);
    }
}
