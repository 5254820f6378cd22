/*
 * Opens the notifications screen from the dashboard's notifications tile, builds it from the
 * intent the tile starts, and checks which notifications it lists and in what order. It reuses
 * MainDashActivityTest's dashboard, which waits for the news list first, and its rows, which binds
 * every position so that rows beyond the screen count too.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.content.Intent;
import android.view.View;

import androidx.recyclerview.widget.RecyclerView;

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

@RunWith(RobolectricTestRunner.class)
public class MyNotificationActivityTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void notificationsTileListsTheRegionsLastThreeMonthsNewestFirst() throws Exception {
        MainDashActivity dash = MainDashActivityTest.dashboard(LoggedIn.logIn("SA001", "sa123"));
        // The tile starts MyNotificationActivity; LoggedIn.started hands over that intent.
        dash.findViewById(R.id.layoutNotifications).performClick();
        Intent open = LoggedIn.started(dash);
        MyNotificationActivity notifications = Robolectric.buildActivity(MyNotificationActivity.class, open).setup().get();
        RecyclerView list = notifications.findViewById(R.id.recyclerView);
        // A non-null adapter marks the notification answer as in.
        Host.await(() -> list.getAdapter() != null);

        // region N1, for every dealer or this one; the older one and another region's are left out
        List<View> rows = MainDashActivityTest.rows(list);
        // Exactly three rows are listed, newest first; the first carries both its title and its
        // text.
        assertEquals(3, rows.size());
        assertNotNull(Host.withText(rows.get(0), "Pending Deliveries"));
        assertNotNull(Host.withText(rows.get(0), "3 vehicles are ready for delivery and not yet delivered."));
        assertNotNull(Host.withText(rows.get(1), "Service Campaign"));
        assertNotNull(Host.withText(rows.get(2), "Recall Campaign"));
    }
}
