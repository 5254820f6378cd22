/*
 * Tests DemandAndRepairs as the job-opening wizard reaches it. open() is public and shared with
 * CustomerVoiceTest, and it walks from the RF tag lookup through inventory, vehicle status and
 * fitments to the demands screen. At each step the test waits with Host.await until the
 * server-filled views are ready, then LoggedIn.started takes the Intent that screen launched and
 * Robolectric builds the next activity from it. The tests cover the demand-code list, the
 * time-estimate arithmetic, the warning for a demand attended recently, and a part editor reopened
 * after a failed search.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.AutoCompleteTextView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.RadioGroup;
import android.widget.TextView;

import java.text.SimpleDateFormat;
import java.time.LocalDate;
import java.time.format.DateTimeFormatter;
import java.util.Locale;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;

/** Job 8, second half: DemandAndRepairs as the wizard opens it, its demand codes and the time estimate. */
@RunWith(RobolectricTestRunner.class)
public class DemandAndRepairsTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** The wizard's steps from the vehicle's RF tag to the demands screen, on a paid service. */
    public static DemandAndRepairs open() throws Exception {
        CustomerAndVehicle screen = JobOpening.open("SA201", "sa201", "RF2020202");
        ((EditText) screen.findViewById(R.id.edtOdometerReading)).setText("16400");
        JobOpening.choose(screen.findViewById(R.id.spnServCateg), "PMS");
        EditText checkIn = screen.findViewById(R.id.etCheckInDate);
        // Next is tapped only once the screen has filled the check-in date itself.
        Host.await(() -> !checkIn.getText().toString().isEmpty());
        JobOpening.click(screen, R.id.cbMMSNO);
        JobOpening.tap(screen, "Next");
        // The first Next raises a confirmation held in the static alertDialog. Yes relabels the
        // button "NEXT", and only the second tap moves the wizard on.
        Host.await(() -> CustomerAndVehicle.alertDialog != null && CustomerAndVehicle.alertDialog.isShowing());
        CustomerAndVehicle.alertDialog.findViewById(R.id.btAlertYes).performClick();
        Host.await(() -> "NEXT".contentEquals(((TextView) screen.findViewById(R.id.btnNext)).getText()));
        JobOpening.tap(screen, "Next");

        InventoryDetailsActivity inventory = Robolectric.buildActivity(InventoryDetailsActivity.class, LoggedIn.started(screen)).setup().get();
        TableLayout table = inventory.findViewById(R.id.inventoryTableLayout);
        // The inventory table is built from the server's answer, so the test waits until all eight
        // rows exist before answering the first one.
        Host.await(() -> table.getChildCount() == 8);
        ((RadioGroup) ((TableRow) table.getChildAt(0)).getChildAt(1)).getChildAt(0).performClick();
        JobOpening.tap(inventory, "Next");
        // The dialog raised by the inventory's Next is skipped so the wizard goes on to
        // VehicleStatus.
        Host.dialog().findViewById(R.id.btnsskip).performClick();
        VehicleStatus status = JobOpening.next(inventory, VehicleStatus.class);
        JobOpening.tap(status, "Next");
        UnApprovedFitments fitments = JobOpening.next(status, UnApprovedFitments.class);
        AutoCompleteTextView fitment = fitments.findViewById(R.id.dialog_sp_name);
        // The fitment names arrive asynchronously; the test waits for all five before typing one
        // and adding it.
        Host.await(() -> fitment.getAdapter() != null && fitment.getAdapter().getCount() == 5);
        fitment.setText("HID HEADLAMPS");
        JobOpening.click(fitments, R.id.btn_add_fitment);
        JobOpening.tap(fitments, "Next");
        Intent demands = LoggedIn.started(fitments);
        return Robolectric.buildActivity(DemandAndRepairs.class, demands).setup().get();
    }

    @Test
    public void demandCodesListAndTheEstimateAddsTheLongestTimeOfEachSystem() throws Exception {
        DemandAndRepairs screen = open();
        // popular demands: PERIODIC MAINTENANCE, PAID SERVICE, BRAKE NOISE, ENGINE NOISE; they come
        // last in the screen's own menu-then-demand requests, which share one request type
        ListView popular = screen.findViewById(R.id.popDemList);
        Host.await(() -> popular.getAdapter() != null && popular.getAdapter().getCount() >= 4);
        JobOpening.click(screen, R.id.rbDemandCode);
        AutoCompleteTextView codes = screen.findViewById(R.id.spMenuDemandCode);
        Host.await(() -> codes.getAdapter() != null && codes.getAdapter().getCount() == 10);
        assertEquals("Select Demand Code", codes.getAdapter().getItem(0));
        assertEquals("RR - BRAKE NOISE", codes.getAdapter().getItem(3));

        // The time is truncated to the minute because the estimate is shown in minutes: for
        // example, 10:17:45 becomes 10:17:00.
        long before = System.currentTimeMillis() / 60000 * 60000;
        // ENGINE NOISE: engine 1:30, electrical 0:30; PAID SERVICE: general 2:00, engine 0:30
        popular.performItemClick(popular.getAdapter().getView(3, null, popular), 3, 3);
        // ENGINE NOISE is added first, then PAID SERVICE, so the estimate has to merge both
        // demands by system.
        popular.performItemClick(popular.getAdapter().getView(1, null, popular), 1, 1);
        Host.await(() -> ((ListView) screen.findViewById(R.id.lvdemandAndRepairs)).getAdapter() != null);

        // 1:30 + 0:30 + 2:00 = 4:00, plus two hours on a paid service
        String estimate = ((TextView) screen.findViewById(R.id.sa_calender_mainscreen)).getText().toString();
        long shown = new SimpleDateFormat("dd/MM/yyyy HH:mm", Locale.getDefault()).parse(estimate).getTime();
        long minutes = (shown - before) / 60000;
        // 360 is the expected six hours. 361 allows for the clock passing a minute boundary
        // between the reading of before and the screen's own reading of the time.
        assertTrue(estimate, minutes == 360 || minutes == 361);
    }

    @Test
    public void demandAttendedRecentlyOnTheVehicleIsPointedOut() throws Exception {
        DemandAndRepairs screen = open();
        ListView popular = screen.findViewById(R.id.popDemList);
        Host.await(() -> popular.getAdapter() != null && popular.getAdapter().getCount() >= 4);
        // BRAKE NOISE was attended 120 days ago at 12400 km; the rule looks back 180 days or 20000 km
        popular.performItemClick(popular.getAdapter().getView(2, null, popular), 2, 2);
        // The day is computed the way the message prints it, 120 days back from today, so the
        // assertion holds on any run date.
        String day = LocalDate.now().minusDays(120).format(DateTimeFormatter.ofPattern("dd-MMM-yyyy", Locale.ENGLISH));
        Host.await(() -> Host.dialogShows("Demand BR00002 (BRAKE NOISE) was attended in job card JC20202-000033 on "
                + day + " at 12400 km"));
    }

    @Test
    public void aPartChosenAfterTheEditorIsOpenedAgainIsAdded() throws Exception {
        DemandAndRepairs screen = open();
        // Outstanding requests must finish before the labour/part editor is opened, so the screen
        // is fully loaded.
        JobOpening.awaitNoCalls();
        JobOpening.click(screen, R.id.btnLabourPart);
        Host.await(() -> screen.partLabourDialog.isShowing());
        screen.partNoEdit.setText("OIL");
        screen.partSearchButton.performClick();
        // The search for "OIL" must fill the spinner with three entries before the failing search
        // is tried.
        Host.await(() -> screen.partSpinner.getCount() == 3);
        // a search that finds nothing, then the editor closed with the back key and opened again
        screen.partNoEdit.setText("ZZZ");
        screen.partSearchButton.performClick();
        Host.await(() -> Host.dialogShows("Part not found"));
        screen.partLabourDialog.cancel();
        JobOpening.click(screen, R.id.btnLabourPart);
        Host.await(() -> screen.partLabourDialog.isShowing());
        JobOpening.choose(screen.partSpinner, "16510M68K00-OIL FILTER");
        ((EditText) screen.partQtyDialog.findViewById(R.id.etPartQty)).setText("2");
        screen.partQtyDialog.findViewById(R.id.btAlertYes).performClick();
        // partNames is static, so this reads the list that the quantity dialog's Yes filled.
        assertTrue(DemandAndRepairs.partNames.toString(), DemandAndRepairs.partNames.contains("16510M68K00-OIL FILTER"));
    }
}
