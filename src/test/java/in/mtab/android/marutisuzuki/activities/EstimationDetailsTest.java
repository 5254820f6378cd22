package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.ListView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import java.io.InputStream;
import java.net.HttpURLConnection;
import java.net.URL;
import java.net.URLEncoder;
import java.util.Arrays;
import java.util.Collections;

import org.json.JSONObject;
import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;

import in.mtab.android.marutisuzuki.Host;
import in.mtab.android.marutisuzuki.LoggedIn;
import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.Estimation_details_fragment;
import in.mtab.android.marutisuzuki.fragments.Vehicle_Customer_details_fragment;
import in.mtab.android.marutisuzuki.utils.Constants;
import workshop.stub.Records;

/** The estimate (job 13): from MainActivity's drawer for the selected job card, priced and numbered by the server. */
@RunWith(RobolectricTestRunner.class)
public class EstimationDetailsTest {

    @Before
    public void boot() throws Exception {
        Host.boot();
    }

    @After
    public void stop() {
        Host.stop();
    }

    /** Picks the spinner's item the way a touch does: the listener hears the position. */
    private static void choose(Spinner spinner, int position) throws Exception {
        Host.await(() -> spinner.getAdapter() != null && spinner.getAdapter().getCount() > position);
        spinner.setSelection(position);
        AdapterView.OnItemSelectedListener listener = spinner.getOnItemSelectedListener();
        listener.onItemSelected(spinner, null, position, position);
    }

    private static String text(View root, int id) {
        return ((TextView) root.findViewById(id)).getText().toString();
    }

    /** The estimate screen for the second job card (HR55AF0917) as the drawer opens it. */
    private static Estimation_details_fragmentActivity estimateScreen() throws Exception {
        MainActivity main = LoggedIn.jobCards();
        RecyclerView rows = main.findViewById(R.id.rvExistingJC);
        Host.await(() -> rows.getAdapter().getItemCount() > 1);
        LoggedIn.row(rows, 1).performClick();
        LoggedIn.started(main);
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 7, 7);
        Intent open = LoggedIn.started(main);
        assertEquals(Estimation_details_fragmentActivity.class.getName(), open.getComponent().getClassName());
        return Robolectric.buildActivity(Estimation_details_fragmentActivity.class, open).setup().get();
    }

    /**
     * Fills the estimate for HR55AF0917 (PMS, cash sale): part 16510M68K00 in the given quantity and
     * labour L1001, asks for the charges and returns the screen's root.
     */
    private static View calculated(String quantity) throws Exception {
        Estimation_details_fragmentActivity estimate = estimateScreen();
        View root = estimate.getWindow().getDecorView();
        choose(Estimation_details_fragment.spServiceType, 3);   // PMS
        choose(Estimation_details_fragment.spSaleType, 1); // CS

        estimate.findViewById(R.id.tvVehCustDetails).performClick();
        // the model code is static: the registration shown tells this screen's answer has come
        Host.await(() -> "CS15".equals(Vehicle_Customer_details_fragment.modelCode) && "HR55AF0917".equals(text(root, R.id.tvregNo)));

        estimate.findViewById(R.id.tvFinalAmt).performClick();
        Host.await(() -> root.findViewById(R.id.tvFinalAmtParts) != null);

        root.findViewById(R.id.tvFinalAmtParts).performClick();
        Host.await(() -> root.findViewById(R.id.etPartNo) != null);
        ((EditText) root.findViewById(R.id.etPartNo)).setText("16510");
        root.findViewById(R.id.btnPartNoOk).performClick();
        choose(root.findViewById(R.id.spnrPartNo), 1);
        root.findViewById(R.id.btnPartNoAddButton).performClick();
        TableLayout parts = root.findViewById(R.id.tbPartsLayout);
        Host.await(() -> parts.getChildCount() == 1);
        ((EditText) ((TableRow) parts.getChildAt(0)).getChildAt(2)).setText(quantity);

        root.findViewById(R.id.tvFinalAmtLabour).performClick();
        Host.await(() -> root.findViewById(R.id.spVeh) != null);
        choose(root.findViewById(R.id.spVeh), 1);    // EN
        choose(root.findViewById(R.id.spSubVeh), 1); // LUB
        choose(root.findViewById(R.id.spLabour), 1); // L1001
        root.findViewById(R.id.tvLabourDetailsOk).performClick();
        Host.await(() -> ((TableLayout) root.findViewById(R.id.tbLabourLayout)).getChildCount() == 1);

        root.findViewById(R.id.tvCalCharges).performClick();
        Host.await(() -> Host.dialogShows("Do you want to calculate the charges"));
        Host.withText(Host.dialog().getWindow().getDecorView(), "Ok").performClick();
        return root;
    }

    @Test
    public void estimateForTheSelectedJobCardIsPricedGeneratedAndNumbered() throws Exception {
        View root = calculated("2");
        Host.await(() -> root.findViewById(R.id.btnGenerate) != null);
        // parts at MRP x qty (245.50 x 2), labour at the model's rate, 18 % tax on both, no discount
        assertEquals("491.00", text(root, R.id.tvPartsTotal));
        assertEquals("400.00", text(root, R.id.tvlabourTotal));
        assertEquals("160.38", text(root, R.id.tvTCTotal));
        assertEquals("0.00", text(root, R.id.tvDisAmt));
        assertEquals("1051.38", text(root, R.id.tvEstTotal));

        root.findViewById(R.id.btnGenerate).performClick();
        Host.await(() -> root.findViewById(R.id.tvJobCardScreen) != null);
        assertEquals("ES10101-000001", text(root, R.id.tvJobCardScreen));
        assertEquals(Collections.singletonList("ES10101-000001 HR55AF0917 PMS/CS 491.00 400.00 160.38 1051.38"),
                Records.estimates());
    }

    @Test
    public void partWithoutQuantityIsRefusedWithTheServersMessage() throws Exception {
        View root = calculated("");

        Host.await(() -> Host.dialogShows("Enter the quantity of part 16510M68K00"));
        assertEquals(null, root.findViewById(R.id.btnGenerate));
        assertTrue(Records.estimates().isEmpty());
    }

    /** Discounts are percents of each kind's value, the tax is on what is left, the total is both plus the tax. */
    @Test
    public void discountsComeOffBeforeTaxAndTheTotalsAddUp() throws Exception {
        LoggedIn.dashboard("SA001", "sa123");
        String parts = URLEncoder.encode("16510M68K00$,OIL FILTER$,2$,$,$,$,$;55810M68K10$,BRAKE PAD SET FRONT$,1$,$,$,$,$;");
        String labour = URLEncoder.encode("L1001$,ENGINE OIL AND FILTER CHANGE$,$,$,$;L2001$,FRONT BRAKE PAD REPLACE$,$,$,$;");
        HttpURLConnection post = (HttpURLConnection) new URL(Constants.getDMSPath() + "func=CalculateEstmCharges&UserID=SA001"
                + "&estm_type_cd=E&srv_Type_cd=RR&sale_type_cd=CS&reg_num=HR55AF0917&part_disc=10&labor_disc=20"
                + "&part_ins_str=" + parts + "&labor_ins_str=" + labour).openConnection();
        post.setRequestMethod("POST");
        JSONObject charges;
        try (InputStream in = post.getInputStream()) {
            charges = new JSONObject(new String(in.readAllBytes(), "UTF-8"));
        }
        // parts 491.00 + 1890.00 less 10 %; labour (CS15 rates) 400.00 + 700.00 less 20 %; 18 % tax on the rest
        assertEquals(Arrays.asList("2142.90", "880.00", "458.10", "544.12", "3567.02"), Arrays.asList(charges.getString("TPAMT"),
                charges.getString("TLAMT"), charges.getString("TDIAMT"), charges.getString("TTXAMT"), charges.getString("TEAMT")));
        JSONObject filter = charges.getJSONArray("CHRGPRF").getJSONObject(0);
        assertEquals(Arrays.asList("2", "245.50", "79.54", "521.44"), Arrays.asList(filter.getString("QTY"), filter.getString("RATE"),
                filter.getString("TXCHRG"), filter.getString("TVAL")));
        JSONObject brakes = charges.getJSONArray("CHRGLRF").getJSONObject(1);
        assertEquals(Arrays.asList("700.00", "20.00", "100.80"), Arrays.asList(brakes.getString("LAMT"), brakes.getString("LDIV"),
                brakes.getString("LTAXCHRG")));
    }
}
