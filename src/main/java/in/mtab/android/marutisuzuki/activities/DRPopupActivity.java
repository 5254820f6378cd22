/*
 * A popup activity, sized to nearly fill the screen, that swaps four fragments (demand repairs,
 * labour, parts, vehicle allocation) into one container when their tabs are tapped. On create it
 * reads the user, dealer and registration from shared preferences. It then splits the
 * DemandAndRepairs service rows by type code D, L or P into static parallel lists and fetches
 * reject reasons through Retrofit and RxJava. Selection state lives in public static fields that
 * outlive each instance; wasDestroyed, Constants.newRegNo and CustomerAndVehicle.odometerChanged
 * decide whether that state is reset. The OK button requires every present section to be resolved,
 * then builds one service string, stores it with the allocation codes through HashUtils, and
 * finishes. onDestroy copies the selected rows into the selected* lists.
 */
package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.View;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.fragment.app.FragmentTransaction;

import io.reactivex.disposables.Disposable;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.ServiceDemandAdapter;
import in.mtab.android.marutisuzuki.fragments.DemandedRepair_details_fragment;
import in.mtab.android.marutisuzuki.fragments.Labour_details_fragment;
import in.mtab.android.marutisuzuki.fragments.Parts_details_fragment;
import in.mtab.android.marutisuzuki.fragments.Vehicle_allocation_fragment;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.data_model.MCardRejReason;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import io.reactivex.schedulers.Schedulers;
import io.reactivex.android.schedulers.AndroidSchedulers;

public class DRPopupActivity extends AppCompatActivity {
	
	Button okButton;
	TextView demandRepairTab, vehicleTab, labourTab, partsTab;
	TableLayout selectionTable;
	/**
	 * pendingAction must equal "rejectReason" for onRejectReasonsLoaded to process a response;
	 * className serves as the log tag.
	 */
	String dealerCode = "", registrationNo = "", userId = "", labourServiceString = "", demandServiceString = "",
			serviceInfoString = "", rejectReasonLabel, className = this.getClass().getName(), pendingAction = "",
			partsServiceString = "",partNumber, partCode, partRate, partSelectedFlag, partReasonCode, demandReasonCode,
			labourReasonCode, serviceType;
	ProgressDialog progressDialog;
	Disposable rejectReasonDisposable;
	Context appContext;
	Button closeButton;
	Spinner baySpinner, groupSpinner;
	TextView demandRepairLabel, labourCodeLabel, demandDescLabel, labourDescLabel;
	RadioGroup demandRadioGroup,labourRadioGroup;
	RadioButton demandYesButton, labourYesButton, demandNoButton, labourNoButton;
	/**
	 * Checked flag per part, indexed in parallel with partCodes; it is allocated in onCreate only
	 * when state is reset, and saveAndClose and onDestroy both read it.
	 */
	public static boolean[] rowChecked;

	ArrayList <String > demandOptionCodes,demandOptionLabels,labourOptionCodes,vehicleOptionLabels,
			partOptionLabels,vehicleOptionCodes,partOptionCodes, labourOptionLabels;

	/**
	 * The selected* lists are cleared and refilled in onDestroy from the final part, labour and
	 * demand selections.
	 */
	public static ArrayList<String> selectedPartNames = new ArrayList<String>();
	public static ArrayList<String> selectedPartDescs = new ArrayList<String>();
	public static ArrayList<String> selectedPartCodes = new ArrayList<String>();
	public static ArrayList<String> selectedLabourNames = new ArrayList<String>();
	public static ArrayList<String> selectedLabourDescs = new ArrayList<String>();
	public static ArrayList<String> selectedLabourTimes = new ArrayList<String>();
	public static ArrayList<String> selectedDemandNames = new ArrayList<String>();
	public static ArrayList<String> selectedDemandDescs = new ArrayList<String>();
	public static ArrayList<String> selectedDemandCodes = new ArrayList<String>();
	/**
	 * Static, so keys put by one save remain in the map when the popup is opened again.
	 */
	public static HashMap<String, Object> serviceInfoParams = new HashMap<String , Object>();
	/**
	 * dispatchMessage is overridden, so every message is only logged with its what code;
	 * onRejectReasonsLoaded sends 0 here when the response status is not "0".
	 */
	@SuppressLint("HandlerLeak")
	Handler mainHandler = new Handler(){

		@Override
		public void dispatchMessage(Message msg) {
			Log.i (className, "mainHandler msg= "+ msg.what);
		}
		
	};
	
	@Override
	protected void onCreate(Bundle savedInstanceState){

		super.onCreate(savedInstanceState);
		// Window features must be requested before setContentView, otherwise Android throws.
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.demand_repair_popup);
		// Keeps the popup open when the user taps outside it, so it closes only through OK, Close
		// or Back.
		setFinishOnTouchOutside(false);
		WindowManager.LayoutParams params = this.getWindow().getAttributes();
		DisplayMetrics displaymetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displaymetrics);
		int height = displaymetrics.heightPixels;
		int width = displaymetrics.widthPixels;
		Log.v("Height",  ""+ height);
		Log.v("width",  ""+width);
		// Sizes the window from the display; for example, a 1920x1200 display gives a 1520x1190
		// window, shifted 20 px left and 10 px up.
		params.height = height-10;
		params.width = width-400;
		params.x=-20;
		params.y=-10;
		appContext = getApplicationContext();
		this.getWindow().setAttributes(params);
		okButton = (Button) findViewById (R.id.DRSerInfOk);
		demandRepairTab = (TextView) findViewById (R.id.txtDemandRepair);
		labourTab = (TextView) findViewById (R.id.txtLabour);
		partsTab = (TextView) findViewById(R.id.txtParts);
		vehicleTab = (TextView) findViewById (R.id.txtVehicle);
		selectionTable = (TableLayout) findViewById (R.id.tbDemandRepairs);
		demandRepairLabel = (TextView) findViewById (R.id.tvDemandRepair);
		labourCodeLabel = (TextView) findViewById (R.id.tvLabourCode);
		demandDescLabel = (TextView) findViewById (R.id.edDemandDesc);
		labourDescLabel = (TextView) findViewById (R.id.tvLabourDesc);
		baySpinner = (Spinner) findViewById (R.id.spBay);
		groupSpinner = (Spinner) findViewById (R.id.spGroup);
		demandRadioGroup = (RadioGroup) findViewById (R.id.rgdemand);
		labourRadioGroup = (RadioGroup) findViewById (R.id.rgLabour);
		demandYesButton = (RadioButton) findViewById (R.id.rbDemandYes);
		labourYesButton = (RadioButton) findViewById (R.id.rblabourYes);
		demandNoButton = (RadioButton) findViewById(R.id.rbDemandNo);
		labourNoButton = (RadioButton) findViewById (R.id.rbLabourNo);
		closeButton = (Button) findViewById (R.id.btSerInfClose);

		demandOptionCodes = new ArrayList();
		demandOptionLabels = new ArrayList();
		labourOptionCodes = new ArrayList();
		vehicleOptionLabels = new ArrayList();
		partOptionLabels = new ArrayList();
		vehicleOptionCodes = new ArrayList();
		partOptionCodes = new ArrayList();
		labourOptionLabels = new ArrayList();

		// Each value falls back to "0" when the preference is absent.
		SharedPreferences pref = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE);
		userId = pref.getString("user_id", "0");
		dealerCode = pref.getString("dealer", "0");
		registrationNo = pref.getString("regNo", "0");
		// The static lists are cleared before the loop below refills them; without this, every
		// opening would append the rows again.
		demandCodes.clear();
		demandDescs.clear();
		demandRates.clear();
		demandTimes.clear();
		labourCodes.clear();
		labourDescs.clear();
		labourRates.clear();
		labourTimes.clear();
		partCodes.clear();
		partDescs.clear();
		partRates.clear();
		partQuantities.clear();
		chosenRejectCodes.clear();
		progressDialog = new ProgressDialog (DRPopupActivity.this);
		progressDialog.setMessage ("Please wait..");
		progressDialog.setCancelable (false);
		
		// Set before the request starts so the response handler accepts the result.
		pendingAction = "rejectReason";
		fetchRejectReasons();
		// The demand fragment is shown at once and rebuilt after the reject reasons arrive.
		showDemandFragment();

		// The four DemandAndRepairs lists are read at the same index as serviceTypeCodes, so they
		// must be at least as long. Rows with other type codes are skipped. For example, types [D,
		// P, L, P] give one demand, one labour and two part entries; the part index is its
		// position among P rows only. The quantity column fills the *Rates lists and groupCodes
		// fills demandTimes, labourTimes and partQuantities.
		for (int i=0; i<DemandAndRepairs.serviceTypeCodes.size(); i++){
			if (DemandAndRepairs.serviceTypeCodes.get(i).equalsIgnoreCase("D")) {
				demandCodes.add(DemandAndRepairs.serviceCodes.get(i));
				demandDescs.add(DemandAndRepairs.serviceDescriptions.get(i));
				demandRates.add(DemandAndRepairs.serviceQuantities.get(i));
				demandTimes.add(DemandAndRepairs.groupCodes.get(i));
			}
			if (DemandAndRepairs.serviceTypeCodes.get(i).equalsIgnoreCase("L")) {
				labourCodes.add(DemandAndRepairs.serviceCodes.get(i));
				labourDescs.add(DemandAndRepairs.serviceDescriptions.get(i));
				labourRates.add(DemandAndRepairs.serviceQuantities.get(i));
				labourTimes.add(DemandAndRepairs.groupCodes.get(i));
			}
			if (DemandAndRepairs.serviceTypeCodes.get(i).equalsIgnoreCase("P")) {
				partCodes.add(DemandAndRepairs.serviceCodes.get(i));
				partDescs.add(DemandAndRepairs.serviceDescriptions.get(i));
				partRates.add(DemandAndRepairs.serviceQuantities.get(i));
				partQuantities.add(DemandAndRepairs.groupCodes.get(i));

			}

		}


		try {
			// State is reset on the first opening in the process, for a new registration, or after
			// an odometer change. Otherwise the static selections and reasons from the last
			// opening are kept, and the fragments see them again.
			if (wasDestroyed == false || Constants.newRegNo == true || CustomerAndVehicle.odometerChanged == true){
				rowChecked = new boolean[partCodes.size()];
				partReasonIndex = new HashMap<Integer,Integer>();
				DemandAndRepairs.partPositions = new HashMap<>();
				HashUtils.setScreenDemandRepair(null);
				HashUtils.labourMap = new HashMap<>();
				HashUtils.vehicleAllocainMap = new HashMap<>();
				// One slot per part; a null slot means no reject code was recorded for that part.
				rejectCodes = new String[partCodes.size()];
				deferredItems = new ArrayList<String>();
			}

			// Covers the case where no reset happened but rejectCodes was never created.
			if (rejectCodes == null){
				rejectCodes = new String[partCodes.size()];
			}
		} catch (Exception e) {
			e.printStackTrace();
		}

		labourTab.setOnClickListener (this::openLabourTab);
		demandRepairTab.setOnClickListener (this::openDemandTab);
		partsTab.setOnClickListener (this::openPartsTab);
		vehicleTab.setOnClickListener (this::openVehicleTab);
		okButton.setOnClickListener (this::saveAndClose);
		closeButton.setOnClickListener (this::onCloseClicked);
	}
	
	
	/**
	 * Closes without building the service string; onDestroy still rebuilds the selected* lists
	 * from the static state.
	 */
	private void onCloseClicked(View view) {
		finish();
	}
	
	private void showDemandFragment(){
		// Marks the demand tab as active. The other tab handlers use the same white/red for the
		// active tab and #fbc45b with dark text for inactive ones.
		demandRepairTab.setBackgroundColor (Color.parseColor ("#FFFFFF"));
		demandRepairTab.setTextColor (Color.parseColor ("#C10000"));

		FragmentTransaction foTransaction = getSupportFragmentManager().beginTransaction();
		// replace keeps a single fragment in frame_container.
		foTransaction.replace(R.id.frame_container, new DemandedRepair_details_fragment());
		foTransaction.commit();
	}

	
	/**
	 * The disposable is kept so onDestroy can cancel the request. Work runs on the io scheduler,
	 * and results come back on the main thread so the dialog and fragments can be touched. The
	 * progress dialog is shown on subscribe and dismissed on completion or error.
	 */
	@SuppressLint("CheckResult")
	private void fetchRejectReasons() {

		rejectReasonDisposable = ApiClients.getRetrofitClient().create(Post.class)
				.getMCardRejReason(userId)
				.subscribeOn  (Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(this::showProgress)
				.doOnComplete(this::hideProgress)
				.doOnError(this::hideProgressOnError)
				.subscribe(this::onRejectReasonsLoaded, this::logError);
	}

	/**
	 * The Disposable parameter is not used; the signature is only there so the method fits
	 * doOnSubscribe.
	 */
	private void showProgress(Disposable bookingRes) throws Exception {
		progressDialog.setMessage ("Please wait..");
		progressDialog.show ();
	}

	private void hideProgress() throws Exception {
		progressDialog.dismiss ();
	}

	private void hideProgressOnError(Throwable throwable) throws Exception {
		progressDialog.dismiss ();
	}

	/**
	 * Logs only when the throwable carries a message.
	 */
	private void logError(Throwable throwable) throws Exception {
		if (throwable.getMessage() != null) {
			Log.e(className, throwable.getMessage());
		}
	}

	/**
	 * && binds tighter than ||. The labour tab opens when checkedItems has at least one entry and
	 * none of them false, or when no D rows exist. For example, {0:true, 1:false} with D rows
	 * present shows the toast, and an empty map with D rows does too.
	 */
	private void openLabourTab(View view) {

		if (DemandAndRepairs.checkedItems.containsValue(false) == false && DemandAndRepairs.checkedItems.size() >0
				|| DemandAndRepairs.serviceTypeCodes.contains("D") == false) {
			// Cleared before the labour fragment is created.
			DemandAndRepairs.isReady = false;
			labourTab.setBackgroundColor (Color.parseColor ("#FFFFFF"));
			labourTab.setTextColor (Color.parseColor ("#C10000"));
			demandRepairTab.setBackgroundColor (Color.parseColor ("#fbc45b"));
			demandRepairTab.setTextColor (Color.parseColor ("#111111"));
			vehicleTab.setBackgroundColor (Color.parseColor ("#fbc45b"));
			vehicleTab.setTextColor (Color.parseColor ("#111111"));
			partsTab.setBackgroundColor (Color.parseColor ("#fbc45b"));
			partsTab.setTextColor (Color.parseColor ("#111111"));
			FragmentTransaction foTransaction = getSupportFragmentManager ().beginTransaction ();
			foTransaction.replace(R.id.frame_container, new Labour_details_fragment());
			foTransaction.commit();
		} else {
			Toast.makeText(appContext, "Select code or reject reason", Toast.LENGTH_LONG).show();
		}
	}

	/**
	 * The demand tab is never gated; it clears DemandAndRepairs.isInitialized before the fragment
	 * is rebuilt.
	 */
	private void openDemandTab(View view) {
		DemandAndRepairs.isInitialized = false;
		labourTab.setBackgroundColor(Color.parseColor("#fbc45b"));
		labourTab.setTextColor(Color.parseColor("#111111"));
		vehicleTab.setBackgroundColor(Color.parseColor("#fbc45b"));
		vehicleTab.setTextColor(Color.parseColor("#111111"));
		partsTab.setBackgroundColor (Color.parseColor("#fbc45b"));
		partsTab.setTextColor (Color.parseColor("#111111"));
		showDemandFragment();
	}

	private void openPartsTab(View view) {

		// Parts needs both gates: demand must be resolved as in openLabourTab, and so must labour,
		// through checkedRows, or there must be no L rows.
		if (((DemandAndRepairs.checkedItems.containsValue (false) == false && DemandAndRepairs.checkedItems.size() > 0 || DemandAndRepairs.serviceTypeCodes.contains ("D") == false)
				&& (DemandAndRepairs.checkedRows.containsValue (false) == false && DemandAndRepairs.checkedRows.size() > 0 || DemandAndRepairs.serviceTypeCodes.contains ("L") == false))) {
			// Cleared before the parts fragment is created.
			DemandAndRepairs.isCreated = false;
			partsTab.setBackgroundColor (Color.parseColor ("#FFFFFF"));
			partsTab.setTextColor (Color.parseColor ("#C10000"));
			demandRepairTab.setBackgroundColor (Color.parseColor ("#fbc45b"));
			demandRepairTab.setTextColor (Color.parseColor ("#111111"));
			labourTab.setBackgroundColor (Color.parseColor ("#fbc45b"));
			labourTab.setTextColor (Color.parseColor ("#111111"));
			vehicleTab.setBackgroundColor (Color.parseColor ("#fbc45b"));
			vehicleTab.setTextColor (Color.parseColor ("#111111"));
			FragmentTransaction foTransaction = getSupportFragmentManager ().beginTransaction ();
			foTransaction.replace (R.id.frame_container, new Parts_details_fragment ());
			foTransaction.commit ();
		} else {
			Toast.makeText (appContext, "Select code or reject reason", Toast.LENGTH_LONG).show ();
		}
	}

	/**
	 * Vehicle allocation opens without any selection check.
	 */
	private void openVehicleTab(View view) {
		vehicleTab.setBackgroundColor(Color.parseColor("#FFFFFF"));
		vehicleTab.setTextColor(Color.parseColor("#C10000"));
		demandRepairTab.setBackgroundColor(Color.parseColor("#fbc45b"));
		demandRepairTab.setTextColor(Color.parseColor("#111111"));
		labourTab.setBackgroundColor(Color.parseColor("#fbc45b"));
		labourTab.setTextColor(Color.parseColor("#111111"));
		partsTab.setBackgroundColor (Color.parseColor("#fbc45b"));
		partsTab.setTextColor (Color.parseColor("#111111"));
		FragmentTransaction foTransaction = getSupportFragmentManager().beginTransaction();
		foTransaction.replace(R.id.frame_container, new Vehicle_allocation_fragment());
		foTransaction.commit();
	}

	/**
	 * Copies rowChecked into checkedParts. Any part whose reason index is above 0 is then also
	 * marked checked, because index 0 is the "Select" placeholder, so a part with a chosen reject
	 * reason counts as resolved.
	 */
	private void saveAndClose(View view) {
		CustomerAndVehicle.odometerChanged = false;
		for (int i=0;i< rowChecked.length;i++) {
			DemandAndRepairs.checkedParts.put(i, rowChecked[i]);
		}
		for (Integer i : partReasonIndex.keySet()) {

			if (partReasonIndex.get(i) > 0){
				DemandAndRepairs.checkedParts.put(i, true);
			}
		}
		// Puts SELECTION false when every present section is non-empty with no true value. The
		// demand check just below runs afterwards and overwrites it with true when demand is
		// resolved.
		if ((DemandAndRepairs.checkedItems.containsValue (true) == false && DemandAndRepairs.checkedItems.size() > 0 || DemandAndRepairs.serviceTypeCodes.contains ("D") == false)
				&& (DemandAndRepairs.checkedRows.containsValue (true) == false && DemandAndRepairs.checkedRows.size() > 0 || DemandAndRepairs.serviceTypeCodes.contains ("L") == false)
				&& (DemandAndRepairs.checkedParts.containsValue (true) == false && DemandAndRepairs.checkedParts.size() > 0 || DemandAndRepairs.serviceTypeCodes.contains ("P") == false)) {
			HashUtils.screenMainHashUpdate.put ("SELECTION", false);
		}

		// Demand, labour and parts are checked in that order with the same rule: non-empty and no
		// false value, or no rows of that type. The first section that fails shows the toast and
		// leaves the popup open.
		if ((DemandAndRepairs.checkedItems.containsValue (false) == false && DemandAndRepairs.checkedItems.size() > 0 || DemandAndRepairs.serviceTypeCodes.contains ("D") == false)) {
			HashUtils.screenMainHashUpdate.put ("SELECTION", true);

			if ((DemandAndRepairs.checkedRows.containsValue (false) == false && DemandAndRepairs.checkedRows.size() > 0 || DemandAndRepairs.serviceTypeCodes.contains ("L") == false)) {
				HashUtils.screenMainHashUpdate.put ("SELECTION", true);
				if ((DemandAndRepairs.checkedParts.containsValue (false) == false && DemandAndRepairs.checkedParts.size() > 0 || DemandAndRepairs.serviceTypeCodes.contains ("P") == false)) {
					try {
						HashUtils.screenMainHashUpdate.put ("SELECTION", true);
						serviceInfoString = "";
						// Both are called before demandSelection and labourSelection are read
						// below.
						DemandedRepair_details_fragment.storePrevData();
						Labour_details_fragment.storeData();

						// Each demand row adds "D$,code$,Y or N$,$,reason$,$,$;". The reason is
						// looked up in rejectReasonCodes through demandReasonIndex and is blanked
						// for selected rows. For example, selected code X1 gives
						// "D$,X1$,Y$,$,$,$,$;". Row i also indexes demandCodes, so that list must
						// be at least as long.
						if (DemandedRepair_details_fragment.demandSelection.size() > 0) {
							// Reset only when selections exist; otherwise the field keeps its
							// earlier value.
							demandServiceString = "";
							for (int i = 0; i < DemandedRepair_details_fragment.demandSelection.size(); i++) {
								if (demandReasonIndex.containsKey(i)) {
									demandReasonCode = rejectReasonCodes.get(demandReasonIndex.get(i));
								}else{
									demandReasonCode = "";
								}
								if (DemandedRepair_details_fragment.demandSelection.get(i).equalsIgnoreCase("true")) {
									demandReasonCode = "";
									demandServiceString = demandServiceString + "D$,"+ demandCodes.get(i) +"$,"
												+"Y$,"+"$," +demandReasonCode+ "$,"+"$,"+"$;";
								} else {
									demandServiceString = demandServiceString +"D$,"+  demandCodes.get(i) + "$,"
											+"N$,"+"$,"
											+demandReasonCode+"$,"+"$,"+"$;";
								}
							}
						}

						// Labour rows use the same seven-field layout with type L and
						// labourReasonIndex.
						if (Labour_details_fragment.labourSelection.size() > 0) {
							labourServiceString = "";
							for (int i = 0; i < Labour_details_fragment.labourSelection.size(); i++) {
								if (labourReasonIndex.containsKey(i)) {
									labourReasonCode = rejectReasonCodes.get(labourReasonIndex.get(i));
								}else{
									labourReasonCode = "";
								}
								if (Labour_details_fragment.labourSelection.get(i).equalsIgnoreCase("true")) {
									labourReasonCode = "";
									labourServiceString = labourServiceString + "L$," + labourCodes.get(i) + "$,"
											+ "Y$," + "$,"
											+ labourReasonCode + "$," + "$," + "$;";
								} else {
									labourServiceString = labourServiceString + "L$," + labourCodes.get(i) + "$,"
											+ "N$," + "$,"
											+ labourReasonCode + "$,"+ "$," + "$;";
								}
							}
						}

						partsServiceString = "";
						// The loop runs over DemandAndRepairs.selectedPartCodes and uses the same
						// i to index partCodes, partRates, rowChecked and rejectCodes, so those
						// must be at least as long. The fields are type, code, Y/N, reject label
						// (checked parts), reason code (unchecked parts), part number and rate.
						for (int i = 0; i < DemandAndRepairs.selectedPartCodes.size(); i++) {
							serviceType = "P";
							partNumber = DemandAndRepairs.selectedPartCodes.get(i);
							partCode = partCodes.get(i);
							partRate = partRates.get(i);


							if (rowChecked[i]) {
								partSelectedFlag = "Y";
								if (DRPopupActivity.rejectCodes[i] == null){
									rejectReasonLabel = "";
								}else{
									rejectReasonLabel = DRPopupActivity.rejectCodes[i];
									// Each checked part with a reject code also appends it to
									// chosenRejectCodes, which onCreate clears.
									chosenRejectCodes.add(DRPopupActivity.rejectCodes[i]);
								}
								partReasonCode = "";

							} else {
								partSelectedFlag = "N";
								rejectReasonLabel = "";
								if (partReasonIndex.containsKey(i)) {
									partReasonCode = rejectReasonCodes.get(partReasonIndex.get(i));
								}else{
									partReasonCode = "";
								}
							}
							partsServiceString = partsServiceString + serviceType + "$," + partCode + "$," + partSelectedFlag
									+ "$," + rejectReasonLabel + "$," + partReasonCode + "$,"+ partNumber +"$,"+partRate+ "$;";
						}

						// Sections are joined in the order labour, demand, parts.
						serviceInfoString = labourServiceString + demandServiceString + partsServiceString;
						serviceInfoParams.put ("serviceInfo", serviceInfoString);
						// The map is passed once before and once after the bay, group and tech
						// codes from the vehicle allocation fragment are added.
						HashUtils.setScreenServiceInfoHash(serviceInfoParams);
						serviceInfoParams.put ("bayCode", Vehicle_allocation_fragment.bayCodeSelectedValue);
						serviceInfoParams.put ("groupCode", Vehicle_allocation_fragment.groupCodeSelectedValue);
						serviceInfoParams.put ("techCode", Vehicle_allocation_fragment.techAdvCodeSelectedValue);
						HashUtils.setScreenServiceInfoHash(serviceInfoParams);
					} catch (Exception exc) {
						exc.printStackTrace ();
					}
					finish ();
				} else {
					Toast.makeText(appContext, "Select code or reject reason", Toast.LENGTH_LONG).show();
				}
			}else {
				Toast.makeText(appContext, "Select code or reject reason", Toast.LENGTH_LONG).show();
			}
		}else {
			Toast.makeText(appContext, "Select code or reject reason", Toast.LENGTH_LONG).show();
		}
	}

	
	/**
	 * Runs on the main thread. When status getS() is "0", each map entry in getMCDRR() adds its
	 * key as a code and its value as a label, in map iteration order. Any other status only sends
	 * message 0 to mainHandler.
	 */
	public void onRejectReasonsLoaded(MCardRejReason mCardRejReason) {
		
		try {
			
			if (pendingAction.equalsIgnoreCase ("rejectReason")) {
				// New lists replace the static references; anything holding the old lists keeps
				// the old contents. Index 0 is always "Select"/"0", which is why reason indexes
				// above 0 denote real reasons.
				rejectReasonLabels = new ArrayList<String>();
				rejectReasonCodes = new ArrayList<String>();
				rejectReasonLabels.add ("Select");
				rejectReasonCodes.add ("0");
				if (mCardRejReason.getS ().equalsIgnoreCase("0")) {
					for (HashMap<String, String> map : mCardRejReason.getMCDRR()) { // Loop through every item in the list
						for (String key : map.keySet()) {
							rejectReasonCodes.add (key);
							rejectReasonLabels.add (map.get (key));
						}
					}

					showDemandFragment();

				} else {
					mainHandler.sendEmptyMessage (0);

				}
			}
		} catch (Exception exc) {
			exc.printStackTrace ();
		}
		
	}

	/**
	 * Per-part reject code, indexed like partCodes and rowChecked.
	 */
	public static String[] rejectCodes;
	/**
	 * The reason index maps go from a row index to a position in rejectReasonCodes and
	 * rejectReasonLabels, where 0 is the placeholder.
	 */
	public static HashMap<Integer, Integer> partReasonIndex = new HashMap<Integer, Integer>();;
	public static HashMap<Integer, Integer> demandReasonIndex = new HashMap<Integer, Integer>();;
	public static HashMap<Integer, Integer> labourReasonIndex = new HashMap<Integer, Integer>();;
	public static HashMap<Integer, Integer> vehicleReasonIndex = new HashMap<Integer, Integer>();;
	/**
	 * Parallel per-type lists filled in onCreate; the same index refers to the same row across
	 * each group of four.
	 */
	public static ArrayList<String> demandCodes  = new ArrayList<String>();
	public static ArrayList<String> demandDescs = new ArrayList<String>();
	public static ArrayList<String> demandRates = new ArrayList<String>();
	public static ArrayList<String> demandTimes = new ArrayList<String>();
	public static ArrayList<String> labourCodes = new ArrayList<String>();
	public static ArrayList<String> labourDescs = new ArrayList<String>();
	public static ArrayList<String> labourRates = new ArrayList<String>();
	public static ArrayList<String> labourTimes = new ArrayList<String>();
	public static ArrayList<String> partCodes = new ArrayList<String>();
	public static ArrayList<String> partDescs = new ArrayList<String>();
	public static ArrayList<String> partRates = new ArrayList<String>();
	public static ArrayList<String> partQuantities = new ArrayList<String>();
	public static ArrayList<String> chosenRejectCodes = new ArrayList<String>();

	/**
	 * Filled by onRejectReasonsLoaded; shared by index with the *ReasonIndex maps.
	 */
	public static ArrayList<String> rejectReasonLabels = new ArrayList<String>();
	public static ArrayList<String> rejectReasonCodes = new ArrayList<String>();

	@Override
	public void onBackPressed() {
		super.onBackPressed();

	}
	/**
	 * Stays false until the first onDestroy in the process, so only the first onCreate resets
	 * state unconditionally.
	 */
	public static boolean wasDestroyed = false;
	public static ArrayList<String> storedItems  = new ArrayList<String>();
	public static ArrayList<String> cachedItems  = new ArrayList<String>();
	public static ArrayList<String> deferredItems  = new ArrayList<String>();
	public static String pendingMessage = "", pendingDealerCode, pendingUserId, pendingJobCard,pendingLabel = "",
			pendingSelectionKey = "", pendingServiceType, pendingRegistrationNo = "",pendingVehicleId = "";
	public static String lastSelectedCode;

	@Override
	protected void onDestroy() {
		// wasDestroyed is set and newRegNo cleared, so the next opening keeps the selections
		// unless the odometer changed.
		wasDestroyed = true;
		Constants.newRegNo = false;
		selectedPartNames.clear();
		selectedPartDescs.clear();
		selectedPartCodes.clear();
		selectedLabourNames.clear();
		selectedLabourDescs.clear();
		selectedLabourTimes.clear();
		selectedDemandNames.clear();
		selectedDemandDescs.clear();
		selectedDemandCodes.clear();

		try {
			// A checked part contributes its code, description and rejectCodes entry, which may be
			// null. Labour rows marked "true" contribute code, description and the rate list
			// value. Demand rows are copied only when demandSelectiontrue is non-empty. An
			// exception anywhere is printed and the disposal below still runs.
			for (int i = 0; i < rowChecked.length; i++) {
				if (rowChecked[i] == true) {
					selectedPartNames.add(partCodes.get(i));
					selectedPartDescs.add(partDescs.get(i));
					selectedPartCodes.add(rejectCodes[i]);
				}
			}
			for (int i = 0; i < Labour_details_fragment.labourSelection.size(); i++) {
				if (Labour_details_fragment.labourSelection.get(i).equalsIgnoreCase("true")) {
					selectedLabourNames.add(labourCodes.get(i));
					selectedLabourDescs.add(labourDescs.get(i));
					selectedLabourTimes.add(labourRates.get(i));
				}
			}

			if (DemandedRepair_details_fragment.demandSelectiontrue.size() > 0) {
				for (int i = 0; i < DemandedRepair_details_fragment.demandSelection.size(); i++) {
					if (DemandedRepair_details_fragment.demandSelection.get(i).equalsIgnoreCase("true")) {
						selectedDemandNames.add(demandCodes.get(i));
						selectedDemandDescs.add(demandDescs.get(i));
						selectedDemandCodes.add(demandRates.get(i));
					}
				}
				new ServiceDemandAdapter(appContext,selectedDemandNames,selectedDemandDescs,selectedDemandCodes);
			}

		} catch (Exception e) {
			e.printStackTrace();
		}
		// Disposing stops any pending reject-reason callback from reaching this destroyed activity
		// and its dialog.
		if (rejectReasonDisposable != null) {
			rejectReasonDisposable.dispose();
		}
		super.onDestroy();
	}

	
}
