/*
 * Lets the user build a list of picked codes with descriptions and keeps that list between
 * screens. On view creation, a bean stored under "estimationMenuCode" in
 * HashUtil_Estimation.estimationMenuCodeHash restores both the picks and the loaded code lists,
 * and no request is made. With no bean, an EstimationAsync request is started instead. success()
 * parses the JSON reply into parallel lists and posts a message to mainHandler, which binds the
 * list view and the autocomplete search. The OK button adds a "code~description" entry from the
 * search box to the picks, and onDestroy stores picks and lists in a new bean for the next
 * creation.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.content.DialogInterface;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.ListView;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;
import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.Estimation_details_fragmentActivity;
import in.mtab.android.marutisuzuki.adapters.MenuCodeDiscountAdapter;
import in.mtab.android.marutisuzuki.model.MenuCodeEstimationBean;
import in.mtab.android.marutisuzuki.utils.EstimationAsync;
import in.mtab.android.marutisuzuki.utils.HashUtil_Estimation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONObject;

public class Menu_code_final_amt_fragment extends Fragment{

	DrawerLayout drawerLayout;
	Context context;
	
	ListView lv;
	
	/**
	 * Parallel lists filled row by row in success(), so index i in each belongs to the same reply
	 * row. menuCodeList holds the joined "MC~MD" strings that the autocomplete shows and that the
	 * OK check matches against.
	 */
	ArrayList<String>
								menuCodeKey 	= new ArrayList<String>(), 
								menuCodeVal	 = new ArrayList<String>(),
								menuCodePop	 = new ArrayList<String>(),
								menuCodeList = new ArrayList<String>(); 
	
	String 						url		 				= "",
	 							alertMsg 				= "";
	public static boolean[] checkBoxArray 				= new boolean[100];
	
	HashMap<String, Object> 	
								estimationMenuCodeHash  = new HashMap<String, Object>();
	
	MenuCodeEstimationBean		menuCodeEstimationBean;
	
	AutoCompleteTextView  actvMenuSearch;
	TextView tvMenuDescOk, tvMenuDescCancel;
	/**
	 * searchMenuCodeKey and searchMenuCodeVal hold the user's picks as parallel lists: a code and
	 * its description sit at the same index.
	 */
	ArrayList<String> searchMenuCodeKey, searchMenuCodeVal, concatedListMenuCodeValue;
	String actvListSelectedValue;
	int actvListSelectedValPos;
	ArrayList<String> actvListSelectedKey;
	List<String> list1,list2;
	
	/**
	 * Mainhandler 
	 */
	Handler mainHandler = new Handler()
	{
		@Override
		public void dispatchMessage(Message msg) 
		{
			Log.i("Handler msg = ", msg.what+"");
			
			// What 0 shows alertMsg as it stands when the message is handled. What 1 rebinds the
			// picks and the search dropdown after a load.
			switch(msg.what)
			{
			case 0:
				showAlertOk(alertMsg);
				
				break;
				
			case 1:
				// Binds the user's picks held in searchMenuCodeKey/searchMenuCodeVal, not the full
				// loaded code list.
				MenuCodeDiscountAdapter dca = new MenuCodeDiscountAdapter(context.getApplicationContext(), searchMenuCodeKey, searchMenuCodeVal);
				lv.setAdapter(dca);
				// Rerun after each load so the dropdown adapter wraps the refilled menuCodeList.
				actvMenuSearchAdapterSet();
				break;
			}
		}
	};
	
	@Override
	public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState)
	{
		View view;

		super.onCreate(savedInstanceState);
			
		// The application context is used for the adapters and toasts. Dialogs take getActivity()
		// instead.
		context = getActivity().getApplicationContext();
		
		view = inflater.inflate(R.layout.activity_menu_code_final_amt_fragment, container, false);
		
		lv = (ListView)view.findViewById(R.id.lv);
		actvMenuSearch = (AutoCompleteTextView)view.findViewById(R.id.actvMenuDescSearch);
		tvMenuDescOk = (TextView)view.findViewById(R.id.tvMenuDescOk);
		tvMenuDescCancel = (TextView)view.findViewById(R.id.tvMenuDescCancel);
		// Fresh empty lists for each view. The restore path below replaces the pick lists with the
		// bean's.
		concatedListMenuCodeValue = new ArrayList<String>();
		searchMenuCodeKey = new ArrayList<String>();
		searchMenuCodeVal = new ArrayList<String>();
		list1=new ArrayList<String>();
		list2=new ArrayList<String>();

		if(HashUtil_Estimation.estimationMenuCodeHash.get("estimationMenuCode") != null )
		{
			menuCodeEstimationBean = (MenuCodeEstimationBean) HashUtil_Estimation.estimationMenuCodeHash.get("estimationMenuCode");
			// Picks and loaded code lists all come from the stored bean, so this path shows the
			// earlier state without a request.
			searchMenuCodeKey = menuCodeEstimationBean.getMenuCodeEstimationKey();
			searchMenuCodeVal = menuCodeEstimationBean.getMenuCodeEstimationValue();
			menuCodeList = menuCodeEstimationBean.getMenuCodeEstimationValueList();
			menuCodeKey = menuCodeEstimationBean.getMenuCodeKey();
			menuCodeVal = menuCodeEstimationBean.getMenuCodeValue();
			MenuCodeDiscountAdapter dca = new MenuCodeDiscountAdapter(context.getApplicationContext(), searchMenuCodeKey, searchMenuCodeVal);
			lv.setAdapter(dca);
			actvMenuSearchAdapterSet();
		}
		else
		{
			// Both values are URL-encoded. userId and modelCode are static fields of other
			// screens, so they must be set before this view is created.
			url = "func=GetNewMenuDetails&UserID="+URLEncoder.encode(Estimation_details_fragmentActivity.userId) + "&svar_cd="+URLEncoder.encode(Vehicle_Customer_details_fragment.modelCode);
			// Until the reply is handled, lv has no adapter and the search box has no dropdown.
			new EstimationAsync(Menu_code_final_amt_fragment.this, url, 3).execute();
		}
		
		return view;
	}

	private void actvMenuSearchAdapterSet() 
	{
		// Filters menuCodeList from the first typed character because the threshold is 1.
		ArrayAdapter<String> adapter = new ArrayAdapter<String>(context, android.R.layout.select_dialog_item, menuCodeList);
		actvMenuSearch.setThreshold(1);
		actvMenuSearch.setAdapter(adapter);
		
		actvMenuSearch.setOnTouchListener(new View.OnTouchListener()
		{
			
			@Override
			public boolean onTouch(View v, MotionEvent event) 
			{
				// Any touch opens the full dropdown. Returning false lets the text view still
				// handle the touch itself, for focus and cursor.
				actvMenuSearch.showDropDown();
				return false;
			}
		});
		
		tvMenuDescOk.setOnClickListener(new View.OnClickListener() 	{

			@Override
			public void onClick(View v) 
			{
				
				try {



					// The text must keep the "code~description" shape. Without a "~", temp[1]
					// throws, and the catch below logs it and tells the user.
					actvListSelectedValue = actvMenuSearch.getText().toString();
					// Example: "A10 ~ Wash" splits into "A10" and "Wash" after trimming and is
					// rebuilt as "A10~Wash" for the check. A description holding a second "~" is
					// cut at it, so the rebuilt string no longer matches a loaded row.
					String temp[] = actvListSelectedValue.split("~");
					String menuKey = temp[0].trim();
					String menuVal = temp[1].trim();

					// The code and description must come from the same loaded row. Duplicates are
					// then rejected by code.
					if (menuCodeList.contains(menuKey + "~" + menuVal)) {
                        // A code already picked is refused even if its description differs.
                        if(!searchMenuCodeKey.contains(menuKey)) {
							searchMenuCodeKey.add(menuKey);
							searchMenuCodeVal.add(menuVal);

							// A new adapter over the same pick lists refreshes the shown rows.
							MenuCodeDiscountAdapter dca = new MenuCodeDiscountAdapter(context.getApplicationContext(), searchMenuCodeKey, searchMenuCodeVal);
							lv.setAdapter(dca);
							Toast.makeText(context, "Selected Text Added Successfully", Toast.LENGTH_LONG).show();
						}
						else
						{
							Toast.makeText(context, "Selected Text Already Exists in The List", Toast.LENGTH_LONG).show();

						}
					} else {
						Toast.makeText(context, "Please Do Not Change The Selected Text", Toast.LENGTH_LONG).show();
					}

				} catch (Exception e) {
					Log.e("exception" , "222"+e.toString());
					Toast.makeText(context, "Please Do Not Change The Selected Text", Toast.LENGTH_LONG).show();
				}
			}});

		tvMenuDescCancel.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View v) {

				// Only clears the search text. Picks already added stay in the list.
				actvMenuSearch.setText("");

			}});
	}


	private void onDestroyMenuCode() 
	{
		// With no picks nothing is stored, so the next creation takes the request path unless a
		// bean is already held in the shared hash.
		if(searchMenuCodeKey.size() > 0)
		{
			menuCodeEstimationBean = new MenuCodeEstimationBean();
			menuCodeEstimationBean.setMenuCodeEstimationKey(searchMenuCodeKey);
			menuCodeEstimationBean.setMenuCodeEstimationValue(searchMenuCodeVal);
			menuCodeEstimationBean.setMenuCodeKey(menuCodeKey);
			menuCodeEstimationBean.setMenuCodeValue(menuCodeVal);
			menuCodeEstimationBean.setMenuCodeEstimationValueList(menuCodeList);
			// This key must match the one onCreateView reads back.
			estimationMenuCodeHash.put("estimationMenuCode", menuCodeEstimationBean);

			HashUtil_Estimation.setEstimationMenuCodeHash(estimationMenuCodeHash);
		}
	}
	
	
	@Override
	public void onDestroy() 
	{
		// Stores the picks before the fragment's own teardown runs.
		onDestroyMenuCode();
		super.onDestroy();
	}

	public void setDrawerLayout(DrawerLayout drawerLayout) {
		this.drawerLayout = drawerLayout;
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
	
	/**
	 * Status "0" replaces all four lists with the "MCD" rows. Status "1" shows "M". Any other
	 * status is dropped silently. A parse error shows an alert.
	 */
	public void success(String result) {
		
		JSONObject jsonobject1;
		JSONArray jsonarray;

		try {

			jsonobject1 = new JSONObject(result);
			
			String status = jsonobject1.getString("S");
			
			// The status is compared as text, so "0" and "1" are the only handled values. Any
			// other status leaves the lists unchanged.
			if (status.equalsIgnoreCase("0")) {

				// Cleared before filling so that a second reply replaces the rows rather than
				// appending to them.
				menuCodeKey.clear();
				menuCodeVal.clear();
				menuCodeList.clear();
				menuCodePop.clear();

					jsonarray = jsonobject1.getJSONArray("MCD");

					for (int i = 0; i < jsonarray.length(); i++)
					{
						JSONObject jsonobject = jsonarray.getJSONObject(i);
					
						menuCodeKey.add(jsonobject.getString("MC"));
					
						menuCodeVal.add(jsonobject.getString("MD"));
						
						menuCodePop.add(jsonobject.getString("POPYN"));
						
						// Example: "MC" = "A10" and "MD" = "Wash" add "A10~Wash", the exact form
						// the OK button rebuilds and looks for.
						menuCodeList.add(jsonobject.getString("MC")+"~"+jsonobject.getString("MD"));
					}

				// Sent only after every row has been added, so the handler binds complete lists.
				mainHandler.sendEmptyMessage(1);

			} else if (status.equalsIgnoreCase("1")) {
				
				alertMsg = jsonobject1.getString("M");
				
				mainHandler.sendEmptyMessage(0);
			}

		} catch (Exception e) {
			Log.e("exception" , e.toString());
			// An error part-way through the rows leaves the lists partly filled, and what 1 is not
			// sent.
			alertMsg = "Unable to load menu codes. Please try again.";
			mainHandler.sendEmptyMessage(0);
		}
	}
}
