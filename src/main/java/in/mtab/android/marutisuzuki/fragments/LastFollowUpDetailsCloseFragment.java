/*
 * Shows and edits the last follow-up, roadside-service, AMC and pickup fields of a job-card close
 * screen, backed by the shared map HashUtil_JobCardClose.screenMainHashUpdate. onCreateView fills
 * the views from that map and from the saved preferences, then starts the authoriser lookup. The
 * replies come back through success, which parses the JSON and posts messages to mainHandler; the
 * handler fills each spinner and chains the second request. Clicks, spinner choices and the static
 * setters write edits back into the map. onDestroy saves the typed text and the authoriser spinner
 * position, so a later instance can restore them.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.JobCardCloseActivity;
import in.mtab.android.marutisuzuki.model.JobCardCloseBean;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;
import in.mtab.android.marutisuzuki.utils.JobCardCloseAsynctask;
import in.mtab.android.marutisuzuki.utils.ValidationUtil;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;

import org.json.JSONArray;
import org.json.JSONObject;

public class LastFollowUpDetailsCloseFragment extends Fragment {

	/**
	 * Code of the chosen authoriser, taken from authByCode. It is written only when a
	 * non-placeholder row is picked, so picking row 0 again keeps the earlier code.
	 */
	public static String spnrAuthByValue;
	public LastFollowUpDetailsCloseFragment(){

	}
	/**
	 * Static so the static setters below can reach the current layout. They only work between
	 * onCreateView and onDestroyView, and they write to whichever view was inflated last.
	 */
	static View viewTemp;
	Spinner spnrAuthBy, spLocation;
	TextView tvDate, tvTime, tvRegNo, tvdate, tvCSI, etby, tvPickupdetails,tvStarTtime,
	tvendtime ,tvamc_y_n,tvamcno,tvexpiry_date;
	String spLocKeyStr = "";
	EditText etStartingkm, etEndingkm, etPart, etLabour;
	CheckBox cbFreePickUp;
	Context context;
	JobCardCloseBean jobCardCloseBean;
	private int mYear,mMonth,mDay,mHour,mMinute;
	
	/**
	 * Query string for the next request, rebuilt before each one.
	 */
	String url = "";
	String userId = "";
	String dealerID = "";
	String dealerMapCode = "";
	/**
	 * Server message copied from "M" in success and shown when message 1 is handled.
	 */
	String alertMsg = "";
	String locationCode = "";
	String comp_faCode = "";
	String parentGroup = "";
	
	/**
	 * Selects which branch of success parses a reply: "AuthBy" for the first request, then
	 * "pickLoc" for the second.
	 */
	String checker = "";
	String freePickUp = ""; 
	
	String tag = this.getClass().getName();
	
	/**
	 * Date and time parts of the PDT entry, split out in onCreateView.
	 */
	String picUpDate = "", pickUpTime = "", pickUpDateTime = "";
	
	static final int DATE_DIALOG_ID = 0;
	static final int TIME_DIALOG_ID = 1;
	
	/**
	 * Carries the authoriser spinner position to HashUtil_JobCardClose.setAuthByHash on destroy.
	 */
	HashMap<String, Object> lastFollowFragmentHash = new HashMap<String, Object>();
	/**
	 * Each pair of lists stays index-aligned with its spinner's rows, and index 0 is the
	 * placeholder. authByCode/authByDesc back spnrAuthBy; pickupLocKey/pickupLocVal/pickupLocList
	 * back spLocation.
	 */
	ArrayList<String> authByCode , authByDesc ,pickupLocKey =  new ArrayList<String>() , pickupLocVal =  new ArrayList<String>() ,pickupLocList =  new ArrayList<String>();
	

	@SuppressLint("ClickableViewAccessibility")
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container,
			Bundle savedInstanceState) {
		super.onCreateView(inflater, container, savedInstanceState);
		context = getActivity().getApplicationContext();
		View v = inflater.inflate(R.layout.last_follow_up_details_close_fragment, container, false);
		
		viewTemp = v;
		
		tvamc_y_n = (TextView) v.findViewById(R.id.tvamc_y_n);
		tvamcno = (TextView) v.findViewById(R.id.tvamcno);
		tvexpiry_date = (TextView) v.findViewById(R.id.tvexpiry_date);
		
		spnrAuthBy = (Spinner) v.findViewById(R.id.spnrAuthBy);
		tvDate = (TextView) v.findViewById(R.id.tvDate);
		tvdate = (TextView) v.findViewById(R.id.tvdate);
		tvCSI = (TextView) v.findViewById(R.id.tvCSI);
		etby = (TextView) v.findViewById(R.id.etby);
		spLocation = (Spinner) v.findViewById(R.id.spLocation);
		tvPickupdetails = (TextView) v.findViewById(R.id.tvPickupdetails);
		tvTime = (TextView) v.findViewById(R.id.tvTime);
		etStartingkm = (EditText) v.findViewById(R.id.etStartingkm);
		etEndingkm = (EditText) v.findViewById(R.id.etEndingkm);
		tvStarTtime = (TextView) v.findViewById(R.id.tvstarttime);
		tvendtime = (TextView) v.findViewById(R.id.tvendtime);
		cbFreePickUp = (CheckBox) v.findViewById(R.id.cbFreePickUp);
		etLabour = (EditText) v.findViewById(R.id.etLabour);
		etPart = (EditText) v.findViewById(R.id.etPart);
		tvRegNo = (TextView) v.findViewById(R.id.tvRegNo);
		
		authByCode = new ArrayList<String>();
		authByDesc = new ArrayList<String>();
		
		
		// regNo is read from a static field of JobCardCloseActivity, so it must be set before this
		// view is created.
		tvRegNo.setText(JobCardCloseActivity.regNo);
		
		// Nothing catches errors here, so every key read below must already be present in the map.
		// A missing key makes toString throw and the view is never built.
		tvamc_y_n.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("AMCYN").toString());
		tvamcno.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("AMCN").toString());
		tvexpiry_date.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("AMCDT").toString());
		
		etPart.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("PDP").toString());
		etLabour.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("LDP").toString());
		etStartingkm.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("RSKM").toString());
		etEndingkm.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("RSEK").toString());
		tvStarTtime.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("RST").toString());
		tvendtime.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("RSET").toString());			
		tvdate.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("LFDT").toString());
		tvCSI.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("LFC").toString());
		etby.setText(HashUtil_JobCardClose.screenMainHashUpdate.get("LFB").toString());
		
		freePickUp =  HashUtil_JobCardClose.screenMainHashUpdate.get("FPYN").toString();
		pickUpDateTime = HashUtil_JobCardClose.screenMainHashUpdate.get("PDT").toString();
		try {
			if(!pickUpDateTime.isEmpty())
			{
				// PDT is stored as date and time separated by whitespace. If it holds only one
				// token, only the date TextView is filled.
				String [] arr = pickUpDateTime.split("\\s+");
	
				picUpDate = arr[0];
				tvDate.setText(picUpDate);
				if(arr.length > 1)
				{
					pickUpTime = arr[1];
					tvTime.setText(pickUpTime);
				}
			}
		} catch (Exception e) {
		}
		// Any FPYN other than Y (ignoring case), including an empty string, is shown as NO and
		// written back as "N". After this the map holds only Y or N.
		try {
			if(freePickUp.equalsIgnoreCase("Y"))
			{
				tvPickupdetails.setText("YES");
				cbFreePickUp.setChecked(true);
				HashUtil_JobCardClose.screenMainHashUpdate.put("FPYN", "Y");
			}
			else
			{
				tvPickupdetails.setText("NO");
				cbFreePickUp.setChecked(false);
				HashUtil_JobCardClose.screenMainHashUpdate.put("FPYN", "N");
			}
			
			// Takes the bean that onDestroyOthersFragment saved for an earlier instance;
			// showValueAuthBy uses it to reselect the same row.
			if(HashUtil_JobCardClose.authByHash.get("lastFollowAuthByValue") != null)
				jobCardCloseBean =(JobCardCloseBean) HashUtil_JobCardClose.authByHash.get("lastFollowAuthByValue");
		} catch (Exception e) {}		
		
		try {
			// Keys absent from the preferences give "0" for user and dealer and an empty string
			// for the rest. These values go straight into the request URLs.
			SharedPreferences settings = getActivity().getSharedPreferences("MarutiSuzuki" , 0);	     
			userId = settings.getString("user_id", "0");
			dealerID = settings.getString("dealer", "0");
			dealerMapCode = settings.getString("dealerMapCode", "");
			locationCode = settings.getString("locationCode", "");
			comp_faCode = settings.getString("CFA", "");
			parentGroup = settings.getString("parentGroup", "");
		} catch (Exception e) {
			e.printStackTrace();
		}
		
		// Each listener returns false, so the touch still passes on to the view's default
		// handling. Only the tag passed to show differs between the three time pickers.
		tvDate.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				new DatePickerFragment().show(getChildFragmentManager(), "pickUpCloseDatePicker");
				return false;
			}
		});
		
		tvTime.setOnTouchListener(new View.OnTouchListener() {
			
			@Override
			public boolean onTouch(View v, MotionEvent event) {
				new TimePickerFragment().show(getChildFragmentManager(), "pickUpCloseTimePicker");
				return false;
			}
		});
		
		tvStarTtime.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				new TimePickerFragment().show(getChildFragmentManager(), "startTimePicker");
				return false;
			}
		});

		tvendtime.setOnTouchListener(new View.OnTouchListener() {

			@Override
			public boolean onTouch(View v, MotionEvent event) {
				new TimePickerFragment().show(getChildFragmentManager(), "endTimePicker");
				return false;
			}
		});
		
		// Keeps the YES/NO label and FPYN in step with each click.
		cbFreePickUp.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				try {
					if(cbFreePickUp.isChecked())
					{
						tvPickupdetails.setText("YES");
						HashUtil_JobCardClose.screenMainHashUpdate.put("FPYN", "Y");
					}
					else
					{
						tvPickupdetails.setText("NO");
						HashUtil_JobCardClose.screenMainHashUpdate.put("FPYN", "N");
					}
				} catch (Exception e) {
					e.printStackTrace();
				}
			}
		});
		
		// The two lookups are chained. This request's success queues message 2, which fills the
		// authoriser spinner and starts the pickup-location request. Its success queues message 3,
		// which fills the pickup-location spinner.
		// success branches on checker, so checker must be set before each request.
		checker = "AuthBy";
		// The one-argument URLEncoder.encode uses the platform default charset.
		url = "func=GetDiscAuthJC" +
				"&UserID="+ URLEncoder.encode(userId) +
				"&parent_grp="+ URLEncoder.encode(parentGroup) +
				"&dealer_map_cd="+ URLEncoder.encode(dealerMapCode) +
				"&loc_cd="+ URLEncoder.encode(locationCode) +
				"&comp_fa="+ URLEncoder.encode(comp_faCode);
		new JobCardCloseAsynctask(this, url, 2).execute();
		return v;
	}
	
	/**
	 * Minutes are padded to two digits but hours are not. For example, 9 and 5 give "9:05", and 14
	 * and 30 give "14:30". The shown text is then stored as RST.
	 */
	public static void setStartDate(int hour, int min) {
	     TextView tvStarTtime = (TextView) viewTemp.findViewById(R.id.tvstarttime);
		 tvStarTtime.setText(hour + ":" + (String.valueOf(min).length() == 1 ? "0" + min
                                 : min));
		 HashUtil_JobCardClose.screenMainHashUpdate.put("RST", tvStarTtime.getText().toString());
	}
	
	/**
	 * Same formatting as setStartDate, stored as RSET.
	 */
	public static void setEndDate(int hour, int min) {
	     TextView tvendtime = (TextView) viewTemp.findViewById(R.id.tvendtime);
		 tvendtime.setText(hour + ":" + (String.valueOf(min).length() == 1 ? "0" + min
                                 : min));
		 HashUtil_JobCardClose.screenMainHashUpdate.put("RSET", tvendtime.getText().toString());
	}
	
	/**
	 * Rebuilds PDT from whatever tvDate shows plus the new time. If no date is set yet, PDT
	 * becomes " 7:08" for 7 and 8. On the next creation, split gives ["", "7:08"], so the date
	 * stays empty and only the time is restored.
	 */
	public static void setPickUpDate(int hour, int min) {
	     TextView tvTime = (TextView) viewTemp.findViewById(R.id.tvTime);
	     TextView tvDate = (TextView) viewTemp.findViewById(R.id.tvDate);
		 String hh = String.valueOf(hour);
		 String mm = String.valueOf(min);
		
		 tvTime.setText(hour+":"+(mm.length()==1?"0"+mm:mm));
		 HashUtil_JobCardClose.screenMainHashUpdate.put("PDT", tvDate.getText().toString()+ " " +tvTime.getText().toString());
	}
	
	/**
	 * Formats the date as year, month text and day joined by "-", with the day unpadded. If tvTime
	 * is empty, PDT ends in a space; split drops that trailing empty token, so only the date is
	 * restored.
	 */
	public static void dlSetDate(int dy, int mnth, int yr) {
		TextView tvDate = (TextView) viewTemp.findViewById(R.id.tvDate);
		tvDate.setText(yr+"-"+ValidationUtil.getMonthOfYear(mnth)+"-"+dy);
		TextView tvTime = (TextView) viewTemp.findViewById(R.id.tvTime);
		HashUtil_JobCardClose.screenMainHashUpdate.put("PDT", tvDate.getText().toString()+ " " +tvTime.getText().toString());
	}

	@Override
	public void onDestroyView() {
		// Clears the static reference only if it still points at this instance's layout, so a
		// newer instance's view is left in place.
		if (viewTemp == getView())
			viewTemp = null;
		super.onDestroyView();
	}

	@Override
	public void onDestroy() {
		// The save happens in onDestroy, not onDestroyView, and reads the views through the fields
		// that still hold them.
		onDestroyOthersFragment();
		super.onDestroy();
	}

	/**
	 * If any step throws, for example because the fields were never bound, the exception is
	 * swallowed and the remaining values are not saved.
	 */
	private void onDestroyOthersFragment() {
		try {
			HashUtil_JobCardClose.screenMainHashUpdate.put("RSEK", etEndingkm.getText().toString());
			HashUtil_JobCardClose.screenMainHashUpdate.put("RSKM", etStartingkm.getText().toString());
			HashUtil_JobCardClose.screenMainHashUpdate.put("PDP", etPart.getText().toString());			
			HashUtil_JobCardClose.screenMainHashUpdate.put("LDP", etLabour.getText().toString());
			// Only the spinner index is kept, not the code. On restore it selects whatever row
			// sits at that index in the next reply's list.
			jobCardCloseBean = new JobCardCloseBean();
			jobCardCloseBean.setAuthByPosition(spnrAuthBy.getSelectedItemPosition());
			
			lastFollowFragmentHash.put("lastFollowAuthByValue", jobCardCloseBean);
			
			HashUtil_JobCardClose.setAuthByHash(lastFollowFragmentHash);
		} catch (Exception e) {
		}
	}
	
	public void showAlertOk(String msg) {
		Log.i(msg, "showAlertOk");
		// An empty message shows nothing.
		if (!msg.isEmpty()) {
			AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
			builder.setTitle("Alert");
			builder.setMessage(msg);
			builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {
				public void onClick(DialogInterface dialog, int which) {
					dialog.dismiss();
				}
			});
			builder.show();
		}
	}
	
	
	protected void showPickLoc() {
		spLocation.setPrompt(" ");
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter(context, R.layout.spinner_item, pickupLocList);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spLocation.setAdapter(dataAdapter);
		// Looks up the stored PL value in pickupLocVal. The test indexOf > 0 skips both a missing
		// value (-1) and the placeholder at 0. The matching display string is then used to pick
		// the row.
		if(HashUtil_JobCardClose.screenMainHashUpdate.get("PL") != null && !"".equals(HashUtil_JobCardClose.screenMainHashUpdate.get("PL")))
		{
			String pl = HashUtil_JobCardClose.screenMainHashUpdate.get("PL").toString();
			if(pickupLocVal.indexOf(pl) > 0 )
			{
				int val = pickupLocVal.indexOf(pl);
				String plValue = pickupLocList.get(val);
				spLocation.setSelection(pickupLocList.indexOf(plValue));
			}
		}
		
		spLocation.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// Row 0 is the placeholder and clears PL. Other rows store the value part of the
				// pair, not the key.
				if (position != 0)
				{
					String selectedItemStr = pickupLocVal.get(position);
					HashUtil_JobCardClose.screenMainHashUpdate.put("PL", selectedItemStr);
				}
				else
				{					
					HashUtil_JobCardClose.screenMainHashUpdate.put("PL", "");
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) {
				Toast.makeText(context,"Please! select one store", Toast.LENGTH_LONG).show();
			}
		});
	}

	protected void showValueAuthBy() {
		spnrAuthBy.setPrompt(" ");
		final ArrayAdapter<String> dataAdapter = new ArrayAdapter(context, R.layout.spinner_item, authByDesc);
		dataAdapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spnrAuthBy.setAdapter(dataAdapter);
		if(jobCardCloseBean != null)
		{
			// Applied after the adapter is set, so the index refers to the freshly loaded
			// authByDesc.
			spnrAuthBy.setSelection(jobCardCloseBean.getAuthByPosition());
		}
		
		spnrAuthBy.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

			@Override
			public void onItemSelected(AdapterView<?> parent, View view,
					int position, long id) 
			{
				// The placeholder row leaves spnrAuthByValue as it was.
				if (position != 0)
				{
					int selectedItemPos = spnrAuthBy.getSelectedItemPosition();
					spnrAuthByValue = authByCode.get(selectedItemPos);
				}
			}

			@Override
			public void onNothingSelected(AdapterView<?> parent) 
			{
				Toast.makeText(context,"Please! select one store", Toast.LENGTH_LONG).show();
			}
		});
	}
	
	/**
	 * UI work from success is posted here rather than done inside success. Message 1 shows
	 * alertMsg, 2 fills the authoriser spinner and starts the pickup-location request, and 3
	 * fills the pickup-location spinner.
	 */
	Handler mainHandler = new Handler()
	{
		// The no-argument Handler binds to the Looper of the thread that constructs the fragment,
		// so these cases run on that thread.
		@Override
		public void dispatchMessage(Message msg) {
			Log.i(tag, "mainHandler msg= "+msg.what);
			switch (msg.what) {			
			case 1:
				showAlertOk(alertMsg);
				break;
				
			case 2:
				showValueAuthBy();
				// checker must change before the request starts, so that its reply is parsed as
				// the pickup-location list.
				checker = "pickLoc";
				url = "func=NewGetPickupDetails&UserID=" +URLEncoder.encode(userId);
				new JobCardCloseAsynctask(LastFollowUpDetailsCloseFragment.this, url, 2).execute();
				break;
				
				
			case 3:
				showPickLoc();
				break;	
			}
		}
	};

	public void success(String out) {
		try
		{
			// "S" equal to "0" means success with data, and "1" means an error text in "M". Any
			// other status is ignored.
			JSONObject response = new JSONObject(out);
			String status = response.getString("S");
			if(status.equalsIgnoreCase("0"))
			{
				
				// Each object in DABY may hold several code/description pairs, and each pair
				// becomes one row. For example, {"A1":"Manager"} adds code "A1" and the row "A1 -
				// Manager".
				if(checker.equalsIgnoreCase("AuthBy"))
				{
					// Clearing before refilling keeps a repeated reply from appending duplicate
					// rows.
					authByCode.clear();
					authByDesc.clear();
					authByCode.add("0");
					authByDesc.add("Select Authorised By");
					JSONArray arr = response.getJSONArray("DABY");
					for(int i=0;i<arr.length();i++)
					{
						JSONObject item = arr.getJSONObject(i);
						Iterator<String> it = item.keys();
						while(it.hasNext()){						
							String code = it.next();
							authByCode.add(code);
							authByDesc.add(code+" - "+item.getString(code));
						}
					}
					mainHandler.sendEmptyMessage(2);
				}
				
				// Both branches are tested, but checker holds one value, so at most one of them
				// runs per reply.
				if(checker.equalsIgnoreCase("pickLoc"))
				{
					// Each PL pair adds its key, its value and a "key - value" display row at the
					// same index. This is what lets showPickLoc map a stored value back to a row.
					JSONArray arr = response.getJSONArray("PL");
					
					pickupLocKey.clear();
					pickupLocVal.clear();
					pickupLocList.clear();
					pickupLocKey.add("0");
					pickupLocVal.add("0");
					pickupLocList.add("Select Pickup Loc.");
					
					for(int i=0;i<arr.length();i++)
					{
						JSONObject item = arr.getJSONObject(i);
						Iterator<String> it = item.keys();
						while(it.hasNext()){						
							String code = it.next();
							pickupLocKey.add(code);
							pickupLocVal.add(item.getString(code));
							pickupLocList.add(code+" - "+item.getString(code));
						}
					}
					mainHandler.sendEmptyMessage(3);
				}
			}
			else if(status.equalsIgnoreCase("1"))
			{
				// An empty "M" queues nothing, so the chain stops without any alert.
				alertMsg = response.getString("M");
				if(!alertMsg.isEmpty())
				{
					mainHandler.sendEmptyMessage(1);
				}
			}
		}
		catch(Exception e)
		{
			// A parse failure posts no message, so neither spinner is filled and the second
			// request is never started.
			e.printStackTrace();
		}
	}
}
