/*
 * Shows an estimation screen whose lower area switches between a part-detail and a labour-detail
 * fragment in the partLabourFrag container. onCreate inflates the shared title and user/dealer
 * header layouts into placeholder containers, fills the header from the "MarutiSuzuki" shared
 * preferences, opens part details first, then wires the two tab views. Each tab click passes the
 * clicked view's tag to setBackGround to recolour both tabs, then swaps the fragment. The
 * remaining View-taking methods go back, log out, go home after clearing session data, or start
 * other screens.
 */
package in.mtab.android.marutisuzuki.tabs;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.VehicleHistory;
import in.mtab.android.marutisuzuki.fragments.PartDetailFragment;
import in.mtab.android.marutisuzuki.fragments.labourDetailFragment;
import in.mtab.android.marutisuzuki.utils.Constants;

public class Estimation extends AppCompatActivity {
    /**
     * inflate with a non-null root returns that root, so this ends up referring to
     * estimationLayout itself, not to the inflated title view.
     */
    View estimationTitleView;
    LinearLayout estimationLayout;
    Context context;
    TextView userNameText, dealerNameText;
    /**
     * The empty defaults last only until onCreate, which replaces them with stored values or "0"
     * when a key is missing.
     */
    String userId = "", dealer = "";

    TextView partDetailText, labourDetailText;

    private String tag = this.getClass().getName();

    /**
     * setBackGround must run first so the highlight matches the fragment shown. replace removes
     * whatever fragment the container held, so at most one of the two detail fragments is attached
     * at a time.
     */
    private void showPartDetailFragment() {
        setBackGround(partDetailText.getTag().toString());

        FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
        fragmentTransaction.replace(R.id.partLabourFrag, new PartDetailFragment());
        fragmentTransaction.commit();
    }

    public void logoutMe(View v) {
        Constants.callLogout(Estimation.this);
    }

    public void onBackBtnClicked(View v) {
        Log.i(tag, "onBackBtnClicked");
        // The fragment swaps are never added to the back stack, so back leaves this screen instead
        // of returning to the previous tab.
        super.onBackPressed();
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.estimation_tab_bar);
        context = getApplicationContext();

        LayoutInflater inflater = (LayoutInflater) Estimation.this.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        LinearLayout layout = findViewById(R.id.llhome);
        // Passing the container as root attaches the title layout as its child, so no separate
        // addView call is needed.
        inflater.inflate(R.layout.title, layout);

        LinearLayout layoutCustDetail = findViewById(R.id.llcus_detail_inflater);
        inflater.inflate(R.layout.user_dealer_id_layout, layoutCustDetail);

        estimationLayout = findViewById(R.id.estimationTab);
        estimationTitleView = inflater.inflate(R.layout.estimation_title_layout, estimationLayout);
        // These lookups only succeed after the estimation title layout has been inflated into
        // estimationLayout.
        partDetailText = estimationLayout.findViewById(R.id.partDetail);
        labourDetailText = estimationLayout.findViewById(R.id.labourDetail);

        final SharedPreferences sharedPreferences = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userId = sharedPreferences.getString("user_id", "0");
        dealer = sharedPreferences.getString("dealer", "0");

        userNameText = findViewById(R.id.txtUserName);
        dealerNameText = findViewById(R.id.txtDealerName);

        userNameText.setText(userId);
        dealerNameText.setText(dealer);
        // Must come after partDetailText is assigned, because it reads that view's tag.
        showPartDetailFragment();

        partDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                showPartDetailFragment();
            }
        });

        labourDetailText.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                // Any tag other than "0" highlights the labour tab in setBackGround.
                final String tagValue = labourDetailText.getTag().toString();
                setBackGround(tagValue);
                FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
                fragmentTransaction.replace(R.id.partLabourFrag, new labourDetailFragment());
                fragmentTransaction.commit();
            }
        });
    }

    public void onCustInfoClicked(View v) {
        Log.i(tag, "onCustInfoClicked");
        startActivity(new Intent(context, CustomerInfo.class));
    }

    public void onHistoryClicked(View v) {
        Log.i(tag, "onHistoryClicked");
        Intent I = new Intent(context, VehicleHistory.class);
        startActivity(I);
    }

    public void onHomeButton(View v) {
        Log.i("on Home", "onHomeBtnClicked");
        CustomerAndVehicle.clearAllSessionData();
        Constants.onHomePressClearAllActivity(Estimation.this);
    }

    public void onEstClicked(View v) {
    }

    public void onVehInfoClicked(View v) {
        Log.i(tag, "onVehInfoClicked");
        Intent I = new Intent(context, VehicleInfo.class);
        startActivity(I);
    }

    public void onProSheetClicked(View v) {
        Log.i(tag, "onProSheetClicked");
        Intent I = new Intent(context, ProbingSheet.class);
        startActivity(I);
    }

    // Highlights the selected tab: tag "0" selects part details, any other value labour details.
    public void setBackGround(String tagValue) {
        // tagValue must be non-null. Only the exact string "0" selects the part-tab colours.
        if (tagValue.equals("0")) {
            partDetailText.setTextColor(Color.parseColor("#CC0000"));
            partDetailText.setBackgroundColor(Color.parseColor("#ffffff"));

            labourDetailText.setTextColor(Color.parseColor("#111111"));
            labourDetailText.setBackgroundColor(Color.parseColor("#fbc45b"));
        } else {
            labourDetailText.setTextColor(Color.parseColor("#CC0000"));
            labourDetailText.setBackgroundColor(Color.parseColor("#ffffff"));

            partDetailText.setTextColor(Color.parseColor("#111111"));
            partDetailText.setBackgroundColor(Color.parseColor("#fbc45b"));
        }
    }
}
