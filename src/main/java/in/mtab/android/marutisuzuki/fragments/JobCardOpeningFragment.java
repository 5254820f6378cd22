/*
 * Drives the job card opening screen, which shows either the dealer's existing job cards or the
 * day's service appointments, depending on the "keyFlagJobcardList" argument read in onAttach.
 * ServiceViewModel callbacks deliver the data, and follow-up work goes through mainHandler codes:
 * 1 and 2 show an alert, 3 builds the status spinner, and 4 builds the service-type popup. The job
 * card list is narrowed in setAdapters by spinner status, checked service types and
 * MainActivity.pendingList. A scan result arrives through scanned, is turned from an RFID into a
 * registration number, and leads to getCustomerVehicleDetails, which opens CustomerAndVehicle.
 * State is shared through static fields and HashUtils maps, and the drawer must be supplied
 * through setDrawer before the drawer actions do anything.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.app.Dialog;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.TextUtils;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.PopupWindow;
import android.widget.Spinner;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;
import androidx.core.view.GravityCompat;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentActivity;
import androidx.lifecycle.ViewModelProviders;
import androidx.recyclerview.widget.DividerItemDecoration;
import androidx.recyclerview.widget.LinearLayoutManager;
import androidx.recyclerview.widget.RecyclerView;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.schedulers.Schedulers;

import com.google.zxing.integration.android.IntentIntegrator;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.DemandAndRepairs;
import in.mtab.android.marutisuzuki.activities.LoginActivity;
import in.mtab.android.marutisuzuki.activities.MainActivity;
import in.mtab.android.marutisuzuki.activities.MyScannerActivity;
import in.mtab.android.marutisuzuki.activities.VehicleHistory;
import in.mtab.android.marutisuzuki.adapters.ExistingJobCardAdapter;
import in.mtab.android.marutisuzuki.adapters.ServiceAppointmentAdapter;
import in.mtab.android.marutisuzuki.adapters.ServiceTypeAdapter;
import in.mtab.android.marutisuzuki.dialogs.SendLinkDialog;
import in.mtab.android.marutisuzuki.viewmodels.ServiceViewModel;
import in.mtab.android.marutisuzuki.model.ServiceTypeFilterItems;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.data_model.AppointmentDetailData;
import in.mtab.android.marutisuzuki.retrofit.data_model.CustomerVehicleDetailModel;
import in.mtab.android.marutisuzuki.retrofit.data_model.ExistingJCData;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;
import java.util.Arrays;
import java.util.HashMap;
import java.util.List;

import kotlin.Unit;

/**
 * Registers itself as MainActivity's ScanCallback in onCreateView, so the host activity must be a
 * MainActivity.
 */
public class JobCardOpeningFragment extends Fragment implements MainActivity.ScanCallback {
    View rootView;
    /**
     * Static and replaced with a new adapter each time getExistingJobcards or setAdapters rebuilds
     * the list.
     */
    public static ExistingJobCardAdapter mAdapter;

    private ServiceViewModel viewModel;

    int count = 0;
    LinearLayout reg_menu;

    TextView tvJCHeader;
    TextView tvSAHeader;

    Spinner spSortByJobCard;
    TextView dealerTV;
    ProgressDialog progressDialog;
    TextView spnServiceType;
    PopupWindow popupWindow;
    /**
     * Spinner entries. "ALL JOB CARDS" is added at index 0 in onCreateView, and handler code 3
     * appends distinct JCS values and then distinct FLG suffixes, so position 0 means no status
     * filter.
     */
    ArrayList<String> jobCardStatusSelection = new ArrayList<>();
    /**
     * Filled by fetchServiceCategories and read only when showServiceType builds the popup rows.
     */
    private List<ServiceTypeFilterItems> mServiceTypeItems;

    ImageView logOutBtn;
    View llHomeBar;
    View jobcardopening_actionbar;

    LinearLayout llExistingJobList, llListHeader;
    private RecyclerView rvExistingJC, rvServiceAppointment;
    private ArrayList<AppointmentDetailData> serviceAppointmentListing;

    /**
     * Service types checked in the popup; an empty list means setAdapters applies no type filter.
     */
    private ArrayList<String> arrServiceType = new ArrayList<>();

    String userid, dealerid, locationid, dealermapid, designation, CFA, parentGroup;
    TextView userIdTV;

    ArrayList<String> serviceAdvisorNameSearch;
    ArrayList<String> serviceAdvisorkey;

    AlertDialog.Builder alertDialog;

    /**
     * regNo is the number sent to the customer vehicle lookup, set from an appointment click or an
     * RFID lookup; vehRegNo is the number for the history lookup in validateVehRegNo.
     */
    private String regNo = "", vehRegNo = "";


    /**
     * Text of the current spinner item, compared without case against a card's JCS or the part of
     * its FLG after the first "-".
     */
    private String selectedVal = "";
    /**
     * Set to "CustVeh" before vehicle lookups started from a scan, and otherwise only logged.
     */
    String checker = "";

    /**
     * The field shares its name with the DrawerLayout class; it stays null until setDrawer is
     * called, and the click handlers that use it check for null, except the advisor-sort listener.
     */
    DrawerLayout DrawerLayout;

    /**
     * Stays -1 until a job card row is clicked, and validateVehRegNo adopts its argument only once
     * this is above -1.
     */
    public static int selectedPosForUpdate = -1;
    /**
     * Registration, job card number and opening time of the last clicked card, kept static so they
     * outlive this fragment instance.
     */
    public static String regNoForWrokShop = "", jobCardNoForWorkShop = "", openingDateTime = "";


    public static HashMap<String, Object> mainHashUpdate = new HashMap<>();

    public static ArrayList<String> tempJobOpensNo = new ArrayList<>(), tempJobOpenregesNo = new ArrayList<>(),
            tempJobOpenOpenanigDate = new ArrayList<>(), tempJobOpenjobCardNo = new ArrayList<>(), tempJobOpencustName = new ArrayList<>()
            , tempJobOpencustContNo = new ArrayList<>(), tempJobOpenmodel = new ArrayList<>(), tempJobOpentypeOfServ = new ArrayList<>()
            , tempJobOpenstatus = new ArrayList<>(), tempJobOpenserviceAdvisorName = new ArrayList<>(), tempJobOpenexistingJobCardFlag = new ArrayList<>()
            , tempJObOpenexistingJobCardPromiseDate = new ArrayList<>();

    public static ArrayList<String> tempJobOpensNoStA = new ArrayList<>(), tempJobOpenregesNoStA = new ArrayList<>(),
            tempJobOpenOpenanigDateStA = new ArrayList<>(), tempJobOpenjobCardNoStA = new ArrayList<>(), tempJobOpencustNameStA = new ArrayList<>()
            , tempJobOpencustContNoStA = new ArrayList<>(), tempJobOpenmodelStA = new ArrayList<>(), tempJobOpentypeOfServStA = new ArrayList<>()
            , tempJobOpenstatusStA = new ArrayList<>(), tempJobOpenserviceAdvisorNameStA = new ArrayList<>(), tempJobOpenexistingJobCardFlagStA = new ArrayList<>()
            , tempJObOpenexistingJobCardPromiseDateStA = new ArrayList<>();
    /**
     * Set when a scan is launched from an appointment row; scanned and the null-result path use it
     * to compare against or fall back to the appointment's regNo.
     */
    private boolean isServiceAppointment = false;
    private String scannedResult = "";
    /**
     * False unless the arguments say otherwise, which selects the appointment list in
     * onCreateView.
     */
    private boolean displayJobcardList = false;
    /**
     * existingJobCardList is the full server list. shownJobCardList is the subset the adapter
     * currently shows, and the click handler indexes it by adapter position to find a row's FLG.
     */
    private ArrayList<ExistingJCData> existingJobCardList;
    private ArrayList<ExistingJCData> shownJobCardList = new ArrayList<>();

    String alertMsg;

    /**
     * The transparent window background lets the dialog layout's own shape show; a touch outside
     * does not close it, but back does.
     */
    private void displaySendLinkDialog(String regNumber) {
        Dialog dialog = new SendLinkDialog(getActivity(), regNumber);
        if (dialog.getWindow() != null) {
            dialog.getWindow().setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        }
        dialog.setCanceledOnTouchOutside(false);
        dialog.setCancelable(true);
        dialog.show();
    }

    /**
     * Each success replaces the list and builds a new adapter, and the header shows the count, for
     * example "(5)". An empty error string shows nothing; otherwise code 1 shows it through
     * showAlertOk.
     */
    private void getAppointments() {
        viewModel.fetchAppointmentDetails(userid, dealermapid, locationid, models -> {
            serviceAppointmentListing = models;
            final ServiceAppointmentAdapter adapter = new ServiceAppointmentAdapter(
                    JobCardOpeningFragment.this,
                    serviceAppointmentListing
            );

            rvServiceAppointment.setAdapter(adapter);
            adapter.notifyDataSetChanged();
            tvSAHeader.setText(getString(R.string.service_appointment) + " (" + serviceAppointmentListing.size() + ")");
            return Unit.INSTANCE;
        }, error -> {
            alertMsg = error;
            // Stored in alertMsg first because the handler reads the field rather than the
            // message.
            if (!error.isEmpty()) {
                mainHandler.sendEmptyMessage(1);
            }
            return Unit.INSTANCE;
        });
    }

    /**
     * Checks the designation by prefix, and any "FC" prefix is rejected before the allowed
     * prefixes are tried. Examples: null gives false, "FC1" gives false, "WM2" gives true, and
     * "SAW3" already passes the "SA" test.
     */
    private boolean isAllowedDesignation() {
        if (designation == null || designation.startsWith("FC"))
            return false;
        return designation.startsWith("SA") || designation.startsWith("SRA") ||
                designation.startsWith("SAW") || designation.startsWith("SAN") ||
                designation.startsWith("SMN") || designation.startsWith("SAB") ||
                designation.startsWith("AWM") || designation.startsWith("WM") ||
                designation.startsWith("FM") || designation.startsWith("QM") ||
                designation.startsWith("SPV") || designation.startsWith("ASD") ||
                designation.startsWith("ASA");
    }

    /**
     * Built with the no-argument constructor, so it binds to the looper of the thread that creates
     * the fragment. It overrides dispatchMessage, so messages are handled here directly and not
     * through handleMessage.
     */
    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Log.i("Job Card Frag Handler", "mainHandler msg= " + msg.what);
            // 1 and 2 show alertMsg, 3 runs after job cards load, and 4 runs after service
            // categories load.
            switch (msg.what) {
                case 1:
                case 2:
                    showAlertOk(alertMsg);
                    break;

                case 3:
                    // s_ collects distinct JCS values and f_ collects distinct second parts of FLG
                    // split on "-". For example, FLG "A-X" adds "X", while "A" alone adds nothing
                    // because the split needs more than one part.
                    List<String> s_ = new ArrayList<>(), f_ = new ArrayList<>();
                    for (ExistingJCData item : existingJobCardList) {
                        if (item.getFLG() != null && !item.getFLG().isEmpty()) {
                            final String[] item_ = item.getFLG().split("-");
                            if (item_.length > 1 && !f_.contains(item_[1])) {
                                f_.add(item_[1]);
                            }
                        }
                        if (!s_.contains(item.getJCS())) {
                            s_.add(item.getJCS());
                        }
                    }
                    // Statuses go before flag parts, and both come after "ALL JOB CARDS", so the
                    // spinner order follows this order.
                    jobCardStatusSelection.addAll(s_);
                    jobCardStatusSelection.addAll(f_);
                    // A failure while building the spinner is only printed, and the list stays
                    // shown unfiltered.
                    try {
                        showJobCardStatus();
                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                    break;

                case 4:
                    showServiceType();
                    break;

            }
        }
    };

    /**
     * Inflates the layout into a local rootView, clears leftover demand and scan state, and loads
     * session values from preferences. It then starts the category fetch and either the job card
     * fetch or the appointment fetch, depending on displayJobcardList.
     */
    @SuppressLint("SetTextI18n")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View rootView = inflater.inflate(R.layout.job_opening_activity, container, false);
        viewModel = ViewModelProviders.of(this).get(ServiceViewModel.class);
        progressDialog = new ProgressDialog(getActivity());
        progressDialog.setMessage("Please wait..");
        progressDialog.setCancelable(false);

        // Empties static state from a previous job card flow before a new one starts; any
        // exception here is printed and creation goes on.
        try {
            DemandAndRepairs.demandModels.clear();
            DemandAndRepairs.currentDemand = null;
            Arrays.fill(DemandAndRepairs.voiceTexts, null);
            HashUtils.ScannedRfMap.clear();
        } catch (Exception e) {
            e.printStackTrace();
        }
        Constants.newRegNo = true;
        reg_menu = rootView.findViewById(R.id.reg_menu);

        TextView tvSortBySerAdv = rootView.findViewById(R.id.tvSortBySerAdv);
        spSortByJobCard = rootView.findViewById(R.id.spSortByJob);

        spnServiceType = rootView.findViewById(R.id.spServiceType);

        tvJCHeader = rootView.findViewById(R.id.tvJCHeader);
        tvSAHeader = rootView.findViewById(R.id.tvSAHeader);

        serviceAdvisorNameSearch = new ArrayList<>();
        serviceAdvisorkey = new ArrayList<>();

        llExistingJobList = rootView.findViewById(R.id.llExistingJobList);
        llListHeader = rootView.findViewById(R.id.llListHeader);
        rvExistingJC = rootView.findViewById(R.id.rvExistingJC);
        rvExistingJC.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false));
        // A single divider decoration object is added to both lists.
        DividerItemDecoration dividerItemDecoration = new DividerItemDecoration(getActivity(), RecyclerView.VERTICAL);
        dividerItemDecoration.setDrawable(getActivity().getResources().getDrawable(R.drawable.divider));
        rvExistingJC.addItemDecoration(dividerItemDecoration);

        rvServiceAppointment = rootView.findViewById(R.id.rvServiceAppointment);
        rvServiceAppointment.setLayoutManager(new LinearLayoutManager(getActivity().getApplicationContext(), RecyclerView.VERTICAL, false));
        rvServiceAppointment.addItemDecoration(dividerItemDecoration);


        logOutBtn = rootView.findViewById(R.id.logout);
        llHomeBar = rootView.findViewById(R.id.llhome);
        jobcardopening_actionbar = rootView.findViewById(R.id.llcus_detail_inflater);
        logOutBtn.setBackgroundResource(R.drawable.btn_logout);
        // All session values default to "" when missing, and four of them are copied into
        // LoginActivity.sessionCache before HashUtils.setScreenLoginHash receives that map.
        SharedPreferences marutiSuzuki_preferences = getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
        userid = marutiSuzuki_preferences.getString("user_id", "");
        dealerid = marutiSuzuki_preferences.getString("dealer", "");
        locationid = marutiSuzuki_preferences.getString("locationCode", "");
        dealermapid = marutiSuzuki_preferences.getString("dealerMapCode", "");
        designation = marutiSuzuki_preferences.getString("designation", "");
        CFA = marutiSuzuki_preferences.getString("CFA", "");
        parentGroup = marutiSuzuki_preferences.getString("parentGroup", "");
        LoginActivity.sessionCache.put("parentGroup", parentGroup);
        LoginActivity.sessionCache.put("dealerMapCode", dealermapid);
        LoginActivity.sessionCache.put("locationCode", locationid);
        LoginActivity.sessionCache.put("CFA", CFA);
        HashUtils.setScreenLoginHash(LoginActivity.sessionCache);

        userIdTV = rootView.findViewById(R.id.txtUserName);
        dealerTV = rootView.findViewById(R.id.txtDealerName);

        userIdTV.setText(getContext().getResources().getString(R.string.user_id, userid));
        dealerTV.setText(getContext().getResources().getString(R.string.user_name, dealerid));
        existingJobCardList = new ArrayList<>();
        // Added before any statuses arrive, so it stays at position 0 and acts as the "no filter"
        // choice in setAdapters.
        jobCardStatusSelection.add("ALL JOB CARDS");

        // Opens the END drawer, where the advisor selection behind MainActivity.pendingList is
        // expected to live; this call assumes setDrawer has run.
        tvSortBySerAdv.setOnClickListener(v -> DrawerLayout.openDrawer(GravityCompat.END));

        // Recreates the progress dialog if it is null, and shows or hides it following the view
        // model's loading flag.
        viewModel.setLoadingListener(showLoading -> {
            if (progressDialog == null) {
                progressDialog = new ProgressDialog(getActivity());
            }
            progressDialog.setMessage("Please wait..");
            progressDialog.setCancelable(false);
            if (showLoading)
                progressDialog.show();
            else
                progressDialog.dismiss();
            return Unit.INSTANCE;
        });

        mServiceTypeItems = new ArrayList<>();
        // On success, handler code 4 builds the popup; until then popupWindow is null and tapping
        // the service type view does nothing.
        viewModel.fetchServiceCategories(userid, serviceTypeFilterItems -> {
            mServiceTypeItems = serviceTypeFilterItems;
            mainHandler.sendEmptyMessage(4);
            return Unit.INSTANCE;
        }, error -> {
            alertMsg = error;
            if (!error.isEmpty()) {
                mainHandler.sendEmptyMessage(1);
            }
            return Unit.INSTANCE;
        });

        // Only one of the two lists is shown and fetched, so the other list's data fields stay
        // unused for this instance.
        if (displayJobcardList) {
            llExistingJobList.setVisibility(View.VISIBLE);
            llListHeader.setVisibility(View.VISIBLE);
            rvExistingJC.setVisibility(View.VISIBLE);
            rootView.findViewById(R.id.llSAL).setVisibility(View.GONE);
            getExistingJobcards();
        } else {
            llExistingJobList.setVisibility(View.GONE);
            llListHeader.setVisibility(View.GONE);
            rvExistingJC.setVisibility(View.GONE);
            rootView.findViewById(R.id.llSAL).setVisibility(View.VISIBLE);
            serviceAppointmentListing = new ArrayList<>();
            getAppointments();
        }

        // Toggles the popup that showServiceType built; a second tap closes it.
        spnServiceType.setOnClickListener(view -> {
            if (popupWindow != null) {
                if (popupWindow.isShowing()) {
                    popupWindow.dismiss();
                } else {
                    popupWindow.showAsDropDown(view);
                }
            }

        });

        // The logout button only finishes the host activity.
        llHomeBar.findViewById(R.id.logout).setOnClickListener(view -> getActivity().finish());

        llHomeBar.findViewById(R.id.ivToogleOpen).setOnClickListener(view -> {
            if (DrawerLayout != null) {
                DrawerLayout.openDrawer(GravityCompat.START);
            }
        });
        // Drops any service-type selection left over from an earlier view of this fragment.
        if (arrServiceType != null && arrServiceType.size() > 0) {
            arrServiceType.clear();
        }
        ((MainActivity) getContext()).setScanCallback(this);
        return rootView;
    }

    /**
     * Binds jobCardStatusSelection to the spinner. Each selection stores its text in selectedVal
     * and refilters through setAdapters, and the header shows the size of the full list.
     */
    @SuppressLint("SetTextI18n")
    private void showJobCardStatus() {
        spSortByJobCard.setPrompt("Sort By JobCard");
        ArrayAdapter arrayAdapterDMSS = new ArrayAdapter(getActivity(), R.layout.spinner_item_select,
                jobCardStatusSelection);
        arrayAdapterDMSS
                .setDropDownViewResource(R.layout.spinner_dropdown_value);
        spSortByJobCard.setAdapter(arrayAdapterDMSS);

        spSortByJobCard
                .setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

                    @Override
                    public void onItemSelected(AdapterView<?> arg0,
                                               View selectedItemView, int postion, long row_id) {
                        // selectedVal must be read before setAdapters, because the status branches
                        // compare against it.
                        try {
                            // set selected item color
                            TextView textView = (TextView) arg0.getChildAt(postion);
                            selectedVal = spSortByJobCard.getSelectedItem().toString();
                            if (textView != null) {
                                textView.setTextColor(Color.parseColor("#949494"));
                            }
                            setAdapters();
                        } catch (Exception e) {
                            e.printStackTrace();
                        }
                        // Runs again after the try block, so the list is refiltered even if the
                        // colouring step throws.
                        setAdapters();
                    }

                    @Override
                    public void onNothingSelected(AdapterView<?> arg0) {
                    }

                });

        tvJCHeader.setText(getString(R.string.EXISTING_JOB_CARD) + " (" + existingJobCardList.size() + ") ");

    }

    /**
     * Clears the stored scan code so that a later flow does not reuse an old scan.
     */
    private void toggleFocus() {
        HashUtils.ScannedRfMap.put("qr_code", "");
    }

    /**
     * Arguments come from newInstance; when the key is missing, getBoolean returns false and the
     * appointment list is shown.
     */
    @Override
    public void onAttach(Context context) {
        super.onAttach(context);
        if (getArguments() != null) {
            displayJobcardList = getArguments().getBoolean("keyFlagJobcardList");
        }
    }

    /**
     * Does nothing without both an item and a drawer; otherwise it opens the START drawer and
     * passes the card to MainActivity.
     */
    public void onBilledJCClicked(ExistingJCData item) {
        if (item != null && DrawerLayout != null) {
            DrawerLayout.openDrawer(GravityCompat.START);
            FragmentActivity context = getActivity();
            if (context instanceof MainActivity) {
                ((MainActivity) context).setSelectedJobCard(item);
            }
        }
    }

    /**
     * Stores the clicked card in static fields so they outlive this fragment instance. The clicked
     * row is highlighted, and every other row's background is reset by the first FLG part: "A"
     * white, "B" light yellow, "C" light blue, any other none.
     */
    public void onExistingJobCardClicked(ExistingJCData item, View view, int pos) {
        try {
            // Stored even when item is null, which still lets validateVehRegNo adopt its argument.
            selectedPosForUpdate = pos;
            if (item != null) {
                regNoForWrokShop = item.getRegNum();
                jobCardNoForWorkShop = item.getJCNO();
                openingDateTime = item.getJCOD();

                // Opens the START drawer, then hands the card to MainActivity's customer approval
                // and closes the END drawer.
                if (DrawerLayout != null) {
                    DrawerLayout.openDrawer(GravityCompat.START);

                    FragmentActivity context = getActivity();
                    if (context instanceof MainActivity) {
                        ((MainActivity) context).openCustomerApproval(item);
                        DrawerLayout.closeDrawer(GravityCompat.END);
                    }

                }
            }
            // Only attached rows are visited, and getChildAdapterPosition maps each one back to
            // its index in shownJobCardList.
            for (int c = 0; c < rvExistingJC.getChildCount(); c++) {
                final int i = rvExistingJC.getChildAdapterPosition(rvExistingJC.getChildAt(c));
                final View row = rvExistingJC.getChildAt(c).findViewById(R.id.tableJobCard);
                // The clicked view itself gets the highlight, while other rows are recoloured
                // through their tableJobCard child.
                if (pos == i) {
                    view.setBackgroundColor(Color.parseColor("#fde1ad"));
                } else {
                    try {
                        // The background is cleared first, so a card with an empty FLG or an
                        // unlisted first part ends up with no colour.
                        if (row != null) row.setBackground(null);
                        if (shownJobCardList.get(i).getFLG() != null && !shownJobCardList.get(i).getFLG().isEmpty()) {
                            // FLG is trimmed before splitting, so " B-X" still counts as "B". A
                            // lookup that fails for a row is printed, and the loop goes on.
                            final String[] s_ = shownJobCardList.get(i).getFLG().trim().split("-");
                            if (s_[0].equalsIgnoreCase("A") && row != null) {
                                row.setBackgroundColor(Color.parseColor("#ffffff"));
                            }

                            if (s_[0].equalsIgnoreCase("B") && row != null) {
                                row.setBackgroundColor(Color.parseColor("#FFFFE0"));
                            }

                            if (s_[0].equalsIgnoreCase("C") && row != null) {
                                row.setBackgroundColor(Color.parseColor("#ADD8E6"));
                            }
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }
            }
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * Builds a new full-screen popup over mServiceTypeItems. Checking a type adds it to
     * arrServiceType, unchecking removes it, and each change calls setAdapters at once.
     */
    @SuppressLint("ClickableViewAccessibility")
    void showServiceType() {
        popupWindow = new PopupWindow(getActivity());

        LayoutInflater inflater = (LayoutInflater) getActivity().getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        View layout = inflater.inflate(R.layout.service_type_list, null);
        LinearLayout root = layout.findViewById(R.id.llParent);
        ListView listView = layout.findViewById(R.id.listServiceType);
        final ServiceTypeAdapter serviceTypeAdapter = new ServiceTypeAdapter(getActivity(), mServiceTypeItems, (service, isChecked) -> {
            if (isChecked && !arrServiceType.contains(service)) {
                arrServiceType.add(service);
            } else {
                arrServiceType.remove(service);
            }
            setAdapters();
        });
        // A row tap goes to the adapter's toggleItem rather than changing arrServiceType here.
        listView.setOnItemClickListener(
                (adapterView, view, i, l) -> serviceTypeAdapter.toggleItem(i));
        listView.setAdapter(serviceTypeAdapter);

        // A focusable popup takes key and touch input while it is shown; with a null background it
        // draws only its layout.
        popupWindow.setFocusable(true);
        popupWindow.setWidth(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setHeight(ViewGroup.LayoutParams.MATCH_PARENT);
        popupWindow.setContentView(layout);
        popupWindow.setBackgroundDrawable(null);

        // A touch on the root layout dismisses the popup, and returning false leaves the touch
        // unconsumed.
        root.setOnTouchListener((view, motionEvent) -> {
            if (popupWindow != null && popupWindow.isShowing()) {
                popupWindow.dismiss();
            }
            return false;
        });
    }

    /**
     * Calls the vehicle detail endpoint on the io scheduler and handles the result on the main
     * thread, showing the progress dialog on subscribe and hiding it on completion or error; the
     * returned Disposable is not kept.
     */
    @SuppressLint("CheckResult")
    private void getCustomerVehicleDetails(String userId, String value) {
        ApiClients.getRetrofitClient().create(Post.class)
                .getCustomerVehicleDetail(userId, value)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnSubscribe(disposable -> progressDialog.show())
                .doOnComplete(() -> progressDialog.dismiss())
                .doOnError(e -> progressDialog.dismiss())
                .subscribe((CustomerVehicleDetailModel cdetails) -> {
                    Log.i("Success  Checker = ", checker);
                    // Clears the screen's update map before any result is handled, so a failed
                    // lookup also leaves it empty.
                    HashUtils.screenMainHashUpdate.clear();
                    try {
                        isServiceAppointment = false;
                        // Only S equal to "0" together with an allowed designation opens
                        // CustomerAndVehicle; any other S, or a disallowed designation, shows the
                        // server's M text instead.
                        if (cdetails.getS().equalsIgnoreCase("0")) {

                            if (isAllowedDesignation()) {
                                // The extra carries the field regNo, not the value parameter; in
                                // the calls from scanned the two hold the same number.
                                startActivity(new Intent(getActivity(), CustomerAndVehicle.class)
                                        .putExtra("data", cdetails)
                                        .putExtra("regNo", regNo));
                            } else {
                                alertMsg = cdetails.getM();
                                showAlertOk(cdetails.getM());
                            }

                        } else {
                            alertMsg = cdetails.getM();
                            showAlertOk(cdetails.getM());
                        }

                    } catch (Exception e) {
                        e.printStackTrace();
                    }
                }, (Throwable e) -> {
                    if (e.getMessage() != null) {
                        Log.e("CustomerVehicleDetails", e.getMessage());
                    }
                    // The generic message is shown only while the fragment is still attached to an
                    // activity.
                    if (getActivity() != null) {
                        alertMsg = "Unable to fetch vehicle details. Please try again";
                        showAlertOk(alertMsg);
                    }
                });
    }

    /**
     * Rebuilds the job card list from existingJobCardList using three filters: spinner status
     * (active when the position is above 0), service types (active when arrServiceType is not
     * empty) and advisor names (active when MainActivity.pendingList is not empty). With none
     * active, temp becomes the full list object itself.
     */
    @SuppressLint("SetTextI18n")
    public void setAdapters() {
        ArrayList<ExistingJCData> temp = new ArrayList<>();
        // Every mix of the three filters falls into exactly one branch, with combinations tried
        // before single filters.
        if (spSortByJobCard.getSelectedItemPosition() == 0 &&
                (arrServiceType.size() == 0 && (MainActivity.pendingList == null || MainActivity.pendingList.size() == 0))) {

            temp = existingJobCardList;
        } else {
            // A card passes on status if JCS or the FLG suffix matches selectedVal without case.
            // For example, JCS "P", FLG "A-Q" and a selection of "q" match through the suffix.
            // Every branch with a status test skips cards whose FLG is null or empty.
            if (MainActivity.pendingList != null && MainActivity.pendingList.size() > 0
                    && spSortByJobCard.getSelectedItemPosition() > 0 && arrServiceType.size() > 0) {
                for (ExistingJCData model : existingJobCardList) {
                    if (model.getFLG() == null || model.getFLG().isEmpty()) {
                        continue;
                    }
                    final String[] s_ = model.getFLG().trim().split("-");

                    if ((arrServiceType.contains(model.getSRVTYPE().trim())) &&
                            (MainActivity.pendingList.contains(model.getSRVSDVNAME())) && (model.getJCS().equalsIgnoreCase(selectedVal) ||
                                    (s_.length > 1 && s_[1].equalsIgnoreCase(selectedVal)))) {
                        temp.add(model);
                    }
                }
            } else if (MainActivity.pendingList != null && MainActivity.pendingList.size() > 0
                    && spSortByJobCard.getSelectedItemPosition() > 0) {
                for (ExistingJCData model : existingJobCardList) {
                    if (model.getFLG() == null || model.getFLG().isEmpty())
                        continue;
                    final String[] s_ = model.getFLG().trim().split("-");

                    if ((MainActivity.pendingList.contains(model.getSRVSDVNAME())) && (model.getJCS().equalsIgnoreCase(selectedVal) ||
                            (s_.length > 1 && s_[1].equalsIgnoreCase(selectedVal)))) {
                        temp.add(model);
                    }
                }
            } else if (MainActivity.pendingList != null && MainActivity.pendingList.size() > 0 && arrServiceType.size() > 0) {
                for (ExistingJCData model : existingJobCardList) {
                    if ((arrServiceType.contains(model.getSRVTYPE().trim())) &&
                            (MainActivity.pendingList.contains(model.getSRVSDVNAME()))) {
                        temp.add(model);
                    }
                }
            } else if (spSortByJobCard.getSelectedItemPosition() > 0 && arrServiceType.size() > 0) {
                for (ExistingJCData model : existingJobCardList) {
                    if (model.getFLG() == null || model.getFLG().isEmpty())
                        continue;
                    final String[] s_ = model.getFLG().trim().split("-");

                    if ((arrServiceType.contains(model.getSRVTYPE().trim())) && (model.getJCS().equalsIgnoreCase(selectedVal) ||
                            (s_.length > 1 && s_[1].equalsIgnoreCase(selectedVal)))) {
                        temp.add(model);
                    }
                }
            } else if (spSortByJobCard.getSelectedItemPosition() > 0) {
                for (ExistingJCData model : existingJobCardList) {
                    if (model.getFLG() == null || model.getFLG().isEmpty())
                        continue;
                    final String[] s_ = model.getFLG().trim().split("-");

                    if (model.getJCS().equalsIgnoreCase(selectedVal) ||
                            (s_.length > 1 && s_[1].equalsIgnoreCase(selectedVal)))
                        temp.add(model);
                }
            } else if (arrServiceType.size() > 0) {
                for (ExistingJCData model : existingJobCardList) {
                    if (arrServiceType.contains(model.getSRVTYPE().trim()) || (model.getSRVTYPE().trim().toLowerCase().contains("pms") &&
                            arrServiceType.contains("PAID SERVICE")))
                        temp.add(model);
                }
            } else if (MainActivity.pendingList != null && MainActivity.pendingList.size() > 0) {
                for (ExistingJCData model : existingJobCardList) {
                    if (MainActivity.pendingList.contains(model.getSRVSDVNAME()))
                        temp.add(model);
                }
            }
        }
        mAdapter = new ExistingJobCardAdapter(JobCardOpeningFragment.this, temp);
        // Kept in step with the adapter so that the click handler reads FLG from the same rows
        // that are shown.
        shownJobCardList = temp;
        rvExistingJC.setAdapter(mAdapter);
        // Shows the filtered count, unlike showJobCardStatus, which shows the full list size.
        tvJCHeader.setText("EXISTING JOB CARD LIST (" + temp.size() + ")");
    }

    /**
     * An empty regNo shows an alert; otherwise the vehicle lookup runs for the current user.
     */
    public void validateRegNo() {

        if (regNo.isEmpty()) {
            alertMsg = "Please enter valid registration no";
            showAlertOk("Please enter valid registration no");
        } else {
            // call API here
            getCustomerVehicleDetails(userid, regNo);
        }
    }

    /**
     * The argument is adopted only after a job card has been clicked; otherwise the previous
     * vehRegNo is used, and while that is still "" only the alert appears.
     */
    public void validateVehRegNo(String vehicleRegNo) {
        if (selectedPosForUpdate > -1) {
            vehRegNo = vehicleRegNo;
        }

        if (vehRegNo.isEmpty()) {
            alertMsg = "Please enter valid registration no";
            showAlertOk("Please enter valid registration no");
        } else {

            // On success, clears the saved "regNo" preference and opens VehicleHistory with the
            // number and the fetched list.
            viewModel.fetchHistoryMasterDetails(vehRegNo, data -> {
                if (getActivity() != null) {
                    getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).edit().putString("regNo", "").apply();
                }

                Intent intent = new Intent(getActivity(), VehicleHistory.class);
                intent.putExtra("regNo", vehRegNo);
                intent.putParcelableArrayListExtra("data", data);
                startActivity(intent);
                return Unit.INSTANCE;
            }, error -> {
                showAlert(error);
                return Unit.INSTANCE;
            });

        }

    }

    /**
     * Opens VehicleHistory with only the registration number and no data list, after clearing the
     * saved "regNo".
     */
    public void successVehData(String responseData) {
        Log.i("Success  Checker = ", "veh history");
        Log.i("Success data = ", responseData);
        SharedPreferences.Editor marutiSu_editor = getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).edit();
        marutiSu_editor.putString("regNo", "");
        marutiSu_editor.apply();
        Intent intent = new Intent(getActivity().getApplicationContext(), VehicleHistory.class);
        intent.putExtra("regNo", vehRegNo);
        startActivity(intent);
    }

    /**
     * Shows nothing for an empty message; its OK button only logs, unlike showAlertOk, which also
     * clears the stored scan code.
     */
    private void showAlert(String alertMsg) {
        if (!alertMsg.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Alert");
            builder.setMessage(alertMsg);
            builder.setCancelable(true);
            builder.setNegativeButton("OK", (dialog, which) -> {
                Log.e("StartDate", "NOT SET");
            });
            builder.show();
        }
    }

    /**
     * Closes on OK by clearing HashUtils' stored scan code through toggleFocus.
     */
    public void showAlertOk(String alert_txt) {
        Log.i(alert_txt, "showAlertOk");
        if (!alert_txt.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Alert");
            builder.setMessage(alert_txt);
            builder.setPositiveButton("Ok", (dialog, which) -> {
                toggleFocus();
            });
            builder.show();
        }

    }

    /**
     * The flag is read back in onAttach: true shows existing job cards, false shows service
     * appointments.
     */
    public static JobCardOpeningFragment newInstance(boolean should_display) {
        Bundle args = new Bundle();
        args.putBoolean("keyFlagJobcardList", should_display);
        JobCardOpeningFragment fragment = new JobCardOpeningFragment();
        fragment.setArguments(args);
        return fragment;
    }

    /**
     * Must be called before the drawer actions; until then, handlers that check for null skip
     * opening or closing drawers.
     */
    public void setDrawer(DrawerLayout drawer) {
        DrawerLayout = drawer;
    }

    /**
     * Starts a scan through ZXing's IntentIntegrator on the host activity, and marks appointment
     * mode so that scanned compares the result with this appointment.
     */
    public void onServiceAppointmentsClicked(AppointmentDetailData model) {
        HashUtils.sa_selected_vehicle.clear();
        isServiceAppointment = true;
        new IntentIntegrator(getActivity())
                .setCaptureActivity(MyScannerActivity.class)
                .setOrientationLocked(true)
                .addExtra("Registration", "REGISTRATION")
                .addExtra("RedirectedFrom", "JCCreation")
                .setPrompt("")
                .initiateScan();
        // Copies the appointment for later screens; the key names do not always follow the
        // getters, since "SVRD" holds getVMODEL() and "SRVTYPE" holds getSVRD().
        if (model != null) {
            HashUtils.sa_selected_vehicle.put("REGNUM", model.getREGNUM());
            HashUtils.sa_selected_vehicle.put("CNAME", model.getCNAME());
            HashUtils.sa_selected_vehicle.put("CONTACTNO", model.getCONTACTNO());
            HashUtils.sa_selected_vehicle.put("SVRD", model.getVMODEL());
            HashUtils.sa_selected_vehicle.put("SRVTYPE", model.getSVRD());
            HashUtils.sa_selected_vehicle.put("TIME", model.getTIME());
            HashUtils.sa_selected_vehicle.put("PICKTYPE", model.getPICKTYPE());
            HashUtils.sa_selected_vehicle.put("REMARKS", model.getREMARKS());
            HashUtils.sa_selected_vehicle.put("APTDT", model.getAPTDT());
            HashUtils.sa_selected_vehicle.put("RMRK", model.getRMRK());

            // Kept so that scanned can compare the scanned vehicle with this appointment, or fall
            // back to it when the scan returns null.
            regNo = model.getREGNUM();
        }
    }

    /**
     * The send-link dialog opens only for a non-empty registration number.
     */
    public void onServiceAppointmentsClickedPosition(String regNo) {
        if (!TextUtils.isEmpty(regNo))
            displaySendLinkDialog(regNo);
    }

    /**
     * Both lists point to the same fetched object until setAdapters first narrows it. Code 3 then
     * builds the status spinner from the list now loaded, and an empty error string shows nothing.
     */
    private void getExistingJobcards() {
        viewModel.fetchExistingJc(userid, existingJCData -> {
            existingJobCardList = existingJCData;
            shownJobCardList = existingJCData;
            mAdapter = new ExistingJobCardAdapter(JobCardOpeningFragment.this, existingJCData);
            rvExistingJC.setAdapter(mAdapter);
            mAdapter.notifyDataSetChanged();
            mainHandler.sendEmptyMessage(3);
            return Unit.INSTANCE;
        }, error -> {
            alertMsg = error;
            if (!error.isEmpty())
                mainHandler.sendEmptyMessage(1);
            return Unit.INSTANCE;
        });
    }

    // called after scan
    @Override
    public void scanned(String result) {
        // A null result means the scan gave no code.
        if (result != null) {
            Log.e("result", result);
            scannedResult = result;
            // Only the part before the first "-" is sent as the RFID; for example, "ABC-12" looks
            // up "ABC", while the whole scan text is stored as the qr_code.
            String[] splitValue = scannedResult.split("-");
            if (splitValue.length > 0) {
                viewModel.fetchRegNoByRfid(splitValue[0], dealermapid, locationid, rfregno -> {
                    if (getActivity() != null) {
                        // Clears the saved "regNo" preference once the lookup succeeds.
                        getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE).edit().putString("regNo", "").apply();
                    }
                    HashUtils.ScannedRfMap.put("qr_code", scannedResult);
                    if (isServiceAppointment) {
                        isServiceAppointment = false;
                        // In appointment mode the resolved number must equal the appointment's
                        // regNo, ignoring case, to go straight to the lookup; the flag is reset
                        // first, so a later scan counts as a normal one.
                        if (rfregno.equalsIgnoreCase(regNo)) {
                            checker = "CustVeh";
                            getCustomerVehicleDetails(userid, rfregno);
                        } else {
                            // On a mismatch the user can cancel, or confirm to drop the
                            // appointment data and look up the scanned vehicle instead.
                            AlertDialog.Builder mydialog = new AlertDialog.Builder(getActivity());
                            mydialog.setTitle("Alert");
                            mydialog.setMessage("The vehicle Reg.No. does not match with Reg.No. on the Appointment list. Please recheck or else click OK to proceed. ");
                            mydialog.setPositiveButton("Ok", (dialog, which) -> {
                                HashUtils.sa_selected_vehicle.clear();
                                regNo = rfregno;
                                checker = "CustVeh";
                                getCustomerVehicleDetails(userid, regNo);
                                dialog.dismiss();
                            });
                            mydialog.setNegativeButton("Cancel", (dialog, which) -> dialog.dismiss());
                            mydialog.show();
                        }
                    } else {
                        // Outside appointment mode, the resolved number goes through
                        // validateRegNo, so an empty result shows the "valid registration no"
                        // alert.
                        regNo = rfregno;
                        validateRegNo();
                    }
                    return Unit.INSTANCE;
                }, error -> {
                    // A failed lookup shows the error and clears both the kept scan text and the
                    // stored qr_code.
                    alertMsg = error;
                    showAlertOk(error);
                    scannedResult = "";
                    HashUtils.ScannedRfMap.put("qr_code", "");
                    return Unit.INSTANCE;
                });
            }
        } else {
            // In appointment mode a null scan still looks up the appointment's own regNo;
            // otherwise only the stored scan code is cleared.
            if (isServiceAppointment) {
                HashUtils.ScannedRfMap.put("qr_code", "");
                checker = "CustVeh";
                getCustomerVehicleDetails(userid, regNo);
            } else {
                toggleFocus();
            }
        }
    }
}
