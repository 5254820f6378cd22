/*
 * Clicks MainActivity's drawer items on the job-card list that LoggedIn.jobCards opens, and reads
 * each outcome from the dialog it shows or from the activity it starts. says clicks an item, reads
 * the dialog and dismisses it, so each item is tried with no dialog left open; LoggedIn.started
 * takes the recorded start.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.content.Intent;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;

/** MainActivity's left drawer over the job-card list (job 7), and the invoice of a billed card (job 12's start). */
@RunWith(RobolectricTestRunner.class)
public class MainActivityTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    private static void drawerItem(MainActivity main, int position) {
        ListView drawer = main.findViewById(R.id.list_slidermenu);
        // performItemClick with no view, and with the position as the id, runs the list's item
        // click listener as a tap on that row would.
        drawer.performItemClick(null, position, position);
    }

    /** Clicks the drawer item and returns whether the message showed (then closes it). */
    private static boolean says(MainActivity main, int position, String message) {
        drawerItem(main, position);
        boolean shows = Host.dialogShows(message);
        // Closed so that the next item starts with no dialog showing.
        Host.dialog().dismiss();
        return shows;
    }

    @Test
    public void billedCardSelectedInTheListGoesToTheInvoiceOnce() throws Exception {
        MainActivity main = LoggedIn.jobCards();
        RecyclerView rows = main.findViewById(R.id.rvExistingJC);

        // Tapping row 2's job-card text selects the billed card JC10101-000118; drawer item 5 then
        // passes it as "jobCardDetails" to InvoicePdfActivity.
        LoggedIn.row(rows, 2).findViewById(R.id.tvJcs).performClick();
        drawerItem(main, 5);
        Intent invoice = LoggedIn.started(main);
        assertEquals(InvoicePdfActivity.class.getName(), invoice.getComponent().getClassName());
        assertEquals("JC10101-000118", ((ExistingJCData) invoice.getParcelableExtra("jobCardDetails")).getJCNO());

        // Once the invoice has opened, the selection no longer holds, so item 5 asks for a billed
        // card again.
        assertTrue(says(main, 5, "Please Select Billed Job card From Job Card List For Email/Print Invoice Feature "));
    }

    @Test
    public void drawerItemsLeadWhereTheActivitySendsThem() throws Exception {
        MainActivity main = LoggedIn.jobCards();

        // Items 2, 4, 8 and 9 are unavailable, item 6 needs a selected card and item 1 a
        // registration number; none of them starts an activity.
        for (int position : new int[] {2, 4, 8, 9}) {
            assertTrue(says(main, position, "This feature is not available"));
        }
        assertTrue(says(main, 6, "Please Select Job card From Job Card List For Customer Approval Feature "));
        assertTrue(says(main, 1, "Please enter valid registration no"));
        assertNull(shadowOf(main).peekNextStartedActivity());

        drawerItem(main, 7);
        assertEquals(Estimation_details_fragmentActivity.class.getName(), LoggedIn.started(main).getComponent().getClassName());

        // Item 0 finishes MainActivity itself.
        drawerItem(main, 0);
        assertTrue(main.isFinishing());
    }
}
