/*
 * Shows the vehicle history screen for one registration number. onCreate reads the signed-in user
 * and dealer from the app's private shared preferences, picks the registration number, shows it on
 * a button and then loads a fresh search fragment into the history container. Tapping the header
 * reloads that fragment and hides the detail text and JCD row again. The remaining handlers go to
 * the home screen, log out, or open the customer, vehicle and probing tab screens.
 */
package in.mtab.android.marutisuzuki.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.View;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.VehicleHistorySearchFragment;
import in.mtab.android.marutisuzuki.tabs.CustomerInfo;
import in.mtab.android.marutisuzuki.tabs.ProbingSheet;
import in.mtab.android.marutisuzuki.tabs.VehicleInfo;
import in.mtab.android.marutisuzuki.utils.Constants;

public class VehicleHistory extends AppCompatActivity {

    /**
     * These are static, so they refer to the views of whichever instance last ran onCreate, even
     * after that instance is gone. showSearchFragment relies on them being set first.
     */
    public static Button jcdButton;
    public static TextView detailText;
    public static LinearLayout jcdLayout;
    Context context;
    TextView historyHeader;
    TextView userNameText, dealerNameText;
    public Button regNoButton;
    public Button backButton;
    String userId = "";
    String dealer = "";
    String intentRegNo = "";
    String selectedRegNo = "";
    String blankText = "";
    String emptyText = "";


    String logTag = getClass().getName();

    /**
     * Clears the shared session data first, then hands off to the helper that navigates home.
     */
    public void onHomeButton(View view) {
        Log.i("on Home", "onHomeBtnClicked");
        CustomerAndVehicle.clearAllSessionData();
        Constants.onHomePressClearAllActivity(VehicleHistory.this);
    }

    public void logoutMe(View view) {
        Constants.callLogout(VehicleHistory.this);
    }

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        setContentView(R.layout.history_screen_fragment);
        context = getApplicationContext();

        historyHeader = findViewById(R.id.tvVehHis);

        detailText = findViewById(R.id.tvVehHisDetail);
        jcdButton = findViewById(R.id.btnJCD);
        jcdLayout = findViewById(R.id.llbtnJCD);
        backButton = findViewById(R.id.btnBack);

        regNoButton = findViewById(R.id.btnRegNo);
        regNoButton = findViewById(R.id.btnRegNo);
        findViewById(R.id.click_partsearch).setVisibility(View.GONE);
        Intent intent = getIntent();
        // Fallback value only; it is replaced below whenever keyRegNo or the saved regNo gives a
        // non-empty string.
        selectedRegNo = intent.getStringExtra("regNo");

        SharedPreferences shPrefs = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE);
        userId = shPrefs.getString("user_id", "");
        dealer = shPrefs.getString("dealer", "");

        // keyRegNo in the extras takes priority, and the saved regNo is read only when that key is
        // absent. Example: extras regNo=A, no keyRegNo, saved regNo=B puts B on the button. With
        // keyRegNo="" the button keeps A.
        Bundle extras = getIntent().getExtras();
        if (extras != null && extras.containsKey("keyRegNo")) {
            intentRegNo = extras.getString("keyRegNo");
        } else {
            intentRegNo = shPrefs.getString("regNo", "");
        }

        userNameText = findViewById(R.id.txtUserName);
        dealerNameText = findViewById(R.id.txtDealerName);
        dealerNameText.setTextSize(11);
        userNameText.setTextSize(11);
        userNameText.setText(getResources().getString(R.string.user_id, userId));
        dealerNameText.setText(getResources().getString(R.string.user_name, dealer));

        if (!intentRegNo.isEmpty()) {
            selectedRegNo = intentRegNo;
        }
        regNoButton.setText(selectedRegNo);
        // Runs only after selectedRegNo is final, because the fragment is tagged with it.
        showSearchFragment();
        historyHeader.setOnClickListener(this::onHeaderClicked);

    }

    private void onHeaderClicked(View view) {
        showSearchFragment();
    }


    /**
     * Resets the screen to its search state. The detail text and JCD row are made invisible, which
     * keeps their layout space. The row gets its default background, and the container's current
     * fragment is replaced by a new search fragment tagged with the selected registration number.
     */
    private void showSearchFragment() {

        detailText.setVisibility(View.INVISIBLE);
        jcdLayout.setVisibility(View.INVISIBLE);

        jcdLayout.setBackgroundColor(Color.parseColor("#fbc45b"));
        FragmentTransaction fragmentManager = getSupportFragmentManager().beginTransaction();
        VehicleHistorySearchFragment searchFragment = new VehicleHistorySearchFragment();
        fragmentManager.replace(R.id.historyFrag, searchFragment, selectedRegNo);
        fragmentManager.commit();

    }

    public void onHistoryClicked(View v) {
    }

    /**
     * This handler and the two below start their tab screens from the application context, with no
     * extras attached.
     */
    public void onCustInfoClicked(View view) {

        Log.i(logTag, "onCustInfoClicked");
        Intent intent = new Intent(context, CustomerInfo.class);
        startActivity(intent);
    }

    public void onVehInfoClicked(View view) {

        Log.i(logTag, "onVehInfoClicked");
        Intent intent = new Intent(context, VehicleInfo.class);
        startActivity(intent);

    }

    public void onProSheetClicked(View view) {

        Log.i(logTag, "onProSheetClicked");
        Intent intent = new Intent(context, ProbingSheet.class);
        startActivity(intent);
    }


}
