/*
 * Loads the reason list for the spinner and saves and restores the user's input on this screen. On
 * creation it reads user and dealer settings from shared preferences, builds a GetCsiReasonJC
 * query and starts a JobCardCloseAsynctask with it. success() parses the reply into parallel code
 * and description lists headed by a placeholder, then posts to mainHandler, which shows alerts
 * (what 1) and binds the spinner (what 2). A bean read from HashUtil_JobCardClose.csiReasonHash at
 * creation restores position and remarks when the spinner is bound, and onPause stores a new one.
 * insertData() appends one "$,"-separated record, built from shared maps and static fields of
 * other fragments, to the static insertDetails.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.JobCardCloseBean;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;
import in.mtab.android.marutisuzuki.utils.JobCardCloseAsynctask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Collects the CSI reason and remarks when closing a job card; the close step sends both.
 * insertData() uses the reason to build the record string.
 */
public class OthersCloseFragment extends Fragment{
	
	Context context;
	String url="";
	String userId="", dealerID="", dealerMapCode="";
	
	String 	alertMsg = "";
	
	Spinner spnrCsiReason;
	
	/**
	 * Static, so insertData() can read it. It is set when a real reason is chosen, and cleared
	 * for the placeholder or when the screen is created.
	 */
	public static String spnrCsiReasonValue;
	
    EditText tvremarks;
	
	/**
	 * Parallel lists: index 0 is the placeholder pair "0" and "Select Csi Reason", and each later
	 * index is one reason. A spinner position can therefore index csiReasonCode directly.
	 */
	ArrayList<String> csiReasonCode, csiReasonDesc;

	TextView  techCamp;
	
	String locationCode = "";
	String comp_faCode = "";
	String parentGroup = "";
	String checker ="";
	
	/**
	 * The runtime class name, used as the log tag.
	 */
	String tag = getClass().getName();
	
	JobCardCloseBean jobCardCloseBean;
	
	HashMap<String, Object>othersFragmentHash = new HashMap<String, Object>();
	
	/**
	 * Static and only ever appended to in this file, so each insertData call adds one more record
	 * after the earlier ones.
	 */
	public static String insertDetails = "";
	
	/**
	 * MainHandler
	 */
	Handler mainHandler = new Handler()
	{

		@Override
		public void dispatchMessage(Message msg) 
		{
			Log.i(tag, "mainHandler msg= "+msg.what);
			
			switch(msg.what)
			{
			// Shows alertMsg as set by success(): the server's "M" text or the load-failure text.
			case 1:
				showAlertOk(alertMsg);
				break;
				
			// Binds csiReasonDesc to the spinner. Posted after every CSI reply, including failed
			// ones.
			case 2:
				showValueCsiReason();
				break;
			}
		}
	};

	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) 
	{
		super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity().getApplicationContext();
		View view = inflater.inflate(R.layout.others_close_fragment,  container, false);
		
		spnrCsiReason = (Spinner)view.findViewById(R.id.spnrCsiReason);
		techCamp = (TextView)view.findViewById(R.id.tvTechCamp);
		tvremarks = (EditText)view.findViewById(R.id.tvremarks);
		csiReasonCode = new ArrayList<String>();
		csiReasonDesc = new ArrayList<String>();
		// Reset here so that a reason chosen on an earlier screen does not carry over before the
		// spinner reports a new selection.
		spnrCsiReasonValue = "";
		
		// The bean is only held here. It is applied in showValueCsiReason, once the list is
		// loaded, because its position needs an adapter with that many items.
		if(HashUtil_JobCardClose.csiReasonHash.get("othersCsiReasonValue")!=null)
		{
			jobCardCloseBean = (JobCardCloseBean) HashUtil_JobCardClose.csiReasonHash.get("othersCsiReasonValue");
		}

		SharedPreferences sharedPreferences = getActivity().getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
		// Missing preferences default to "0" for user and dealer and to "" for the rest. These
		// values are still encoded and sent.
		userId = sharedPreferences.getString("user_id", "0");
		dealerID = sharedPreferences.getString("dealer", "0");
		dealerMapCode = sharedPreferences.getString("dealerMapCode", "");
		locationCode = sharedPreferences.getString("locationCode", "");
		comp_faCode = sharedPreferences.getString("CFA", "");
		parentGroup = sharedPreferences.getString("parentGroup", "");
		// Must be set before the request, because success() handles a reply only while checker is
		// "CsiReason".
		checker="CsiReason";
		
		
		// Each value is URL-encoded before it is joined into the query string.
		url = "func=GetCsiReasonJC&UserID="+URLEncoder.encode(userId)+
				        "&parent_grp="+URLEncoder.encode(parentGroup)+
				        "&dealer_map_cd="+URLEncoder.encode(dealerMapCode)+
				        "&loc_cd="+URLEncoder.encode(locationCode)+
				        "&comp_fa="+URLEncoder.encode(comp_faCode);

new JobCardCloseAsynctask(OthersCloseFragment.this, url, 0).execute();
		
	
		return view;
	}
	
	
	// Called from onPause, which runs before the next tab's view is created and reads the bean
	private void onDestroyOthersFragment()
	{
		try
		{
			// Stores the spinner position, not the reason code, and puts the remarks text in the
			// bean's CsiReason field. On restore the position is used as an index, so it picks the
			// same reason only if the reloaded list keeps the same order.
			jobCardCloseBean = new JobCardCloseBean();
			jobCardCloseBean.setCsiReasonPosition(spnrCsiReason.getSelectedItemPosition());
			jobCardCloseBean.setCsiReason(tvremarks.getText().toString());
			othersFragmentHash.put("othersCsiReasonValue", jobCardCloseBean);

			// This key must match the one onCreateView reads back.
			HashUtil_JobCardClose.setCsiReasonHash(othersFragmentHash);
		}
		catch(Exception e)
		{
			
		}
	}

	
	@Override
	public void onPause() {

		// Saves before the pause completes, so the bean is already stored when another screen
		// reads it.
		onDestroyOthersFragment();

		super.onPause();
	}
	
	
	public void showAlertOk(String alertMsg)
	{
		Log.i(alertMsg, "showAlertOk");
		
		// An empty message shows no dialog.
		if(!alertMsg.isEmpty())
		{
			AlertDialog.Builder alert = new AlertDialog.Builder(getActivity());
			alert.setTitle("Alert");
			alert.setMessage(alertMsg);
			alert.setPositiveButton("Ok", new DialogInterface.OnClickListener()
			{
	
				@Override
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			
			alert.show();
		}
	}
	
	public void success(String result)
	{
		try
		{
			JSONObject jsonobject = null;
			// Any other checker value makes the reply be ignored, with no alert and no spinner
			// binding.
			if(checker.equalsIgnoreCase("CsiReason"))
			{
				// The placeholder is added before parsing. Even when the reply fails to parse,
				// index 0 is the placeholder and the spinner still gets one item.
				csiReasonCode.clear();
				csiReasonDesc.clear();
				csiReasonDesc.add("Select Csi Reason");
				csiReasonCode.add("0");
				jsonobject = new JSONObject(result);
				String status = jsonobject.getString("S");	

				if(status.equalsIgnoreCase("0"))
				{
					JSONArray jsonarray = jsonobject.getJSONArray("CSIR");
					for(int i =0; i<jsonarray.length(); i++)
					{
						JSONObject object = jsonarray.getJSONObject(i);
						// Every key of every object becomes a reason. Example: {"R1":"Late"} adds
						// code "R1" and description "R1 - Late".
						Iterator<?> ite = object.keys();
						while(ite.hasNext())
						{
							String key = (String) ite.next();
							csiReasonCode.add(key);
							csiReasonDesc.add(key + " - " + object.getString(key));
						}

					}
				}
				else if(status.equalsIgnoreCase("1"))
				{
					alertMsg = jsonobject.getString("M");
					if(!alertMsg.isEmpty())
					{
						mainHandler.sendEmptyMessage(1);
					}
				}
				// Sent for every status, so the spinner is bound with at least the placeholder.
				// For status "1" a non-empty alert is posted first.
				mainHandler.sendEmptyMessage(2);
			}
		}
		catch(Exception e)
		{
			e.printStackTrace();
			alertMsg = "Unable to load CSI reasons";
			// A parse error shows the fixed failure text and then binds whatever the lists hold,
			// which is at least the placeholder.
			mainHandler.sendEmptyMessage(1);
			mainHandler.sendEmptyMessage(2);
		}

	}


	protected void showValueCsiReason() {
		spnrCsiReason.setPrompt(" ");
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, R.layout.spinner_item, csiReasonDesc);
		adapter. setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnrCsiReason.setAdapter(adapter);
		if(jobCardCloseBean!=null)
		{
			// Restores the position and remarks that onPause saved. This runs before the listener
			// is set below.
			spnrCsiReason.setSelection(jobCardCloseBean.getCsiReasonPosition());
			tvremarks.setText(jobCardCloseBean.getCsiReason());
		}
		spnrCsiReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener()
		{
			
			@Override
			public void onItemSelected(AdapterView<?> parent, View view, int pos, long id) 
			{
				// Position 0 is the placeholder and clears spnrCsiReasonValue.
				if(pos!=0)
				{
					int spnrCsiReasonPos = spnrCsiReason.getSelectedItemPosition();
					// The selected position equals pos here, and it indexes csiReasonCode because
					// both lists share the same order.
					spnrCsiReasonValue = csiReasonCode.get(spnrCsiReasonPos);
				}
				else
				{
					spnrCsiReasonValue = "";
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				// Shown when the spinner reports that no item is selected.
				Toast.makeText(context, "Please! select one store", Toast.LENGTH_LONG).show();
			}
		});
	
	}
	
	public void insertData()
	{
		try
		{
			// Any missing key throws on toString. The catch logs it, and insertDetails stays
			// unchanged.
			String custId = HashUtil_JobCardClose.screenMainHash.get("custId").toString();
			String custname = HashUtil_JobCardClose.screenMainHash.get("custName").toString();
			// The three address parts are joined with single spaces, so an empty part leaves a
			// double space.
			String address = HashUtil_JobCardClose.screenMainHash.get("add1").toString() + " " + HashUtil_JobCardClose.screenMainHash.get("add2").toString() + " " +HashUtil_JobCardClose.screenMainHash.get("add3").toString();
			String emailId = HashUtil_JobCardClose.screenMainHash.get("eMail").toString();
			String mobNo = HashUtil_JobCardClose.screenMainHash.get("mob").toString();  
			String workNo = HashUtil_JobCardClose.screenMainHash.get("wPhone").toString(); 
			String oLMR = HashUtil_JobCardClose.screenMainHashUpdate.get("OMR").toString(); 
			String spnrSaleTypeCode = HashUtil_JobCardClose.screenMainHashUpdate.get("STC").toString(); 
			String spnrSaleTypeDesc = HashUtil_JobCardClose.screenMainHashUpdate.get("STD").toString();
			// Each code and description pair is joined as "code - description". Example: "X" and
			// "Y" give "X - Y".
			String spnrSaleType = spnrSaleTypeCode + " - " + spnrSaleTypeDesc;
			String spnrBillingCategoryCode = HashUtil_JobCardClose.screenMainHashUpdate.get("BC").toString();
			String spnrBillingCategoryDesc = HashUtil_JobCardClose.screenMainHashUpdate.get("BD").toString();
			String spnrBillingCategory = spnrBillingCategoryCode + " - " + spnrBillingCategoryDesc;
			String spnrServiceActCode = HashUtil_JobCardClose.screenMainHashUpdate.get("SAC").toString();
			String spnrServiceActDesc = HashUtil_JobCardClose.screenMainHashUpdate.get("SAD").toString();
			String spnrServiceAct = spnrServiceActCode + " - " + spnrServiceActDesc;
			String spnrGatePassCode = HashUtil_JobCardClose.screenMainHashUpdate.get("GC").toString();
			String spnrGatePassDesc = HashUtil_JobCardClose.screenMainHashUpdate.get("GD").toString();
			String spnrGatePass = spnrGatePassCode + " - " + spnrGatePassDesc;
			String spnrTechCampaignCode = HashUtil_JobCardClose.screenMainHashUpdate.get("TC").toString();
			String spnrTechCampaignDesc = HashUtil_JobCardClose.screenMainHashUpdate.get("TD").toString();
			String spnrTechCampaign = spnrTechCampaignCode + " - " + spnrTechCampaignDesc;
			String spnrTechActCode = HashUtil_JobCardClose.screenMainHashUpdate.get("TAC").toString();
			String spnrTechActDesc = HashUtil_JobCardClose.screenMainHashUpdate.get("TAD").toString();
			String spnrTechAct = spnrTechActCode + " - " + spnrTechActDesc;
			String modelCode = HashUtil_JobCardClose.screenMainHash.get("modelCode").toString();
			String modelDesc = HashUtil_JobCardClose.screenMainHash.get("modelVal").toString();
			String model = modelCode + " - " +modelDesc;
			String variantCode = HashUtil_JobCardClose.screenMainHash.get("variantcd").toString();
			String variantDesc = HashUtil_JobCardClose.screenMainHash.get("variantval").toString();
			String variant = variantCode + " - " +variantDesc;
			String colorCode = HashUtil_JobCardClose.screenMainHash.get("colorcd").toString();
			String colorDesc = HashUtil_JobCardClose.screenMainHash.get("colorval").toString();
			String color = colorCode + " - " +colorDesc;
			String saleDate = HashUtil_JobCardClose.screenMainHash.get("saleDate").toString();
		
			// Field order: reason code, delay reason, authorised-by, then customer, reading, type
			// and vehicle fields, each followed by "$," and the last by "$;". With the placeholder
			// chosen, the record starts with "$,". The record is appended to whatever
			// insertDetails already holds, so two calls leave two records back to back.
			insertDetails = insertDetails+ spnrCsiReasonValue + 
					"$," + VehicleDeatailsCloseFragment.spnrDelayReasonValue + 
					"$," + LastFollowUpDetailsCloseFragment.spnrAuthByValue+
					"$," + custId + 
					"$," + custname + 
					"$," + address+ 
					"$," + emailId + 
					"$," + mobNo + 
					"$," + workNo + 
					"$," + oLMR +
					"$," + spnrSaleType +
					"$," + spnrBillingCategory +
					"$," + spnrServiceAct +
					"$," + spnrGatePass +
					"$," + spnrTechCampaign +
					"$," + spnrTechAct +
					"$," + model +
					"$," + variant +
					"$," + color +
					"$," + saleDate + "$;" ;
					
			 Log.v("value to insert", insertDetails);
		}
		catch(Exception e)
		{
			Log.e(tag, "insertData failed", e);
		}
}}
