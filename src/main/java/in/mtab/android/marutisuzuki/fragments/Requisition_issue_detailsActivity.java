/*
 * Fragment for looking up a requisition issue and choosing the store it draws from. It fills the
 * job card and registration fields from WorkShopActivity and the user's saved dealer, location and
 * parent group settings. It then sends query strings through WorkShopAsynctask: a store list
 * request at once when a job card number is already set, or an issue lookup when Enter is pressed
 * in the issue number field. The checker field records which request went out last, so success
 * knows how to parse the reply, and a successful issue lookup chains into a store list request.
 * The spinner position is saved through HashUtilWorkShop on destroy and restored the next time the
 * store list is shown.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.KeyEvent;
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
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.WorkShopActivity;
import in.mtab.android.marutisuzuki.holders.IntHolder;
import in.mtab.android.marutisuzuki.utils.HashUtilWorkShop;
import in.mtab.android.marutisuzuki.utils.WorkShopAsynctask;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class Requisition_issue_detailsActivity extends Fragment implements View.OnKeyListener {
        	
	String userId = "";
    String dealerID = "";
    /**
     * Saved spinner position from HashUtilWorkShop; while null, showStoresSpnr restores no
     * selection.
     */
    IntHolder requisitionBean;
    HashMap<String, Object> requisitionHash = new HashMap();
    private String url = "";
    String tag = getClass().getName();  
    private ArrayList<String> storeList = new ArrayList<>();
   /**
    * Store codes kept index-aligned with storeList: index 0 holds the placeholder code "0" beside
    * "Select Store", and every later code sits at the same index as its label.
    */
   public static ArrayList<String> storeCode = new ArrayList<String>();
    /**
     * Both maps are recreated in each onCreateView and hold at most one entry, under a fixed key,
     * for the last issue record parsed.
     */
    public static HashMap<String, String> issuejobcard;
    public static HashMap<String, String> issueregno;

	   String alertMsg = "";
	   /**
	    * Code of the currently chosen store, or null while the placeholder is chosen.
	    */
	   public static String spnrValue;
	   /**
	    * Either "wsStore" or "WorkshopDetails". It is set just before each request and success
	    * branches on it, so a reply is always parsed as whatever request was sent most recently.
	    */
	   String checker = "";
	   String dealerMapCode = "";
	   String locationCode = "";
	   String comp_faCode = "";
	   String parentGroup = ""; 
		Context context;
	    View rootView;
	    String RegNo;
	    String JobCardNo;
	    View v;
	    Spinner spnStores;
	    TextView IssueDate;
	    EditText registrationno;
	    public static EditText Issuenumber;
	    TextView jobcrdno;
		 DrawerLayout DrawerLayout;


	@Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
		 if (DrawerLayout != null) {
			 DrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_LOCKED_CLOSED);
		 }

        context = getActivity().getApplicationContext();
        rootView = inflater.inflate(R.layout.activity_requisition_issue_details,container, false);
		     v = rootView;
		 registrationno = (EditText)rootView.findViewById(R.id.etregNoVal);
		 Issuenumber = (EditText)rootView.findViewById(R.id.tv_issue_no_Val);
		 Issuenumber.setOnKeyListener(this);
		 IssueDate = (TextView)rootView.findViewById(R.id.tv_issue_date_val);
		 spnStores = (Spinner) rootView.findViewById(R.id.spnStores);
		 jobcrdno = (TextView) rootView.findViewById(R.id.et_job_no);
		 issueregno = new HashMap<String, String>();
		 issuejobcard =  new HashMap<String, String>();
		
		 SharedPreferences settings = getActivity().getSharedPreferences("MarutiSuzuki", 0);
		 userId = settings.getString("user_id", "0");
		 dealerID =   settings.getString("dealer", "0");
		 dealerMapCode = settings.getString("dealerMapCode", "");
		 locationCode = settings.getString("locationCode", "");
		 comp_faCode = settings.getString("CFA", "");
		 parentGroup = settings.getString("parentGroup", "");
	
		 jobcrdno.setText(WorkShopActivity.jobCardNumber);
		 registrationno.setText(WorkShopActivity.regNumber);
		 // Only loads the saved position; it is applied later, in showStoresSpnr, once the adapter
		 // exists.
		 if(HashUtilWorkShop.screenRequisitionHash.get("requisitionHashList")!=null){
			   requisitionBean =  (IntHolder) HashUtilWorkShop.screenRequisitionHash.get("requisitionHashList");
	     	}
		 
		 // With a job card already known, the issue number cannot be edited and the store list is
		 // fetched at once. Otherwise the user must type an issue number and press Enter.
		 if(WorkShopActivity.jobCardNumber!=null){
			 Issuenumber.setEnabled(false);
			 checker="wsStore";
			  url = "func=GetWStoreDetails&UserID="+URLEncoder.encode(userId)+"&parent_grp="+URLEncoder.encode(parentGroup)+"&dealer_map_cd="+URLEncoder.encode(dealerMapCode)+"&loc_cd="+URLEncoder.encode(locationCode)+"&comp_fa="+URLEncoder.encode(comp_faCode);
							new WorkShopAsynctask(this,url,0).execute();
			}
	
		 return rootView;
    }


@Override
public void onDestroy() {
	onDestroyRequisition();
	super.onDestroy();
}

/**
 * Needs spnStores from onCreateView. It stores the current spinner index so that a recreated
 * fragment can reselect the same store.
 */
public void onDestroyRequisition(){
	requisitionBean = new IntHolder();
	requisitionBean.setValue(spnStores.getSelectedItemPosition());
	requisitionHash.put("requisitionHashList",requisitionBean);
	HashUtilWorkShop.setScreenRequisitionHash(requisitionHash);  

}


	@Override
	public boolean onKey(View v, int keyCode, KeyEvent event) {
		String issno = 	Issuenumber.getText().toString(); 
		// Only the key-down half of Enter starts a lookup, so one press sends one request.
		// Returning true consumes the key, and every other key falls through to default handling.
		if (event.getAction() == KeyEvent.ACTION_DOWN) {
	        if (keyCode == KeyEvent.KEYCODE_ENTER){
				checker="WorkshopDetails";
				url = "func=GetWhissDetailsW&UserID="+URLEncoder.encode(userId)+"&parent_group="+URLEncoder.encode(parentGroup)+"&dealer_map_cd="+URLEncoder.encode(dealerMapCode)+"&loc_cd="+URLEncoder.encode(locationCode)+"&comp_fa="+URLEncoder.encode(comp_faCode)+"&issno="+URLEncoder.encode(issno);
				new WorkShopAsynctask(this,url,0).execute();
				return true;
	        } 	
			}
		return false;
	}
	
	
	
	/**
	 * The drawer is locked closed only if it is set before onCreateView runs.
	 */
	public void setDraweLayout(DrawerLayout draweLayout){
		this.DrawerLayout = draweLayout	;
	}

	
	
	public void showAlertOk(String msg) {

		Log.i(msg, "showAlertOk");

		// An empty message shows no dialog.
		if (msg.isEmpty() != true) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Alert");
			builder.setMessage(msg);
			builder.setPositiveButton("Ok",
					new DialogInterface.OnClickListener() {

						@Override
						public void onClick(DialogInterface dialog, int id) {
							dialog.dismiss();
						}
					});
			builder.show();
		}
	}

	
	public  void showAlertOk(String msg, final View view) {

		Log.i(msg, "showAlertOk");

		if (msg.isEmpty() != true) {
			AlertDialog retailPurchases = new AlertDialog.Builder(view.getContext()).create();
			retailPurchases.setTitle("Alert");
			retailPurchases.setMessage(msg);
			retailPurchases.setButton(AlertDialog.BUTTON_POSITIVE,
					"Ok", (dialog, which) -> dialog.dismiss());
			retailPurchases.show();
		}
	}
	
	
	/**
	 * Because dispatchMessage is overridden, the switch runs for every message sent here: what 1
	 * rebuilds the store spinner, and what 2 shows alertMsg, which success fills before sending.
	 */
	Handler mainHandler = new Handler() {
		@Override
		public void dispatchMessage(Message msg) {
			Log.i(tag, "mainHandler msg= " + msg.what);

			switch (msg.what) {
			case 1:
				showStoresSpnr();
				break;
			case 2:
				   showAlertOk(alertMsg);
				break;
			default:
				break;
			}

		}
	};
	
	    
	 
	protected void showStoresSpnr() {
		Log.i(tag, "showServCatSpnr");

		spnStores.setPrompt(" ");
		ArrayAdapter<String> dataAdapter = new ArrayAdapter<String>(context,
				R.layout.spinner_item, storeList);
		dataAdapter
				.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnStores.setAdapter(dataAdapter);	
		// The saved index is used only if it still fits the new list. For example, a saved 3
		// against a storeList of size 3 is skipped, and the spinner stays on the placeholder.
		if (requisitionBean != null && requisitionBean.getValue() < storeList.size()) {
			spnStores.setSelection(requisitionBean.getValue());
		}
		spnStores.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1,
					int arg2, long arg3) {
				spnrValue = null;
				// Because the lists are filled in step, a position maps straight to a code. For
				// STRDTL [{"A1":"Main"}] the lists are ["Select Store","A1 - Main"] and
				// ["0","A1"], so picking position 1 yields "A1".
				if (arg2 != 0) {
					int selectedItemPosition = spnStores.getSelectedItemPosition();
				    spnrValue = storeCode.get(selectedItemPosition);	    
			}
		}
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
				Toast.makeText(context, "Please! select one store", Toast.LENGTH_LONG).show();

			}
		});
	}
	
	 
	public void success(String responce) {
		Log.i("success", responce);
	
		try {
			// The list is emptied for every reply, issue lookups included. The spinner therefore
			// shows no stores until the chained store request refills it, and it stays empty if
			// parsing fails below.
			storeList.clear();
			if (spnStores.getAdapter() != null) {
				((ArrayAdapter<?>) spnStores.getAdapter()).notifyDataSetChanged();
			}
			
			JSONObject jsonResponce = new JSONObject(responce);
			// Status "0" carries data; "1" carries a message in "M".
			String response = jsonResponce.getString("S"); 
			
			if (checker.equalsIgnoreCase("wsStore")) {
				storeList.clear();storeCode.clear();
				// Each rebuild starts with the placeholder pair, so index 0 is never a real store.
				storeList.add("Select Store");storeCode.add("0");
				if (response.equalsIgnoreCase("0")) {
					JSONArray str = jsonResponce.getJSONArray("STRDTL");
					for (int j = 0; j < str.length(); j++) {
						JSONObject valStatus = str.getJSONObject(j);
						// Every key of every STRDTL object becomes one store: the key is the code
						// and "key - value" is the label.
						Iterator keys = valStatus.keys();
						while(keys.hasNext()) {
							String k = keys.next().toString();
								storeCode.add(k);
								storeList.add(k + " - "+valStatus.getString(k));
							}
					}
				
				} else if (response.equalsIgnoreCase("1")) {
					alertMsg = jsonResponce.getString("M");
					if(!alertMsg.isEmpty()){
						mainHandler.sendEmptyMessage(2);
					}
				}
				
				// Sent for any status that parsed, so a "1" reply still leaves a spinner holding
				// just the placeholder.
				mainHandler.sendEmptyMessage(1);
			}
			if (checker.equalsIgnoreCase("WorkshopDetails")) {
				if (response.equalsIgnoreCase("0")) {	
					JSONArray WKDTL = jsonResponce.getJSONArray("K");
					for (int j = 0; j < WKDTL.length(); j++) {
					JSONObject valStatus = WKDTL.getJSONObject(j);
					// Each record overwrites these fields and the single map entries, so the last
					// record wins. With no records, the fields keep their previous values.
					RegNo = valStatus.getString("REGNUM");
					JobCardNo = valStatus.getString("JCNO");
					issuejobcard.put("issuejc", JobCardNo);
					issueregno.put("issueregum", RegNo);

					}
					registrationno.setText(RegNo);
					jobcrdno.setText(JobCardNo);
					// Switching checker makes the chained reply parse as a store list. This reply
					// does not re-enter the wsStore branch, because that branch was tested first.
					checker="wsStore";
					  url = "func=GetWStoreDetails&UserID="+URLEncoder.encode(userId)+"&parent_grp="+URLEncoder.encode(parentGroup)+"&dealer_map_cd="+URLEncoder.encode(dealerMapCode)+"&loc_cd="+URLEncoder.encode(locationCode)+"&comp_fa="+URLEncoder.encode(comp_faCode);
									new WorkShopAsynctask(this,url,0).execute();
				}
			}
			
		} catch (Exception e) {
			// Malformed JSON or a missing key ends parsing here, with no alert and no spinner
			// refresh.
			e.printStackTrace();
		}
		
	}
}
