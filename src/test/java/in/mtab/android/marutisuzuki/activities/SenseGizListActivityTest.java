/*
 * Checks the tag readers' stage list for one vehicle. The test signs in, stores the vehicle number
 * in the "MarutiSuzuki" preferences under "regNo", and starts the list screen with a job card for
 * that vehicle. It then reads each card row's nested stage list. The times helper reduces every
 * stage row to its clock time, so whole cards can be compared as plain string lists whatever order
 * the cards come in.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import androidx.recyclerview.widget.RecyclerView;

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
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;

/** The tag readers' stage list of a vehicle's job cards, opened with the job card it is for. */
@RunWith(RobolectricTestRunner.class)
public class SenseGizListActivityTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void listsEachJobCardOfTheVehicleWithItsStageTimes() throws Exception {
        // Signing in first gives the screen a session, and gives the next line a context whose
        // preferences hold the vehicle number.
        MainDashActivity dashboard = LoggedIn.dashboard("SA001", "sa123");
        // the vehicle the advisor has open, as the customer-and-vehicle step stores it
        dashboard.getSharedPreferences("MarutiSuzuki", 0).edit().putString("regNo", "HR26EZ7788").apply();
        // The card's first field, the registration number, matches the stored "regNo" so that card
        // and preference name the same vehicle.
        ExistingJCData card = new ExistingJCData("HR26EZ7788", "17-Dec-2026 08:30", "JC10101-000112", "Rakesh Verma",
                "9810000000", "SWIFT", "PAID SERVICE", "Open", "Amit Kumar", "A", "17-Dec-2026 19:00", "SA", "", "N", "N");
        // buildActivity(...).setup() runs create, start and resume with the card as the
        // "jobCardDetails" extra, so the screen's loading begins before the lookups below.
        SenseGizListActivity screen = Robolectric.buildActivity(SenseGizListActivity.class,
                new Intent().putExtra("jobCardDetails", card)).setup().get();

        RecyclerView list = screen.findViewById(ResourceIds.senseGizRecycler);
        // The adapter is set only once the card list has loaded, so reading item counts earlier
        // would hit a null adapter.
        Host.await(() -> list.getAdapter() != null);
        List<List<String>> cards = new ArrayList<>();
        // Every position is read through LoggedIn.row rather than the laid-out children, so cards
        // outside the visible area are counted too.
        for (int i = 0; i < list.getAdapter().getItemCount(); i++) {
            cards.add(times(LoggedIn.row(list, i)));
        }
        // yesterday's billed card, ready; today's, out of the job-card bay; both of this vehicle
        assertTrue(cards.toString(), cards.contains(Arrays.asList("15:55", "", "16:00", "16:12", "16:40", "11:30",
                "11:45", "12:10", "12:20", "12:35", "12:40", "")));
        // contains is used instead of comparing the whole list, so the two cards may come back in
        // either order. A card that has only passed its first stages has "" in each later slot.
        assertTrue(cards.toString(), cards.contains(Arrays.asList("08:20", "", "08:25", "08:40", "", "", "", "", "", "", "", "")));

        // The advisor line shows the name followed by " / " and an empty second part.
        View row = LoggedIn.row(list, 0);
        assertEquals("Amit Kumar / ", ((TextView) row.findViewById(ResourceIds.tvAdvisorMspin)).getText().toString());
        // Position 11 is the twelfth and last stage of the first card.
        View readyOut = LoggedIn.row((RecyclerView) row.findViewById(ResourceIds.rvStages), 11);
        assertEquals("VEHICLE_READY_OUT", ((TextView) readyOut.findViewById(R.id.tvStageName)).getText().toString());
        // A stage without a reading hides its time view entirely rather than showing an empty
        // text.
        assertEquals(View.GONE, readyOut.findViewById(R.id.tvStageTime).getVisibility());
    }

    /** A card's twelve stages: the time of day each was read at, "" where it was not. */
    private static List<String> times(View card) {
        RecyclerView stages = card.findViewById(ResourceIds.rvStages);
        List<String> times = new ArrayList<>();
        for (int i = 0; i < stages.getAdapter().getItemCount(); i++) {
            String time = ((TextView) LoggedIn.row(stages, i).findViewById(R.id.tvStageTime)).getText().toString();
            // Only the last five characters are kept, so a shown value ending in "17-Dec-2026
            // 08:30" becomes "08:30". An empty time stays "" rather than failing in substring.
            times.add(time.isEmpty() ? "" : time.substring(time.length() - 5));
        }
        return times;
    }
}
