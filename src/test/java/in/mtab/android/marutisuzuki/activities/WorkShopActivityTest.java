package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TextView;

import java.util.Arrays;
import java.util.Collections;
import java.util.concurrent.TimeUnit;

import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.annotation.Config;
import org.robolectric.shadows.ShadowLooper;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.Part_details;
import workshop.stub.Records;

/** The workshop parts issue: WorkShopActivity from its own intent on a job card the server holds. */
@RunWith(RobolectricTestRunner.class)
@Config(qualifiers = "w1280dp-h800dp") // the workshop's tablet: a parts row is one line of columns
public class WorkShopActivityTest {

    private static final String CARD = "JC10101-000112";

    @Before
    public void boot() throws Exception {
        Host.boot();
        // a new process: the screens' static state starts as the classes declare it (an earlier test's issue set it to 0)
        in.mtab.android.marutisuzuki.fragments.Part_details_workshop_fragment.gen = 1;
    }

    @After
    public void stop() {
        Host.stop();
    }

    /**
     * Logged in, through the job-card list (whose opening fragment keeps the login's dealer codes for the
     * issue-type check), the screen opened for the card, the main store chosen, the requisition ticked and its parts listed.
     */
    private static ListView partsOfRequisition() throws Exception {
        WorkShopActivity screen = workshop();
        Spinner stores = screen.findViewById(R.id.spnStores);
        stores.setSelection(1);
        stores.getOnItemSelectedListener().onItemSelected(stores, null, 1, 1);
        screen.findViewById(R.id.customerDetail).performClick();
        Host.await(() -> screen.findViewById(R.id.lv) != null && ((ListView) screen.findViewById(R.id.lv)).getAdapter() != null);
        ListView requisitions = screen.findViewById(R.id.lv);
        assertEquals(1, requisitions.getAdapter().getCount());
        View row = requisitions.getAdapter().getView(0, null, requisitions);
        ((CheckBox) row.findViewById(R.id.checkOneByOne)).setChecked(true);
        screen.findViewById(R.id.partDetail).performClick();
        // both parts of the requisition show as rows
        Host.await(() -> screen.findViewById(R.id.lv) != requisitions && ((ListView) screen.findViewById(R.id.lv)).getChildCount() == 2);
        return screen.findViewById(R.id.lv);
    }

    /** Logged in, through the job-card list, the screen opened for the card with its stores listed. */
    private static WorkShopActivity workshop() throws Exception {
        LoggedIn.jobCards();
        Intent intent = new Intent().putExtra("regNo", "HR26EZ7788").putExtra("jobCardNo", CARD);
        WorkShopActivity screen = Robolectric.buildActivity(WorkShopActivity.class, intent).setup().get();
        Spinner stores = screen.findViewById(R.id.spnStores);
        Host.await(() -> stores.getAdapter() != null && stores.getAdapter().getCount() == 3);
        return screen;
    }

    private static void save(ListView parts) {
        parts.getRootView().findViewById(R.id.btnsavePartDetails).performClick();
    }

    @Test
    public void issuesTheRequisitionsPartsFromTheStore() throws Exception {
        ListView parts = partsOfRequisition();
        // the quantity still to issue comes filled in: 2 oil filters, 1 air cleaner
        assertEquals("2", ((EditText) parts.getChildAt(0).findViewById(R.id.etIssueQty)).getText().toString());
        assertEquals("1", ((EditText) parts.getChildAt(1).findViewById(R.id.etIssueQty)).getText().toString());
        // the air cleaner goes on warranty: the type is checked with the server
        Spinner type = parts.getChildAt(1).findViewById(R.id.spnrIssueType);
        type.setSelection(1);
        type.getOnItemSelectedListener().onItemSelected(type, null, 1, 1);
        Host.await(() -> Host.dialog() == null);
        save(parts);
        Host.await(() -> Host.dialogShows("Parts issued against job card " + CARD + ", issue number IS10101-000001"));
        TextView number = parts.getRootView().findViewById(R.id.jobCardNo_jobscreen);
        assertEquals("IS10101-000001", number.getText().toString());
        assertEquals(Arrays.asList("IS10101-000001 RQ10101-000112 16510M68K00 2 A-01 C",
                "IS10101-000001 RQ10101-000112 13780M68K00 1 A-02 W"), Records.partsIssued(CARD));
    }

    /** A refused issue stores nothing; corrected on the same screen, it is stored. */
    @Test
    public void refusesMoreThanIsStillToIssueOrInTheBin() throws Exception {
        ListView parts = partsOfRequisition();
        EditText oilFilters = parts.getChildAt(0).findViewById(R.id.etIssueQty);
        oilFilters.setText("3");
        save(parts);
        Host.await(() -> Host.dialogShows("Issue quantity of part 16510M68K00 must be 1 to 2"));
        assertEquals(Collections.emptyList(), Records.partsIssued(CARD));

        Host.dialog().dismiss();
        oilFilters.setText("1");
        save(parts);
        Host.await(() -> Host.dialogShows("Parts issued against job card " + CARD + ", issue number IS10101-000001"));
        assertEquals(Arrays.asList("IS10101-000001 RQ10101-000112 16510M68K00 1 A-01 C",
                "IS10101-000001 RQ10101-000112 13780M68K00 1 A-02 C"), Records.partsIssued(CARD));
    }

    /** A row out of the list's view (a list one row high) is issued with the rows in view. */
    @Test
    public void issuesTheRowsOutOfViewToo() throws Exception {
        ListView parts = partsOfRequisition();
        parts.getLayoutParams().height = parts.getChildAt(0).getHeight();
        parts.requestLayout();
        Host.await(() -> parts.getChildCount() == 1);
        save(parts);
        Host.await(() -> Host.dialogShows("Parts issued against job card " + CARD + ", issue number IS10101-000001"));
        assertEquals(Arrays.asList("IS10101-000001 RQ10101-000112 16510M68K00 2 A-01 C",
                "IS10101-000001 RQ10101-000112 13780M68K00 1 A-02 C"), Records.partsIssued(CARD));
    }

    /** The part list in the screen's frame takes the screen's part search: its image opens the drawer. */
    @Test
    public void thePartListOpensThePartSearch() throws Exception {
        WorkShopActivity screen = workshop();
        screen.getSupportFragmentManager().beginTransaction().replace(R.id.partLabourFrag, new Part_details()).commitNow();
        Host.await(() -> Host.dialog() == null);
        screen.findViewById(R.id.click_partsearch).performClick();
        DrawerLayout drawer = screen.findViewById(R.id.drawer_layout);
        ShadowLooper.idleMainLooper(1, TimeUnit.SECONDS); // the drawer slides in (drawn frames move it)
        drawer.computeScroll();
        ShadowLooper.idleMainLooper();
        assertTrue(drawer.isDrawerOpen(GravityCompat.END));
    }
}
