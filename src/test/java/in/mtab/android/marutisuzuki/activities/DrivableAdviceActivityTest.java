/*
 * Tests the drivable-advice flow: the dashboard tile, the registration/VIN dialog, the advice
 * list, the failure history and one case's detail. advice() finds the RegVinDialog among the
 * dashboard's fragments, fills both fields, taps Go, and LoggedIn.next builds the activity that
 * tap started. rows() binds every adapter position into a fresh view holder instead of reading
 * on-screen children, so rows outside the visible area are checked too; column() then reads one
 * TextView per row. The tests cover lookup by registration and by VIN, an unknown number, and a
 * vehicle with no failures.
 */
package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;

import android.view.View;
import android.widget.EditText;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.DialogFragment;
import androidx.recyclerview.widget.RecyclerView;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.List;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.shadows.ShadowToast;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.views.RegVinDialog;

/** Drivable advice (job 15): the dashboard's tile, the number or VIN dialog, the advice, the failure history and one case. */
@RunWith(RobolectricTestRunner.class)
public class DrivableAdviceActivityTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** The advice screen the dashboard opens for what is typed into the dialog's two fields. */
    private static DrivableAdviceActivity advice(String regNo, String vin) throws Exception {
        MainDashActivity dash = LoggedIn.dashboard("SA001", "sa123");
        dash.findViewById(ResourceIds.layoutDrivableAdvice).performClick();
        // The dialog is a fragment added after the click, so the test waits until it is attached
        // before looking it up.
        Host.await(() -> dash.getSupportFragmentManager().getFragments().stream().anyMatch(f -> f instanceof RegVinDialog));
        DialogFragment dialog = (DialogFragment) dash.getSupportFragmentManager().getFragments().stream()
                .filter(f -> f instanceof RegVinDialog).findFirst().get();
        ((EditText) dialog.requireView().findViewById(R.id.et_registration_no)).setText(regNo);
        ((EditText) dialog.requireView().findViewById(R.id.et_vin_no)).setText(vin);
        dialog.requireView().findViewById(R.id.btn_go).performClick();
        return LoggedIn.next(dash, DrivableAdviceActivity.class);
    }

    /** Every row of the list, each bound as the list binds it. */
    @SuppressWarnings({"rawtypes", "unchecked"})
    private static List<View> rows(RecyclerView list) {
        // The raw Adapter type lets the loop create and bind holders without knowing the holder
        // class, which is why the unchecked warnings are suppressed.
        RecyclerView.Adapter adapter = list.getAdapter();
        List<View> rows = new ArrayList<>();
        for (int i = 0; i < adapter.getItemCount(); i++) {
            // The view type is asked for position by position, so rows with different layouts each
            // get a matching holder.
            RecyclerView.ViewHolder row = adapter.createViewHolder(list, adapter.getItemViewType(i));
            adapter.bindViewHolder(row, i);
            rows.add(row.itemView);
        }
        return rows;
    }

    private static List<String> column(List<View> rows, int id) {
        List<String> texts = new ArrayList<>();
        for (View row : rows) {
            // Every row must hold a TextView with this id; a row without one makes the cast or the
            // getText call fail.
            texts.add(((TextView) row.findViewById(id)).getText().toString());
        }
        return texts;
    }

    private static String text(android.app.Activity activity, int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    @Test
    public void adviceListsTheFailuresLatestFirstAndACaseShowsWhatTheCarReported() throws Exception {
        DrivableAdviceActivity advice = advice("DL8C AX3306", "");
        RecyclerView list = advice.findViewById(R.id.drivableRv);
        Host.await(() -> list.getAdapter() != null);
        // the latest advice only; older failures are in the history behind the link
        assertEquals("Not drivable: fuel pump relay failure", column(rows(list), ResourceIds.adviceSummary).get(0));
        // Only the latest advice shows, so the second row is bound but hidden.
        assertEquals(View.GONE, rows(list).get(1).getVisibility());

        rows(list).get(0).findViewById(ResourceIds.actionLink).performClick();
        DrivableHistoryActivity history = LoggedIn.next(advice, DrivableHistoryActivity.class);
        // The history shows the registration without the space typed into the dialog: "DL8C
        // AX3306" becomes "DL8CAX3306".
        assertEquals("DL8CAX3306", text(history, ResourceIds.regNumberText));
        assertEquals("Deepak Singh", text(history, ResourceIds.customerNameText));
        List<View> cases = rows(history.findViewById(ResourceIds.historyRecyclerView));
        assertEquals(Arrays.asList("RSA-88412", "RSA-80177"), column(cases, ResourceIds.ticketNumberText));

        // The second case is the older ticket, whose detail is opened next.
        cases.get(1).findViewById(ResourceIds.ticketNumberText).performClick();
        DrivableDetailActivity detail = LoggedIn.next(history, DrivableDetailActivity.class);
        TableLayout dtcs = detail.findViewById(R.id.dtcListHost);
        // The detail tables fill only after the screen's own request returns.
        Host.await(() -> dtcs.getChildCount() > 0);
        assertEquals("Drivable: charging system warning", text(detail, R.id.drivableType));
        assertEquals("CR-31150", text(detail, R.id.caseNo));
        assertEquals("BELT TIGHTENED ON SITE", text(detail, R.id.operationResult));
        assertEquals("Alternator belt loose", text(detail, R.id.memo));
        assertEquals(1, dtcs.getChildCount());
        assertEquals("P0562", ((TextView) ((TableRow) dtcs.getChildAt(0)).getChildAt(0)).getText().toString());
        assertEquals(1, ((TableLayout) detail.findViewById(R.id.notifListHost)).getChildCount());
    }

    @Test
    public void vinFindsTheVehicleAndAnUnknownOrFailureFreeVehicleSaysSo() throws Exception {
        DrivableAdviceActivity advice = advice("", "MB4MPV15A19700158");
        RecyclerView list = advice.findViewById(R.id.drivableRv);
        Host.await(() -> list.getAdapter() != null);
        assertEquals(2, list.getAdapter().getItemCount());
        // A VIN lookup puts the VIN into the screen's registration field.
        assertEquals("MB4MPV15A19700158", text(advice, R.id.edt_reg));

        // Go looks up the number typed on the screen
        ((EditText) advice.findViewById(R.id.edt_reg)).setText("XX00ZZ0000");
        advice.findViewById(R.id.text_go).performClick();
        Host.await(() -> ShadowToast.getLatestToast() != null);
        assertEquals("No vehicle found for Registration No. XX00ZZ0000", ShadowToast.getTextOfLatestToast());

        ((EditText) advice.findViewById(R.id.edt_reg)).setText("HR26EZ7788");
        advice.findViewById(R.id.text_go).performClick();
        // The test waits for this exact text, not just any toast, because the previous lookup's
        // toast is still the latest one.
        Host.await(() -> "No Data Found".equals(ShadowToast.getTextOfLatestToast()));
        // A vehicle with no failures leaves the list without an adapter.
        assertEquals(null, list.getAdapter());
    }
}
