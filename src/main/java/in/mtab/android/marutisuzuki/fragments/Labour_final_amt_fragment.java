/*
 * Shows the labour lines of a vehicle estimate as a table and keeps a running labour total. Three
 * lookups run in a chain: vehicle system, then sub-system, then labour. Each one is an
 * EstimationAsync request whose JSON reply comes back through success(), fills the matching lists
 * and posts a message to drHandler, which fills the next spinner. Table rows come from four
 * sources: a calculated bean in HashUtil_Estimation.labourCalMap, a snapshot saved by
 * setLabourForBack when the fragment was destroyed, the OK button for a new estimate, or shared
 * preferences for an existing one. The delete icon removes checked rows and subtracts their
 * amounts from the total. The static storeLabourDetail turns the rows into one delimited string
 * for HashUtil_Estimation, so it needs onCreateView to have run first.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.ImageView;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.Estimation_details_fragmentActivity;
import in.mtab.android.marutisuzuki.model.LabourCalulateBean;
import in.mtab.android.marutisuzuki.model.LabourEstBean;
import in.mtab.android.marutisuzuki.utils.EstimationAsync;
import in.mtab.android.marutisuzuki.utils.HashUtil_Estimation;

import java.net.URLEncoder;
import java.text.DecimalFormat;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;

import org.json.JSONArray;
import org.json.JSONObject;

public class Labour_final_amt_fragment extends Fragment {
	DrawerLayout drawerLayout;
	/**
	 * url holds the query of the latest request and checker names its kind. success() uses checker
	 * to decide how to read the reply, so each request must set checker before it starts, and
	 * checker must still hold that value when the reply arrives. alertMsg carries the server's
	 * error text from success() to handler case 0.
	 */
	String url = "",checker = "",alertMsg = "";
	/**
	 * Last position picked in the labour spinner. Position 0 is the "Select Labour" placeholder,
	 * so the OK button adds a row only when this is above 0.
	 */
	int labourSpinnerPos=0;
	Spinner spVehSys;
	Spinner spVehSubSys;
	static Spinner spLabourSearch;
	Button LabourDetailsOkBtn;
	TextView tvLabourDescDisTotal,tvLabourDescTaxTotal;
	static int labourCount;
	TextView tvLabourDescription;
	ImageView ivLabourDel;
	/**
	 * tbLabourLayout, spLabourSearch and context are static so that storeLabourDetail can read the
	 * table without an instance. They hold whatever the most recent onCreateView assigned.
	 */
	static TableLayout tbLabourLayout;
	SharedPreferences pref,prefshare;
	LabourCalulateBean labourCalEstBeanObj;
	SharedPreferences.Editor e;
	/**
	 * Rebuilt from empty on each storeLabourDetail call, then stored under "labourCode" in
	 * labourHash.
	 */
	static String labourInsStr="";
	static Context context;
	SharedPreferences sp;
	LabourEstBean labourBean;

	/**
	 * tValue is a saved total restored from the "key" preferences. When it is not empty, the next
	 * amt() or delete uses it as the base instead of temp and then clears it. vehKey is the
	 * vehicle-system key picked in the first spinner and is reused in the labour request. An empty
	 * estno means a new estimate.
	 */
	String vehKey, estno,tValue;
	/**
	 * vehSysKey, vehSysVal and vehSysList run in parallel with the vehicle-system spinner.
	 * success() puts a placeholder at index 0, so a spinner position is the index into all three.
	 */
	ArrayList<String> vehSysKey;
	ArrayList<String> vehSysVal;
	ArrayList<String> vehSubSysKey = new ArrayList<String>();
	ArrayList<String> vehSubSysVal = new ArrayList<String>();
	ArrayList<String> vehSysList;
	ArrayList<String> vehSubSysList = new ArrayList<String>();
	/**
	 * Holds "labourdesc" (the description label text) and "labourCode" (the serialized rows). Each
	 * write is pushed to HashUtil_Estimation through setScreenLabourHash.
	 */
	static HashMap<String, Object> labourHash = new HashMap<String, Object>();
	/**
	 * code and desc are parallel static lists that only the OK button appends to, one entry per
	 * row it adds. Delete removes entries by row index, and storeLabourDetail finds a row's
	 * description through its index in code.
	 */
	static ArrayList<String> code = new ArrayList<String>();
	static ArrayList<String> desc = new ArrayList<String>();
	/**
	 * Copies of the "rg", "amt" and "desc" preferences, loaded when an existing estimate
	 * (non-empty estno) is opened.
	 */
	HashMap<String,String> lcode = new HashMap<String,String>();
	HashMap<String, String> lamt = new HashMap<String, String>();
	HashMap<String,String> ldesc = new HashMap<String, String>();
	/**
	 * labourCodeList, labourDescList and fixedAmountList are filled from the labour reply in step
	 * with labourList. Index 0 holds "0" to match the placeholder, so the selected spinner
	 * position indexes every list.
	 */
	static ArrayList<String>labourCodeList = new ArrayList<String>();

	static ArrayList<String>labourFlatAmount = new ArrayList<String>();
	static ArrayList<String>labourDescList = new ArrayList<String>();
	/**
	 * Codes of the rows in the table, in row order. The OK button uses it to reject a code already
	 * shown, and delete removes from it by row index, so it must stay aligned with the table rows.
	 */
	ArrayList<String>selectedLabourCodeList=new ArrayList<String>();


	/**
	 * Amount of each row in row order, kept aligned with selectedLabourCodeList. When a row is
	 * deleted, its entry here is what gets subtracted from the total.
	 */
	ArrayList<String> finalamt = new ArrayList<String>();
	ArrayList<String> labourflatamt = new ArrayList<String>();

	ArrayList<String>vehSystemDesList=new ArrayList<String>();
	ArrayList<String>fromHoursList=new ArrayList<String>();
	ArrayList<String>labourMode=new ArrayList<String>();
	ArrayList<String>fixedAmountList=new ArrayList<String>();
	ArrayList<String>vehSubSystemDesList=new ArrayList<String>();
	ArrayList<String>labourList= new ArrayList<String>();

	ArrayList<String>labourAmount = new ArrayList<String>();
	
	public ArrayList<String> labourDesListAdaValue = new ArrayList<String>();
	public ArrayList<String> labourCodeListAdaValue = new ArrayList<String>();
	public ArrayList<String> labourVehSysListAdaValue = new ArrayList<String>();
	public ArrayList<String> labourVehSubSysListAdaValue = new ArrayList<String>();
	public ArrayList<String> labourFrmHrsListAdaValue = new ArrayList<String>();
	public ArrayList<String> labourFixedAmtListAdaValue = new ArrayList<String>();
	public ArrayList<String> labourListAdaValue = new ArrayList<String>();
	
	public ArrayList<String> labourListValue = new ArrayList<String>();

	/**
	 * The "labourCount" entry is the index the OK button gave its newest row. Delete sets it to
	 * null when it finds the table already empty.
	 */
	public HashMap<String, Object> labourCountMap = new HashMap<String, Object>();
	/**
	 * labourBeanAL and labourMap hold a snapshot of every row. setLabourForBack builds it on
	 * destroy, and the restore path reads it back.
	 */
	private ArrayList<LabourEstBean> labourBeanAL = new ArrayList<LabourEstBean>();
	private HashMap<String, Object> labourMap = new HashMap<String, Object>();
	ArrayList abc;
	/**
	 * Running labour total as a raw double, changed by amt() and by delete. The label shows it
	 * rounded to at most two decimals by DecimalFormat("#.##").
	 */
	double temp = 0.0;

	/**
	 * Inflates the layout, binds the views and starts the vehicle-system request. It then fills
	 * the table from either labourCalMap or the labourBack snapshot, wires the delete icon, and
	 * then, depending on estno, either wires the OK button or builds rows from saved preferences.
	 */
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
							 Bundle savedInstanceState) {

		super.onCreate(savedInstanceState);
		// The static application context is used to create every dynamic row, cell and checkbox in
		// this class.
		context = this.getActivity().getApplicationContext();
		View v = inflater.inflate(R.layout.activity_labour_final_amt_fragment, container, false);


		tvLabourDescTaxTotal = (TextView) v.findViewById(R.id.tvLabourDescTaxTotal);
		tvLabourDescDisTotal = (TextView) v.findViewById(R.id.tvLabourDescDisTotal);

		// The label starts either from the totalLabourAmnt entry of calculateHash (chosen when
		// totalPartAmnt is present) or at 0.0. Later calls to amt() and delete overwrite it.
		if(HashUtil_Estimation.calculateHash.get("totalPartAmnt")!=null)
		{
			tvLabourDescDisTotal.setText(HashUtil_Estimation.calculateHash.get("totalLabourAmnt").toString());
		}
		else {
			if(!selectedLabourCodeList.contains(labourList)){
			Double i = Double.valueOf(0.0);
			tvLabourDescDisTotal.setText(String.valueOf(i));}
		}
		tValue="";
		// "key" is the preferences file where setLabourForBack saved the label text as
		// "textvalue".
		sp=getActivity().getSharedPreferences("key", 0);

		prefshare = getActivity().getSharedPreferences("regnum", 0);
		// Read from another fragment's static text view, which must already be set. Everything
		// from here on branches on whether this text is empty.
		estno = Estimation_details_fragment.tvEstimationNo.getText().toString();

		spVehSys = (Spinner) v.findViewById(R.id.spVeh);
		spVehSubSys = (Spinner) v.findViewById(R.id.spSubVeh);
		spLabourSearch = (Spinner) v.findViewById(R.id.spLabour);
		tbLabourLayout = (TableLayout) v.findViewById(R.id.tbLabourLayout);
		LabourDetailsOkBtn = (Button) v.findViewById(R.id.tvLabourDetailsOk);
		ivLabourDel = (ImageView) v.findViewById(R.id.ivDelete);
		tvLabourDescription = (TextView) v.findViewById(R.id.tvLabourDesc);


		vehSysKey = new ArrayList<String>();
		vehSysVal = new ArrayList<String>();
		vehSysList = new ArrayList<String>();
		// First link of the chain. With checker "vehSys", success() reads the "VSD" array and
		// sends handler message 1, which fills spVehSys.
		checker="vehSys";
		url = "func=GetVehicleSystemDetail&UserID="
				+ URLEncoder.encode(Estimation_details_fragmentActivity.userId);
		new EstimationAsync(this, url, 5).execute();

		// labourCalMap takes precedence over the snapshot. Because the else-if belongs to the null
		// check, a non-null labourCalMap without a "labourCalView" entry adds no rows at all.
		HashMap<String, Object> labourCalMap = HashUtil_Estimation.labourCalMap;
		if (labourCalMap != null) {
			if (labourCalMap.get("labourCalView") != null) {
				labourCalEstBeanObj = new LabourCalulateBean();
				labourCalEstBeanObj = (LabourCalulateBean) HashUtil_Estimation.labourCalMap
						.get("labourCalView");

				ArrayList<String> ara_labourSelloop = new ArrayList<String>();
				ArrayList<String> ara_labourFrameHr = new ArrayList<String>();
				ArrayList<String> ara_labourMode = new ArrayList<String>();
				ArrayList<String> ara_labourFlatAmt = new ArrayList<String>();
				ArrayList<String> ara_labourCompsitePer = new ArrayList<String>();
				ArrayList<String> ara_labourNormalPer = new ArrayList<String>();
				ArrayList<String> ara_labourDiscIndi = new ArrayList<String>();
				ArrayList<String> ara_labourDiscIndiDesc = new ArrayList<String>();
				ArrayList<String> ara_labourDiscValue = new ArrayList<String>();
				ArrayList<String> ara_labourtaxCharge = new ArrayList<String>();
				ArrayList<String> ara_labourAmt = new ArrayList<String>();

				// Every list read below is indexed by the position in the code list, so each one
				// must be at least as long as that list, or get(i) throws.
				ara_labourSelloop = labourCalEstBeanObj.getlabourCode();
				labourCalEstBeanObj.getlabourDesc();
				ara_labourFrameHr = labourCalEstBeanObj.getlabourFrmHrs();
				ara_labourMode = labourCalEstBeanObj.getlabourMod();
				ara_labourFlatAmt = labourCalEstBeanObj.getlabourFlatAmount();
				ara_labourCompsitePer = labourCalEstBeanObj
						.getlabourComposPer();
				ara_labourNormalPer = labourCalEstBeanObj.getlabourNormalPer();
				ara_labourDiscIndi = labourCalEstBeanObj.getlabourDiscIndi();
				ara_labourDiscIndiDesc = labourCalEstBeanObj
						.getlabourDiscIndiDesc();
				ara_labourDiscValue = labourCalEstBeanObj.getlabourDiscValue();
				ara_labourtaxCharge = labourCalEstBeanObj.getlabourTexCharge();
				ara_labourAmt = labourCalEstBeanObj.getlabourAmount();

				// Every row gets 21 children in a fixed order: ten text cells at even indexes 0 to
				// 18, each followed by a divider, and then the checkbox at index 20. Delete,
				// setLabourForBack and storeLabourDetail all read cells by these indexes.
				for (int i = 0; i < ara_labourSelloop.size(); i++) {

					TableRow row = new TableRow(context);
					row.setLayoutParams(new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
					row.setBackgroundColor(Color.parseColor("#f0f0f0"));
					// The weights add up to this sum. The eleven cells give
					// 1.50+0.85+0.70+1.10+1.10+1.00+1.10+1.10+1.35+1.10+0.85 = 11.75, and ten
					// dividers at 0.01 add 0.10, for 11.85.
					row.setWeightSum(11.85f);
					lp.setMargins(0, 4, 0, 0);
					row.setLayoutParams(lp);
					TextView desc1 = new TextView(context);
					desc1.setText(ara_labourSelloop.get(i));
					// Registering the code here makes the OK button reject the same code later,
					// and keeps this list aligned with the rows for delete.
					selectedLabourCodeList.add(ara_labourSelloop.get(i));
					desc1.setGravity(Gravity.CENTER);
					desc1.setTextColor(Color.parseColor("#949494"));
					desc1.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.50f));

					View secondVertical = new View(context);
					secondVertical.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc2 = new TextView(context);
					desc2.setText(ara_labourFrameHr.get(i));
					desc2.setGravity(Gravity.CENTER);
					desc2.setTextColor(Color.parseColor("#949494"));
					desc2.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 0.85f));

					View secondVertical2 = new View(context);
					secondVertical2.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical2.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc3 = new TextView(context);
					desc3.setText(ara_labourMode.get(i));
					desc3.setGravity(Gravity.CENTER);
					desc3.setTextColor(Color.parseColor("#949494"));
					desc3.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 0.70f));

					View secondVertical3 = new View(context);
					secondVertical3.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical3.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc4 = new TextView(context);
					desc4.setText(ara_labourFlatAmt.get(i));
					desc4.setGravity(Gravity.CENTER);
					desc4.setTextColor(Color.parseColor("#949494"));
					// Only the fourth cell, the flat amount, gets the fill_value_nw background, in
					// every one of the row builders.
					desc4.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.fill_value_nw));
					desc4.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.10f));

					View secondVertical4 = new View(context);
					secondVertical4.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical4.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc5 = new TextView(context);
					desc5.setText(ara_labourCompsitePer.get(i));
					desc5.setGravity(Gravity.CENTER);
					desc5.setTextColor(Color.parseColor("#949494"));
					desc5.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.10f));

					View secondVertical5 = new View(context);
					secondVertical5.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical5.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc6 = new TextView(context);
					desc6.setText(ara_labourNormalPer.get(i));
					desc6.setGravity(Gravity.CENTER);
					desc6.setTextColor(Color.parseColor("#949494"));
					desc6.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.00f));

					View secondVertical6 = new View(context);
					secondVertical6.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical6.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc7 = new TextView(context);
					desc7.setText(ara_labourDiscIndi.get(i));
					desc7.setGravity(Gravity.CENTER);
					desc7.setTextColor(Color.parseColor("#949494"));
					desc7.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.10f));

					View secondVertical7 = new View(context);
					secondVertical7.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical7.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc8 = new TextView(context);
					desc8.setText(ara_labourDiscValue.get(i));
					desc8.setGravity(Gravity.CENTER);
					desc8.setTextColor(Color.parseColor("#949494"));
					desc8.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.10f));

					View secondVertical8 = new View(context);
					secondVertical8.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical8.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc9 = new TextView(context);
					desc9.setText(ara_labourtaxCharge.get(i));
					desc9.setGravity(Gravity.CENTER);
					desc9.setTextColor(Color.parseColor("#949494"));
					desc9.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.35f));

					View secondVertical9 = new View(context);
					secondVertical9.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical9.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc10 = new TextView(context);
					desc10.setText(ara_labourAmt.get(i));
					// Recorded in row order so that delete can subtract this row's amount.
					finalamt.add(ara_labourAmt.get(i));
					desc10.setGravity(Gravity.CENTER);
					desc10.setTextColor(Color.parseColor("#949494"));
					desc10.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.10f));

					View secondVertical10 = new View(context);
					secondVertical10.setLayoutParams(new TableRow.LayoutParams(
							0, LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical10.setBackgroundColor(Color
							.parseColor("#949494"));

					// Starts unchecked. Delete reads this checkbox through child index 20.
					CheckBox chk = new CheckBox(context);
					chk.setGravity(Gravity.CENTER);
					chk.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 0.85f));
					row.addView(desc1);
					row.addView(secondVertical);
					row.addView(desc2);
					row.addView(secondVertical2);
					row.addView(desc3);
					row.addView(secondVertical3);
					row.addView(desc4);
					row.addView(secondVertical4);
					row.addView(desc5);
					row.addView(secondVertical5);
					row.addView(desc6);
					row.addView(secondVertical6);
					row.addView(desc7);
					row.addView(secondVertical7);
					row.addView(desc8);
					row.addView(secondVertical8);
					row.addView(desc9);
					row.addView(secondVertical9);
					row.addView(desc10);
					row.addView(secondVertical10);
					row.addView(chk);

					// Adding at the current child count appends the row at the end, so row order
					// matches the order of the lists.
					int count = tbLabourLayout.getChildCount();

					tbLabourLayout.addView(row, count);
				}

			}
		}
		else if (HashUtil_Estimation.screenLabourHash.get("labourBack")!=null) {
				// Restore path: rebuilds the rows that setLabourForBack saved on the last destroy.
				labourBean = new LabourEstBean(false, 0, "", "", "");
				labourBeanAL.clear();
				// The label text saved on destroy becomes tValue, so the next amt() or delete
				// starts from this total rather than from temp (0.0 in a new instance).
				tValue = sp.getString("textvalue", "");
				tvLabourDescDisTotal.setText(String.valueOf(tValue));
				labourMap = new HashMap<String, Object>();
				// labourMap and labourBeanAL now refer to the very map and list stored in
				// screenLabourHash. That is why setLabourForBack's clear() calls empty the stored
				// snapshot before rebuilding it.
				labourMap = (HashMap<String, Object>) HashUtil_Estimation.screenLabourHash.get("labourBack");
		    	labourBeanAL = (ArrayList<LabourEstBean>) labourMap.get("labBackAL");
		    	
				for (int i = 0; i < labourBeanAL.size(); i++) {
					
					labourBean = labourBeanAL.get(i);
					TableRow row = new TableRow(context);
					row.setLayoutParams(new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
					TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
							LayoutParams.FILL_PARENT,
							LayoutParams.WRAP_CONTENT);
					row.setBackgroundColor(Color.parseColor("#f0f0f0"));
					row.setWeightSum(11.85f);
					lp.setMargins(0, 4, 0, 0);
					row.setLayoutParams(lp);

					TextView desc1 = new TextView(context);
					desc1.setText(labourBean.getLabourCode());
					selectedLabourCodeList.add(labourBean.getLabourCode());
					desc1.setGravity(Gravity.CENTER);
					desc1.setTextColor(Color.parseColor("#949494"));
					desc1.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.50f));

					View secondVertical = new View(context);
					secondVertical.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc2 = new TextView(context);
					desc2.setText(labourBean.getLabourFrmHrs());
					desc2.setGravity(Gravity.CENTER);
					desc2.setTextColor(Color.parseColor("#949494"));
					desc2.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 0.85f));

					View secondVertical2 = new View(context);
					secondVertical2.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical2.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc3 = new TextView(context);
					desc3.setText(labourBean.getLabourMode());
					desc3.setGravity(Gravity.CENTER);
					desc3.setTextColor(Color.parseColor("#949494"));
					desc3.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 0.70f));

					View secondVertical3 = new View(context);
					secondVertical3.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical3.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc4 = new TextView(context);
					desc4.setText(labourBean.getLabourFlatAmount());
					// Only this path fills labourflatamt, with one flat amount per restored row.
					labourflatamt.add(labourBean.getLabourFlatAmount());
					desc4.setGravity(Gravity.CENTER);
					desc4.setTextColor(Color.parseColor("#949494"));
					desc4.setBackgroundDrawable(this.getResources().getDrawable(
							R.drawable.fill_value_nw));
					desc4.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.10f));

					View secondVertical4 = new View(context);
					secondVertical4.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical4.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc5 = new TextView(context);
					desc5.setText(labourBean.getLabourComposite());
					desc5.setGravity(Gravity.CENTER);
					desc5.setTextColor(Color.parseColor("#949494"));
					desc5.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.10f));

					View secondVertical5 = new View(context);
					secondVertical5.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical5.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc6 = new TextView(context);
					desc6.setText(labourBean.getLabourNormal());
					desc6.setGravity(Gravity.CENTER);
					desc6.setTextColor(Color.parseColor("#949494"));
					desc6.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.00f));

					View secondVertical6 = new View(context);
					secondVertical6.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical6.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc7 = new TextView(context);
					desc7.setText(labourBean.getLabourIndicator());
					desc7.setGravity(Gravity.CENTER);
					desc7.setTextColor(Color.parseColor("#949494"));
					desc7.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.10f));

					View secondVertical7 = new View(context);
					secondVertical7.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical7.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc8 = new TextView(context);
					desc8.setText(labourBean.getLabourValue());
					desc8.setGravity(Gravity.CENTER);
					desc8.setTextColor(Color.parseColor("#949494"));
					desc8.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.10f));

					View secondVertical8 = new View(context);
					secondVertical8.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical8.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc9 = new TextView(context);
					desc9.setText(labourBean.getLabourTax());
					desc9.setGravity(Gravity.CENTER);
					desc9.setTextColor(Color.parseColor("#949494"));
					desc9.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.35f));

					View secondVertical9 = new View(context);
					secondVertical9.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical9.setBackgroundColor(Color
							.parseColor("#949494"));

					TextView desc10 = new TextView(context);
					desc10.setText(labourBean.getLabourAmount());
					finalamt.add(labourBean.getLabourAmount());
					desc10.setGravity(Gravity.CENTER);
					desc10.setTextColor(Color.parseColor("#949494"));
					desc10.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 1.10f));

					View secondVertical10 = new View(context);
					secondVertical10.setLayoutParams(new TableRow.LayoutParams(
							0, LayoutParams.MATCH_PARENT, 0.01f));
					secondVertical10.setBackgroundColor(Color
							.parseColor("#949494"));

					CheckBox chk = new CheckBox(context);
					chk.setGravity(Gravity.CENTER);
					// Restores the delete mark saved for this row, so a row checked before leaving
					// is still checked on return.
					chk.setChecked(labourBean.getCheck());
					chk.setLayoutParams(new TableRow.LayoutParams(0,
							LayoutParams.WRAP_CONTENT, 0.85f));

					row.addView(desc1);
					row.addView(secondVertical);
					row.addView(desc2);
					row.addView(secondVertical2);
					row.addView(desc3);
					row.addView(secondVertical3);
					row.addView(desc4);
					row.addView(secondVertical4);
					row.addView(desc5);
					row.addView(secondVertical5);
					row.addView(desc6);
					row.addView(secondVertical6);
					row.addView(desc7);
					row.addView(secondVertical7);
					row.addView(desc8);
					row.addView(secondVertical8);
					row.addView(desc9);
					row.addView(secondVertical9);
					row.addView(desc10);
					row.addView(secondVertical10);
					row.addView(chk);
						
					int count = tbLabourLayout.getChildCount();

					tbLabourLayout.addView(row, count);
				}
				
		}

		// Removes every checked row, drops that row's entry from the four index-aligned lists, and
		// subtracts its amount from the total.
		ivLabourDel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {
				TableRow row = new TableRow(context);
				Log.i("total child ", " ="+ tbLabourLayout.getChildCount());
				if (tbLabourLayout.getChildCount() > 0) {
				// i moves forward only when a row is kept. removeView shifts the later rows down,
				// so the next row to check sits at the same i.
				for (int i = 0; i < tbLabourLayout.getChildCount();) {
					row = (TableRow) tbLabourLayout.getChildAt(i);
					CheckBox chk = new CheckBox(context);
					// Child 20 is the checkbox in the 21-child row layout built above.
					chk = (CheckBox) row.getChildAt(20);
					if (chk.isChecked()) {
						tbLabourLayout.removeView(row);
						// These removals assume that selectedLabourCodeList, finalamt, code and
						// desc each hold one entry per row in the same order as the table. If any
						// list is shorter than the row index, remove(i) throws.
						String deselectLCODE=selectedLabourCodeList.remove(i);
						String deselectLAMOUNT=finalamt.remove(i);
						String deselectLCODEdesc=code.remove(i);
						String deselectLAMOUNTdesc=desc.remove(i);
						
						// The total is recomputed in one of two ways. Without a saved total, temp
						// is first rounded and then reduced, so 150.5 minus 50.25 shows 100.25.
						// With a saved total, for example tValue "300" and an amount "120", it
						// shows 180.0, and tValue is cleared so that later deletes use temp.
						if(tValue.isEmpty()){
							DecimalFormat df = new DecimalFormat("#.##");
							Double Value=Double.valueOf(df.format(temp));
							 temp = Value-Double.parseDouble(deselectLAMOUNT);
							 
							 Double Values=Double.valueOf(df.format(temp));
								 tvLabourDescDisTotal.setText(String.valueOf(Values));}
					        else{
					        	temp = Double.parseDouble(tValue) - Double.parseDouble(deselectLAMOUNT);
				             
				                Double Values=Double.valueOf(new DecimalFormat("#.##").format(temp));
				       		 tvLabourDescDisTotal.setText(String.valueOf(Values));
				       		 tValue="";
							}}
					else {
						i++;
					}

				}}
				else {
						// The table was already empty, so the row count entry is reset to null.
						labourCountMap.put("labourCount", null);
						}
			}
		});
		// The OK button gets a listener only for a new estimate. For an existing one it has no
		// click handler, and the rows come from preferences instead.
		if(estno.isEmpty())
		{
		LabourDetailsOkBtn.setOnClickListener(new View.OnClickListener() {
			
			@Override
			public void onClick(View v) {
				// Position 0 is the placeholder, so nothing is added until a real labour is
				// picked.
				if(labourSpinnerPos>0){
				// Clearing the calculated map means the next onDestroy saves a snapshot through
				// setLabourForBack, and the next onCreateView skips the labourCalView path.
				HashUtil_Estimation.labourCalMap = null;
				int labourpos=spLabourSearch.getSelectedItemPosition();
				String labourCodeListLocal = labourCodeList.get(labourpos);
				
				// A code already in the table is refused with a toast, so each code appears at
				// most once.
				if(selectedLabourCodeList.contains(labourCodeListLocal)){
				
				Toast.makeText(context, "Labour already in the list", Toast.LENGTH_LONG).show();
				
				}else 
				{
				selectedLabourCodeList.add(labourCodeListLocal);
				code.add(labourCodeListLocal);
				desc.add(labourDescList.get(labourpos));
				// fromHrs, flatAmt and the description all come from the same spinner index,
				// because the labour lists run in parallel with labourList.
				String fromHrs = fromHoursList.get(labourpos);
				String flatAmt = fixedAmountList.get(labourpos);
				
				finalamt.add(flatAmt);
				
				TableRow row = new TableRow(context);
				row.setLayoutParams(new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
				TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
						LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
				row.setBackgroundColor(Color.parseColor("#f0f0f0"));
				row.setWeightSum(11.85f);
				lp.setMargins(0, 4, 0, 0);
				row.setLayoutParams(lp);

				TextView desc1 = new TextView(context);
				desc1.setText(labourCodeListLocal);
				desc1.setGravity(Gravity.CENTER);
				desc1.setTextColor(Color.parseColor("#949494"));
				desc1.setLayoutParams(new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						1.50f));

				View secondVertical = new View(context);
				secondVertical.setLayoutParams(new TableRow.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.01f));
				secondVertical.setBackgroundColor(Color.parseColor("#949494"));

				TextView desc2 = new TextView(context);
				desc2.setText(fromHrs);
				desc2.setGravity(Gravity.CENTER);
				desc2.setTextColor(Color.parseColor("#949494"));
				desc2.setLayoutParams(new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						0.85f));

				View secondVertical2 = new View(context);
				secondVertical2.setLayoutParams(new TableRow.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.01f));
				secondVertical2.setBackgroundColor(Color.parseColor("#949494"));

				// Rows added here leave the mode, flat amount, percentage, discount and tax cells
				// empty. Only the code, from-hours and amount cells get text.
				TextView desc3 = new TextView(context);
				desc3.setGravity(Gravity.CENTER);
				desc3.setTextColor(Color.parseColor("#949494"));
				desc3.setLayoutParams(new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						0.70f));

				View secondVertical3 = new View(context);
				secondVertical3.setLayoutParams(new TableRow.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.01f));
				secondVertical3.setBackgroundColor(Color.parseColor("#949494"));

				TextView desc4 = new TextView(context);
				desc4.setGravity(Gravity.CENTER);
				desc4.setTextColor(Color.parseColor("#949494"));
				desc4.setBackgroundDrawable(Labour_final_amt_fragment.this.getResources().getDrawable(
						R.drawable.fill_value_nw));
				desc4.setLayoutParams(new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						1.10f));

				View secondVertical4 = new View(context);
				secondVertical4.setLayoutParams(new TableRow.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.01f));
				secondVertical4.setBackgroundColor(Color.parseColor("#949494"));

				TextView desc5 = new TextView(context);

				desc5.setGravity(Gravity.CENTER);
				desc5.setTextColor(Color.parseColor("#949494"));
				desc5.setLayoutParams(new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						1.10f));

				View secondVertical5 = new View(context);
				secondVertical5.setLayoutParams(new TableRow.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.01f));
				secondVertical5.setBackgroundColor(Color.parseColor("#949494"));

				TextView desc6 = new TextView(context);
				desc6.setGravity(Gravity.CENTER);
				desc6.setTextColor(Color.parseColor("#949494"));
				desc6.setLayoutParams(new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						1.00f));

				View secondVertical6 = new View(context);
				secondVertical6.setLayoutParams(new TableRow.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.01f));
				secondVertical6.setBackgroundColor(Color.parseColor("#949494"));

				TextView desc7 = new TextView(context);
				desc7.setGravity(Gravity.CENTER);
				desc7.setTextColor(Color.parseColor("#949494"));
				desc7.setLayoutParams(new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						1.10f));

				View secondVertical7 = new View(context);
				secondVertical7.setLayoutParams(new TableRow.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.01f));
				secondVertical7.setBackgroundColor(Color.parseColor("#949494"));

				TextView desc8 = new TextView(context);
				desc8.setGravity(Gravity.CENTER);
				desc8.setTextColor(Color.parseColor("#949494"));
				desc8.setLayoutParams(new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						1.10f));

				View secondVertical8 = new View(context);
				secondVertical8.setLayoutParams(new TableRow.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.01f));
				secondVertical8.setBackgroundColor(Color.parseColor("#949494"));

				TextView desc9 = new TextView(context);
				desc9.setGravity(Gravity.CENTER);
				desc9.setTextColor(Color.parseColor("#949494"));
				desc9.setLayoutParams(new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						1.35f));

				View secondVertical9 = new View(context);
				secondVertical9.setLayoutParams(new TableRow.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.01f));
				secondVertical9.setBackgroundColor(Color.parseColor("#949494"));

				TextView desc10 = new TextView(context);
				// The flat amount goes into the last text cell (child 18), which storeLabourDetail
				// serializes as the row's amount.
				desc10.setText(flatAmt);

				desc10.setGravity(Gravity.CENTER);
				desc10.setTextColor(Color.parseColor("#949494"));
				desc10.setLayoutParams(new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						1.10f));

				View secondVertical10 = new View(context);
				secondVertical10.setLayoutParams(new TableRow.LayoutParams(0,
						LayoutParams.MATCH_PARENT, 0.01f));
				secondVertical10
						.setBackgroundColor(Color.parseColor("#949494"));

				CheckBox chk = new CheckBox(context);
				chk.setGravity(Gravity.CENTER);
				chk.setLayoutParams(new TableRow.LayoutParams(
						0, LayoutParams.WRAP_CONTENT,
						0.85f));
				row.addView(desc1);
				row.addView(secondVertical);
				row.addView(desc2);
				row.addView(secondVertical2);
				row.addView(desc3);
				row.addView(secondVertical3);
				row.addView(desc4);
				row.addView(secondVertical4);
				row.addView(desc5);
				row.addView(secondVertical5);
				row.addView(desc6);
				row.addView(secondVertical6);
				row.addView(desc7);
				row.addView(secondVertical7);
				row.addView(desc8);
				row.addView(secondVertical8);
				row.addView(desc9);
				row.addView(secondVertical9);
				row.addView(desc10);
				row.addView(secondVertical10);
				row.addView(chk);
				// amt() runs before the row is added and reads the spinner position again. That is
				// the same position as labourpos, so it adds this row's flat amount to the total.
				amt();
				// The child count before adding is the new row's index: with 2 rows present, count
				// is 2, the row lands at index 2 and "labourCount" becomes 2.
				int count = tbLabourLayout
						.getChildCount();
				tbLabourLayout.addView(row, count);
				labourCountMap.put("labourCount", count);
				HashUtil_Estimation.setScreenLabourCountHash(labourCountMap);
			}
		}
			}
		});
		
		
	}else{
		// Existing estimate: the system spinner is disabled, and rows are built from the saved
		// "rg", "desc" and "amt" preferences.
		spVehSys.setEnabled(false);
		
		SharedPreferences pre = context.getSharedPreferences("rg", 0);
		SharedPreferences proprecord = context.getSharedPreferences("desc", 0);
		SharedPreferences prefinal = context.getSharedPreferences("amt", 0);
		// getAll returns every stored entry. Each value is cast to String when copied below, so a
		// non-string value in these files would throw.
		Map<String, ?> allEntries1 = pre.getAll();
		Map<String, ?> allEntries3 = proprecord.getAll();
		Map<String, ?> allEntries2 = prefinal.getAll();

			    for (Map.Entry<String, ?> entry : allEntries1.entrySet()) {
		   lcode.put(entry.getKey(), (String)entry.getValue());
		    }
			    for (Map.Entry<String, ?> entry : allEntries3.entrySet()) {
		   ldesc.put(entry.getKey(), (String)entry.getValue());
		    }

		    for (Map.Entry<String, ?> entry : allEntries2.entrySet()) {
			lamt.put(entry.getKey(), (String) entry.getValue());

		}
		    // One row is built for each entry in lcode. Every row reads the fixed keys LCODE,
		    // LAMOUNT and LDESC, so each of them shows the same code and amount.
		    for(int i=0;i<lcode.size();i++)
       {


		       TableRow row = new TableRow(context);
		    row.setLayoutParams(new TableLayout.LayoutParams(
		   LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT));
		    TableLayout.LayoutParams lp = new TableLayout.LayoutParams(
		   LayoutParams.FILL_PARENT, LayoutParams.WRAP_CONTENT);
		  row.setBackgroundColor(Color.parseColor("#f0f0f0"));
		     row.setWeightSum(11.85f);
		     lp.setMargins(0, 4, 0, 0);
		     row.setLayoutParams(lp);

		  String L_CODE=lcode.get("LCODE");
		   String LAMOUNT=lamt.get("LAMOUNT");
		   String L_DESC=ldesc.get("LDESC");
		   // The description label shows the saved LDESC text, which is null if the key is
		   // missing.
		   tvLabourDescription.setText(L_DESC);


		final  TextView colLabourCode = new TextView(context);
		colLabourCode.setText(L_CODE);
		       colLabourCode.setGravity(Gravity.CENTER);
		       colLabourCode.setTextColor(Color.parseColor("#949494"));
		       colLabourCode.setLayoutParams(new TableRow.LayoutParams(
		      0, LayoutParams.WRAP_CONTENT,
		      1.50f));

		       View secondVertical = new View(context);
		       secondVertical.setLayoutParams(new TableRow.LayoutParams(0,
		      LayoutParams.MATCH_PARENT, 0.01f));
		       secondVertical.setBackgroundColor(Color.parseColor("#949494"));

		       TextView colFromHrs= new TextView(context);
		       colFromHrs.setGravity(Gravity.CENTER);
		       colFromHrs.setTextColor(Color.parseColor("#949494"));
		       colFromHrs.setLayoutParams(new TableRow.LayoutParams(
		      0, LayoutParams.WRAP_CONTENT,
		      0.85f));

		       View secondVertical2 = new View(context);
		       secondVertical2.setLayoutParams(new TableRow.LayoutParams(0,
		      LayoutParams.MATCH_PARENT, 0.01f));
		       secondVertical2.setBackgroundColor(Color.parseColor("#949494"));

		       TextView colMode = new TextView(context);
		       colMode.setGravity(Gravity.CENTER);
		       colMode.setTextColor(Color.parseColor("#949494"));
		       colMode.setLayoutParams(new TableRow.LayoutParams(
		      0, LayoutParams.WRAP_CONTENT,
		      0.70f));

		       View secondVertical3 = new View(context);
		       secondVertical3.setLayoutParams(new TableRow.LayoutParams(0,
		      LayoutParams.MATCH_PARENT, 0.01f));
		       secondVertical3.setBackgroundColor(Color.parseColor("#949494"));

		       TextView desc4 = new TextView(context);
		    desc4.setGravity(Gravity.CENTER);
		       desc4.setTextColor(Color.parseColor("#949494"));
		       desc4.setBackgroundDrawable(this.getResources().getDrawable(
		      R.drawable.fill_value_nw));
		       desc4.setLayoutParams(new TableRow.LayoutParams(
		      0, LayoutParams.WRAP_CONTENT,
		      1.10f));

		       View secondVertical4 = new View(context);
		       secondVertical4.setLayoutParams(new TableRow.LayoutParams(0,
		      LayoutParams.MATCH_PARENT, 0.01f));
		       secondVertical4.setBackgroundColor(Color.parseColor("#949494"));

		              TextView colCompositePrcnt = new TextView(context);
		       colCompositePrcnt.setGravity(Gravity.CENTER);
		       colCompositePrcnt.setTextColor(Color.parseColor("#949494"));
		       colCompositePrcnt.setLayoutParams(new TableRow.LayoutParams(
		      0, LayoutParams.WRAP_CONTENT,
		      1.10f));         

		       View secondVertical5 = new View(context);
		       secondVertical5.setLayoutParams(new TableRow.LayoutParams(0,
		      LayoutParams.MATCH_PARENT, 0.01f));
		       secondVertical5.setBackgroundColor(Color.parseColor("#949494"));

		TextView NormalPrcnt= new TextView(context);
		       NormalPrcnt.setGravity(Gravity.CENTER);
		       NormalPrcnt.setTextColor(Color.parseColor("#949494"));
		       NormalPrcnt.setLayoutParams(new TableRow.LayoutParams(
		      0, LayoutParams.WRAP_CONTENT,
		      1.00f));

		       View secondVertical6 = new View(context);
		       secondVertical6.setLayoutParams(new TableRow.LayoutParams(0,
		      LayoutParams.MATCH_PARENT, 0.01f));
		       secondVertical6.setBackgroundColor(Color.parseColor("#949494"));

		    TextView colDiscountIndicator = new TextView(context);
		    colDiscountIndicator.setGravity(Gravity.CENTER);
		    colDiscountIndicator.setTextColor(Color.parseColor("#949494"));
		    colDiscountIndicator.setLayoutParams(new TableRow.LayoutParams(
		      0, LayoutParams.WRAP_CONTENT,
		      1.10f));

		       View secondVertical7 = new View(context);
		       secondVertical7.setLayoutParams(new TableRow.LayoutParams(0,
		      LayoutParams.MATCH_PARENT, 0.01f));
		       secondVertical7.setBackgroundColor(Color.parseColor("#949494"));

		    TextView colDiscountValue = new TextView(context);
		    colDiscountValue.setGravity(Gravity.CENTER);
		    colDiscountValue.setTextColor(Color.parseColor("#949494"));
		       colDiscountValue.setLayoutParams(new TableRow.LayoutParams(
		      0, LayoutParams.WRAP_CONTENT,
		      1.10f));


       View secondVertical8 = new View(context);
		       secondVertical8.setLayoutParams(new TableRow.LayoutParams(0,
		      LayoutParams.MATCH_PARENT, 0.01f));
		       secondVertical8.setBackgroundColor(Color.parseColor("#949494"));

		    TextView colTaxCharge = new TextView(context);
		    colTaxCharge.setGravity(Gravity.CENTER);
		       colTaxCharge.setTextColor(Color.parseColor("#949494"));
		       colTaxCharge.setLayoutParams(new TableRow.LayoutParams(
		      0, LayoutParams.WRAP_CONTENT,
		      1.35f));

		       View secondVertical9 = new View(context);
		       secondVertical9.setLayoutParams(new TableRow.LayoutParams(0,
		      LayoutParams.MATCH_PARENT, 0.01f));
		       secondVertical9.setBackgroundColor(Color.parseColor("#949494"));
		       
		       TextView colAmount = new TextView(context);
		       colAmount.setText(LAMOUNT);

		       colAmount.setGravity(Gravity.CENTER);
		       colAmount.setTextColor(Color.parseColor("#949494"));
		       colAmount.setLayoutParams(new TableRow.LayoutParams(
		      0, LayoutParams.WRAP_CONTENT,
		      1.10f));

		       View secondVertical10 = new View(context);
		       secondVertical10.setLayoutParams(new TableRow.LayoutParams(0,
		      LayoutParams.MATCH_PARENT, 0.01f));
		       secondVertical10
		      .setBackgroundColor(Color.parseColor("#949494"));

		       final CheckBox chkLabDel = new CheckBox(context);
			  		    		 

		       chkLabDel.setGravity(Gravity.CENTER);
		       chkLabDel.setLayoutParams(new TableRow.LayoutParams(
		      0, LayoutParams.WRAP_CONTENT,
		      0.85f));
		       // Rows of a saved estimate cannot be marked for deletion
		       chkLabDel.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener()
		 			{
		 			@Override
		 				public void onCheckedChanged(CompoundButton buttonView, boolean isChecked)
		 				{
		 					
		 					if(isChecked)
		 					{
		 						chkLabDel.setChecked(false);
		 					}
		 				}
		 			});

		row.addView(colLabourCode);
		row.addView(secondVertical);
		row.addView(colFromHrs);
		row.addView(secondVertical2);
		row.addView(colMode);
		row.addView(secondVertical3);
		row.addView(desc4);
		row.addView(secondVertical4);
		row.addView(colCompositePrcnt);
		row.addView(secondVertical5);
		row.addView(NormalPrcnt);
		row.addView(secondVertical6);
		row.addView(colDiscountIndicator);
		row.addView(secondVertical7);
		row.addView(colDiscountValue);
		row.addView(secondVertical8);
		row.addView(colTaxCharge);
		row.addView(secondVertical9);
		row.addView(colAmount);
		row.addView(secondVertical10);
		row.addView(chkLabDel);


		// Called once for each row built, adding the saved amount to the total through the
		// existing-estimate branch of amt().
		amt();
		int cnt = tbLabourLayout.getChildCount();

		tbLabourLayout.addView(row, cnt);

       }}
		return v;

	}

	/**
	 * Adds a labour amount to the running total and shows the rounded result. With an empty estno
	 * it adds the fixed amount of the labour selected in the spinner. Otherwise it adds the saved
	 * LAMOUNT value once for each entry in lcode, and also copies the result to the discount
	 * fragment's labour total.
	 */
	public void amt()
	{
		if(estno.isEmpty()){
		// Uses the spinner's current position as an index into fixedAmountList, so the labour
		// lists must already be loaded from the labour reply.
		int labourSelLocal = spLabourSearch.getSelectedItemPosition();
		String amt = fixedAmountList.get(labourSelLocal);
		
		// Without a saved total the amount is added to temp, so amounts 100 then 50.5 show 100.0
		// and then 150.5. With a saved tValue of "200", adding 50 gives 250.0, and tValue is
		// cleared so later additions go on from temp.
		if(tValue.isEmpty()){
		 temp += Double.parseDouble(amt);
		 Double Value=Double.valueOf(new DecimalFormat("#.##").format(temp));
		 tvLabourDescDisTotal.setText(String.valueOf(Value));}
        else{
                temp = Double.parseDouble(tValue) + Double.parseDouble(amt);
        
                Double Value=Double.valueOf(new DecimalFormat("#.##").format(temp));
       		 tvLabourDescDisTotal.setText(String.valueOf(Value));
       		 tValue="";
       		}
          
	}
		else{
			 
			 for(int i=0;i<lcode.size();i++){
			 
			 String amt=lamt.get("LAMOUNT");
				 
				if(tValue.isEmpty()){
					 temp +=Double.parseDouble(amt);
					 Double Value=Double.valueOf(new DecimalFormat("#.##").format(temp));
					 tvLabourDescDisTotal.setText(String.valueOf(Value));
					 // Final_Amt_discount_fragment.tvlabourTotal is a static label in another
					 // fragment and must already be set, because it is written directly here.
					 Final_Amt_discount_fragment.tvlabourTotal.setText(String.valueOf(Value));}
			        else{
			                temp = Double.parseDouble(tValue) + Double.parseDouble(amt);
			                Double Value=Double.valueOf(new DecimalFormat("#.##").format(temp));
			       		 tvLabourDescDisTotal.setText(String.valueOf(Value));
			       		Final_Amt_discount_fragment.tvlabourTotal.setText(String.valueOf(Value));
			       		tValue="";
					
          }}}
	}
	
	/**
	 * When no calculated bean is pending, the rows are saved as a snapshot for the restore path.
	 * Otherwise the label is set to tValue.
	 */
	@Override
	public void onDestroy() {
		if(HashUtil_Estimation.labourCalMap==null){
			setLabourForBack();}
		else	{
			tvLabourDescDisTotal.setText(String.valueOf(tValue));
		}
	    super.onDestroy();
	}
	/**
	 * Saves the label text to the "key" preferences and every table row as a LabourEstBean list
	 * under "labBackAL". The list is placed in screenLabourHash under "labourBack", where the next
	 * onCreateView finds it.
	 */
	private void setLabourForBack() {
		try {
			// In the restore path these fields refer to the objects stored in screenLabourHash, so
			// clearing them empties the old snapshot before it is rebuilt below.
			labourMap.clear();
			labourBeanAL.clear();
			SharedPreferences.Editor editor = getActivity().getSharedPreferences("key", 0).edit();
			// The saved text comes back as tValue in the restore path and becomes the base for the
			// next total change.
			editor.putString("textvalue",tvLabourDescDisTotal.getText().toString());
			editor.commit();
			TableRow row = new TableRow(context);
			TextView desc1 = new TextView(context);
			TextView desc2 = new TextView(context);
			TextView desc3 = new TextView(context);
			TextView desc4 = new TextView(context);
			TextView desc5 = new TextView(context);
			TextView desc6 = new TextView(context);
			TextView desc7 = new TextView(context);
			TextView desc8 = new TextView(context);
			TextView desc9 = new TextView(context);
			TextView desc10 = new TextView(context);
			CheckBox chk = new CheckBox(context);
			// Cells sit at even indexes with divider views between them; the checkbox is at index 20
			for (int i = 0; i < tbLabourLayout.getChildCount(); i++) {
				row = (TableRow) tbLabourLayout.getChildAt(i);
				// A new bean for each row, so every list entry holds its own row's values.
				labourBean = new LabourEstBean(false, 0, "", "", "");
				desc1 = (TextView) row.getChildAt(0);
				desc2 = (TextView) row.getChildAt(2);
				desc3 = (TextView) row.getChildAt(4);
				desc4 = (TextView) row.getChildAt(6);

				desc5 = (TextView) row.getChildAt(8);

				desc6 = (TextView) row.getChildAt(10);

				desc7 = (TextView) row.getChildAt(12);

				desc8 = (TextView) row.getChildAt(14);

				desc9 = (TextView) row.getChildAt(16);

				desc10 = (TextView) row.getChildAt(18);
				chk = (CheckBox) row.getChildAt(20);
				labourBean.setLabourCode(desc1.getText().toString());
				labourBean.setLabourFrmHrs(desc2.getText().toString());
				labourBean.setLabourMod(desc3.getText().toString());
				labourBean.setLabourFlatAmount(desc4.getText().toString());
				labourBean.setLabourComposite(desc5.getText().toString());
				labourBean.setLabourNormal(desc6.getText().toString());
				labourBean.setLabourIndicator(desc7.getText().toString());
				labourBean.setLabourValue(desc8.getText().toString());
				labourBean.setLabourTax(desc9.getText().toString());
				labourBean.setLabourAmount(desc10.getText().toString());
				labourBean.setCheck(chk.isChecked());
				labourBeanAL.add(labourBean);
			}
			// The map is stored even when it is empty, so a table with no rows restores as an
			// empty table.
			labourMap.put("labBackAL", labourBeanAL);
			// Any exception in the try block is caught and dropped, so onDestroy still reaches
			// super.onDestroy.
			HashUtil_Estimation.screenLabourHash.put("labourBack", labourMap);
		} catch (Exception e) {
		}
	}
	
	
	/**
	 * Serializes the code, description and amount of every table row into labourInsStr and stores
	 * it in labourHash under "labourCode". If HashUtil_Estimation has no labourCount entry, or the
	 * table is empty, the result is a single empty record. For example, a row with code "A1",
	 * description "Desc" and amount "250" gives "A1$,Desc$,250$,$,$;".
	 */
	public static void storeLabourDetail(){
		
		labourInsStr="";
		
		// Each row becomes "code$,description$,amount$,$,$;"
		if (HashUtil_Estimation.labourCountMap.get("labourCount")!=null) {
			
			TableRow row = new TableRow(context);
			TextView desc1 = new TextView(context);
			TextView desc2 = new TextView(context);
			// With no rows the output is one empty record, "$,$,$,$,$;", the same as the no-count
			// case below.
			if (tbLabourLayout.getChildCount() > 0) {
				int count1 = tbLabourLayout.getChildCount();
				for(int i=0;i<=count1-1;i++)
				{
				row = (TableRow) tbLabourLayout.getChildAt(i);
				desc1 = (TextView) row.getChildAt(0);
				// Child 18 is the amount column. Every row fills this cell, including rows added
				// with the OK button, which leave the flat-amount cell (child 6) empty.
				desc2 = (TextView) row.getChildAt(18);
				// The row's code must be in the static code list, because its index there selects
				// the description from desc. indexOf returns -1 for a missing code, and
				// desc.get(-1) throws.
				int a=code.indexOf(desc1.getText().toString());
				String value=desc.get(a);
				labourInsStr += desc1.getText().toString() +"$"+","+value+ "$"+","+desc2.getText().toString()+"$,"+"$,"+ "$;";
			}
				
			}else {
				labourInsStr += "$,"+"$,"+ "$,"+"$,"+ "$;" ;	
			}
			
		}else{
				labourInsStr += "$,"+"$,"+ "$,"+"$,"+ "$;" ;		
		}
		
		// The string replaces any earlier "labourCode" entry and is pushed through
		// setScreenLabourHash along with the "labourdesc" entry already in labourHash.
		labourHash.put("labourCode", labourInsStr);
		

		HashUtil_Estimation.setScreenLabourHash(labourHash);

	}

	public void setDrawerLayout(DrawerLayout drawerLayout) {
		// Stores the drawer passed in by the caller.
		this.drawerLayout = drawerLayout;
	}

	/**
	 * Shows a dialog with a single Ok button that only dismisses it. An empty message shows
	 * nothing.
	 */
	public void showAlertOk(String alertMsg) {
		Log.i(alertMsg, "showAlertOk");
		if (!alertMsg.isEmpty()) {
			AlertDialog.Builder alertBuilder = new AlertDialog.Builder(getActivity());
			alertBuilder.setTitle("Alert");
			alertBuilder.setMessage(alertMsg);
			alertBuilder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener()
					{
						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			alertBuilder.show();
		}
	}

	/**
	 * Routes each reply to its UI step: 0 shows the server error, 1 fills the vehicle-system
	 * spinner, 2 the sub-system spinner and 3 the labour spinner. The no-argument Handler binds to
	 * the looper of the thread that builds the fragment.
	 */
	Handler drHandler = new Handler() {
		@Override
		public void dispatchMessage(final Message msg) {
			Log.i("Handler msg = ", "" + msg.what);
			switch (msg.what) {
			case 0:
				showAlertOk(alertMsg);
				break;
			case 1:
				showVehicleSystem();
				break;
			case 2:
				showVehicleSubSystem();
				break;
			case 3:
				showLabourDetails();
				break;
			}

		}
	};

	/**
	 * Attaches labourList to the labour spinner. Each selection records its position for the OK
	 * button, shows the labour's description, and publishes the label text as "labourdesc".
	 */
	protected void showLabourDetails() {
		ArrayAdapter<String> labourSearchAdapter = new ArrayAdapter<String>(
				context, R.layout.spinner_item_select, labourList);
		labourSearchAdapter
				.setDropDownViewResource(R.layout.spinner_dropdown_value);
		spLabourSearch.setAdapter(labourSearchAdapter);
		spLabourSearch.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				labourSpinnerPos=pos;
				// The placeholder leaves the description label unchanged.
				if (pos == 0) {
				} else {
					
					tvLabourDescription.setText(labourDescList.get(pos));
				}
		           
				{
					// This block runs for every selection, including the placeholder, and stores
					// whatever the label currently shows.
					String desctext=tvLabourDescription.getText().toString();
					labourHash.put("labourdesc", desctext);
					HashUtil_Estimation.setScreenLabourHash(labourHash);

				}

			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Attaches the sub-system list to its spinner. Picking a real entry requests the labours for
	 * the chosen model, system and sub-system.
	 */
	protected void showVehicleSubSystem() {

		ArrayAdapter<String> vehSubSysAdapter = new ArrayAdapter<String>(
				context, R.layout.spinner_item_select, vehSubSysList);
		vehSubSysAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
		spVehSubSys.setAdapter(vehSubSysAdapter);
		spVehSubSys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {

				if (pos == 0) {
				} else {
					// success() reads the reply to this request as the "LDTL" labour list and then
					// sends message 3.
					checker = "labourselect";
					// Since vehSubSysKey runs in parallel with the spinner, the position picks the
					// matching key. vehKey must already be set by a choice in the system spinner.
					String vehSubKey = vehSubSysKey.get(pos);
					url = "func=GetNewLaborDetails&UserID="
							+ URLEncoder.encode(Estimation_details_fragmentActivity.userId)
							+ "&svar_cd="
							+ URLEncoder.encode(Vehicle_Customer_details_fragment.modelCode)
							+ "&veh_sys_cd=" + vehKey + "&veh_sub_sys_cd="
							+ URLEncoder.encode(vehSubKey);

					new EstimationAsync(Labour_final_amt_fragment.this, url, 5).execute();

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Attaches the vehicle-system list to its spinner. Picking a real entry records vehKey and
	 * requests that system's sub-systems.
	 */
	protected void showVehicleSystem() {
		ArrayAdapter<String> vehSysAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_item_select, vehSysList);
		vehSysAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
		spVehSys.setAdapter(vehSysAdapter);
		spVehSys.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int pos,
					long arg3) {
				// Position 0 is the placeholder, so choosing it sends no request.
				if (pos == 0) {
				} else {
					checker = "vehsubsys";
					vehKey = vehSysKey.get(pos);
					url = "func=GetVehicleSubSystemDetail&userid="
							+ URLEncoder.encode(Estimation_details_fragmentActivity.userId)
							+ "&veh_sys_cd=" + URLEncoder.encode(vehKey);
					new EstimationAsync(Labour_final_amt_fragment.this, url, 5).execute();

				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
		});
	}

	/**
	 * Parses a reply from EstimationAsync according to checker. It rebuilds the matching list set
	 * with a placeholder at index 0, then posts the next UI step to drHandler. Status "1" shows
	 * the server message "M" instead. Any exception, such as a missing key, ends parsing quietly:
	 * lists already cleared keep only what was added so far, and no message is sent.
	 */
	public void success(String result) {
		Log.i("success checker = " + checker, result);
		try {
			JSONObject jObj = new JSONObject(result);
			JSONArray jobsArr = null;
			JSONObject curJObj = null;
			Iterator<String> keys;
			String curKey = "";
			// Every reply must have an "S" status field. Without it, getString throws and the
			// catch below drops the reply.
			String successVal = jObj.getString("S");
			
			// The three checks below are separate ifs, but checker holds only one of their values,
			// so at most one runs for any reply.
			if (successVal.equalsIgnoreCase("0")) {
				if (checker.equalsIgnoreCase("vehSys")) {
					vehSysKey.clear();
					vehSysVal.clear();
					vehSysList.clear();
					vehSysKey.add("0");
					vehSysVal.add("0");
					vehSysList.add("Select Vehicle System");
					if (successVal.equalsIgnoreCase("0")) {
						jobsArr = jObj.getJSONArray("VSD");
						for (int i = 0; i < jobsArr.length(); i++) {
							curJObj = jobsArr.getJSONObject(i);
							// Each object's keys are not fixed: every key/value pair becomes one
							// spinner entry, and an object with two pairs adds two entries.
							keys = curJObj.keys();
							while (keys.hasNext()) {
								// loop to get the dynamic key
								curKey = keys.next();
								vehSysKey.add(curKey);
								vehSysVal.add(curJObj.getString(curKey));
								// The shown text joins key and value, so the pair "K1":"Name"
								// appears as "K1 - Name", while vehSysKey keeps "K1" for the
								// sub-system request.
								vehSysList.add(curKey + " - "
										+ curJObj.getString(curKey));
							}
						}
						drHandler.sendEmptyMessage(1);
					}

				}

				if (checker.equalsIgnoreCase("vehsubsys")) {
					vehSubSysKey.clear();
					vehSubSysVal.clear();
					vehSubSysList.clear();
					vehSubSysKey.add("0");
					vehSubSysVal.add("0");
					vehSubSysList.add("Select Sub-System");
					jobsArr = jObj.getJSONArray("VSSD");
					for (int i = 0; i < jobsArr.length(); i++) {
						curJObj = jobsArr.getJSONObject(i);
						keys = curJObj.keys();
						while (keys.hasNext()) {
							// loop to get the dynamic key
							curKey = keys.next();
							vehSubSysKey.add(curKey);
							vehSubSysVal.add(curJObj.getString(curKey));
							vehSubSysList.add(curKey + " - "
									+ curJObj.getString(curKey));
						}
					}
					drHandler.sendEmptyMessage(2);
				}
				// Labour reply: each object must carry LC, LDSC, VSD, VSSD, FRMHRS and FAMT, and
				// all seven lists grow together so a spinner position indexes each of them.
				if (checker.equalsIgnoreCase("labourselect")) {
					labourCodeList.clear();
					labourDescList.clear();
					vehSystemDesList.clear();
					vehSubSystemDesList.clear();
					fromHoursList.clear();
					labourList.clear();
					fixedAmountList.clear();
					labourCodeList.add("0");
					vehSystemDesList.add("0");
					vehSubSystemDesList.add("0");
					labourList.add("Select Labour");
					labourDescList.add("0");
					fromHoursList.add("0");
					fixedAmountList.add("0");
					jobsArr = jObj.getJSONArray("LDTL");
					for (int i = 0; i < jobsArr.length(); i++) {
						curJObj = jobsArr.getJSONObject(i);
						labourCodeList.add(curJObj.getString("LC"));
						labourDescList.add(curJObj.getString("LDSC"));
						// Unlike the system lists there are no spaces here, so code "X1" with
						// description "Desc" shows as "X1-Desc".
						labourList.add(curJObj.getString("LC") + "-"
								+ curJObj.getString("LDSC"));
						vehSystemDesList.add(curJObj.getString("VSD"));
						vehSubSystemDesList.add(curJObj.getString("VSSD"));
						fromHoursList.add(curJObj.getString("FRMHRS"));
						fixedAmountList.add(curJObj.getString("FAMT"));
					}
					drHandler.sendEmptyMessage(3);
				}

				
			} else if (successVal.equalsIgnoreCase("1")) {
				// The error text is shown only if it is not empty. Otherwise the reply is ignored.
				alertMsg = jObj.getString("M");
				if (!alertMsg.isEmpty()) {
					
					drHandler.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			
		}
	}

}
