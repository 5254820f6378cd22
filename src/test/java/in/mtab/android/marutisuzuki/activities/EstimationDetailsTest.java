package in.mtab.android.marutisuzuki.activities;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;

import android.content.Intent;
import android.view.View;
import android.widget.AdapterView;
import android.widget.CheckBox;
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
import in.mtab.android.marutisuzuki.utils.HashUtil_Estimation;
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

    /** The intent of the estimate screen for the second job card (HR55AF0917) as the drawer opens it. */
    private static Intent estimateScreen() throws Exception {
        MainActivity main = LoggedIn.jobCards();
        RecyclerView rows = main.findViewById(R.id.rvExistingJC);
        Host.await(() -> rows.getAdapter().getItemCount() > 1);
        LoggedIn.row(rows, 1).performClick();
        LoggedIn.started(main);
        ((ListView) main.findViewById(R.id.list_slidermenu)).performItemClick(null, 7, 7);
        Intent open = LoggedIn.started(main);
        assertEquals(Estimation_details_fragmentActivity.class.getName(), open.getComponent().getClassName());
        return open;
    }

    /** The estimate for HR55AF0917 (PMS, cash sale) at its final amount's tabs: the screen's root. */
    private static View finalAmount(Intent open) throws Exception {
        Estimation_details_fragmentActivity estimate = Robolectric.buildActivity(Estimation_details_fragmentActivity.class, open).setup().get();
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
        return root;
    }

    /** Searches the part number, adds the first part found as the parts table's next row, in the given quantity. */
    private static void addPart(View root, String search, String quantity) throws Exception {
        TableLayout parts = root.findViewById(R.id.tbPartsLayout);
        int rows = parts.getChildCount();
        Spinner found = root.findViewById(R.id.spnrPartNo);
        ((EditText) root.findViewById(R.id.etPartNo)).setText(search);
        root.findViewById(R.id.btnPartNoOk).performClick();
        Host.await(() -> found.getAdapter() != null && found.getAdapter().getCount() > 1
                && found.getAdapter().getItem(1).toString().startsWith(search));
        choose(found, 1);
        root.findViewById(R.id.btnPartNoAddButton).performClick();
        Host.await(() -> parts.getChildCount() == rows + 1);
        ((EditText) ((TableRow) parts.getChildAt(rows)).getChildAt(2)).setText(quantity);
    }

    /** Adds labour L1001 and asks for the charges. */
    private static void labourAndCalculate(View root) throws Exception {
        root.findViewById(R.id.tvFinalAmtLabour).performClick();
        Host.await(() -> root.findViewById(R.id.spVeh) != null);
        choose(root.findViewById(R.id.spVeh), 1);    // EN
        choose(root.findViewById(R.id.spSubVeh), 1); // LUB
        choose(root.findViewById(R.id.spLabour), 1); // L1001
        root.findViewById(R.id.tvLabourDetailsOk).performClick();
        Host.await(() -> ((TableLayout) root.findViewById(R.id.tbLabourLayout)).getChildCount() == 1);
        calculate(root);
    }

    private static void calculate(View root) throws Exception {
        root.findViewById(R.id.tvCalCharges).performClick();
        Host.await(() -> Host.dialogShows("Do you want to calculate the charges"));
        Host.withText(Host.dialog().getWindow().getDecorView(), "Ok").performClick();
    }

    /** The screen's totals as the server stores an estimate's: parts, labour, tax, total. */
    private static String totals(View root) throws Exception {
        Host.await(() -> root.findViewById(R.id.btnGenerate) != null);
        return String.join(" ", text(root, R.id.tvPartsTotal), text(root, R.id.tvlabourTotal), text(root, R.id.tvTCTotal),
                text(root, R.id.tvEstTotal));
    }

    /** Generates the calculated estimate: the number the screen shows. */
    private static String generate(View root) throws Exception {
        root.findViewById(R.id.btnGenerate).performClick();
        Host.await(() -> root.findViewById(R.id.tvJobCardScreen) != null);
        return text(root, R.id.tvJobCardScreen);
    }

    /**
     * Parts from two searches, calculated, a quantity changed and calculated again: the stored estimate
     * is the last calculation, and a second estimate holds none of the first's lines.
     */
    @Test
    public void estimateOfPartsFromTwoSearchesStoresTheLastCalculationAlone() throws Exception {
        Intent open = estimateScreen();
        View root = finalAmount(open);
        addPart(root, "16510", "2");
        addPart(root, "13780", "1");
        labourAndCalculate(root);
        // parts at MRP x qty (245.50 x 2 + 410.00), labour at the model's rate, 18 % tax on both, no discount
        assertEquals("901.00 400.00 234.18 1535.18", totals(root));
        assertEquals("0.00", text(root, R.id.tvDisAmt));
        // the labour record the calculation was sent carries the row's amount
        assertEquals("L1001$,ENGINE OIL AND FILTER CHANGE$,400.00$,$,$;", HashUtil_Estimation.labourHash.get("labourCode"));

        root.findViewById(R.id.tvFinalAmtParts).performClick();
        Host.await(() -> root.findViewById(R.id.tbPartsLayout) != null
                && ((TableLayout) root.findViewById(R.id.tbPartsLayout)).getChildCount() == 2);
        TableLayout parts = root.findViewById(R.id.tbPartsLayout);
        ((EditText) ((TableRow) parts.getChildAt(0)).getChildAt(2)).setText("3");
        calculate(root);
        assertEquals("1146.50 400.00 278.37 1824.87", totals(root));
        assertEquals("ES10101-000001", generate(root));
        assertEquals(Collections.singletonList("ES10101-000001 HR55AF0917 PMS/CS 1146.50 400.00 278.37 1824.87"),
                Records.estimates());

        View second = finalAmount(open);
        addPart(second, "16510", "1");
        labourAndCalculate(second);
        assertEquals("245.50 400.00 116.19 761.69", totals(second));
        assertEquals("ES10101-000002", generate(second));
        assertEquals("ES10101-000002 HR55AF0917 PMS/CS 245.50 400.00 116.19 761.69", Records.estimates().get(1));
    }

    /** A labour line of the calculated estimate, ticked and deleted on the labour tab, leaves the next calculation. */
    @Test
    public void labourDeletedAfterCalculatingLeavesTheEstimate() throws Exception {
        View root = finalAmount(estimateScreen());
        addPart(root, "16510", "1");
        labourAndCalculate(root);
        assertEquals("245.50 400.00 116.19 761.69", totals(root));

        root.findViewById(R.id.tvFinalAmtLabour).performClick();
        Host.await(() -> root.findViewById(R.id.tbLabourLayout) != null
                && ((TableLayout) root.findViewById(R.id.tbLabourLayout)).getChildCount() == 1);
        TableLayout labour = root.findViewById(R.id.tbLabourLayout);
        ((CheckBox) ((TableRow) labour.getChildAt(0)).getChildAt(20)).setChecked(true);
        root.findViewById(R.id.ivDelete).performClick();
        assertEquals(0, labour.getChildCount());

        calculate(root);
        assertEquals("245.50 0.00 44.19 289.69", totals(root));
    }

    @Test
    public void partWithoutQuantityIsRefusedWithTheServersMessage() throws Exception {
        View root = finalAmount(estimateScreen());
        addPart(root, "16510", "");
        labourAndCalculate(root);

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
