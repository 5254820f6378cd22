/*
 * Checks the re-PDI list reached from the home screen's re-PDI button. The list must hold three
 * due entries in the expected order. Tapping a row must open a JobCardFragment whose first step
 * holds that row's VIN and variant, and whose view model holds the due PDI type. Each test logs in
 * afresh in @Before and keeps the resulting home activity in a field.
 */
package in.mtab.android.marutisuzuki.fragments;

import static in.mtab.android.marutisuzuki.fragments.PdiScreens.top;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNotNull;

import android.view.View;
import android.widget.EditText;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.List;
import java.util.concurrent.TimeUnit;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowLooper;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.MainActivityPdi;

@RunWith(RobolectricTestRunner.class)
public class RePdiListFragmentTest {

    /**
     * Set before each test by boot and read by every step of the test.
     */
    private MainActivityPdi home;

    @Before
    public void boot() throws Exception {
        home = PdiScreens.logIn(Host.boot());
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** The row at a position, scrolled into view. */
    private static View row(RecyclerView rows, int position) {
        // findViewHolderForAdapterPosition returns null for a position that is not laid out, so
        // the row is scrolled into view first.
        rows.scrollToPosition(position);
        // Idling the main looper for 100 ms lets the RecyclerView lay out the scrolled-to row.
        ShadowLooper.idleMainLooper(100, TimeUnit.MILLISECONDS);
        return rows.findViewHolderForAdapterPosition(position).itemView;
    }

    @Test
    public void duePdisAreListedOldestReceiptFirstAndARowOpensTheInspectionForItsVin() throws Exception {
        home.findViewById(R.id.rePdiButton).performClick();
        // Both conditions are awaited because the list fills asynchronously after the fragment is
        // shown.
        Host.await(() -> top(home) instanceof RePdiListFragment
                && ((RecyclerView) top(home).requireView().findViewById(R.id.rePdiRecycler)).getChildCount() > 0);
        View list = top(home).requireView();
        assertEquals("Re-PDI Vehicles: 3", ((TextView) list.findViewById(R.id.countText)).getText().toString());
        RecyclerView rows = list.findViewById(R.id.rePdiRecycler);
        assertNotNull(Host.withText(row(rows, 0), "MA3EJKD1S00220318"));
        // Rows 0 and 1 carry the same VIN, so one vehicle appears twice in the due list.
        assertNotNull(Host.withText(row(rows, 1), "MA3EJKD1S00220318"));
        assertNotNull(Host.withText(row(rows, 2), "MA3EJKD1S00219954"));

        row(rows, 2).performClick();
        Host.await(() -> top(home) instanceof JobCardFragment
                && !((JobCardFragment) top(home)).getChildFragmentManager().getFragments().isEmpty());
        List<Fragment> steps = ((JobCardFragment) top(home)).getChildFragmentManager().getFragments();
        // On this path the details step is the first child fragment.
        View details = steps.get(0).requireView();
        Host.await(() -> "ZXI".contentEquals(((TextView) details.findViewById(R.id.tvVariant)).getText()));
        assertEquals("MA3EJKD1S00219954", ((EditText) details.findViewById(R.id.etVin)).getText().toString());
        // Opening the third row sets the inspection's due type to PDI2.
        assertEquals("PDI2", ((JobCardFragment) top(home)).getHomeViewModel().getPdiJobCardDetails().getDUE_PDI_TYPE());
    }
}
