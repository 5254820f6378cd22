/*
 * Exercises MainActivity's fragment as reached from the dashboard's service-list and job-card-list
 * tiles. It covers the appointment rows and their scan-to-job-card flow, the job-card list's order
 * and blinking promise dates, the status, service-type and advisor filters, and the advisor
 * search. open() logs in, clicks a tile, takes the started MainActivity and waits until its list
 * has rows; the row helpers lay rows out through LoggedIn.row and read their cells. A scan is
 * simulated by handing MainActivity a result with SCAN_RESULT for the scanner intent it started.
 * Several tests read or seed static maps and lists in HashUtils and MainActivity that the flows
 * under test change.
 */
package in.mtab.android.marutisuzuki.fragments;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Activity;
import android.content.Intent;
import android.graphics.drawable.ColorDrawable;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.android.controller.ActivityController;
import org.robolectric.shadows.ShadowLooper;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.adapters.ExistingJobCardAdapter;
import in.mtab.android.marutisuzuki.activities.CustomerApproval;
import in.mtab.android.marutisuzuki.activities.JobOpening;
import in.mtab.android.marutisuzuki.activities.MainActivity;
import in.mtab.android.marutisuzuki.activities.MainDashActivity;
import in.mtab.android.marutisuzuki.activities.MyScannerActivity;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;
import in.mtab.android.marutisuzuki.utils.HashUtils;

/** Jobs 6 and 7: the dashboard's service list (appointments) and job-card list, in MainActivity's fragment. */
@RunWith(RobolectricTestRunner.class)
public class JobCardOpeningFragmentTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** MainActivity as the dashboard tile opens it, once the fragment's list has arrived. */
    private static MainActivity open(String user, String password, int tile, int list) throws Exception {
        // The tile picks what the fragment shows and the list id picks which RecyclerView to wait
        // on. The wait needs at least one row, so an empty list never satisfies it.
        MainDashActivity dashboard = LoggedIn.dashboard(user, password);
        dashboard.findViewById(tile).performClick();
        MainActivity main = LoggedIn.next(dashboard, MainActivity.class);
        RecyclerView rows = main.findViewById(list);
        Host.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() > 0);
        return main;
    }

    private static MainActivity appointments(String user, String password) throws Exception {
        return open(user, password, R.id.layoutServiceList, R.id.rvServiceAppointment);
    }

    private static MainActivity jobCards() throws Exception {
        MainActivity main = open("SA001", "sa123", R.id.layoutJobcardList, R.id.rvExistingJC);
        // The job-card view also needs its status spinner filled before tests select items from
        // it.
        Host.await(() -> ((Spinner) main.findViewById(R.id.spSortByJob)).getAdapter() != null);
        return main;
    }

    /** The row's view at this position, laid out. */
    private static View row(Activity activity, int list, int position) {
        return LoggedIn.row(activity.findViewById(list), position);
    }

    private static String text(View row, int id) {
        return ((TextView) row.findViewById(id)).getText().toString();
    }

    /** The registration numbers the job-card list shows, in order. */
    private static List<String> shownJobCards(Activity activity) {
        RecyclerView rows = activity.findViewById(R.id.rvExistingJC);
        List<String> shown = new ArrayList<>();
        // Visits every adapter position in order, laying each row out in turn, and collects the
        // job-card number cell.
        for (int i = 0; i < rows.getAdapter().getItemCount(); i++) {
            shown.add(text(row(activity, R.id.rvExistingJC, i), R.id.tvJcNo));
        }
        return shown;
    }

    /** The scanner the row starts hands back what it read, as zxing's capture does. */
    private static void scanned(MainActivity main, String content) throws Exception {
        // The most recently started intent must be for the scanner; the result is then delivered
        // to it with RESULT_OK and the scanned text under SCAN_RESULT.
        Intent scan = LoggedIn.started(main);
        assertEquals(MyScannerActivity.class.getName(), scan.getComponent().getClassName());
        shadowOf(main).receiveResult(scan, Activity.RESULT_OK, new Intent().putExtra("SCAN_RESULT", content));
    }

    @Test
    public void serviceListShowsTodaysAppointmentsAtTheLocationAndTheAdvisorsInTheRightDrawer() throws Exception {
        MainActivity main = appointments("SA001", "sa123");

        // Three appointments; in this mode the existing-job-list panel is hidden, and the advisor
        // header ends with the count in brackets.
        assertEquals(3, ((RecyclerView) main.findViewById(R.id.rvServiceAppointment)).getAdapter().getItemCount());
        View first = row(main, R.id.rvServiceAppointment, 0);
        assertEquals("HR26DK4521", text(first, R.id.tvRegNum));
        assertEquals("Anil Sharma", text(first, R.id.tvCustName));
        assertEquals("PAID SERVICE", text(first, R.id.tvServiceType));
        assertEquals(View.GONE, main.findViewById(R.id.llExistingJobList).getVisibility());
        assertTrue(((TextView) main.findViewById(R.id.tvSAHeader)).getText().toString().endsWith("(3)"));
        ListView advisors = main.findViewById(R.id.list_right_slidermenu);
        Host.await(() -> advisors.getAdapter() != null);
        // The right drawer's adapter is filled separately, hence its own wait; its second item is
        // checked by name.
        assertEquals(3, advisors.getAdapter().getCount());
        assertEquals("Sunil Dutt", advisors.getAdapter().getItem(1));
    }

    @Test
    public void serviceListShowsTheAppointmentsAgainWhenTheScreenIsRecreated() throws Exception {
        MainDashActivity dashboard = LoggedIn.dashboard("SA001", "sa123");
        dashboard.findViewById(R.id.layoutServiceList).performClick();
        // Builds MainActivity from the intent the dashboard started, rather than through
        // LoggedIn.next, so that an ActivityController is at hand for recreate().
        ActivityController<MainActivity> main = Robolectric.buildActivity(MainActivity.class, LoggedIn.started(dashboard)).setup();
        RecyclerView before = main.get().findViewById(R.id.rvServiceAppointment);
        Host.await(() -> before.getAdapter() != null && before.getAdapter().getItemCount() == 3);
        // turned once the screen has loaded: its service types come after the appointments
        JobOpening.awaitNoCalls();
        // After recreation the activity and fragment are new, so the list is looked up again from
        // the new activity and must receive its three appointments once more.
        main.recreate();
        RecyclerView rows = main.get().findViewById(R.id.rvServiceAppointment);
        Host.await(() -> rows.getAdapter() != null && rows.getAdapter().getItemCount() == 3);
    }

    @Test
    public void appointmentRowScansTheVehicleAndOpensItsJobCard() throws Exception {
        MainActivity main = appointments("SA001", "sa123");
        row(main, R.id.rvServiceAppointment, 0).performClick();
        // Clicking a row stores its registration in the static HashUtils.sa_selected_vehicle map
        // before the scanner is started.
        assertEquals("HR26DK4521", HashUtils.sa_selected_vehicle.get("REGNUM"));

        // A scan that matches the selected vehicle opens CustomerAndVehicle directly, passing the
        // registration and the vehicle's details as a parcel.
        scanned(main, "RF1010101");
        Intent card = LoggedIn.started(main);
        assertEquals(CustomerAndVehicle.class.getName(), card.getComponent().getClassName());
        assertEquals("HR26DK4521", card.getStringExtra("regNo"));
        assertEquals("HR26DK4521", ((CustomerVehicleDetailModel) card.getParcelableExtra("data")).REG_NUM);
    }

    @Test
    public void scanOfAnotherVehicleAsksToConfirmAndThenOpensTheScannedOne() throws Exception {
        MainActivity main = appointments("SA001", "sa123");
        row(main, R.id.rvServiceAppointment, 0).performClick();

        scanned(main, "RF1010102");
        // A scan of another vehicle shows the mismatch warning, and nothing is started until Ok is
        // pressed.
        Host.await(() -> Host.dialogShows("The vehicle Reg.No. does not match with Reg.No. on the Appointment list. Please recheck or else click OK to proceed. "));
        assertNull(shadowOf(main).peekNextStartedActivity());
        Host.withText(Host.dialog().getWindow().getDecorView(), "Ok").performClick();

        Intent card = LoggedIn.started(main);
        assertEquals(CustomerAndVehicle.class.getName(), card.getComponent().getClassName());
        assertEquals("HR55AF0917", card.getStringExtra("regNo"));
        // After Ok, the job card opens for the scanned vehicle, not the appointment's, and the
        // stored selection is cleared.
        assertTrue(HashUtils.sa_selected_vehicle.isEmpty());
    }

    @Test
    public void designationOutsideTheAllowedOnesOpensNoJobCard() throws Exception {
        // This account's designation is not among the allowed ones. The JS entry is seeded so that
        // its removal can show that the reply has arrived.
        MainActivity main = appointments("FC001", "fc123");
        row(main, R.id.rvServiceAppointment, 0).performClick();
        HashUtils.screenMainHashUpdate.put("JS", "earlier");

        scanned(main, "RF1010101");
        // the answer about the vehicle has come when the screen has cleared its edit state
        Host.await(() -> HashUtils.screenMainHashUpdate.isEmpty());
        // Running the pending main-looper tasks lets any start the reply would trigger happen
        // before the test asserts that none did.
        ShadowLooper.idleMainLooper();
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void jobCardListShowsTheLocationsCardsWithOverdueOnesBlinking() throws Exception {
        MainActivity main = jobCards();

        // The cards appear in this order, not sorted by number, and the header counts all eight.
        assertEquals(List.of("JC10101-000121", "JC10101-000122", "JC10101-000118", "JC10101-000115", "JC10101-000112",
                "JC10101-000125", "JC10101-000126", "JC10101-000109"), shownJobCards(main));
        assertEquals("EXISTING JOB CARD LIST (8)", ((TextView) main.findViewById(R.id.tvJCHeader)).getText().toString());
        // Row 0 is overdue, row 1 nearly due and row 2 due later; only the first two get an
        // animated ColorDrawable behind the promise date.
        View overdue = row(main, R.id.rvExistingJC, 0), dueSoon = row(main, R.id.rvExistingJC, 1);
        View later = row(main, R.id.rvExistingJC, 2);
        assertEquals("SUBMITTED TO SA", text(overdue, R.id.tvApprovalStatus));
        // the promise-date cells of the overdue and the nearly due card blink (an animated background); a later one does not
        assertTrue(overdue.findViewById(R.id.tvPromiseDate).getBackground() instanceof ColorDrawable);
        assertTrue(dueSoon.findViewById(R.id.tvPromiseDate).getBackground() instanceof ColorDrawable);
        assertNull(later.findViewById(R.id.tvPromiseDate).getBackground());
    }

    @Test
    public void reusedRowOfACardWithoutAFlagLosesTheEarlierCardsColour() throws Exception {
        MainActivity main = jobCards();
        // A fresh adapter over two cards, the first with a flag and the second with an empty one,
        // bound to the fragment found in the activity's frame container.
        ExistingJobCardAdapter adapter = new ExistingJobCardAdapter(
                (JobCardOpeningFragment) main.getSupportFragmentManager().findFragmentById(R.id.frame_container),
                new ArrayList<>(List.of(card("JC10101-000122", "B-Awaiting Parts"), card("JC10101-000130", ""))));
        ExistingJobCardAdapter.JobCardViewHolder holder = adapter.createViewHolder(main.findViewById(R.id.rvExistingJC), 0);
        // Binding the flagged card and then the unflagged one into the same holder imitates a
        // recycled row. The second bind must clear the table background rather than keep the first
        // card's colour.
        adapter.bindViewHolder(holder, 0);
        adapter.bindViewHolder(holder, 1);

        assertNull(holder.itemView.findViewById(R.id.tableJobCard).getBackground());
    }

    private static ExistingJCData card(String number, String flag) {
        // A card for one vehicle with only its number, an Open status and its flag set; all other
        // constructor arguments are empty strings.
        return new ExistingJCData("HR55AF0917", "", number, "", "", "", "", "Open", "", flag, "", "", "", "", "");
    }

    @Test
    public void jobCardRowOpensCustomerApprovalButAClosedOneOnlySaysSo() throws Exception {
        MainActivity main = jobCards();

        // Row 0 is open and starts CustomerApproval with the card as a parcel. Row 3 is closed, so
        // clicking it only shows a dialog and starts nothing.
        row(main, R.id.rvExistingJC, 0).performClick();
        Intent approval = LoggedIn.started(main);
        assertEquals(CustomerApproval.class.getName(), approval.getComponent().getClassName());
        assertEquals("JC10101-000121", ((ExistingJCData) approval.getParcelableExtra("jobCardDetails")).getJCNO());

        row(main, R.id.rvExistingJC, 3).performClick();
        Host.await(() -> Host.dialogShows("JobCard is already closed."));
        assertNull(shadowOf(main).peekNextStartedActivity());
    }

    @Test
    public void statusFilterKeepsRowsOfThatStatusOrFlagStage() throws Exception {
        MainActivity main = jobCards();
        Spinner status = main.findViewById(R.id.spSortByJob);

        // The main looper is idled after each selection so the spinner's handling runs before the
        // rows are read.
        status.setSelection(indexOf(status, "Billed"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("JC10101-000118", "JC10101-000109"), shownJobCards(main));

        status.setSelection(indexOf(status, "Awaiting Parts"));
        ShadowLooper.idleMainLooper();
        // Awaiting Parts keeps the single card whose flag holds that stage, and the header count
        // follows the filtered list.
        assertEquals(List.of("JC10101-000122"), shownJobCards(main));
        assertEquals("EXISTING JOB CARD LIST (1)", ((TextView) main.findViewById(R.id.tvJCHeader)).getText().toString());
    }

    private static int indexOf(Spinner spinner, String item) {
        // Linear search using equals over the spinner's items; a missing item fails the test with
        // its name.
        for (int i = 0; i < spinner.getAdapter().getCount(); i++) {
            if (item.equals(spinner.getAdapter().getItem(i))) return i;
        }
        throw new AssertionError("no " + item);
    }

    @Test
    public void serviceTypeFilterCountsPmsTypesAsPaidServiceOnlyWhenAlone() throws Exception {
        MainActivity main = jobCards();
        // the popup exists once the service categories have arrived; a tap before that does nothing
        Host.await(() -> shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow() != null
                || !main.findViewById(R.id.spServiceType).performClick());
        // The wait above clicks the service-type field on each poll until a popup has been
        // recorded, or until performClick reports that no listener ran.
        PopupWindow popup = shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow();
        ListView types = popup.getContentView().findViewById(R.id.listServiceType);
        // Item 2 of the popup's list is the paid-service type.
        assertEquals("PAID SERVICE", ((in.mtab.android.marutisuzuki.model.ServiceTypeFilterItems) types.getAdapter().getItem(2)).getServiceType());

        // Picking it as the only filter keeps five cards, with PMS types counted as paid service.
        types.performItemClick(null, 2, 2);
        assertEquals(List.of("JC10101-000121", "JC10101-000118", "JC10101-000112", "JC10101-000125", "JC10101-000109"), shownJobCards(main));

        // with the status filter too, the type must match exactly
        Spinner status = main.findViewById(R.id.spSortByJob);
        // Adding the Billed status switches to exact type matching, which leaves no card.
        status.setSelection(indexOf(status, "Billed"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of(), shownJobCards(main));
    }

    @Test
    public void advisorsCheckedInTheRightDrawerFilterTheListWithTheStatus() throws Exception {
        MainActivity main = jobCards();
        ListView advisors = main.findViewById(R.id.list_right_slidermenu);
        Host.await(() -> advisors.getAdapter() != null);

        ((CheckBox) advisors.getAdapter().getView(1, null, advisors).findViewById(R.id.chkAdvisor)).performClick();
        // Checking the second advisor's box puts that name in the static MainActivity.pendingList
        // and narrows the list to that advisor's three cards.
        assertEquals(List.of("Sunil Dutt"), MainActivity.pendingList);
        assertEquals(List.of("JC10101-000122", "JC10101-000115", "JC10101-000126"), shownJobCards(main));

        Spinner status = main.findViewById(R.id.spSortByJob);
        // Status Open then narrows further within that advisor's cards, so the two filters
        // combine.
        status.setSelection(indexOf(status, "Open"));
        ShadowLooper.idleMainLooper();
        assertEquals(List.of("JC10101-000122", "JC10101-000126"), shownJobCards(main));
    }

    @Test
    public void advisorSearchMatchesAnyPartOfTheNameIgnoringCase() throws Exception {
        MainActivity main = appointments("SA001", "sa123");
        ListView advisors = main.findViewById(R.id.list_right_slidermenu);
        Host.await(() -> advisors.getAdapter() != null);

        ((EditText) main.findViewById(R.id.edServiceAdvSearch)).setText("AR");
        // Typing two letters filters the drawer by substring regardless of case, leaving two
        // advisors in their original order.
        Host.await(() -> advisors.getAdapter().getCount() == 2);
        assertEquals("Ravi Kumar", advisors.getAdapter().getItem(0));
        assertEquals("Farhan Ali", advisors.getAdapter().getItem(1));
    }
}
