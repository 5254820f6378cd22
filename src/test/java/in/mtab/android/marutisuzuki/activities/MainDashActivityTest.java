/*
 * Tests the dashboard that login opens: its news list and ticker, the flash-news dialog, and push
 * registration of the device. dashboard builds MainDashActivity from the intent LoggedIn.logIn
 * returns and waits for the news list's adapter. rows and texts bind every adapter position into a
 * fresh holder, so the asserts see every item, not just the rows laid out on screen. These three
 * helpers are package-visible, and MyNotificationActivityTest reuses them.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.app.Activity;
import android.content.Intent;
import android.content.SharedPreferences;
import android.view.View;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;
import org.robolectric.shadows.ShadowToast;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.views.FlashNewsDialog;
import workshop.stub.Records;

@RunWith(RobolectricTestRunner.class)
public class MainDashActivityTest {

    /**
     * The app's private preferences; the registration test reads its deviceInfoUpdated flag.
     */
    private SharedPreferences prefs;

    @Before
    public void boot() throws Exception {
        prefs = Host.boot().getSharedPreferences("MarutiSuzuki", Activity.MODE_PRIVATE);
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** The dashboard the login opens, once its news list is in. */
    static MainDashActivity dashboard(Intent intent) throws Exception {
        // setup() takes the activity through create, start and resume before the wait.
        MainDashActivity dash = Robolectric.buildActivity(MainDashActivity.class, intent).setup().get();
        RecyclerView list = dash.findViewById(R.id.recyclerServiceTimes);
        // The news answer sets the adapter, so a non-null adapter means the list is filled.
        Host.await(() -> list.getAdapter() != null);
        return dash;
    }

    /** Every row of the list, each bound as the list binds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    static List<View> rows(RecyclerView list) {
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // Each position gets its own holder of the view type the adapter gives it, so mixed
            // row types bind right; the list's layout and recycling are bypassed entirely.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row.itemView);
        }
        return rows;
    }

    /** The text the rows show in the view with this id (shown rows only). */
    static List<String> texts(RecyclerView list, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows(list)) {
            TextView text = row.findViewById(id);
            // Hidden or empty views are skipped, so only texts a user would see are compared.
            if (text.getVisibility() == View.VISIBLE && text.getText().length() > 0) {
                texts.add(text.getText().toString());
            }
        }
        return texts;
    }

    @Test
    public void newsFeedFillsTheListAndTickerAndACardOpensTheNewsMarkedRead() throws Exception {
        MainDashActivity dash = dashboard(LoggedIn.logIn("SA001", "sa123"));
        RecyclerView list = dash.findViewById(R.id.recyclerServiceTimes);

        // the dealer's news of the last three months, newest first; the ticker items apart
        assertEquals(Arrays.asList("Free Service Camp", "Monsoon Offer", "Extended Warranty Circular"),
                texts(list, R.id.tvNewsTitle));
        // The ticker shows its items on one line, joined by " ** ".
        assertEquals("Workshops stay open on Sundays this month ** Genuine parts week: ask for the parts offer at the counter",
                ((TextView) dash.findViewById(R.id.txtNewsTicker)).getText().toString());

        // Row 1 is "Monsoon Offer"; clicking its bound view runs the row's click handler, which
        // starts ServiceNewsDetailsActivity.
        rows(list).get(1).performClick();
        Intent open = LoggedIn.started(dash);
        assertEquals(ServiceNewsDetailsActivity.class.getName(), open.getComponent().getClassName());
        // The details screen is built from the started intent, so it shows what the dashboard
        // passed.
        ServiceNewsDetailsActivity details = Robolectric.buildActivity(ServiceNewsDetailsActivity.class, open).setup().get();
        assertEquals("Monsoon Offer", ((TextView) details.findViewById(R.id.titleText)).getText().toString());
        assertTrue(((TextView) details.findViewById(R.id.endDateText)).getText().toString().startsWith("Offer end date: "));
        // Opening marks the news read in the background: the wait ends when news 102 has a record,
        // while news 101, never opened, stays without one.
        Host.await(() -> Records.newsRead("SA001", "102") != null);
        assertEquals("READ", Records.newsRead("SA001", "102"));
        assertNull(Records.newsRead("SA001", "101"));
    }

    @Test
    public void flashNewsAtLoginClosesOnlyAfterFiveSeconds() throws Exception {
        MainDashActivity dash = dashboard(LoggedIn.logIn("SA001", "sa123"));
        // The flash dialog is added as a fragment tagged "dialog" once the flash news is in.
        Host.await(() -> dash.getSupportFragmentManager().findFragmentByTag("dialog") != null);
        FlashNewsDialog flash = (FlashNewsDialog) dash.getSupportFragmentManager().findFragmentByTag("dialog");
        // the newest flash item
        assertTrue(flash.requireArguments().getString("file_path").endsWith("/files/news/flash-festive.png"));

        // The first close is refused with a toast, and the dialog stays up.
        flash.requireView().findViewById(R.id.flashCloseButton).performClick();
        assertEquals("Please wait a moment before closing", ShadowToast.getTextOfLatestToast());
        assertTrue(flash.getDialog().isShowing());

        // Advancing the paused main looper's clock by five seconds runs whatever was posted for
        // that time, after which the close is accepted.
        ShadowLooper.idleMainLooper(5, TimeUnit.SECONDS);
        flash.requireView().findViewById(R.id.flashCloseButton).performClick();
        // Idling lets the dismissal remove the fragment before the check.
        ShadowLooper.idleMainLooper();
        assertNull(dash.getSupportFragmentManager().findFragmentByTag("dialog"));
    }

    @Test
    public void dashboardRegistersTheDeviceForPushMessages() throws Exception {
        dashboard(LoggedIn.logIn("SA001", "sa123"));

        // deviceInfoUpdated is set once the dashboard's registration call succeeds; the server's
        // record then shows SA001 active.
        Host.await(() -> prefs.getBoolean("deviceInfoUpdated", false));
        assertTrue(Records.deviceActive("SA001"));
    }
}
