/*
 * Opens the approval-status board from a logged-in dashboard and checks what its rows show: the
 * count, the newest-first order, the status and category labels, the odometer, and the received
 * date in the device's language. board() clicks the dashboard button, takes the started board
 * activity and waits for its adapter; cell() reads a text view by id from a laid-out row. One test
 * swaps in a hand-built DashboardAdapter to show that a sent date in another pattern is displayed
 * unchanged. Another sends a link first and expects the new request at the top.
 */
package in.mtab.android.marutisuzuki.doit_yourself;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.ZoneId;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.MainDashActivity;
import in.mtab.android.marutisuzuki.adapters.DashboardAdapter;
import in.mtab.android.marutisuzuki.model.DashboardItem;

/** Job 17: the board of self-service requests, from the dashboard. */
@RunWith(RobolectricTestRunner.class)
public class ApprovalStatusDashActivityTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    private static RecyclerView board(MainDashActivity dashboard) throws Exception {
        dashboard.findViewById(R.id.btnApprovalStatus).performClick();
        // LoggedIn.next hands back the activity the click started; the board's data arrives after
        // the activity is created, hence the wait below.
        ApprovalStatusDashActivity board = LoggedIn.next(dashboard, ApprovalStatusDashActivity.class);
        RecyclerView rows = board.findViewById(R.id.recyclerViewApprovalDash);
        // Waits only for an adapter, not for rows, so an empty board also returns.
        Host.await(() -> rows.getAdapter() != null);
        return rows;
    }

    private static String cell(RecyclerView rows, int position, int id) {
        return ((TextView) LoggedIn.row(rows, position).findViewById(id)).getText().toString();
    }

    @Test
    public void boardListsTheDealersRequestsNewestFirstWithTheirLabels() throws Exception {
        RecyclerView rows = board(LoggedIn.dashboard("SA001", "sa123"));

        // Two requests for this dealer, newest first. The one whose SMS has only been sent has no
        // received date yet, so that cell is empty.
        assertEquals(2, rows.getAdapter().getItemCount());
        assertEquals("HR26EZ7788", cell(rows, 0, R.id.tvRegNum));
        assertEquals("SMS Sent", cell(rows, 0, R.id.tvStatus));
        assertEquals("RUNNING REPAIR", cell(rows, 0, R.id.tvRepairCategory));
        assertEquals("", cell(rows, 0, R.id.tvReceiveDate));
        assertEquals("HR26DK4521", cell(rows, 1, R.id.tvRegNum));
        assertEquals("Form Submitted", cell(rows, 1, R.id.tvStatus));
        assertEquals("PAID SERVICE", cell(rows, 1, R.id.tvRepairCategory));
        assertEquals("48190", cell(rows, 1, R.id.tvOdometer));
        // Expected received date: two days before today, as abbreviated month, two-digit day and
        // year in the default locale, followed by 06:40 PM in 12-hour form.
        String received = LocalDate.now().minusDays(2).format(DateTimeFormatter.ofPattern("MMM dd, yyyy", Locale.getDefault()));
        assertEquals(received + " 06:40 PM", cell(rows, 1, R.id.tvReceiveDate));
    }

    @Test
    @Config(qualifiers = "es")
    public void boardShowsTheServersDatesOnADeviceInAnotherLanguage() throws Exception {
        RecyclerView rows = board(LoggedIn.dashboard("SA001", "sa123"));

        // Builds the same moment, two days back at 18:40 in the system zone, and formats date and
        // time in one pattern with the default locale. Under the es qualifier, the month name and
        // AM/PM marker are therefore the localized ones and not fixed English.
        java.util.Date received = java.util.Date.from(LocalDate.now().minusDays(2).atTime(18, 40).atZone(ZoneId.systemDefault()).toInstant());
        assertEquals(new SimpleDateFormat("MMM dd, yyyy hh:mm a", Locale.getDefault()).format(received), cell(rows, 1, R.id.tvReceiveDate));
    }

    @Test
    public void dateInAnotherFormIsShownAsItCame() throws Exception {
        RecyclerView rows = board(LoggedIn.dashboard("SA001", "sa123"));
        // Replaces the board's adapter with a single item whose sent date is not in the board's
        // own pattern; the cell must show it exactly as given.
        rows.setAdapter(new DashboardAdapter(rows.getContext(), new java.util.ArrayList<>(java.util.List.of(
                new DashboardItem("Anil Sharma", "48190", "PMS", "", "HR26DK4521", "Ravi Kumar", "2025-07-17 15:33", "N", "")))));

        assertEquals("2025-07-17 15:33", cell(rows, 0, R.id.tvSentDate));
    }

    @Test
    public void linkSentFromTheDashboardJoinsTheBoardOnTop() throws Exception {
        MainDashActivity dashboard = LoggedIn.dashboard("SA001", "sa123");
        dashboard.findViewById(R.id.btnSendLink).performClick();
        // Finds the send-link dialog as the send-link tests do. The lookup must fill the customer
        // field before that radio button is chosen and the link sent.
        Dialog link = org.robolectric.shadows.ShadowDialog.getShownDialogs().stream()
                .filter(shown -> shown instanceof in.mtab.android.marutisuzuki.dialogs.SendLinkDialog).findFirst().get();
        ((EditText) link.findViewById(R.id.etEnterVehRegNo)).setText("HR55AF0917");
        link.findViewById(R.id.ibCheck).performClick();
        Host.await(() -> ((EditText) link.findViewById(R.id.etCustomerNumber)).length() > 0);
        link.findViewById(R.id.rbCustomerNumber).performClick();
        link.findViewById(R.id.btSendLink).performClick();
        Host.await(() -> Host.dialogShows("Link sent successfully"));

        // Reopening the board after the send shows three rows, with the new request on top: status
        // SMS Sent and the advisor and customer names for that vehicle.
        RecyclerView rows = board(dashboard);
        assertEquals(3, rows.getAdapter().getItemCount());
        assertEquals("HR55AF0917", cell(rows, 0, R.id.tvRegNum));
        assertEquals("SMS Sent", cell(rows, 0, R.id.tvStatus));
        assertEquals("Ravi Kumar", cell(rows, 0, R.id.tvSaName));
        assertEquals("Priya Verma", cell(rows, 0, R.id.tvCustomerName));
    }
}
