/*
 * Checks the vehicle service history screen reached two ways. In one, the dashboard's
 * vehicle-number dialog opens it for a typed number. In the other, the job-card list's drawer
 * opens it with a summary list passed in the intent. column reads one text view from every row of
 * the history list, and the tests compare those columns. A row's button loads that card's details
 * into the screen's fragment, including parts, labour, demanded and rejected items and amounts.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.EditText;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.fragments.VehicleHistoryFragment;
import in.mtab.android.marutisuzuki.retrofit.data_model.HistoryMasterDetails;
import in.mtab.android.marutisuzuki.views.EnterVehicleNoDialog;

/** A vehicle's service history (job 14): from the dashboard's number dialog and from MainActivity's drawer. */
@RunWith(RobolectricTestRunner.class)
public class VehicleHistoryTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** The history screen the dashboard opens for the number typed into its dialog, once the list is in. */
    private static VehicleHistory fromDashboard(String typed) throws Exception {
        MainDashActivity dash = LoggedIn.dashboard("SA001", "sa123");
        dash.findViewById(ResourceIds.layoutVehicleHistory).performClick();
        // The number dialog is a DialogFragment added asynchronously, so the test waits until the
        // fragment manager lists it.
        Host.await(() -> dash.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof EnterVehicleNoDialog));
        DialogFragment dialog = (DialogFragment) dash.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof EnterVehicleNoDialog).findFirst().get();
        ((EditText) dialog.requireView().findViewById(ResourceIds.vehicleNoInput)).setText(typed);
        // Submitting the dialog starts the history screen, and LoggedIn.next builds it from that
        // start.
        dialog.requireView().findViewById(ResourceIds.submitButton).performClick();
        return LoggedIn.next(dash, VehicleHistory.class);
    }

    private static ListView historyList(VehicleHistory history) throws Exception {
        ListView list = history.findViewById(R.id.lvHistory);
        // The history arrives asynchronously, and the adapter is only set once it has.
        Host.await(() -> list.getAdapter() != null);
        return list;
    }

    /** The text of the view with this id in each row of the list. */
    private static List<String> column(ListView list, int id) {
        ListAdapter adapter = list.getAdapter();
        List<String> texts = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // getView with a null convertView inflates a fresh row per position, so rows outside
            // the visible area are read too.
            texts.add(((TextView) adapter.getView(i, null, list).findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    @Test
    public void dashboardHistoryListsTheCardsNewestFirstAndARowShowsItsLinesAndTheOwner() throws Exception {
        // The number is typed with spaces, and the screen shows it as "HR26DK4521", without them.
        VehicleHistory history = fromDashboard("HR26 DK 4521");
        ListView list = historyList(history);

        assertEquals("HR26DK4521", history.regNoButton.getText().toString());
        // today's open card, then the past ones, at both dealers
        assertEquals(Arrays.asList("PMS", "RR", "PMS", "FR1"), column(list, R.id.serviceType));
        assertEquals(Arrays.asList("Arjun Motors", "Coastal Cars", "Arjun Motors", "Arjun Motors"), column(list, R.id.serviceDealer));
        // The open card has no mileage yet, so its column is "".
        assertEquals(Arrays.asList("", "41880", "30150", "1020"), column(list, R.id.mileage));

        list.getAdapter().getView(2, null, list).findViewById(R.id.btnRegId).performClick();
        // Pending fragment transactions are run so the details fragment is attached before it is
        // looked up by id.
        history.getSupportFragmentManager().executePendingTransactions();
        VehicleHistoryFragment card = (VehicleHistoryFragment) history.getSupportFragmentManager().findFragmentById(R.id.historyFrag);
        View root = card.requireView();
        // The details load after the click, so the test waits until the customer name appears.
        Host.await(() -> text(root, R.id.his_dtl_customer_name_tv2).contains("Anil Sharma"));

        assertEquals(": JC10101-000077", text(root, R.id.jobcard_number_tv2));
        assertEquals(": HR26DK4521", text(root, R.id.his_dtl_veh_regno_tv2));
        assertEquals(": CH12-CITY HATCH", text(root, R.id.his_dtl_model_tv2));
        // paid lines only; what the customer rejected is listed apart
        assertEquals(3, ((ListView) root.findViewById(R.id.partHistoryList)).getAdapter().getCount());
        assertEquals(2, ((ListView) root.findViewById(R.id.labourHistoryList)).getAdapter().getCount());
        assertEquals(2, ((ListView) root.findViewById(R.id.demandHistoryList)).getAdapter().getCount());
        assertEquals(2, ((ListView) root.findViewById(R.id.rejectedItemsList)).getAdapter().getCount());
        assertTrue(text(root, R.id.tvPartAmt).endsWith("4,075.50"));
        assertTrue(text(root, R.id.tvLabourAmt).endsWith("1,800.00"));
        // The total is the sum of the two amounts: 4,075.50 + 1,800.00 = 5,875.50. endsWith
        // ignores whatever prefix precedes the figure.
        assertTrue(text(root, R.id.tvTotalAmt).endsWith("5,875.50"));
    }

    @Test
    public void drawerHistoryOfTheSelectedJobCardOpensWithTheServersSummary() throws Exception {
        MainActivity main = LoggedIn.jobCards();
        // the second card, HR55AF0917's (its row click opens the approval screen)
        LoggedIn.row(main.findViewById(R.id.rvExistingJC), 1).performClick();
        // The row click starts the approval screen, and that intent is taken off here so that the
        // next started intent is the history one.
        LoggedIn.started(main);

        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 3, 3);
        Intent open = LoggedIn.started(main);
        assertEquals(VehicleHistory.class.getName(), open.getComponent().getClassName());
        ArrayList<HistoryMasterDetails> summary = open.getParcelableArrayListExtra("data");
        // The summary's getK1 values are the job card numbers, newest first.
        assertEquals(Arrays.asList("JC10101-000122", "JC10101-000090"), Arrays.asList(summary.get(0).getK1(), summary.get(1).getK1()));

        VehicleHistory history = Robolectric.buildActivity(VehicleHistory.class, open).setup().get();
        // The screen lists the passed summary, and the vehicle number comes from the selected
        // card.
        assertEquals(Arrays.asList("FR1", "FR1"), column(historyList(history), R.id.serviceType));
        assertEquals("HR55AF0917", history.regNoButton.getText().toString());
    }

    @Test
    public void unknownNumberShowsTheServersMessageAndClearsTheNumber() throws Exception {
        VehicleHistory history = fromDashboard("XX00ZZ0000");

        // An unknown number brings up a dialog with the message text, and the shown number is then
        // cleared.
        Host.await(() -> Host.dialogShows("No vehicle found for Registration No. XX00ZZ0000"));
        assertEquals("", history.regNoButton.getText().toString());
    }
}
