/*
 * Logs SA001 in through the dashboard, then builds the History activity directly. The first test
 * passes a regNo extra and reads each job card's service type from the list's adapter. The second
 * test passes no extra and expects a prompt dialog.
 */
package in.mtab.android.marutisuzuki.tabs;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.widget.ListAdapter;
import android.widget.ListView;
import android.widget.TextView;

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

/** The history screen opened for a registration number: the vehicle's job cards from the server. */
@RunWith(RobolectricTestRunner.class)
public class HistoryTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void listsTheVehiclesJobCardsNewestFirst() throws Exception {
        LoggedIn.dashboard("SA001", "sa123");
        // The activity is built with the registration number as its "regNo" extra, rather than
        // being reached through the dashboard.
        History history = Robolectric.buildActivity(History.class, new Intent().putExtra("regNo", "HR26DK4521")).setup().get();

        ListView list = history.findViewById(R.id.lvHistory);
        // The job cards arrive from the server after setup, so the adapter is awaited before it is
        // read.
        Host.await(() -> list.getAdapter() != null);
        ListAdapter adapter = list.getAdapter();
        List<String> types = new ArrayList<>();
        for (int i = 0; i < adapter.getCount(); i++) {
            // Building each row through getView with a null convertView reads every adapter item,
            // whatever is laid out. The types come back in adapter order: PMS, RR, PMS, FR1.
            types.add(((TextView) adapter.getView(i, null, list).findViewById(R.id.serviceType)).getText().toString());
        }
        assertEquals(Arrays.asList("PMS", "RR", "PMS", "FR1"), types);
    }

    @Test
    public void withoutARegistrationNumberAsksForOne() throws Exception {
        LoggedIn.dashboard("SA001", "sa123");
        Robolectric.buildActivity(History.class, new Intent()).setup();

        // There is no wait here, so the prompt must already show by the time setup returns.
        assertTrue(Host.dialogShows("Please enter registration number"));
    }
}
