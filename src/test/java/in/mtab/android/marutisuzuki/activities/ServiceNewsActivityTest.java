/*
 * Checks the service news screen opened from the dashboard. The @Before method signs in, clicks
 * the last tile of the dashboard's service-times list and builds the news screen from the intent
 * that click started. The filter helper drives the category popup by menu title, and pick drives
 * the date picker behind each field of the date filter dialog. The two tests compare the titles
 * listed before and after each filter.
 */
package in.mtab.android.marutisuzuki.activities;

import static in.mtab.android.marutisuzuki.activities.MainDashActivityTest.texts;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.content.Intent;
import android.view.MenuItem;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.recyclerview.widget.RecyclerView;

import java.util.Arrays;
import java.util.Calendar;
import java.util.List;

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
import in.mtab.android.marutisuzuki.dialogs.DateFilterDialog;

@RunWith(RobolectricTestRunner.class)
public class ServiceNewsActivityTest {

    private ServiceNewsActivity news;
    private RecyclerView list;

    /** Logs in and opens the news screen from the dashboard's "view all" tile. */
    @Before
    public void openFromTheDashboard() throws Exception {
        Host.boot();
        MainDashActivity dash = MainDashActivityTest.dashboard(LoggedIn.logIn("SA001", "sa123"));
        List<View> tiles = MainDashActivityTest.rows(dash.findViewById(R.id.recyclerServiceTimes));
        // The "view all" tile is taken to be the last row of the service-times list.
        tiles.get(tiles.size() - 1).performClick();
        // LoggedIn.started returns the intent the click launched, and that intent is then used to
        // build the news screen.
        Intent open = LoggedIn.started(dash);
        news = Robolectric.buildActivity(ServiceNewsActivity.class, open).setup().get();
        list = news.findViewById(R.id.ID_RV);
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** Opens the filter popup and chooses the item with this title. */
    private void filter(String title) {
        news.findViewById(R.id.ID_FILTER_ICON).performClick();
        // The popup's content view is searched for its ListView because the ListView may sit
        // inside wrapper layouts.
        ListView menu = listIn(shadowOf(news.getApplication()).getLatestPopupWindow().getContentView());
        for (int i = 0; i < menu.getAdapter().getCount(); i++) {
            // Items are matched by their MenuItem title, so renaming a popup entry breaks this
            // helper with "no filter ...".
            if (title.contentEquals(((MenuItem) menu.getAdapter().getItem(i)).getTitle())) {
                menu.performItemClick(menu.getAdapter().getView(i, null, menu), i, menu.getAdapter().getItemId(i));
                // The main looper is drained so the click's list update is applied before the
                // caller reads the titles.
                ShadowLooper.idleMainLooper();
                return;
            }
        }
        throw new AssertionError("no filter " + title);
    }

    /**
     * Searches depth first and returns the first ListView found, which may be the view itself. It
     * returns null when neither the view nor any descendant is a ListView.
     */
    private static ListView listIn(View view) {
        if (view instanceof ListView) {
            return (ListView) view;
        }
        // The instanceof check in the loop condition lets a plain View end the loop at once
        // without a cast.
        for (int i = 0; view instanceof ViewGroup && i < ((ViewGroup) view).getChildCount(); i++) {
            ListView found = listIn(((ViewGroup) view).getChildAt(i));
            if (found != null) {
                return found;
            }
        }
        return null;
    }

    /** Picks a day in the date picker that the date field opens. */
    private static void pick(Dialog filter, int field, Calendar day) {
        filter.findViewById(field).performClick();
        // Host.dialog() is expected to be the date picker the field click just opened, so the cast
        // fails if anything else is on top.
        DatePickerDialog picker = (DatePickerDialog) Host.dialog();
        picker.updateDate(day.get(Calendar.YEAR), day.get(Calendar.MONTH), day.get(Calendar.DAY_OF_MONTH));
        // The positive button delivers the chosen date to the field's listener, and the looper is
        // then idled so the field shows it.
        picker.getButton(DialogInterface.BUTTON_POSITIVE).performClick();
        ShadowLooper.idleMainLooper();
    }

    @Test
    public void viewAllListsTheDashboardsNewsAndTheCategoryPopupFiltersIt() throws Exception {
        // The list shows the same three items as the dashboard, in the order the adapter lists
        // them.
        assertEquals(Arrays.asList("Free Service Camp", "Monsoon Offer", "Extended Warranty Circular"),
                texts(list, R.id.tvTitle));

        filter("Service Circular");
        assertEquals(Arrays.asList("Extended Warranty Circular"), texts(list, R.id.tvTitle));
        filter("Service Promotion");
        assertEquals(Arrays.asList("Free Service Camp", "Monsoon Offer"), texts(list, R.id.tvTitle));
        filter("All");
        // "All" restores every item after the two narrower filters.
        assertEquals(3, texts(list, R.id.tvTitle).size());
    }

    @Test
    public void dateFilterNeedsADateAndReloadsTheNewsPublishedInTheRange() throws Exception {
        filter("Publish Date");
        Dialog dates = Host.dialog();
        assertTrue(dates instanceof DateFilterDialog);

        // Apply is pressed before any date is set to check the guard.
        dates.findViewById(R.id.date_sort_apply).performClick();
        assertEquals("Please Insert Dates", ShadowToast.getTextOfLatestToast());
        // The dialog stays open after the warning, so the same dialog can go on to take both
        // dates.
        assertTrue(dates.isShowing());

        // The range runs from 15 days before today to today, built from the current clock, so the
        // expected two items must fall inside that window relative to the time the test runs.
        Calendar from = Calendar.getInstance();
        from.add(Calendar.DAY_OF_MONTH, -15);
        pick(dates, R.id.start_date_txt, from);
        pick(dates, R.id.end_date_txt, Calendar.getInstance());
        dates.findViewById(R.id.date_sort_apply).performClick();

        // Applying the range reloads the list asynchronously, so the test waits for the new count
        // before comparing titles.
        Host.await(() -> texts(list, R.id.tvTitle).size() == 2);
        assertEquals(Arrays.asList("Free Service Camp", "Monsoon Offer"), texts(list, R.id.tvTitle));
    }
}
