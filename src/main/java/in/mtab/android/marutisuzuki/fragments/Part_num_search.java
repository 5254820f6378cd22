/*
 * Hosts three tab labels (parts, tax/price, stock) above one container, R.id.partLabourFrag1, and
 * swaps a new fragment into that container when a tab is tapped. onCreate inflates the title and
 * action-bar layouts into their placeholders. It then finds the tab views inside the inflated
 * title, opens the parts tab, and wires the other two tabs. Each tab handler reads its label's
 * view tag and passes it to setBackGround to recolor all three labels. The handler then gives the
 * drawer layout (and for stock, also the slider ListView) to the new fragment before committing.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import in.mtab.android.marutisuzuki.R;

public class Part_num_search extends AppCompatActivity {

    /**
     * The tab labels and views are assigned in onCreate, and every click handler below assumes
     * they are non-null by then.
     */
    TextView stockDetails, partsDetails, taxPriceDetails, userIdTV, dealerTV;
    View customerInflate;
    public static String fuelGlobal = "";
    LinearLayout customerParent;
    String userid = "";
    String dealer = "";
    Context context;
    ListView list;
    private DrawerLayout mDrawerLayout;
    private String TAG = getClass().getName();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_part_num_search);
        context = getApplicationContext();
        LayoutInflater inflater1 = (LayoutInflater) getSystemService(
                Context.LAYOUT_INFLATER_SERVICE);
        // Inflating with a non-null root attaches the layout to that root, so homeTitle and
        // actionbar hold the parent layouts rather than the inflated rows.
        View homeTitle = inflater1.inflate(R.layout.part_num_search_home, (LinearLayout) findViewById(R.id.llhome));
        View actionbar = inflater1.inflate(R.layout.part_num_search_action_bar, (LinearLayout) findViewById(R.id.llcus_detail_inflater));
        customerParent = (LinearLayout) findViewById(R.id.partdetailTab1);
        customerInflate = inflater1.inflate(R.layout.part_num_search_title, customerParent);

        // The tab labels live inside the title layout just attached to customerParent, so they can
        // only be found after that inflate has run.
        partsDetails = customerParent.findViewById(R.id.partsDetails);
        taxPriceDetails = customerParent.findViewById(R.id.taxPriceDetails);
        list = findViewById(R.id.list_right_slidermenu);
        stockDetails = customerParent.findViewById(R.id.stockDetails);
        // mDrawerLayout must be found before partsDetails() runs, or the first parts fragment
        // would receive null and skip locking the drawer.
        mDrawerLayout = (DrawerLayout) findViewById(R.id.drawer_layout);
        partsDetails();
        partsDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                partsDetails();
            }
        });
        taxPriceDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                // The label needs a tag set in its layout, because a missing tag makes toString()
                // throw here.
                String faltu = taxPriceDetails.getTag().toString();
                setBackGround(faltu);
                // Each tap builds a fresh fragment and replace discards the previous one; with no
                // addToBackStack call, Back does not step back through tabs.
                FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();
                TaxPrice_details_fragment taxPrice_details_fragment = new TaxPrice_details_fragment();
                taxPrice_details_fragment.setDrawerLayout(mDrawerLayout);
                fragment.replace(R.id.partLabourFrag1, taxPrice_details_fragment);
                fragment.commit();
            }
        });
        stockDetails.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View v) {
                String faltu = stockDetails.getTag().toString();
                setBackGround(faltu);
                FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();
                Stock_details_fragment stock_details_fragment = new Stock_details_fragment();
                // Only the stock fragment also receives the right-slider ListView.
                stock_details_fragment.setDetails_fragment(list, mDrawerLayout);
                fragment.replace(R.id.partLabourFrag1, stock_details_fragment);
                fragment.commit();
            }
        });


    }

    /**
     * Shared by the first display and the parts tab. It recolors the tabs from the label's tag and
     * installs a fresh Parts_info_fragment with the drawer set before commit, so that fragment's
     * onCreateView can lock the drawer.
     */
    private void partsDetails() {
        String faltu = partsDetails.getTag().toString();

        setBackGround(faltu);
        FragmentTransaction fragment = getSupportFragmentManager().beginTransaction();
        Parts_info_fragment partsDetails_fragment = new Parts_info_fragment();
        partsDetails_fragment.setDrawerLayout(mDrawerLayout);
        fragment.replace(R.id.partLabourFrag1, partsDetails_fragment);
        fragment.commit();
    }


    /**
     * Highlights one tab with red text on white and resets the other two to near-black text on
     * amber. Value "0" selects partsDetails and "1" selects taxPriceDetails; any other string
     * selects stockDetails, and a null value throws at equals.
     */
    public void setBackGround(String value) {

        if (value.equals("0")) {

            partsDetails.setTextColor(Color.parseColor("#CC0000"));
            partsDetails.setBackgroundColor(Color.parseColor("#ffffff"));

            stockDetails.setTextColor(Color.parseColor("#111111"));
            stockDetails.setBackgroundColor(Color.parseColor("#fbc45b"));

            taxPriceDetails.setTextColor(Color.parseColor("#111111"));
            taxPriceDetails.setBackgroundColor(Color.parseColor("#fbc45b"));

        } else if (value.equals("1")) {
            taxPriceDetails.setTextColor(Color.parseColor("#CC0000"));
            taxPriceDetails.setBackgroundColor(Color.parseColor("#ffffff"));

            partsDetails.setTextColor(Color.parseColor("#111111"));
            partsDetails.setBackgroundColor(Color.parseColor("#fbc45b"));

            stockDetails.setTextColor(Color.parseColor("#111111"));
            stockDetails.setBackgroundColor(Color.parseColor("#fbc45b"));

        } else {

            stockDetails.setTextColor(Color.parseColor("#CC0000"));
            stockDetails.setBackgroundColor(Color.parseColor("#ffffff"));

            taxPriceDetails.setTextColor(Color.parseColor("#111111"));
            taxPriceDetails.setBackgroundColor(Color.parseColor("#fbc45b"));

            partsDetails.setTextColor(Color.parseColor("#111111"));
            partsDetails.setBackgroundColor(Color.parseColor("#fbc45b"));

        }

    }
}
