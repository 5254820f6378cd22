/*
 * Hosts the job-card screen inside a left navigation drawer, with a right-hand service-advisor
 * list beside it. onCreate reads the logged-in user from the "MarutiSuzuki" preferences and builds
 * the drawer from ten label/icon pairs. It then shows the job-card fragment, starts an
 * asynchronous advisor fetch that fills the right list, and registers the device with a server
 * when the stored lastUser differs from the current user. Drawer taps go through selectDrawerItem,
 * which replaces the fragment, calls into the JobCardOpeningFragment in frame_container, starts
 * another activity or shows a message dialog. Fragments call back through public methods such as
 * setSelectedJobCard, openCustomerApproval and setScanCallback, and later drawer taps and scan
 * results use the state these store.
 */
package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.res.Configuration;
import android.content.res.TypedArray;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.text.Editable;
import android.text.TextWatcher;
import android.util.Log;
import android.view.View;
import android.widget.AdapterView;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.appcompat.app.ActionBarDrawerToggle;
import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentManager;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.ServiceAdvisorAdapter;
import in.mtab.android.marutisuzuki.adapters.DrawerListAdapter;
import in.mtab.android.marutisuzuki.dialogs.SingleMessageDialog;
import in.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment;
import in.mtab.android.marutisuzuki.values.TaggedValue;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;
import in.mtab.android.marutisuzuki.retrofit.data_model.SavedAdvanceModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.UpdateDeviceRequest;
import in.mtab.android.marutisuzuki.retrofit.data_model.UpdateDeviceResponse;
import in.mtab.android.marutisuzuki.utils.AESencrp;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.SharedPreferenceHelper;

import java.util.ArrayList;
import java.util.HashMap;

import org.json.JSONException;
import org.json.JSONObject;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;
import com.google.zxing.integration.android.IntentIntegrator;
import com.google.zxing.integration.android.IntentResult;

public class MainActivity extends AppCompatActivity {
    private   DrawerLayout drawerLayout ;
    public ListView slideMenuList;
    public ListView rightMenuList;
    LinearLayout rightListLayout;
    EditText searchEdit;
    private ActionBarDrawerToggle drawerToggle;
    private CharSequence titleText;
    private String[] navDrawerItems;
    ArrayList<String> filterList;
    /**
     * Parallel lists filled by loadAdvanceList: index i of keyList and index i of valueList come
     * from the same map entry, and only valueList is shown in the right list.
     */
    ArrayList<String> keyList, valueList;
    public ServiceAdvisorAdapter searchAdapter;
    String designation;
    private ScanCallback scanCallback;
    /**
     * Set by setSelectedJobCard; drawer item 5 hands it to InvoicePdfActivity once and then clears
     * it, so a second tap asks for a job card again.
     */
    private ExistingJCData selectedJobCard;
    String userId = "", dealer = "";
    /**
     * Stays true when the launching intent has no extras; passed to
     * JobCardOpeningFragment.newInstance when item 0 is first shown.
     */
    private boolean showJobCardList = true;
    public static String emptyValue = "";
    /**
     * Static, so it is shared by every instance of this activity, and each onCreate replaces it
     * with a new empty list.
     */
    public static ArrayList<String> pendingList = new ArrayList<>();
    ProgressDialog progressDialog;
    SharedPreferenceHelper prefHelper = null;
    /**
     * Both recall lists are only ever cleared here and saved empty to preferences by
     * openCustomerApproval before CustomerApproval starts.
     */
    ArrayList<RecallCQCarImage> recallBeforeList = new ArrayList<>();
    ArrayList<RecallCQCarImage> recallAfterList = new ArrayList<>();

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_main);

        Bundle extras = getIntent().getExtras();
        if (extras != null) {
            // With extras present but the key absent, Bundle.getBoolean returns false, so the
            // job-card list is hidden in that case.
            showJobCardList = extras.getBoolean("keyFlagJobcardList");
        }
        titleText = getTitle();
        pendingList = new ArrayList<>();
        progressDialog = new ProgressDialog(this);
        searchEdit = (EditText) findViewById(R.id.edServiceAdvSearch);
        drawerLayout = findViewById(R.id.drawer_layout);
        rightListLayout = (LinearLayout) findViewById(R.id.llRightList);
        slideMenuList = findViewById(R.id.list_slidermenu);
        rightMenuList = findViewById(R.id.list_right_slidermenu);
        navDrawerItems = getResources().getStringArray(R.array.nav_drawer_items);
        TypedArray navMenuIcons = getResources().obtainTypedArray(R.array.nav_drawer_icons);
        ArrayList<TaggedValue> drawerList = new ArrayList<TaggedValue>();
        filterList = new ArrayList<>();
        keyList = new ArrayList<>();
        valueList = new ArrayList<>();
        // Locks the right advisor drawer closed, so a swipe cannot open it; only code can show it.
        drawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED, rightListLayout);
        // Needs at least ten entries in both nav_drawer_items and nav_drawer_icons, or the loop
        // throws; an icon that is not a resource yields -1.
        for (int i = 0; i < 10; i++) {
            drawerList.add(new TaggedValue(navDrawerItems[i], navMenuIcons.getResourceId(i, -1)));
        }
        SharedPreferences prefs = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE);
        userId = prefs.getString("user_id", "");
        dealer = prefs.getString("dealer", "");
        designation = prefs.getString("designation", "");

        prefHelper = new SharedPreferenceHelper(this);
        rightMenuList.setTextFilterEnabled(true);
        // Asynchronous: the right list and searchAdapter stay empty or null until the response
        // arrives on the main thread.
        fetchAdvanceList(userId);

        // recycling the icon array
        navMenuIcons.recycle();
        //setting the nav drawer list item click listener
        slideMenuList.setOnItemClickListener(new DrawerItemClickListener());
        //setting the nav drawer list adapter
        DrawerListAdapter adapter = new DrawerListAdapter(getApplicationContext(), drawerList);
        slideMenuList.setAdapter(adapter);
        //setting up drawer toggle class
        drawerToggle = new ActionBarDrawerToggle(this, drawerLayout, R.string.app_name,
                R.string.app_name) {
            @Override
            public void onDrawerClosed(View view) {
                invalidateOptionsMenu();
            }

            @Override
            public void onDrawerOpened(View drawerView) {
                invalidateOptionsMenu();
            }
        };
        // The toggle receives the drawer's open and close events, and each one rebuilds the
        // options menu through invalidateOptionsMenu.
        drawerLayout.setDrawerListener(drawerToggle);

        // Only on a fresh start; after recreation the FragmentManager restores the fragment that
        // was in frame_container, so replacing it again is skipped.
        if (savedInstanceState == null) {
            //on first time display view for first nav item
            selectDrawerItem(0, true);
        }

        rightMenuList.setTextFilterEnabled(true);

        searchEdit.addTextChangedListener(new TextWatcher() {

            @Override
            public void onTextChanged(CharSequence s, int start, int before, int count) {
                try {

                    // searchAdapter is null until loadAdvanceList succeeds, so typing before then
                    // throws inside the try and the error is only printed.
                    searchAdapter.getFilter().filter(s.toString());

                } catch (Exception ex) {
                    ex.printStackTrace();
                }
            }

            @Override
            public void beforeTextChanged(CharSequence s, int start, int count, int after) {
            }

            @Override
            public void afterTextChanged(Editable s) {
            }
        });

        // Runs on every creation, but sends a request only when the user differs from the last
        // registered one.
        syncDeviceInfo();
    }

    /**
     * Only a status "0" response is used: each map's entries are appended in keySet order. For
     * example, [{A1:X},{A2:Y}] gives keyList [A1,A2] and valueList [X,Y]. The lists are never
     * cleared here, so a second call appends to the earlier entries.
     */
    private void loadAdvanceList(SavedAdvanceModel obj) throws Exception {
        if (obj.getS().equalsIgnoreCase("0")) {
            for (HashMap<String, String> item : obj.getSRVADV()) {
                for (String key : item.keySet()) {
                    keyList.add(key);
                    valueList.add(item.get(key));
                }
            }

            searchAdapter = new ServiceAdvisorAdapter(MainActivity.this, valueList);
            rightMenuList.setAdapter(searchAdapter);
        }
    }

    @SuppressLint("CheckResult")
    public void fetchAdvanceList(String userId) {
        // The request runs on the io scheduler and the result is handled on the main thread,
        // because loadAdvanceList touches views; failures are only logged.
        ApiClients.getRetrofitClient().create(Post.class)
                .advanceList(userId)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> loadAdvanceList(result)
                        , throwable -> Log.e("advance list error", String.valueOf(throwable.getMessage())));

    }

    @Override
    protected void onPostCreate(Bundle savedInstanceState) {
        super.onPostCreate(savedInstanceState);
        //Sync the toggle state after onRestoreInstanceState has occurred.
        drawerToggle.syncState();
    }

    @Override
    public void onConfigurationChanged(Configuration newConfig) {
        super.onConfigurationChanged(newConfig);
        // Pass any configuration change to the drawer toggls
        drawerToggle.onConfigurationChanged(newConfig);
    }

    /**
     * position indexes navDrawerItems; notLogout is true only for the first display from onCreate,
     * and taps from the drawer pass false.
     */
    private void selectDrawerItem(int position, boolean notLogout) {
        // update the main titleText by replacing fragments
        JobCardOpeningFragment fragment = null;
        if (designation.startsWith("FC") && designation.startsWith("WM") && designation.startsWith("AWM") && designation.startsWith("FM") && designation.startsWith("QM") && designation.startsWith("SPV")) {
            switch (position) {
                case 0:
                    fragment = new JobCardOpeningFragment();
                    fragment.setDrawer(drawerLayout);
                    break;
                case 3:
                    JobCardOpeningFragment jobCardOpeningFragment = (JobCardOpeningFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
                    if (jobCardOpeningFragment != null) {
                        jobCardOpeningFragment.validateVehRegNo(JobCardOpeningFragment.regNoForWrokShop);
                    }
                    break;
                case 6://customer approval
                    try {
                        showAlertMessage("Please Select Job card From Job Card List For Customer Approval Feature ");
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;
                case 9:
                    showAlertMessage("This feature is not available");
                    break;
                default:
                    break;

            }
        } else {
            switch (position) {
                case 0:
                    // Position 0 builds the job-card fragment only on first display; a drawer tap
                    // on it closes the drawers and finishes this activity instead.
                    if (notLogout) {
                        fragment = JobCardOpeningFragment.newInstance(showJobCardList);
                        fragment.setDrawer(drawerLayout);
                    } else {
                        drawerLayout.closeDrawers();
                        finish();
                    }
                    break;
                case 1:
                    // Items 1 and 3 act on the fragment already in frame_container and do nothing
                    // when that container is empty.
                    JobCardOpeningFragment jobCardOpeningFragment = (JobCardOpeningFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
                    if (jobCardOpeningFragment != null) {
                        jobCardOpeningFragment.validateRegNo();
                    }
                    break;
                case 2:
                case 4:
                case 8:
                case 9:
                    showAlertMessage("This feature is not available");
                    break;
                case 3:
                    JobCardOpeningFragment openingFragment = (JobCardOpeningFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
                    if (openingFragment != null) {
                        openingFragment.validateVehRegNo(JobCardOpeningFragment.regNoForWrokShop);
                    }
                    break;
                case 5:
                    // Needs a job card stored earlier by setSelectedJobCard; otherwise it only
                    // shows a message.
                    if (selectedJobCard != null) {
                        Intent invoiceActivity = new Intent(MainActivity.this, InvoicePdfActivity.class);
                        invoiceActivity.putExtra("jobCardDetails", selectedJobCard);
                        startActivity(invoiceActivity);
                        selectedJobCard = null;
                    } else {
                        showAlertMessage("Please Select Billed Job card From Job Card List For Email/Print Invoice Feature ");
                    }
                    break;
                case 6://customer approval
                    showAlertMessage("Please Select Job card From Job Card List For Customer Approval Feature ");
                    break;
                case 7://estimation details
                    Intent intent;
                    // selectedPosForUpdate above -1 means a job card is selected, so its
                    // registration and job card numbers are passed; otherwise regNo is passed as
                    // null and jobCardNo is not sent.
                    if (JobCardOpeningFragment.selectedPosForUpdate > -1) {
                        intent = new Intent(MainActivity.this, Estimation_details_fragmentActivity.class);
                        intent.putExtra("regNo", JobCardOpeningFragment.regNoForWrokShop);
                        intent.putExtra("jobCardNo", JobCardOpeningFragment.jobCardNoForWorkShop);
                    } else {
                        intent = new Intent(MainActivity.this, Estimation_details_fragmentActivity.class);
                        intent.putExtra("regNo", (String) null);

                    }

                    startActivity(intent);
                    drawerLayout.closeDrawers();
                    break;
                default:
                    break;

            }
        }


        // A fragment exists only when position 0 builds one; the other positions act directly and
        // reach the log line below.
        if (fragment != null) {
            FragmentManager fragmentManager = getSupportFragmentManager();
            fragmentManager.beginTransaction()
                    .replace(R.id.frame_container, fragment).commit();
            // update selected item and titleText, then close the drawer
            slideMenuList.setItemChecked(position, true);
            slideMenuList.setSelection(position);
            // setTitle is overridden below and only stores the text in titleText.
            setTitle(navDrawerItems[position]);
            drawerLayout.closeDrawer(slideMenuList);

        } else {
            // error in creating fragment
            Log.e("MainActivity", "Error in creating fragment");
        }

    }


    /**
     * Passes the scanned text, or null when the result is not a barcode scan or is empty, to the
     * callback stored by setScanCallback.
     */
    @Override
    protected void onActivityResult(int requestCode, int resultCode, Intent data) {
        super.onActivityResult(requestCode, resultCode, data);
        IntentResult session = IntentIntegrator.parseActivityResult(requestCode, resultCode, data);
        if (session != null && session.getContents() != null) {
            Log.e("result", session.getContents());
            scanCallback.scanned(session.getContents());
        } else {
            scanCallback.scanned(null);
        }
    }

    public void logoutMe(View v) {

        Constants.callLogout(this);

    }

    /**
     * Empty input and "{}" are ignored; a missing "result" key throws JSONException, which is only
     * printed. Only "success" records userId as lastUser, which makes syncDeviceInfo skip
     * registration for this user next time.
     */
    public void saveLastUserFromJson(String result) {
        if (result != null && !result.isEmpty() && !result.equalsIgnoreCase("{}")) {
            try {
                Log.e("Response Data ::", result);
                JSONObject jObject = new JSONObject(result);
                if (jObject.getString("result").equalsIgnoreCase("success")) {

                    SharedPreferences tabPrefs = getSharedPreferences("MarutiTAB", MODE_PRIVATE);
                    SharedPreferences.Editor editor = tabPrefs.edit();
                    editor.putString("lastUser", userId);
                    editor.apply();


                }
            } catch (JSONException ex) {
                ex.printStackTrace();
            }
        }
    }

    /**
     * Marks item 6 as the checked drawer row before acting. A card whose JCS is "closed", in any
     * case, gets a dialog that cannot be cancelled by back or by an outside touch.
     */
    public void openCustomerApproval(ExistingJCData jobCardDetails) {
        slideMenuList.smoothScrollToPosition(6);
        slideMenuList.setItemChecked(6, true);
        if (jobCardDetails.getJCS() != null && jobCardDetails.getJCS().equalsIgnoreCase("closed")) {
            Dialog customDialog = new SingleMessageDialog(this, "JobCard is already closed.", "M TAB");
            if (customDialog.getWindow() != null) {
                customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
            }
            customDialog.setCanceledOnTouchOutside(false);
            customDialog.setCancelable(false);
            customDialog.show();
        } else {
            recallBeforeList.clear();
            recallAfterList.clear();
            // Saves both recall lists as empty under their keys before CustomerApproval starts, so
            // it does not pick up images from an earlier job card.
            prefHelper.setCQMaster("recallbeforesumbitlist", recallBeforeList);
            prefHelper.setCQMaster("recallafterlist", recallAfterList);
            Intent currentJob = new Intent(MainActivity.this, CustomerApproval.class);
            currentJob.putExtra("jobCardDetails", jobCardDetails);
            startActivity(currentJob);
        }
    }

    /**
     * Only stores the card and scrolls the drawer to item 5; the invoice opens when that item is
     * tapped.
     */
    public void setSelectedJobCard(ExistingJCData jobCardDetails) {
        this.selectedJobCard = jobCardDetails;
        slideMenuList.smoothScrollToPosition(5);

    }

    /**
     * Stores the title without calling super, so the shown title is not changed.
     */
    @Override
    public void setTitle(CharSequence title) {
        this.titleText = title;
    }

    /**
     * Forwards a list tap to the fragment in frame_container; with no fragment there, the tap is
     * dropped.
     */
    public void notifyJobCardClicked(ExistingJCData selectedJCDetails, View view, int position) {
        JobCardOpeningFragment jobCardOpeningFragment = (JobCardOpeningFragment) getSupportFragmentManager().findFragmentById(R.id.frame_container);
        if (jobCardOpeningFragment != null) {
            jobCardOpeningFragment.onExistingJobCardClicked(selectedJCDetails, view, position);
        }
    }

    /**
     * Replaces only the list's adapter; searchAdapter keeps the adapter from loadAdvanceList, so
     * the search box keeps filtering that one.
     */
    public void setRightMenuAdapter(ArrayList<String> fillterList) {
        ServiceAdvisorAdapter ServiceAdvisorAdapter = new ServiceAdvisorAdapter(MainActivity.this, fillterList);
        rightMenuList.setAdapter(ServiceAdvisorAdapter);
    }

    /**
     * The stored callback is the only receiver of onActivityResult scan results, so a fragment
     * must register before it starts a scan.
     */
    public void setScanCallback(ScanCallback callback) {
        scanCallback = callback;
    }

    /**
     * The dialog cannot be dismissed by back or by touching outside it.
     */
    public void showAlertMessage(String errRemarks) {
        Log.i(errRemarks, "showAlertOk");
        Dialog customDialog = new SingleMessageDialog(this, errRemarks, "M TAB");
        if (customDialog.getWindow() != null) {
            customDialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        customDialog.setCanceledOnTouchOutside(false);
        customDialog.setCancelable(false);
        customDialog.show();
    }

    /**
     * Same effect as saveLastUserFromJson on a typed response: a "success" result stores userId as
     * lastUser in "MarutiTAB".
     */
    private void handleDeviceUpdate(UpdateDeviceResponse updateDeviceResponse) throws Exception {
        Log.i("Response Data ::", updateDeviceResponse.toString());
        if (updateDeviceResponse.getResult().equalsIgnoreCase("success")) {

            SharedPreferences tabPrefs = getSharedPreferences("MarutiTAB", MODE_PRIVATE);
            SharedPreferences.Editor editor = tabPrefs.edit();
            editor.putString("lastUser", userId);
            editor.apply();
        }
    }

    /**
     * Reads the user profile from "MarutiSuzuki" and the last registered user and token from
     * "MarutiTAB", then builds an encrypted request. It sends that request only when the current
     * user_id differs from lastUser, ignoring case.
     */
    private void syncDeviceInfo() {
        SharedPreferences settings = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE);
        String empCd = settings.getString("empcd", "");
        String strUserName = settings.getString("user_id", "");
        String strDealer = settings.getString("dealer", "");
        String strDesig = settings.getString("designation", "");
        String strDealerCd = settings.getString("dealerMapCode", "");
        String strDealerCode = settings.getString("dealerCode", "");
        String strdealerRegionCode = settings.getString("regionCode", "");
        String strdealerZoneCode = settings.getString("zoneCode", "");
        String strlocCd = settings.getString("locationCode", "");
        SharedPreferences tabPrefs = getSharedPreferences("MarutiTAB", MODE_PRIVATE);
        String lastUserId = tabPrefs.getString("lastUser", "");


        String token = tabPrefs.getString("token", "");
        // On first install lastUser is "", which differs from any non-empty user_id, so the device
        // is registered.
        if (lastUserId != null && !lastUserId.equalsIgnoreCase(strUserName)) {
            String designation = strDesig;
            // the stored "empcd" value has the form "<code>$<name>"
            String empName = empCd;
            // For example, "E12$Ann" gives empCd "E12" and empName "Ann"; a value without "$"
            // keeps the whole value as empName and sends an empty empCd.
            if (empName != null && empName.contains("$")) {
                String split[] = empName.split("\\$");
                empName = split[1];
                empCd = split[0];
            } else {
                empCd = "";
            }
            // Keeps only the part after the first "$": "X$Manager" becomes "Manager"; a value
            // without "$" is sent unchanged.
            if (designation != null && designation.contains("$")) {
                String split[] = designation.split("\\$");
                designation = split[1];
            }


            try {
                // Each field is encrypted on its own with the same AESencrp instance; any
                // encryption failure skips the request and is only printed.
                AESencrp encr = new AESencrp();
                UpdateDeviceRequest updateDeviceRequest = new UpdateDeviceRequest();
                updateDeviceRequest.setDeviceToken(encr.encrypt(token));
                updateDeviceRequest.setDeviceType(encr.encrypt("Android"));
                updateDeviceRequest.setUsername(encr.encrypt(strUserName));
                updateDeviceRequest.setUserFullName(encr.encrypt(empName));
                updateDeviceRequest.setDealer(encr.encrypt(strDealer));
                updateDeviceRequest.setMobile(encr.encrypt(designation)); //designation
                updateDeviceRequest.setEmpCd(encr.encrypt(empCd)); //EmpCd
                updateDeviceRequest.setDealerMapCd(encr.encrypt(strDealerCd));
                updateDeviceRequest.setDealerCode(encr.encrypt(strDealerCode));
                updateDeviceRequest.setDealerRegionCode(encr.encrypt(strdealerRegionCode));
                updateDeviceRequest.setDealerZoneCode(encr.encrypt(strdealerZoneCode));
                updateDeviceRequest.setDeviceVersion(encr.encrypt("5.9"));
                updateDeviceRequest.setIsActive(encr.encrypt("True"));
                updateDeviceRequest.setLocCd(encr.encrypt(strlocCd));
                updateDeviceInfo(updateDeviceRequest);
            } catch (Exception e) {
                e.printStackTrace();
            }

        }
    }

    @SuppressLint("CheckResult")
    public void updateDeviceInfo(UpdateDeviceRequest request) {
        // Uses the separate client from getRetrofitClientPdi, not the one used for the advisor
        // list; a success response is handled on the main thread.
        ApiClients.getRetrofitClientPdi().create(Post.class)
                .updateDeviceInfo(request)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .subscribe(result -> handleDeviceUpdate(result)
                        , throwable -> Log.e("Error DeviceInfo :", String.valueOf(throwable.getMessage())));

    }

    /**
     * Implemented by whoever starts a scan; scanContent is the barcode text, or null when no
     * content came back.
     */
    public interface ScanCallback {
        public void scanned(String scanContent);
    }

    /**
     * Slide menu item click listener
     */
    private class DrawerItemClickListener implements ListView.OnItemClickListener {
        /**
         * Passes notLogout as false, so tapping item 0 finishes the activity rather than
         * rebuilding the fragment.
         */
        @Override
        public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
            //display view for selected nav drawer item
            selectDrawerItem(position, false);
        }
    }
}
