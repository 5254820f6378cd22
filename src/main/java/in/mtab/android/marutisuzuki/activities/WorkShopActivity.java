/*
 * Hosts the workshop issue screen, where one container swaps between three fragment steps:
 * requisition information, customer details and part details. onCreate builds the header and tab
 * bar and reads the registration and job card numbers from the intent into static fields. When the
 * shared workshop hash holds no workshop number, it also clears leftover session data and opens
 * the requisition step. Each later tab opens only when the step before it has left data in static
 * state held by the fragments and adapter: a chosen store for the information and customer tabs,
 * and checked customers for the part tab. setBackGround and setupTabs restyle the tab bar, and the
 * save button either starts the main activity or asks the part fragment to insert its data.
 */
package in.mtab.android.marutisuzuki.activities;

import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.widget.AutoCompleteTextView;
import android.widget.Button;
import android.widget.ExpandableListView;
import android.widget.LinearLayout;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AppCompatActivity;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.FragmentTransaction;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.CustomerDetailsAdapter;
import in.mtab.android.marutisuzuki.fragments.Customer_details_workshop_fragment;
import in.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment;
import in.mtab.android.marutisuzuki.fragments.Part_details_workshop_fragment;
import in.mtab.android.marutisuzuki.fragments.Requisition_issue_detailsActivity;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtilWorkShop;

import java.util.ArrayList;

public class WorkShopActivity extends AppCompatActivity {
	
	private DrawerLayout					drawerLayout;
	LinearLayout							partDetailLayout;
	Context									appContext;
	View									partDetailContainer;
	/**
	 * Static so that setupTabs can rebind the tab views from it. onDestroy clears it only if it
	 * still belongs to this instance.
	 */
	public static View						partDetailTitleView;
	LinearLayout							homeLayout;
	ExpandableListView						rightSliderMenu;
	AutoCompleteTextView					searchPartInput;
	TextView								customerDetailTab, workShopGenerationTab, partDetailTab;
	TextView								informationTab;
	TextView								userNameText, dealerNameText;
	Button									savePartButton;
	/**
	 * Static copies of the intent's regNo and jobCardNo, overwritten by each onCreate.
	 */
	public static String					regNumber		= "";
	public static String					jobCardNumber	= "";
	String									userId			= "";
	String									dealer			= "";
	private String							className		= getClass().getName();
	
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_part_detail_fragment);
		appContext = getApplicationContext();
		LayoutInflater mInflater;
		mInflater = (LayoutInflater) getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		
		homeLayout = findViewById(R.id.llhome);
		// Inflating with a parent attaches the layout and returns that parent, so view is
		// homeLayout itself and the lookup searches the attached title.
		View view = mInflater.inflate(R.layout.title, homeLayout);
		
		final TextView txtHeader = view.findViewById(R.id.header);
		txtHeader.setText("WORKSHOP ISSUE");
		
		LinearLayout customerLayout = findViewById(R.id.llcus_detail_inflater);
		View customerDetailView = mInflater.inflate(R.layout.user_dealer_id_layout, customerLayout);
		Button btnJobCarsOpening = customerDetailView.findViewById(R.id.btnJobCardOpening);
		Button btnVehicleInfo = customerDetailView.findViewById(R.id.vehInfo);
		Button btnProbSheet = customerDetailView.findViewById(R.id.btnProbSheet);
		Button btnVehHistory = customerDetailView.findViewById(R.id.btnVehichleHistory);
		// This screen hides all four navigation buttons of the shared user and dealer header.
		btnJobCarsOpening.setVisibility(View.GONE);
		btnVehicleInfo.setVisibility(View.GONE);
		btnProbSheet.setVisibility(View.GONE);
		btnVehHistory.setVisibility(View.GONE);
		userNameText = customerDetailView.findViewById(R.id.txtUserName);
		dealerNameText = customerDetailView.findViewById(R.id.txtDealerName);
		SharedPreferences shPrefs = getSharedPreferences("MarutiSuzuki", MODE_PRIVATE);
		// Missing preference values show as "0".
		userId = shPrefs.getString("user_id", "0");
		dealer = shPrefs.getString("dealer", "0");
		userNameText.setText(userId);
		dealerNameText.setText(dealer);
		// Both static fields receive partDetailLayout, because inflate with a parent returns that
		// parent. The tab views and save button are then looked up inside it.
		partDetailTitleView = partDetailContainer = mInflater.inflate(R.layout.part_detail_title, partDetailLayout = findViewById(R.id.partdetailTab));
		partDetailTab = partDetailLayout.findViewById(R.id.partDetail);
		informationTab = partDetailLayout.findViewById(R.id.information);
		rightSliderMenu = this.findViewById(R.id.list_right_slidermenu);
		customerDetailTab = partDetailLayout.findViewById(R.id.customerDetail);
		workShopGenerationTab = partDetailLayout.findViewById(R.id.workShopGeneration);
		searchPartInput = (AutoCompleteTextView) this.findViewById(R.id.search_part);
		searchPartInput.setHint("SEARCH");
		savePartButton = partDetailContainer.findViewById(R.id.btnsavePartDetails);
		drawerLayout = findViewById(R.id.drawer_layout);
		
		Intent intent = getIntent();
		// getExtras() must be non-null here, so the starting intent has to carry regNo and
		// jobCardNo.
		regNumber = intent.getExtras().getString("regNo");
		jobCardNumber = intent.getExtras().getString("jobCardNo");
		
		// With no workshop number recorded, the screen starts a new issue: stale requisition,
		// customer and part state is wiped before the first step opens. Otherwise nothing is
		// loaded into partLabourFrag here.
		if (HashUtilWorkShop.workShopGenHash.get("workShopNo") == null) {
			clearSessionData();
			openRequisitionFragment();
		}
		
		this.informationTab.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				
				// The save button is shown only on the part tab, so every other tab hides it.
				savePartButton.setVisibility(View.INVISIBLE);
				
				// spnrValue is the requisition fragment's static selection, and null means no
				// store has been chosen, as the toast says. Until it is set, neither this tab nor
				// the customer tab opens.
				if (Requisition_issue_detailsActivity.spnrValue != null) {
					openRequisitionFragment();
				} else {
					Toast.makeText(getApplicationContext(), "Store Should Not be Empty", Toast.LENGTH_LONG).show();
				}
				
			}
		});
		
		this.customerDetailTab.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				if (Requisition_issue_detailsActivity.spnrValue != null) {
					savePartButton.setVisibility(View.INVISIBLE);
					// The tab's view tag decides which tab setBackGround highlights.
					String tagVal = customerDetailTab.getTag().toString();
					setBackGround(tagVal);
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					Customer_details_workshop_fragment mfragment = new Customer_details_workshop_fragment();
					// The drawer is passed in before the commit, because the fragment is created
					// and attached only when the transaction runs.
					mfragment.setDrawerLayout(drawerLayout);
					fragmentTransaction.replace(R.id.partLabourFrag, mfragment);
					fragmentTransaction.commit();
				} else {
					Toast.makeText(getApplicationContext(), "Store Should Not be Empty", Toast.LENGTH_LONG).show();
				}
			}
		});
		
		this.partDetailTab.setOnClickListener(new View.OnClickListener()
		{
			
			@Override
			public void onClick(View v) {
				// Part details need at least one customer checked in the customer tab's adapter.
				// The fragment is handed the search box, right slider list and drawer to work
				// with.
				if (CustomerDetailsAdapter.checkedNames.size() > 0) {
					savePartButton.setVisibility(View.VISIBLE);
					String tagVal = partDetailTab.getTag().toString();
					setBackGround(tagVal);
					FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
					Part_details_workshop_fragment pDetailfrag = new Part_details_workshop_fragment();
					pDetailfrag.setViews(searchPartInput, rightSliderMenu, drawerLayout);
					fragmentTransaction.replace(R.id.partLabourFrag, pDetailfrag);
					fragmentTransaction.commit();
				} else {
					Toast.makeText(getApplicationContext(), "Please Select Customer From Customer Detail Tab", Toast.LENGTH_LONG).show();
				}
			}
		});
		
	}
	
	public void logoutMe(View view) {
		Constants.callLogout(WorkShopActivity.this);
	}
	
	@Override
	protected void onDestroy() {
		// Another instance's onCreate may already have replaced the static view, and this identity
		// check keeps that newer view.
		if (partDetailTitleView == partDetailContainer) {
			partDetailTitleView = null;
		}
		super.onDestroy();
	}
	
	@Override
	public void onBackPressed() {
		// After the normal back handling, the job card list's static selection and workshop fields
		// are reset to -1 and empty strings, and its adapter is told to redraw.
		super.onBackPressed();
		JobCardOpeningFragment.mAdapter.notifyDataSetChanged();
		JobCardOpeningFragment.selectedPosForUpdate = -1;
		JobCardOpeningFragment.regNoForWrokShop = "";
		JobCardOpeningFragment.jobCardNoForWorkShop = "";
		JobCardOpeningFragment.openingDateTime = "";
		
	}
	
	/**
	 * Clears the static state left by a previous issue. The part-number lists are cleared only
	 * when partNoValue is non-null, which assumes partNoKey is then non-null too. The part detail
	 * column lists and checkedNames are cleared only when reqNo is non-null, with the same
	 * assumption for each column list.
	 */
	private void clearSessionData() {
		HashUtilWorkShop.screenRequisitionHash.clear();
		HashUtilWorkShop.customerDetailHash.clear();
		Customer_details_workshop_fragment.custDetailsArray = null;
		ArrayList<String> partNoValue = Part_details_workshop_fragment.partNoValue;
		if (partNoValue != null) {
			partNoValue.clear();
			Part_details_workshop_fragment.partNoKey.clear();
			
		}
		if (Part_details_workshop_fragment.reqNo != null) {
			CustomerDetailsAdapter.checkedNames.clear();
			Part_details_workshop_fragment.reqNo.clear();
			Part_details_workshop_fragment.partNo.clear();
			Part_details_workshop_fragment.partDesc.clear();
			Part_details_workshop_fragment.reqQty.clear();
			Part_details_workshop_fragment.issuedQty.clear();
			Part_details_workshop_fragment.storeBinLoc.clear();
			Part_details_workshop_fragment.currStock.clear();
			Part_details_workshop_fragment.floatStock.clear();
			Part_details_workshop_fragment.issueType.clear();
			Part_details_workshop_fragment.issueQty.clear();
		}
	}
	
	public void onHomeButton(View view) {
		Log.i("on Home", "onHomeBtnClicked");
		CustomerAndVehicle.clearAllSessionData();
		Constants.onHomePressClearAllActivity(WorkShopActivity.this);
	}
	
	public void onSaveBtnClicked(View view) {
		
		// gen is a static flag on the part fragment. At 0 the button starts the main activity and
		// sets the flag to 1. Otherwise the fragment in partLabourFrag must be the part details
		// fragment, whose getValues receives "insert_data"; the button is made visible only from
		// the part tab.
		if (Part_details_workshop_fragment.gen == 0) {
			startActivity(new Intent(this, MainActivity.class));
			Part_details_workshop_fragment.gen = 1;
		} else {
			Part_details_workshop_fragment pdf = (Part_details_workshop_fragment) getSupportFragmentManager().findFragmentById(R.id.partLabourFrag);
			pdf.getValues("insert_data");
		}
		
	}
	
	/**
	 * Highlights one tab from its tag: "0" selects the information tab, "1" the customer tab, and
	 * any other value the part tab. The chosen tab gets the selected colours (#CC0000 text on
	 * white) and the others the unselected ones (#111111 on #fbc45b). The workshop generation tab
	 * is always reset to unselected, because only setupTabs highlights it.
	 */
	public void setBackGround(String id) {
		
		if (id.equals("0")) {
			
			informationTab.setTextColor(Color.parseColor("#CC0000"));
			informationTab.setBackgroundColor(Color.parseColor("#ffffff"));
			partDetailTab.setTextColor(Color.parseColor("#111111"));
			partDetailTab.setBackgroundColor(Color.parseColor("#fbc45b"));
			customerDetailTab.setTextColor(Color.parseColor("#111111"));
			customerDetailTab.setBackgroundColor(Color.parseColor("#fbc45b"));
		} else if (id.equals("1")) {
			customerDetailTab.setTextColor(Color.parseColor("#CC0000"));
			customerDetailTab.setBackgroundColor(Color.parseColor("#ffffff"));
			informationTab.setTextColor(Color.parseColor("#111111"));
			informationTab.setBackgroundColor(Color.parseColor("#fbc45b"));
			partDetailTab.setTextColor(Color.parseColor("#111111"));
			partDetailTab.setBackgroundColor(Color.parseColor("#fbc45b"));
			
		} else {
			partDetailTab.setTextColor(Color.parseColor("#CC0000"));
			partDetailTab.setBackgroundColor(Color.parseColor("#ffffff"));
			customerDetailTab.setTextColor(Color.parseColor("#111111"));
			customerDetailTab.setBackgroundColor(Color.parseColor("#fbc45b"));
			informationTab.setTextColor(Color.parseColor("#111111"));
			informationTab.setBackgroundColor(Color.parseColor("#fbc45b"));
		}
		workShopGenerationTab.setTextColor(Color.parseColor("#111111"));
		workShopGenerationTab.setBackgroundColor(Color.parseColor("#fbc45b"));
		
	}
	
	/**
	 * Switches the bar to the workshop generation state. The tab fields are rebound from the
	 * static title view, so it must still be set, which holds until this instance's onDestroy. The
	 * three step tabs stop reacting to clicks, the save button reads CLOSE, and only the
	 * generation tab is highlighted.
	 */
	public void setupTabs(Context context) {
		
		informationTab = (TextView) partDetailTitleView.findViewById(R.id.information);
		customerDetailTab = (TextView) partDetailTitleView.findViewById(R.id.customerDetail);
		partDetailTab = (TextView) partDetailTitleView.findViewById(R.id.partDetail);
		savePartButton = partDetailTitleView.findViewById(R.id.btnsavePartDetails);
		workShopGenerationTab = (TextView) partDetailTitleView.findViewById(R.id.workShopGeneration);
		
		informationTab.setClickable(false);
		customerDetailTab.setClickable(false);
		partDetailTab.setClickable(false);
		savePartButton.setText("CLOSE");
		workShopGenerationTab.setTextColor(Color.parseColor("#CC0000"));
		workShopGenerationTab.setBackgroundColor(Color.parseColor("#ffffff"));
		customerDetailTab.setTextColor(Color.parseColor("#111111"));
		customerDetailTab.setBackgroundColor(Color.parseColor("#fbc45b"));
		
		informationTab.setTextColor(Color.parseColor("#111111"));
		informationTab.setBackgroundColor(Color.parseColor("#fbc45b"));
		
		partDetailTab.setTextColor(Color.parseColor("#111111"));
		partDetailTab.setBackgroundColor(Color.parseColor("#fbc45b"));
		
	}
	
	/**
	 * Opens the first step from onCreate or the information tab. It highlights the information tab
	 * through its tag, then replaces partLabourFrag with a requisition fragment that receives the
	 * drawer layout.
	 */
	private void openRequisitionFragment() {
		
		String tagVal = informationTab.getTag().toString();
		setBackGround(tagVal);
		FragmentTransaction fragmentTransaction = getSupportFragmentManager().beginTransaction();
		Requisition_issue_detailsActivity mfragment = new Requisition_issue_detailsActivity();
		mfragment.setDraweLayout(drawerLayout);
		fragmentTransaction.replace(R.id.partLabourFrag, mfragment);
		fragmentTransaction.commit();
	}
	
}
