/*
 * Reaches the demand-and-repairs screen through DemandAndRepairsTest.open and picks the single
 * popular job code, MN10K. It then opens the Estimate tab and checks the parts and labour lists
 * with their totals. Each step waits for the loading dialog to close and the relevant adapter to
 * fill. JobOpening.awaitNoCalls must also finish before the tap, so the tap's request type is not
 * mixed with a pending answer. The rows helper flattens each list row into its cell texts joined
 * by spaces.
 */
package in.mtab.android.marutisuzuki.tabs;

import static org.junit.Assert.assertEquals;

import android.app.Dialog;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowDialog;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.DemandAndRepairs;
import in.mtab.android.marutisuzuki.activities.DemandAndRepairsTest;
import in.mtab.android.marutisuzuki.activities.JobOpening;

/** The estimate tab of the job-card wizard: the chosen job code's parts and labours at the server's prices. */
@RunWith(RobolectricTestRunner.class)
public class EstimationTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    @Test
    public void showsTheJobCodesPartsAndLaboursWithTheirTotals() throws Exception {
        DemandAndRepairs screen = DemandAndRepairsTest.open();
        AutoCompleteTextView codes = screen.findViewById(R.id.spMenuDemandCode);
        // The latest dialog right after opening is the loading indicator, and later waits check
        // that it has closed.
        Dialog loading = ShadowDialog.getLatestDialog();
        // the screen opens on the job codes (the vehicle's model has two)
        Host.await(() -> !loading.isShowing() && codes.getAdapter() != null && codes.getAdapter().getCount() == 3);
        // the popular job code, tapped in its list
        ListView popular = screen.findViewById(R.id.popMenuList);
        Host.await(() -> popular.getAdapter() != null && popular.getAdapter().getCount() == 1);
        // the demand codes' answer is in first: the screen reads each answer by the request type that the tap sets
        JobOpening.awaitNoCalls();
        // The view and id are passed as null and 0; only position 0, the single popular code,
        // matters to the listener.
        popular.performItemClick(null, 0, 0);
        TextView menu = screen.findViewById(R.id.menuCodeVal);
        Host.await(() -> !loading.isShowing() && "MN10K".contentEquals(menu.getText()));

        JobOpening.tap(screen, "Estimate");
        Estimation estimation = JobOpening.next(screen, Estimation.class);
        ListView parts = estimation.findViewById(R.id.lvPartDetail);
        // getChildCount counts laid-out rows, so the wait lasts until both part rows are rendered.
        Host.await(() -> parts.getChildCount() == 2);
        assertEquals(Arrays.asList("16510M68K00 OIL FILTER 1 245.50", "99000M24120 ENGINE OIL 3.5L 1 1320.00"),
                rows(parts, R.id.tvPartNo, R.id.tvPartDes, R.id.tvQuantity, R.id.tvAmount));
        // 245.50 plus 1320.00 gives 1565.5, shown without a trailing zero.
        assertEquals("1565.5", ((TextView) estimation.findViewById(R.id.tvPartTotalAmount)).getText().toString());

        estimation.findViewById(R.id.labourDetail).performClick();
        // The labour list exists only after the labourDetail tap, so findViewById may return null
        // until then.
        Host.await(() -> estimation.findViewById(R.id.lvLabourDetail) != null);
        ListView labours = estimation.findViewById(R.id.lvLabourDetail);
        Host.await(() -> labours.getChildCount() == 1);
        assertEquals(Arrays.asList("L1001 ENGINE OIL AND FILTER CHANGE 400"),
                rows(labours, R.id.tvLabourCode, R.id.tvLabourDesc, R.id.tvLabourAmount));
        // A single labour of 400 totals 400.0.
        assertEquals("400.0", ((TextView) estimation.findViewById(R.id.tvLabTotalAmount)).getText().toString());
    }

    /**
     * Reads only the list's current children, in order, with one TextView per id in each row.
     * Cells are joined with single spaces, so a description containing spaces, such as ENGINE OIL
     * 3.5L, runs into the neighbouring cells.
     */
    private static List<String> rows(ListView list, int... ids) {
        List<String> rows = new ArrayList<>();
        for (int i = 0; i < list.getChildCount(); i++) {
            List<String> cells = new ArrayList<>();
            for (int id : ids) cells.add(((TextView) list.getChildAt(i).findViewById(id)).getText().toString());
            rows.add(String.join(" ", cells));
        }
        return rows;
    }
}
