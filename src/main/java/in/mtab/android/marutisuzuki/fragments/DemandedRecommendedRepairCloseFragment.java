/*
 * Builds a table of demand rows from the parallel string lists held in
 * HashUtil_JobCardClose.screenMainHashUpdateDRF and lets the user edit each row's reported-by text
 * and its Attended and Extended Warranty choices. Choosing Attended sets the row's carry-forward
 * text to the opposite flag and updates the "ATTYN" list straight away. When the view is
 * destroyed, the fragment reads every row back out of the table, replaces several lists in the
 * shared map, and stores one delimited string under "demandIns" in
 * JobCardCloseActivity.insertionsMap. The lists under "SN", "DC", "DD", "RBY", "ATTYN", "CRYYN",
 * "CRYYND" and "WYN" must be in the map before onCreateView runs.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCardCloseActivity;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;

/**
 * Shows one table row per demand from the lists in HashUtil_JobCardClose.screenMainHashUpdateDRF,
 * and when its view is destroyed writes the row values back into that map and into
 * JobCardCloseActivity.insertionsMap under "demandIns".
 */
public class DemandedRecommendedRepairCloseFragment extends Fragment {

	TableLayout demandedTableLayout;
	public static HashMap<Integer, Integer> spnrAttendedSelection = new HashMap<>();
	EditText etReworkDetails,etDemandDesc;
	Context context;
	/**
	 * Per-row lists that onCreateView reads from the shared map, where index i belongs to the i-th
	 * table row.
	 */
	ArrayList<String> srNo,  demandCode, custVoiceProb,reportedBy,demandDesc,attended,carryForwardDesc,extendedWarranty,carryForward;
	/**
	 * Option lists for the row spinners, which show "Select", "Yes" and "No" at positions 0, 1 and
	 * 2.
	 */
	ArrayList<String> carryForwardYN = new ArrayList<String>(),extendedWarrantyYN = new ArrayList<String>(),attendedYN = new ArrayList<String>();
	/**
	 * attendedY becomes the "ATTYN" list, holding "", "Y" or "N" for each row.
	 */
	ArrayList<String> attendedY = new ArrayList<String>(),attendedN = new ArrayList<String>();

	/**
	 * Created fresh on every onCreateView, so anything put in them does not survive a view
	 * recreation.
	 */
	public static HashMap<Integer, Integer> selectedAttendedList, selectedCarryForwardList, selectedExtdWarrantyList;
	public static String[] arrAttended, arrCarryForward, arrExtendenWarranty;

	public static ArrayList<Integer> selectedIDs = new ArrayList<>();
	TextView tvDemandDesc;
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);

		context = getActivity().getApplicationContext();

		View view = inflater.inflate(
				R.layout.demanded_recommended_repair_close_fragment, container,
				false);

		etReworkDetails = (EditText) view.findViewById(R.id.etReworkDetails);

		// New maps each time, so values from an earlier view are dropped.
		selectedAttendedList = new HashMap<>();
		selectedCarryForwardList = new HashMap<>();
		selectedExtdWarrantyList = new HashMap<>();

		demandedTableLayout = (TableLayout) view
				.findViewById(R.id.demandedTableLayout);

		srNo   = new ArrayList<>();
		demandCode   = new ArrayList<>();
		custVoiceProb = new ArrayList<>();
		reportedBy = new ArrayList<>();
		attended = new ArrayList<>();
		carryForward = new ArrayList<>();
		carryForwardDesc = new ArrayList<>();
		extendedWarranty = new ArrayList<>();
		demandDesc = new ArrayList<>();
		tvDemandDesc = (TextView) view.findViewById(R.id.tvDemandDesc);

		// HashMap.get returns the stored list objects themselves, so these fields share lists with
		// the map; the empty lists created just above are replaced.
		srNo   = HashUtil_JobCardClose.screenMainHashUpdateDRF.get("SN");
		demandCode  = HashUtil_JobCardClose.screenMainHashUpdateDRF.get("DC");
		demandDesc  = HashUtil_JobCardClose.screenMainHashUpdateDRF.get("DD");
		// The customer voice column is filled from the same "DD" list as the demand description.
		custVoiceProb  = HashUtil_JobCardClose.screenMainHashUpdateDRF.get("DD");
		reportedBy  = HashUtil_JobCardClose.screenMainHashUpdateDRF.get("RBY");
		attended  = HashUtil_JobCardClose.screenMainHashUpdateDRF.get("ATTYN");
		carryForward  = HashUtil_JobCardClose.screenMainHashUpdateDRF.get("CRYYN");
		carryForwardDesc  = HashUtil_JobCardClose.screenMainHashUpdateDRF.get("CRYYND");
		extendedWarranty  = HashUtil_JobCardClose.screenMainHashUpdateDRF.get("WYN");

		// The option lists are fields and outlive the view, so clearing them stops a second
		// onCreateView from adding the options again.
		attendedYN.clear(); carryForwardYN.clear(); extendedWarrantyYN.clear();
		attendedYN.add("Select");
		attendedYN.add("Yes");
		attendedYN.add("No");
		attendedN.add("N");

		carryForwardYN.add("Select");
		carryForwardYN.add("Yes");
		carryForwardYN.add("No");

		extendedWarrantyYN.add("Select");
		extendedWarrantyYN.add("Yes");
		extendedWarrantyYN.add("No");

		Log.v("attend",attended.toString());
		Log.v("carryForward",carryForward.toString());
		Log.v("extendedWarr",extendedWarranty.toString());
		// Sized by the number of demand codes, one slot per demand.
		arrAttended = new String[demandCode.size()];
		arrCarryForward = new String[demandCode.size()];
		arrExtendenWarranty = new String[demandCode.size()];
		// Filled with "" for each row because ArrayList.set below needs the index to exist
		// already; set on an empty list would throw.
		attendedY = new ArrayList<String>(Collections.nCopies(srNo.size(), ""));

		// The loop runs over the "SN" list, so every other list must have at least as many
		// entries, or get(i) throws inside the try for that row.
		for (int i = 0; i < srNo.size(); i++) {
			TableRow productRows;
			Spinner spAttented;
			TextView tvCarryforward;
			Spinner spCarryForward;

			// An exception ends setup for that row only. If it is thrown before the row is added
			// to the table, the row never appears; if thrown later, the row shows without its
			// remaining setup.
			try {
				//setting up table row
				productRows = new TableRow(context);
				productRows.setLayoutParams(new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT));
				productRows.setBackgroundColor(Color.parseColor("#f0f0f0"));
				// Each cell takes a share of the row width in proportion to its weight; the
				// 1-pixel dividers have no weight.
				productRows.setWeightSum((float) 28.04);
				TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
						TableLayout.LayoutParams.MATCH_PARENT, TableLayout.LayoutParams.MATCH_PARENT);
				lp.setMargins(0, 5, 0, 0);
				productRows.setLayoutParams(lp);

				
				//setting up srNo
				TextView srNo1 = new TextView(context);
				srNo1.setText(srNo.get(i));
				srNo1.setGravity(Gravity.CENTER);
				srNo1.setTextColor(Color.parseColor("#949494"));
				TableRow.LayoutParams layoutParams1 = new TableRow.LayoutParams(
						0,
						TableRow.LayoutParams.FILL_PARENT, (float) 1.2);
				srNo1.setLayoutParams(layoutParams1);
				//formatting line
				View dividerSrNo = new View(context);
				dividerSrNo.setLayoutParams(new TableRow.LayoutParams(
						1, TableRow.LayoutParams.FILL_PARENT));
				dividerSrNo.setBackgroundColor(Color.parseColor("#949494"));

				//setting up demandCode
				TextView tvdemandCode1 = new TextView(context);
				tvdemandCode1.setText(demandCode.get(i));
				tvdemandCode1.setGravity(Gravity.CENTER);
				tvdemandCode1.setTextColor(Color.parseColor("#949494"));
				TableRow.LayoutParams layoutParams2 = new TableRow.LayoutParams(
						0,
						TableRow.LayoutParams.FILL_PARENT, (float) 3.34);
				tvdemandCode1.setLayoutParams(layoutParams2);

				//formatting line
				View dividerDemandCode = new View(context);
				dividerDemandCode.setLayoutParams(new TableRow.LayoutParams(
						1, TableRow.LayoutParams.FILL_PARENT));
				dividerDemandCode.setBackgroundColor(Color.parseColor("#949494"));

				// setting up customer voice problem
				TextView tvcustVoiceProb = new TextView(context);
				tvcustVoiceProb.setText(custVoiceProb.get(i));
				tvcustVoiceProb.setGravity(Gravity.CENTER);
				tvcustVoiceProb.setTextColor(Color.parseColor("#949494"));
				TableRow.LayoutParams layoutParams3 = new TableRow.LayoutParams(
						0,
						TableRow.LayoutParams.FILL_PARENT, (float) 9.7);
				tvcustVoiceProb.setLayoutParams(layoutParams3);
				
				//formatting line
				View dividerCustVoiceProb = new View(context);
				dividerCustVoiceProb.setLayoutParams(new TableRow.LayoutParams(
						1, TableRow.LayoutParams.FILL_PARENT));
				dividerCustVoiceProb.setBackgroundColor(Color.parseColor("#949494"));

				// setting up reported by
				EditText tvReportedBy1 = new EditText(context);
				tvReportedBy1.setText(reportedBy.get(i));
				tvReportedBy1.setGravity(Gravity.CENTER);
				tvReportedBy1.setTextColor(Color.parseColor("#949494"));
				TableRow.LayoutParams layoutParams4 = new TableRow.LayoutParams(
						0,
						TableRow.LayoutParams.WRAP_CONTENT, (float) 3.64);
				tvReportedBy1.setLayoutParams(layoutParams4);

				//formatting line
				View dividerReportedBy = new View(context);
				dividerReportedBy.setLayoutParams(new TableRow.LayoutParams(
						1, TableRow.LayoutParams.FILL_PARENT));
				dividerReportedBy.setBackgroundColor(Color.parseColor("#949494"));

				// spinner attended
				spAttented = new Spinner(context);
				spAttented.setGravity(Gravity.CENTER);
				spAttented.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.spinner_selection));
				// The row index is stored as the tag so the listener below can find this row's
				// description and "ATTYN" slot.
				spAttented.setTag(i);
				TableRow.LayoutParams layoutSpAttended = new TableRow.LayoutParams(
						0,
						TableRow.LayoutParams.FILL_PARENT, (float) 2.84);
				spAttented.setLayoutParams(layoutSpAttended);
				// An empty "ATTYN" list skips this step; a non-empty but shorter list throws for
				// the rows past its end.
				if(attended.size() > 0) {
					if (attended.get(i).equalsIgnoreCase("Y")) {
						spAttented.setSelection(1);
					} else if (attended.get(i).equalsIgnoreCase("N")) {
						spAttented.setSelection(2);
					} else {
						spAttented.setSelection(0);
					}
				}

				//formatting line
				View dividerAttended = new View(context);
				dividerAttended.setLayoutParams(new TableRow.LayoutParams(
						1, TableRow.LayoutParams.FILL_PARENT));
				dividerAttended.setBackgroundColor(Color.parseColor("#949494"));

				// setting up carry forward text
				tvCarryforward = new TextView(context);
				tvCarryforward.setText(carryForward.get(i));
				tvCarryforward.setGravity(Gravity.CENTER);
				tvCarryforward.setTextColor(Color.parseColor("#949494"));
				TableRow.LayoutParams layoutParams6 = new TableRow.LayoutParams(
						0,
						TableRow.LayoutParams.WRAP_CONTENT, (float) 3.6);
				tvCarryforward.setLayoutParams(layoutParams6);
				
				//formatting line
				View dividerCarryForward = new View(context);
				dividerCarryForward.setLayoutParams(new TableRow.LayoutParams(
						1, TableRow.LayoutParams.FILL_PARENT));
				dividerCarryForward.setBackgroundColor(Color.parseColor("#949494"));

				// spinner extended warranty
				spCarryForward = new Spinner(context);
				spCarryForward.setGravity(Gravity.CENTER);
				spCarryForward.setBackgroundDrawable(getResources().getDrawable(
						R.drawable.spinner_selection));
				TableRow.LayoutParams layoutSpCarryforward = new TableRow.LayoutParams(
						0,
						TableRow.LayoutParams.FILL_PARENT, (float) 3.62);
				spCarryForward.setLayoutParams(layoutSpCarryforward);

				//adding all the views to tablerow
				productRows.addView(srNo1);
				productRows.addView(dividerSrNo);
				productRows.addView(tvdemandCode1);
				productRows.addView(dividerDemandCode);
				productRows.addView(tvcustVoiceProb);
				productRows.addView(dividerCustVoiceProb);
				productRows.addView(tvReportedBy1);
				productRows.addView(dividerReportedBy);
				productRows.addView(spAttented);
				productRows.addView(dividerAttended);
				productRows.addView(tvCarryforward);
				productRows.addView(dividerCarryForward);
				productRows.addView(spCarryForward);

				int childCount = demandedTableLayout.getChildCount();
				// Passing the current child count appends the row after all existing children.
				demandedTableLayout.addView(productRows, childCount);

				// setting up Attended spinner
				ArrayAdapter<String> carpriceAdapter = new ArrayAdapter<String>(
						context, R.layout.spinner_item, attendedYN);
				carpriceAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spAttented.setAdapter(carpriceAdapter);

				// setting up Extended Warranty spinner
				ArrayAdapter<String> extWarrantyAdapter = new ArrayAdapter<String>(
						context, R.layout.spinner_item, extendedWarrantyYN);
				extWarrantyAdapter
						.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
				spCarryForward.setAdapter(extWarrantyAdapter);
				// setting attended selection from carry forward
				if (carryForward.get(i).equalsIgnoreCase("Y")) {
					spAttented.setSelection(2);
					// attendedY holds one entry per row, set by rows and by selection events at
					// the row position.
					attendedY.set(i, "N");
					HashUtil_JobCardClose.screenMainHashUpdateDRF.put("ATTYN", attendedY);
				} else if (carryForward.get(i).equalsIgnoreCase("N")) {
					spAttented.setSelection(1);
					attendedY.set(i, "Y");
					HashUtil_JobCardClose.screenMainHashUpdateDRF.put("ATTYN", attendedY);
				} else {
					spAttented.setSelection(0);
				}
				// Keeps carry-forward and attended opposite: position 1 ("Yes") shows
				// carry-forward "N" and stores "Y", position 2 ("No") shows "Y" and stores "N",
				// and "Select" clears both.
				spAttented.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						TableRow rowNew = new TableRow (context);
						TextView tvStatus = new TextView(context);

						rowNew = (TableRow) demandedTableLayout.getChildAt(Integer.parseInt(spAttented.getTag().toString()));
						// Shows the description of the row whose spinner changed in the shared
						// tvDemandDesc view, found through the tag.
						tvDemandDesc.setText(demandDesc.get(Integer.parseInt(spAttented.getTag().toString())));

						if(pos==0){
							tvCarryforward.setText("");
							attendedY.set(Integer.parseInt(spAttented.getTag().toString()), "");
						}else if(pos==1){
							tvCarryforward.setText("N");
							attendedY.set(Integer.parseInt(spAttented.getTag().toString()), "Y");
						}else{
							tvCarryforward.setText("Y");
							attendedY.set(Integer.parseInt(spAttented.getTag().toString()), "N");
						}
						// Puts the whole list under "ATTYN" again after every change, so the map
						// always holds the latest per-row flags.
						HashUtil_JobCardClose.screenMainHashUpdateDRF.put("ATTYN", attendedY);
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

				// Only updates the description view; the chosen warranty value is read later, in
				// setValueDemandRepairs.
				spCarryForward.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
					@Override
					public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) {
						TableRow rowNew = new TableRow (context);
						TextView tvStatus = new TextView(context);

						rowNew = (TableRow) demandedTableLayout.getChildAt(Integer.parseInt(spAttented.getTag().toString()));
						tvDemandDesc.setText(demandDesc.get(Integer.parseInt(spAttented.getTag().toString())));

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {

					}
				});

				// The warranty list is compared with the words "Yes" and "No", the same spinner
				// labels that setValueDemandRepairs writes back under "WYN".
				if(extendedWarranty.get(i).equalsIgnoreCase("Yes")){
					spCarryForward.setSelection(1);
				}else if(extendedWarranty.get(i).equalsIgnoreCase("No")){
					spCarryForward.setSelection(2);
				}else{
					spCarryForward.setSelection(0);
				}
			} catch (Exception e) {

			}
			
			
			
		}

		return view;
	}
	@Override
	public void onDestroyView() {
		// Runs before super.onDestroyView() so the row views are still attached to demandedTableLayout
		// when they are read.
		setValueDemandRepairs();

		super.onDestroyView();
	}
	/**
	 * Walks every table row, collects its cell values into new lists, and joins them into the
	 * "demandIns" string.
	 */
	private void setValueDemandRepairs(){
		TableRow productRows = new TableRow(context);

		TextView tvSN = new TextView(context);
		TextView tvDemandCode = new TextView(context);
		TextView tvDemandDesc = new TextView(context);
		EditText tvReportedBy = new EditText(context);
		Spinner tvAttended = new Spinner(context);
		TextView tvCarryfwrd = new TextView(context);
		Spinner tvExtndWarranty = new Spinner(context);


		ArrayList<String> arSN = new ArrayList<>();
		ArrayList<String> arDemandCode = new ArrayList<>();
		ArrayList<String> arDemandDesc = new ArrayList<>();
		ArrayList<String> arRepBy = new ArrayList<>();
		ArrayList<String> arAttended = new ArrayList<>();
		ArrayList<String> arCarryFwrd = new ArrayList<>();
		ArrayList<String> arExtndWrnty = new ArrayList<>();

		String demandInsText = "";
		int childCount;
  // A failure on any row, such as a child of the wrong type or a null selected item, skips the
  // whole write-back, so neither map is updated.
  try {
	  childCount = demandedTableLayout.getChildCount();

  	for (int i = 0; i < childCount; i++) {
		// Each child of the table is cast to TableRow, so the table must hold only rows.
		productRows = (TableRow) demandedTableLayout.getChildAt(i);

		tvSN = (TextView) productRows.getChildAt(0);
		tvDemandCode = (TextView) productRows.getChildAt(2);
		tvDemandDesc = (TextView) productRows.getChildAt(4);
		tvReportedBy = (EditText) productRows.getChildAt(6);
		tvAttended = (Spinner) productRows.getChildAt(8);
		tvCarryfwrd = (TextView) productRows.getChildAt(10);
		tvExtndWarranty = (Spinner) productRows.getChildAt(12);

		// SN List
		arSN.add(tvSN.getText().toString());
		arDemandCode.add(tvDemandCode.getText().toString());
		arDemandDesc.add(tvDemandDesc.getText().toString());
		arRepBy.add(tvReportedBy.getText().toString());
		arCarryFwrd.add(tvCarryfwrd.getText().toString());
		// The selected spinner label is stored, so attended values come out as "Select", "Yes" or
		// "No", not as Y or N.
		arAttended.add(tvAttended.getSelectedItem().toString());
		arExtndWrnty.add(tvExtndWarranty.getSelectedItem().toString());


		// Each row adds its six fields plus the rework details, each followed by "$,", and ends
		// with "$;". For example, with code D1, desc Noise, reported Cust, Yes, N, No and no
		// rework text, the row adds "D1$,Noise$,Cust$,Yes$,N$,No$,$;".
		demandInsText = demandInsText+arDemandCode.get(i)+"$,"+arDemandDesc.get(i)+"$,"+arRepBy.get(i)+"$,"+arAttended.get(i)+"$,"+arCarryFwrd.get(i)+"$,"+arExtndWrnty.get(i)+"$,"+etReworkDetails.getText().toString()+"$;";
  	}

	// Replaces four lists with the values read from the screen; "SN", "DC", "DD" and "CRYYND" are
	// left unchanged.
	HashUtil_JobCardClose.screenMainHashUpdateDRF.put("ATTYN", arAttended);
	HashUtil_JobCardClose.screenMainHashUpdateDRF.put("RBY", arRepBy);
	HashUtil_JobCardClose.screenMainHashUpdateDRF.put("CRYYN", arCarryFwrd);
	HashUtil_JobCardClose.screenMainHashUpdateDRF.put("WYN", arExtndWrnty);

	// Contains one segment per table row, or an empty string when the table has no rows.
	JobCardCloseActivity.insertionsMap.put("demandIns",demandInsText);
	}catch (Exception e) {

	}
	}
}
