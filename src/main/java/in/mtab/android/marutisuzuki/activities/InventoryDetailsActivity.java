/*
 * Runs the inventory step of a job card: it builds a table of inventory items with Yes/No choices
 * and value fields, then collects tyre depths and battery condition in a bottom dialog before
 * moving on to VehicleStatus. Items come either from lists already held in
 * HashUtils.screenMainHashUpdateIRFT or from a Retrofit call whose result reaches
 * populateInventoryTable through messageHandler. collectInventoryData reads the table back in row
 * order and publishes item, tyre and battery strings through HashUtils.setScreenInvHash; going
 * back also stores the Yes/No and value lists as an InvBean so the rows can be restored. tyreFlags
 * and batteryFlags are shared by the table and the dialog, and any true entry decides which
 * replacement alert is shown and what is written into jobCardDetails.
 */
package in.mtab.android.marutisuzuki.activities;

import android.annotation.SuppressLint;
import android.app.Activity;
import android.app.ProgressDialog;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.Html;
import android.text.TextWatcher;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
import android.widget.ArrayAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.RadioButton;
import android.widget.RadioGroup;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.appcompat.app.AlertDialog;

import com.google.android.material.button.MaterialButton;

import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.schedulers.Schedulers;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.InvBean;
import in.mtab.android.marutisuzuki.model.OpeningJobCardDetails;
import in.mtab.android.marutisuzuki.retrofit.Post;
import in.mtab.android.marutisuzuki.retrofit.ApiClients;
import in.mtab.android.marutisuzuki.retrofit.data_model.InventoryDetail;
import in.mtab.android.marutisuzuki.tabs.CustomerInfo;
import in.mtab.android.marutisuzuki.tabs.Estimation;
import in.mtab.android.marutisuzuki.tabs.ProbingSheet;
import in.mtab.android.marutisuzuki.tabs.VehicleInfo;
import in.mtab.android.marutisuzuki.utils.Constants;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;
import java.util.Collections;
import java.util.HashMap;
import java.util.List;

public class InventoryDetailsActivity extends Activity{
	/**
	 * navAction is set to "next" or "back" just before each saveInventoryState call and picks its
	 * branch; it is null until the first such call. userId, regNo and odometer start as a single
	 * space and are replaced in onCreate.
	 */
	String userId = " ", regNo = " ", odometer = " ", dealerCode, statusMessage, navAction;
	InvBean invBean;

	/**
	 * Each depth holds String.valueOf of a parsed float, such as "2.5". An empty string means that
	 * spinner pair has not reported a selection since the dialog opened, and the submit check
	 * treats it as unfilled, as it does "0.0".
	 */
	String invDescData="", tyreDepthData="", batteryCondition="", frontLeftDepth="", rearLeftDepth="",frontRightDepth="",rearRightDepth="";
	String spareDepth;


	/**
	 * Holds the tyre, battery, item and back-state entries; after each change the whole map is
	 * handed to HashUtils.setScreenInvHash.
	 */
	HashMap<String, Object> invHashMap = new HashMap<String, Object>();
	HashMap<Integer, Object> pendingMap = new HashMap<Integer, Object>();

	String logTag = getClass().getName();
	TextView userNameView, dealerNameView, customerVehicleTab, inventoryTab;
	TableLayout inventoryTable;
	Context context;

	/**
	 * selectedYNs and invValues are refilled with one entry per table row, in row order, on each
	 * collectInventoryData call, so index i lines up with itemCodes and itemNames.
	 */
	ArrayList<String> invValues = new ArrayList<String>();
	ArrayList<String> selectedYNs = new ArrayList<String>();
	ArrayList<String> itemCodes = new ArrayList<String>();
	ArrayList<String> itemNames = new ArrayList<String>();
	/**
	 * backSelectedYNs and backInvValues come from the InvBean stored on back, and hashYNs and
	 * hashTexts come from screenMainHashUpdateIRFT; populateInventoryTable reads each of them by
	 * row index.
	 */
	ArrayList<String> backSelectedYNs = new ArrayList<String>();
	ArrayList<String> backInvValues = new ArrayList<String>();
	ArrayList<String> hashYNs = new ArrayList<String>();
	ArrayList<String> hashTexts = new ArrayList<String>();

	public static String[] slotLabels;
	/**
	 * keySlots and valueSlots are sized to the item count in handleInventoryDetail, and as statics
	 * they are shared by every instance.
	 */
	public static String[] keySlots;
	public static String[] valueSlots;
	/**
	 * The dialog writes tyreFlags slots 0 to 4 for frontLeftDepth, rearLeftDepth, frontRightDepth,
	 * rearRightDepth and spareDepth, and batteryFlags slot 0 from the battery radio group.
	 * populateInventoryTable also appends one false to each list per row, and onYesNoChanged
	 * clears the slot of a row switched to No.
	 */
	List<Boolean> tyreFlags = new ArrayList<Boolean>();
	List<Boolean> batteryFlags = new ArrayList<Boolean>();

	OpeningJobCardDetails jobCardDetails;
	ProgressDialog progressDialog;
	/**
	 * Kept so onDestroy can dispose the request if the activity is destroyed before the response
	 * arrives.
	 */
	private Disposable inventoryDisposable;

	public static ArrayList<Integer> checkedIndexes = new ArrayList<Integer>();
	public static ArrayList<Integer> uncheckedIndexes = new ArrayList<Integer>();

	int counter = 0;

	// 0 shows the server status message, 1 builds the inventory table
	@SuppressLint("HandlerLeak")
	Handler messageHandler = new Handler() {
		// dispatchMessage is overridden instead of handleMessage, so every message is routed here
		// directly. The no-argument Handler binds to the looper of the thread that constructs the
		// activity, which is the main thread, so both actions run on the UI thread after the
		// current callback returns.
		@Override
		public void dispatchMessage(Message msg) {
			if (msg.what == 0) {
				showAlertOk(statusMessage);
			} else if (msg.what == 1) {
				populateInventoryTable();
			}
		}
	};

	/**
	 * Ok runs confirmAndProceed, which copies the flags into jobCardDetails and moves on. Cancel
	 * only closes this alert, so the tyre dialog underneath stays open for changes.
	 */
	private void showAlert(String msg) {
		AlertDialog d = new AlertDialog.Builder(this).create();
		d.setTitle("Alert");
		d.setMessage(msg);
		d.setButton(DialogInterface.BUTTON_POSITIVE, "Ok", (dialog, which) -> confirmAndProceed(dialog, which));
		d.setButton(DialogInterface.BUTTON_NEGATIVE, "Cancel", (dialog, which) -> dialog.dismiss());
		d.show();
	}

	/**
	 * Each call inflates a new dialog and starts from blank depths and battery condition.
	 * Collections.fill resets the flags to false but keeps the list sizes, so the slots added by
	 * populateInventoryTable remain available for the set calls below.
	 */
	private void showTyreDialog() {
		int odometervalue=0;
		frontLeftDepth = "";
		rearLeftDepth = "";
		frontRightDepth = "";
		rearRightDepth = "";
		tyreDepthData = "";
		batteryCondition = "";
		spareDepth = "";
		Collections.fill(tyreFlags, false);
		Collections.fill(batteryFlags, false);
		
		LayoutInflater inflater = (LayoutInflater) getSystemService(LAYOUT_INFLATER_SERVICE);
		View layout = inflater.inflate(R.layout.mi_jc_layout2,null);

		AlertDialog.Builder builder = new AlertDialog.Builder(InventoryDetailsActivity.this);
		builder.setCancelable(true);
		builder.setView(layout);
		AlertDialog alertDialog = builder.create();
		alertDialog.show();
		alertDialog.getWindow().setLayout(LayoutParams.WRAP_CONTENT,
				LayoutParams.WRAP_CONTENT);
		alertDialog.getWindow().setBackgroundDrawable(
				new ColorDrawable(android.graphics.Color.TRANSPARENT));
		alertDialog.getWindow().setGravity(Gravity.BOTTOM);
		RadioGroup radioGroup = layout.findViewById(R.id.radioGroup1);
		ImageButton closebutton = layout.findViewById(R.id.btn_close);
		Button submitbtn = (MaterialButton) layout.findViewById(R.id.btnsubmit_inventry);
		LinearLayout linearLayout = layout.findViewById(R.id.input_layout);
		Spinner spinner = layout.findViewById(R.id.sp_Left);
		Spinner spinner2 = layout.findViewById(R.id.spinner_right);
		// Every tyre position uses two spinners: left_tyre_spinner supplies the part before the
		// decimal point and right_tyre_spinner the part after it. Both start at index 0 before any
		// listener is attached.
		ArrayAdapter<CharSequence> adapter = ArrayAdapter.createFromResource(this,R.array.left_tyre_spinner, android.R.layout.simple_spinner_item);
		adapter.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner.setAdapter(adapter);
		spinner.setSelected(false);
		spinner.setSelection(0, true);
		ArrayAdapter<CharSequence> adapter2 = ArrayAdapter.createFromResource(this,R.array.right_tyre_spinner, android.R.layout.simple_spinner_item);
		adapter2.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner2.setAdapter(adapter2);
		spinner2.setSelected(false);
		spinner2.setSelection(0, true);
		spinner.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}

			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String selectedLeftFrontSpinnerValue = arg0.getSelectedItem().toString();
				String selectedRightFrontSpinnerValue = spinner.getSelectedItem().toString();
				Float depth = 0.0f;
				try {

					// Either spinner in a pair rebuilds the depth from both current selections, so
					// changing one side recomputes the whole value. For example, "2" and "5" give
					// "2.5", which parses to 2.5: that is below 2.6, so the row is highlighted and
					// slot 0 becomes true. "3" and "0" give 3.0, which clears the flag.
					depth = Float.parseFloat(arg0.getSelectedItem().toString()+"."+spinner2.getSelectedItem().toString());

					frontLeftDepth = String.valueOf(depth);
					// The test is strictly less than 2.6, so "2" with "6" parses to 2.6f and is
					// not flagged.
					if (depth < 2.6f) {
						linearLayout.setBackgroundResource(R.drawable.edittextround_withcolor);
						Log.e("DemandCode", "HP00002 \u2013 Tyre Replace");
						// set needs the slot to exist already; add is the fallback only when the
						// list is empty.
						if (tyreFlags.size() > 0) {
							tyreFlags.set(0, true);
						} else {
							tyreFlags.add(true);
						}
					} else {
						linearLayout.setBackgroundResource(R.drawable.edittextround_shadow);
						Log.e("DemandCode", "Nothing");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(0, false);
						} else {
							tyreFlags.add(false);
						}
					}
				} catch (Exception e) {
					// A non-numeric selection makes parseFloat throw before the assignment, so the
					// depth field and the flag keep their previous values and only the selection
					// is logged.
					Log.e("Value Is", arg0.getSelectedItem().toString());
					e.printStackTrace();
				}
			}
		});
		// Mirror of the listener above for the fractional spinner; it writes the same
		// frontLeftDepth and slot 0.
		spinner2.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String selectedLeftFrontSpinnerValue = spinner.getSelectedItem().toString();
				String selectedRightFrontSpinnerValue = arg0.getSelectedItem().toString();
				Float depth = 0.0f;
				try {
					depth = Float.parseFloat(spinner.getSelectedItem().toString()+"."+arg0.getSelectedItem().toString());
					frontLeftDepth = String.valueOf(depth);
					if (depth < 2.6f) {
						linearLayout.setBackgroundResource(R.drawable.edittextround_withcolor);
						Log.e("DemandCode", "HP00002 \u2013 Tyre Replace");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(0, true);
						} else {
							tyreFlags.add(true);
						}
					} else {
						linearLayout.setBackgroundResource(R.drawable.edittextround_shadow);
						Log.e("DemandCode", "Nothing");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(0, false);
						} else {
							tyreFlags.add(false);
						}
					}
				} catch (Exception e) {
					Log.e("Value Is", arg0.getSelectedItem().toString());
					e.printStackTrace();
				}
			}
		});
		// Rear-left pair: the same parsing and 2.6 threshold, stored in rearLeftDepth and
		// tyreFlags slot 1.
		Spinner spinner3 = layout.findViewById(R.id.sp_rear_left_left);
		Spinner spinner4 = layout.findViewById(R.id.sp_rear_left_right);
		LinearLayout linearLayoutcvtlc = layout.findViewById(R.id.ll_rear_left);

		ArrayAdapter<CharSequence> adaptercvtlc = ArrayAdapter.createFromResource(this,
				R.array.left_tyre_spinner,
				android.R.layout.simple_spinner_item);
		adaptercvtlc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner3.setAdapter(adaptercvtlc);
		spinner3.setSelected(false);
		spinner3.setSelection(0, true);

		ArrayAdapter<CharSequence> adapter3cvtlc = ArrayAdapter
				.createFromResource(this, R.array.right_tyre_spinner,
						android.R.layout.simple_spinner_item);
		adapter3cvtlc.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner4.setAdapter(adapter3cvtlc);
		spinner4.setSelected(false);
		spinner4.setSelection(0, true);
		spinner3.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String selectedLeftFrontSpinnerValue = arg0.getSelectedItem().toString();
				String selectedRightFrontSpinnerValue = spinner4.getSelectedItem().toString();
				Float depth = 0.0f;
				try {
					depth = Float.parseFloat(arg0.getSelectedItem().toString()+"."+spinner4.getSelectedItem().toString());
					rearLeftDepth = String.valueOf(depth);
					if (depth < 2.6f) {
						linearLayoutcvtlc.setBackgroundResource(R.drawable.edittextround_withcolor);
						Log.e("DemandCode", "HP00002 \u2013 Tyre Replace");
						if (tyreFlags.size() > 0) {
							// A non-empty list must already reach index 1. populateInventoryTable
							// supplies this with one false per row once the table has at least two
							// rows.
							tyreFlags.set(1, true);
						} else {
							tyreFlags.add(true);
						}
					} else {
						linearLayoutcvtlc.setBackgroundResource(R.drawable.edittextround_shadow);
						Log.e("DemandCode", "Nothing");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(1, false);
						} else {
							tyreFlags.add(false);
						}
					}
				} catch (Exception e) {
					Log.e("Value Is", arg0.getSelectedItem().toString());
					e.printStackTrace();
				}
			}
		});
		spinner4.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String selectedLeftFrontSpinnerValue = spinner3.getSelectedItem().toString();
				String selectedRightFrontSpinnerValue = arg0.getSelectedItem().toString();
				Float depth = 0.0f;
				try {
					depth = Float.parseFloat(spinner3.getSelectedItem().toString()+"."+arg0.getSelectedItem().toString());
					rearLeftDepth = String.valueOf(depth);
					if (depth < 2.6f) {
						linearLayoutcvtlc.setBackgroundResource(R.drawable.edittextround_withcolor);
						Log.e("DemandCode", "HP00002 \u2013 Tyre Replace");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(1, true);
						} else {
							tyreFlags.add(true);
						}
					} else {
						linearLayoutcvtlc.setBackgroundResource(R.drawable.edittextround_shadow);
						Log.e("DemandCode", "Nothing");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(1, false);
						} else {
							tyreFlags.add(false);
						}
					}
				} catch (Exception e) {
					Log.e("Value Is", arg0.getSelectedItem().toString());
					e.printStackTrace();
				}
			}
		});
		// This pair is stored in frontRightDepth and tyreFlags slot 2.
		Spinner spinnerfrLeft = layout.findViewById(R.id.sp__left_fr_right);
		Spinner spinner5 = layout.findViewById(R.id.sp__right_fr_right);
		LinearLayout llfrfrll = layout.findViewById(R.id.ll_front_right);

		ArrayAdapter<CharSequence> adapterfrfrll = ArrayAdapter
				.createFromResource(
						this,
						R.array.left_tyre_spinner,
						android.R.layout.simple_spinner_item);
		adapterfrfrll.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinnerfrLeft.setAdapter(adapterfrfrll);
		spinnerfrLeft.setSelected(false);
		spinnerfrLeft.setSelection(0, true);

		ArrayAdapter<CharSequence> adapter4frfrll = ArrayAdapter
				.createFromResource(this, R.array.right_tyre_spinner,
						android.R.layout.simple_spinner_item);
		adapter4frfrll.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner5.setAdapter(adapter4frfrll);
		spinner5.setSelected(false);
		spinner5.setSelection(0, true);
		spinnerfrLeft.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String selectedLeftFrontSpinnerValue = arg0.getSelectedItem().toString();
				String selectedRightFrontSpinnerValue = spinner5.getSelectedItem().toString();
				Float depth = 0.0f;
				try {
					depth = Float.parseFloat(arg0.getSelectedItem().toString()+"."+spinner5.getSelectedItem().toString());
					frontRightDepth = String.valueOf(depth);
					if (depth < 2.6f) {
						llfrfrll.setBackgroundResource(R.drawable.edittextround_withcolor);
						Log.e("DemandCode", "HP00002 \u2013 Tyre Replace");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(2, true);
						} else {
							tyreFlags.add(true);
						}
					} else {
						llfrfrll.setBackgroundResource(R.drawable.edittextround_shadow);
						Log.e("DemandCode", "Nothing");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(2, false);
						} else {
							tyreFlags.add(false);
						}
					}
				} catch (Exception e) {
					Log.e("Value Is", arg0.getSelectedItem().toString());
					e.printStackTrace();
				}
			}
		});
		spinner5.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String selectedLeftFrontSpinnerValue = spinnerfrLeft.getSelectedItem().toString();
				String selectedRightFrontSpinnerValue = arg0.getSelectedItem().toString();
				Float depth = 0.0f;
				try {
					depth = Float.parseFloat(spinnerfrLeft.getSelectedItem().toString()+"."+arg0.getSelectedItem().toString());
					frontRightDepth = String.valueOf(depth);
					if (depth < 2.6f) {
						llfrfrll.setBackgroundResource(R.drawable.edittextround_withcolor);
						Log.e("DemandCode", "HP00002 \u2013 Tyre Replace");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(2, true);
						} else {
							tyreFlags.add(true);
						}
					} else {
						llfrfrll.setBackgroundResource(R.drawable.edittextround_shadow);
						Log.e("DemandCode", "Nothing");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(2, false);
						} else {
							tyreFlags.add(false);
						}
					}
				} catch (Exception e) {
					Log.e("Value Is", arg0.getSelectedItem().toString());
					e.printStackTrace();
				}
			}
		});
		// This pair is stored in rearRightDepth and tyreFlags slot 3.
		Spinner spinner6 = layout.findViewById(R.id.sp_rear_right_left);
		Spinner spinner7 = layout.findViewById(R.id.sp_rear_right_right);
		LinearLayout linearLayoutrerr = (LinearLayout) layout
				.findViewById(R.id.ll_rear_right);

		ArrayAdapter<CharSequence> adapter6rerr = ArrayAdapter.createFromResource(this,
				R.array.left_tyre_spinner,
				android.R.layout.simple_spinner_item);
		adapter6rerr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner6.setAdapter(adapter6rerr);
		spinner6.setSelected(false);
		spinner6.setSelection(0, true);

		ArrayAdapter<CharSequence> adapter7rerr = ArrayAdapter.createFromResource(this,
				R.array.right_tyre_spinner,
				android.R.layout.simple_spinner_item);
		adapter7rerr.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner7.setAdapter(adapter7rerr);
		spinner7.setSelected(false);
		spinner7.setSelection(0, true);
		spinner6.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String selectedLeftFrontSpinnerValue = arg0.getSelectedItem().toString();
				String selectedRightFrontSpinnerValue = spinner7.getSelectedItem().toString();
				Float depth = 0.0f;
				try {
					depth = Float.parseFloat(selectedLeftFrontSpinnerValue+"."+selectedRightFrontSpinnerValue);
					rearRightDepth = String.valueOf(depth);
					if (depth < 2.6f)  {
						linearLayoutrerr.setBackgroundResource(R.drawable.edittextround_withcolor);
						Log.e("DemandCode", "HP00002 \u2013 Tyre Replace");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(3, true);
						} else {
							tyreFlags.add(true);
						}
					} else {
						linearLayoutrerr.setBackgroundResource(R.drawable.edittextround_shadow);
						Log.e("DemandCode", "Nothing");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(3, false);
						} else {
							tyreFlags.add(false);
						}
					}
				} catch (Exception e) {
					Log.e("Value Is", arg0.getSelectedItem().toString());
					e.printStackTrace();
				}
			}
		});
		spinner7.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String selectedLeftFrontSpinnerValue = spinner6.getSelectedItem().toString();
				String selectedRightFrontSpinnerValue = arg0.getSelectedItem().toString();
				Float depth = 0.0f;
				try {
					depth = Float.parseFloat(selectedLeftFrontSpinnerValue+"."+selectedRightFrontSpinnerValue);
					rearRightDepth = String.valueOf(depth);
					if (depth < 2.6f)  {
						linearLayoutrerr.setBackgroundResource(R.drawable.edittextround_withcolor);
						Log.e("DemandCode", "HP00002 \u2013 Tyre Replace");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(3, true);
						} else {
							tyreFlags.add(true);
						}
					} else {
						linearLayoutrerr.setBackgroundResource(R.drawable.edittextround_shadow);
						Log.e("DemandCode", "Nothing");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(3, false);
						} else {
							tyreFlags.add(false);
						}
					}
				} catch (Exception e) {
					Log.e("Value Is", arg0.getSelectedItem().toString());
					e.printStackTrace();
				}
			}

		});
		// Spare pair, stored in spareDepth and slot 4. Unlike the other four positions, spareDepth
		// is not part of the submit check.
		Spinner spinner8 = layout.findViewById(R.id.sp_spare_left);
		Spinner spinner9 = layout.findViewById(R.id.sp_spare_right);
		LinearLayout linearLayoutsper = layout.findViewById(R.id.ll_spare);

		ArrayAdapter<CharSequence> adapter8sper = ArrayAdapter.createFromResource(this,
				R.array.left_tyre_spinner,
				android.R.layout.simple_spinner_item);
		adapter8sper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner8.setAdapter(adapter8sper);
		spinner8.setSelected(false);
		spinner8.setSelection(0, true);

		ArrayAdapter<CharSequence> adapter9sper = ArrayAdapter.createFromResource(this,
				R.array.right_tyre_spinner,
				android.R.layout.simple_spinner_item);
		adapter9sper.setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
		spinner9.setAdapter(adapter9sper);
		spinner9.setSelected(false);
		spinner9.setSelection(0, true);
		spinner8.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {

				String selectedLeftFrontSpinnerValue = arg0.getSelectedItem().toString();
				String selectedRightFrontSpinnerValue = spinner9.getSelectedItem().toString();
				Float depth = 0.0f;
				try {
					depth = Float.parseFloat(arg0.getSelectedItem().toString()+"."+spinner9.getSelectedItem().toString());
					spareDepth = String.valueOf(depth);
					if (depth < 2.6f)  {
						linearLayoutsper.setBackgroundResource(R.drawable.edittextround_withcolor);
						Log.e("DemandCode", "HP00002 \u2013 Tyre Replace");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(4, true);
						} else {
							tyreFlags.add(true);
						}
					} else {
						linearLayoutsper.setBackgroundResource(R.drawable.edittextround_shadow);
						Log.e("DemandCode", "Nothing");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(4, false);
						} else {
							tyreFlags.add(false);
						}
					}
				} catch (Exception e) {
					Log.e("Value Is", arg0.getSelectedItem().toString());
					e.printStackTrace();
				}
			}
		});
		spinner9.setOnItemSelectedListener(new OnItemSelectedListener() {
			@Override
			public void onNothingSelected(AdapterView<?> arg0) {
			}
			@Override
			public void onItemSelected(AdapterView<?> arg0, View arg1, int arg2, long arg3) {
				String selectedLeftFrontSpinnerValue = spinner8.getSelectedItem().toString();
				String selectedRightFrontSpinnerValue = arg0.getSelectedItem().toString();
				Float depth = 0.0f;
				try {
					depth = Float.parseFloat(selectedLeftFrontSpinnerValue+"."+selectedRightFrontSpinnerValue);
					spareDepth = String.valueOf(depth);
					if (depth < 2.6f)  {
						linearLayoutsper.setBackgroundResource(R.drawable.edittextround_withcolor);
						Log.e("DemandCode", "HP00002 \u2013 Tyre Replace");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(4, true);
						} else {
							tyreFlags.add(true);
						}
					} else {
						linearLayoutsper.setBackgroundResource(R.drawable.edittextround_shadow);
						Log.e("DemandCode", "Nothing");
						if (tyreFlags.size() > 0) {
							tyreFlags.set(4, false);
						} else {
							tyreFlags.add(false);
						}
					}
				} catch (Exception e) {
					Log.e("Value Is", arg0.getSelectedItem().toString());
					e.printStackTrace();
				}
			}

		});






		Button button = (MaterialButton) layout.findViewById(R.id.btnsskip);

		// The odometer text comes from CustomerAndVehicle's static field. If it is absent or not
		// an integer, the value stays 0.
		try {
			odometervalue = Integer.parseInt(CustomerAndVehicle.odometerEdit.getText().toString());
		} catch (Exception e) {
			e.printStackTrace();
		}
		// Skip is hidden at 30000 or more, so depths must then be submitted. For example, "45000"
		// hides it, while "12000" or an unparsable entry leaves it visible.
		button.setVisibility((odometervalue >= 30000 ? View.INVISIBLE : View.VISIBLE));
		// Copied into an effectively final local so the anonymous listener can capture it.
		int finalOdometervalue = odometervalue;
		submitbtn.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if(finalOdometervalue >30000){
					// Front left, rear left, front right and rear right must each hold a depth
					// other than "0.0". An empty value means that pair never reported a selection
					// in this dialog.
					if (!(frontLeftDepth.equals("0.0") || frontLeftDepth.isEmpty() || frontRightDepth.equals("0.0") || frontRightDepth.isEmpty() || rearRightDepth.equals("0.0") || rearRightDepth.isEmpty() || rearLeftDepth.equals("0.0") || rearLeftDepth.isEmpty())) {
						// When both flag lists hold entries, which populateInventoryTable ensures
						// once a row exists, these three alert cases cover a true in tyreFlags, in
						// batteryFlags or in both, and their Ok runs confirmAndProceed. Otherwise
						// the dialog navigates straight away with both replacement fields false.
						if (tyreFlags.contains(true) && batteryFlags.contains(true)) {
							showAlert("Demand Code for Tyre Replace HP00002 & Battery Replace EA00001 has been automatically added on Demanded Repair screen.");
						} else if (tyreFlags.contains(true) && batteryFlags.contains(false)) {
							showAlert("Demand Code for Tyre Replace HP00002 has been automatically added on Demanded Repair screen.");
						} else if (tyreFlags.contains(false) && batteryFlags.contains(true)) {
							showAlert("Demand Code for Battery Replace EA00001 has been automatically added on Demanded Repair screen.");
						} else {
							// saveInventoryState writes the inventory hash before VehicleStatus is
							// started, so the stored strings match this dialog's final selections.
							navAction = "next";
							saveInventoryState();
							jobCardDetails.tyreReplacement = false;
							jobCardDetails.batteryReplacement = false;
							Intent i = new Intent(context,VehicleStatus.class);
							i.putExtra("Details", jobCardDetails);
							startActivity(i);
							alertDialog.dismiss();
						}
					} else {
						showAlertOk("please fill all the mandatory fields.");
					}
				}
		else {
					if (!(frontLeftDepth.equals("0.0") || frontLeftDepth.isEmpty() || frontRightDepth.equals("0.0") || frontRightDepth.isEmpty() || rearRightDepth.equals("0.0") || rearRightDepth.isEmpty() || rearLeftDepth.equals("0.0") || rearLeftDepth.isEmpty())) {
						if (tyreFlags.contains(true) && batteryFlags.contains(true)) {
							showAlert("Demand Code for Tyre Replace HP00002 & Battery Replace EA00001 has been automatically added on Demanded Repair screen.");
						} else if (tyreFlags.contains(true) && batteryFlags.contains(false)) {
							showAlert("Demand Code for Tyre Replace HP00002 has been automatically added on Demanded Repair screen.");
						} else if (tyreFlags.contains(false) && batteryFlags.contains(true)) {
							showAlert("Demand Code for Battery Replace EA00001 has been automatically added on Demanded Repair screen.");
						} else {
							navAction = "next";
							saveInventoryState();
							jobCardDetails.tyreReplacement = false;
							jobCardDetails.batteryReplacement = false;
							Intent i = new Intent(context,VehicleStatus.class);
							i.putExtra("Details", jobCardDetails);
							startActivity(i);
							alertDialog.dismiss();
						}
					} else {
						showAlertOk("please fill all the mandatory fields.");
					}
				}

			}
		});
		// Skip applies the same flag checks without validating depths. Unset depths are saved as
		// empty parts; with all five empty, tyreDepthData becomes "$,$,$,$,$;".
		button.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				if (tyreFlags.contains(true) && batteryFlags.contains(true)) {
					showAlert("Demand Code for Tyre Replace HP00002 & Battery Replace EA00001 has been automatically added on Demanded Repair screen.");
				} else if (tyreFlags.contains(true) && batteryFlags.contains(false)) {
					showAlert("Demand Code for Tyre Replace HP00002 has been automatically added on Demanded Repair screen.");
				} else if (tyreFlags.contains(false) && batteryFlags.contains(true)) {
					showAlert("Demand Code for Battery Replace EA00001 has been automatically added on Demanded Repair screen.");
				} else {
					navAction = "next";
					saveInventoryState();
					jobCardDetails.tyreReplacement = false;
					jobCardDetails.batteryReplacement = false;
					Intent i = new Intent(context,VehicleStatus.class);
					i.putExtra("Details", jobCardDetails);
					startActivity(i);
					alertDialog.dismiss();

				}
			}
		});
		// Good and Charge and Test clear batteryFlags slot 0, and Poor sets it. batteryCondition
		// keeps the label that collectInventoryData stores under Battery_Condition.
		radioGroup.setOnCheckedChangeListener(new RadioGroup.OnCheckedChangeListener() {
			@Override
			public void onCheckedChanged(RadioGroup group, int checkedId) {

				switch (checkedId) {
					case R.id.radio_btn_good:
						if (batteryFlags.size() > 0) {
							batteryFlags.set(0, false);
						} else {
							batteryFlags.add(false);
						}
						batteryCondition ="Good";
						break;
					case R.id.radio_btn_charge:
						if (batteryFlags.size() > 0) {
							batteryFlags.set(0, false);
						} else {
							batteryFlags.add(false);
						}
						batteryCondition ="Charge and Test";
						break;
					case R.id.radio_btn_poor:
						if (batteryFlags.size() > 0) {
							batteryFlags.set(0, true);
						} else {
							batteryFlags.add(true);
						}
						batteryCondition ="Poor";
						break;
					default:
						break;
				}
			}
		});
		// Closing discards nothing: depths and flags keep their values until the next
		// showTyreDialog call resets them.
		closebutton.setOnClickListener(new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				alertDialog.dismiss();
			}
		});



	}

	/**
	 * Callers set navAction first. Both branches rebuild the hash through collectInventoryData.
	 * Back additionally stores the current Yes/No and value lists as an InvBean under invBack,
	 * which populateInventoryTable reads to restore the rows. Exceptions are caught so that
	 * navigation continues.
	 */
	private void saveInventoryState() {
		pendingMap.clear();

		if (navAction.equals("next")) {
			try {
				collectInventoryData();
				Log.v(logTag,"");
				Log.v(logTag,"");
				Log.v(logTag,batteryCondition);
			} catch (Exception e) {

				e.printStackTrace();
			}

		} else if (navAction.equalsIgnoreCase("back")) {
			try {
				collectInventoryData();
				invBean = new InvBean();
				invBean.setSelectedInvYN(selectedYNs);
				invBean.setInvValue(invValues);
				invHashMap.put("invBack", invBean);
				HashUtils.setScreenInvHash(invHashMap);
			} catch (Exception e) {
				Log.e("Exception in InvBack", "Exception["+e.getMessage()+"]");
			}
		}
	}

	/**
	 * Any true flag sets the matching replacement field on jobCardDetails. The inventory is then
	 * saved and VehicleStatus starts with jobCardDetails as the Details extra.
	 */
	private void confirmAndProceed(DialogInterface dialog, int which) {
		if (batteryFlags.contains(true)) {
			jobCardDetails.batteryReplacement = true;
		} else {
			jobCardDetails.batteryReplacement = false;
		}
		if (tyreFlags.contains(true)) {
			jobCardDetails.tyreReplacement = true;
		} else {
			jobCardDetails.tyreReplacement = false;
		}
		navAction = "next";
		saveInventoryState();

		Intent i = new Intent(this, VehicleStatus.class);
		i.putExtra("Details", jobCardDetails);
		startActivity(i);
	}

	/**
	 * These three signatures match RxJava's Consumer and Action, which may throw, so they can be
	 * passed as method references in loadInventoryDetails. progressDialog must already exist;
	 * onCreate creates it before the load.
	 */
	private void showProgress(Disposable disposable) throws Exception {
		progressDialog.show();
		progressDialog.setMessage("Please wait...");
	}

	private void dismissProgress() throws Exception {
		progressDialog.dismiss();
	}

	private void dismissProgressOnError(Throwable throwable) throws Exception {
		progressDialog.dismiss();
	}

	/**
	 * Status "0" means items are present: the optional message is shown, each map in the list is
	 * flattened into parallel itemCodes and itemNames, and message 1 builds the table. Status "1"
	 * carries only a message, which is shown through message 0 when it is not empty. Other status
	 * values do nothing. A null status or message throws and is logged, and the finally block
	 * closes the progress dialog in every case.
	 */
	private void handleInventoryDetail(InventoryDetail inventoryDetail) throws Exception {
		try {
			statusMessage = "";
			itemCodes.clear();
			itemNames.clear();

			String status = inventoryDetail.getS();
			if (status.equalsIgnoreCase("0")) {
				String message = inventoryDetail.getM();
				if (!message.isEmpty()) {
					showAlertOk(message);
				}

				// The order of the maps in the list fixes the row order; keys within a single map
				// follow that map's own iteration order.
				for (HashMap<String, String> item : inventoryDetail.getK()) {
					for (String key : item.keySet()) {
						itemCodes.add(key);
						itemNames.add(item.get(key));
					}
				}

				keySlots = new String[itemNames.size()];
				valueSlots = new String[itemNames.size()];

				messageHandler.sendEmptyMessage(1);
			} else if (status.equalsIgnoreCase("1")) {
				statusMessage = inventoryDetail.getM();
				if (!statusMessage.isEmpty()) {
					messageHandler.sendEmptyMessage(0);
				}
			}
		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.e(logTag, e.getMessage());
			}

			e.printStackTrace();
		} finally {
			progressDialog.dismiss();
		}
	}

	/**
	 * Logs the error text when there is any and closes the progress dialog; no rows are added.
	 */
	private void handleInventoryError(Throwable throwable) throws Exception {
		if (throwable.getMessage() != null) {
			Log.e(logTag, throwable.getMessage());
		}

		progressDialog.dismiss();
	}

	/**
	 * Reads the label of the newly checked button. Yes enables the value field. No disables it,
	 * clears its text, greys it and sets tyreFlags at this row's index to false; that index exists
	 * because populateInventoryTable added one flag per row.
	 */
	private void onYesNoChanged(RadioGroup yesNoGroup, EditText valueEdit, int index, RadioGroup radioGroup, int i) {
		String yesNoText = ((RadioButton) yesNoGroup.findViewById(i)).getText().toString();
		if (yesNoText.equalsIgnoreCase("Yes")) {
			valueEdit.setEnabled(true);
			valueEdit.setBackgroundResource(R.drawable.fill_value_new);
		}

		if (yesNoText.equalsIgnoreCase("No")) {
			valueEdit.setEnabled(false);
			valueEdit.setText("");
			valueEdit.setBackgroundColor(Color.parseColor("#f0f0f0"));
			Log.e("DemandCode", "Nothing");
			tyreFlags.set(index, false);
		}
	}

	/**
	 * Reads back every row in table order and expects the TextView, RadioGroup and EditText
	 * children that populateInventoryTable adds. A row whose Yes is checked adds
	 * code$,$,Y$,value$; to invDescData; for example, code A1 with value 3 gives "A1$,$,Y$,3$;".
	 * Exceptions inside a row are swallowed.
	 */
	private void collectInventoryData() {
		TableRow tableRow = new TableRow(context);
		TextView valueText = new TextView(context);
		RadioButton yesButton = new RadioButton(context);
		RadioButton noButton = new RadioButton(context);
		RadioGroup yesNoGroup = new RadioGroup(context);
		EditText valueEdit = new EditText(context);
		String selectedValue = "";
		int childCount = 0;

		selectedYNs.clear();
		invValues.clear();
		invDescData = "";
		tyreDepthData = "";

		childCount = inventoryTable.getChildCount();
		for(int i=0; i < childCount; i++ ) {
			try {
				tableRow = (TableRow) inventoryTable.getChildAt(i);
				valueText = (TextView) tableRow.getChildAt(0);
				yesNoGroup = (RadioGroup) tableRow.getChildAt(1);
				valueEdit = (EditText) tableRow.getChildAt(2);

				for (int j = 0; j < 1; j++) {
					yesButton = (RadioButton) yesNoGroup.getChildAt(0);
					noButton = (RadioButton) yesNoGroup.getChildAt(1);

					if (yesButton.isChecked()) {
						selectedValue = "Y";
					} else {
						selectedValue = "N";
					}
					selectedYNs.add(selectedValue);
				}

				selectedValue = valueEdit.getText().toString();
				invValues.add(selectedValue);

				// selectedYNs.get(i) assumes each earlier row added exactly one entry, so index i
				// refers to the current row.
				if(selectedYNs.get(i).equalsIgnoreCase("Y")) {
					invDescData += itemCodes.get(i) +"$,$,Y$," +invValues.get(i)+ "$;";
				}
				Log.v("invAllValue",invDescData.toString());
			} catch (Exception e) {
			}
		}
		// The depths are written in the order rear right, front right, rear left, front left,
		// spare, separated by $, and ended by $;. For example, 2.5, 3.0, 3.0, 2.8 and 4.0 give
		// "2.5$,3.0$,3.0$,2.8$,4.0$;". tyreDepthData was reset above, so += yields only this
		// call's string.
		tyreDepthData += rearRightDepth +"$,"+ frontRightDepth +"$,"+ rearLeftDepth +"$,"+ frontLeftDepth +"$,"+spareDepth + "$;";
		Log.e("Tyres_Depth",tyreDepthData);
		invHashMap.put("Tyres_Depth", tyreDepthData);
		invHashMap.put("Battery_Condition", batteryCondition);
		invHashMap.put("invDesc", invDescData);
		// The same map field is passed on every save, so later saves replace these three keys
		// rather than adding new ones.
		HashUtils.setScreenInvHash(invHashMap);
	}

	@SuppressLint("CheckResult")
	public void loadInventoryDetails(String userId) {
		// Builds the request on every call. The network work runs on the io scheduler and every
		// callback runs on the main thread, with the progress dialog open from subscribe until
		// complete or error.
		inventoryDisposable = ApiClients.getRetrofitClient()
				.create(Post.class)
				.getInventoryDetails(userId)
				.subscribeOn(Schedulers.io())
				.observeOn(AndroidSchedulers.mainThread())
				.doOnSubscribe(this::showProgress)
				.doOnComplete(this::dismissProgress)
				.doOnError(this::dismissProgressOnError)
				.subscribe(this::handleInventoryDetail, this::handleInventoryError);
	}

	public void logoutMe(View view) {
		Constants.callLogout(this);
	}

	public void onBackBtnClicked(View view) {
		Log.i(this.logTag, "onBackBtnClicked");
		onBackPressed();
	}

	/**
	 * Saves in back mode first, so the InvBean is in HashUtils before the activity finishes. The
	 * CustomerAndVehicle dialog is static and may be null or already gone, so a failure to dismiss
	 * it is only printed.
	 */
	@Override
	public void onBackPressed() {
		navAction="back";
		saveInventoryState();
		try {
			CustomerAndVehicle.alertDialog.dismiss();
		} catch (Exception e) {
			e.printStackTrace();
		}
		super.onBackPressed();
	}

	/**
	 * Disposing stops handleInventoryDetail from running against the views of a destroyed
	 * activity.
	 */
	@Override
	protected void onDestroy() {
		if (inventoryDisposable != null) {
			inventoryDisposable.dispose();
		}
		super.onDestroy();
	}

	/**
	 * context is the application context, and rows and several navigation intents use it instead
	 * of the activity. The preference values for regNo and odometer are replaced by the intent
	 * extras right after, so the extras win, and they are null when an extra is absent.
	 */
	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		setContentView(R.layout.activity_inventory_details);
		this.context = getApplicationContext();
		this.inventoryTable = findViewById(R.id.inventoryTableLayout);

		Log.i(this.logTag, "Inside onCreate");
		TextView textView = findViewById(R.id.tvPickupDetials);
		textView.setText(Html.fromHtml("PICKUP DATE & TIME"));
		this.customerVehicleTab = findViewById(R.id.tvCusVehDetails);
		this.customerVehicleTab.setBackgroundColor(Color.parseColor("#fbc45b"));
		this.customerVehicleTab.setTextColor(Color.parseColor("#111111"));
		this.inventoryTab = findViewById(R.id.tvInventoryDetails);
		this.inventoryTab.setBackgroundColor(Color.parseColor("#ffffff"));
		this.inventoryTab.setTextColor(Color.parseColor("#CC0000"));

		SharedPreferences sharedPrefs = getSharedPreferences("MarutiSuzuki", Context.MODE_PRIVATE);
		this.userId = sharedPrefs.getString("user_id", "0");
		this.dealerCode = sharedPrefs.getString("dealer", "0");
		this.regNo = sharedPrefs.getString("regNo", "0");
		this.odometer = sharedPrefs.getString("odometer", "0");

		this.userNameView = findViewById(R.id.txtUserName);
		this.dealerNameView = findViewById(R.id.txtDealerName);
		this.userNameView.setText(userId);
		this.dealerNameView.setText(dealerCode);

		Intent intent = getIntent();
		this.regNo = intent.getStringExtra("regNo");
		this.jobCardDetails = (OpeningJobCardDetails) intent.getSerializableExtra("Details");
		this.odometer = intent.getStringExtra("odometer");

		Button regNoButton = findViewById(R.id.btnRegId);
		regNoButton.setText(regNo);

		// When the IRFT hash already holds item codes, the four lists are taken from it and the
		// table is built without a network call. Otherwise the progress dialog is created and the
		// items are fetched.
		if (HashUtils.screenMainHashUpdateIRFT.get("ICDINV") != null) {
			this.hashYNs = HashUtils.screenMainHashUpdateIRFT.get("IYNINV");
			this.hashTexts = HashUtils.screenMainHashUpdateIRFT.get("ICNTINV");
			this.itemNames = HashUtils.screenMainHashUpdateIRFT.get("IDSCINV");
			this.itemCodes = HashUtils.screenMainHashUpdateIRFT.get("ICDINV");
			populateInventoryTable();
		} else {
			this.progressDialog = new ProgressDialog(this);
			this.progressDialog.setCancelable(false);
			loadInventoryDetails(userId);
		}
	}

	public void onCustInfoClicked(View view) {
		Log.i(this.logTag, "onCustInfoClicked");
		Intent intent = new Intent(this.context, CustomerInfo.class);
		startActivity(intent);
	}

	public void onEstClicked(View view) {
		Log.i(this.logTag, "onEstClicked");
		// Estimation opens only after an entry has been stored in HashUtils.screenestHash under
		// Estimation.
		if (HashUtils.screenestHash.get("Estimation") != null) {
			Intent intent = new Intent(this.context, Estimation.class);
			startActivity(intent);
		}
	}

	public void onHistoryClicked(View view) {
		Log.i(this.logTag, "onHistoryClicked");
		Intent intent = new Intent(this.context, VehicleHistory.class);
		startActivity(intent);
	}

	public void onHomeButton(View view) {
		Log.i("on Home", "onHomeBtnClicked");
		// Clears the shared session data before handing over to
		// Constants.onHomePressClearAllActivity.
		CustomerAndVehicle.clearAllSessionData();
		Constants.onHomePressClearAllActivity(this);
	}

	/**
	 * The inventory is saved only from the dialog's buttons, not from this click.
	 */
	public void onNextBtnClicked(View view) {
		showTyreDialog();
	}

	public void onPrintBtnClicked(View view) {
		Log.i("UnApp", "onPrintBtnClicked");
	}

	public void onProSheetClicked(View view) {
		Log.i(this.logTag, "onProSheetClicked");
		Intent intent = new Intent(this.context, ProbingSheet.class);
		startActivity(intent);
	}

	public void onSaveBtnClicked(View view) {
		Log.i("UnApp", "onSaveBtnClicked");
	}

	public void onVehInfoClicked(View view) {
		Log.i(this.logTag, "onVehInfoClicked");
		Intent intent = new Intent(this.context, VehicleInfo.class);
		startActivity(intent);
	}

	/**
	 * A plain notice with a single Ok button that only dismisses it.
	 */
	public void showAlertOk(String message) {
		Log.i(message, "showAlertOk");
		AlertDialog alertDialog = new AlertDialog.Builder(this).create();
		alertDialog.setTitle("Alert");
		alertDialog.setMessage(message);
		alertDialog.setButton(DialogInterface.BUTTON_POSITIVE, "Ok",
				(dialog, which) -> dialog.dismiss());
		alertDialog.show();
	}

	/**
	 * Appends one row per entry in itemNames after any rows already present. Yes/No starts at No
	 * and is then overridden, in order, by the back state, the IRFT hash and a match in
	 * jobCardDetails.inventoryItems, so the last source that applies wins. A row that throws is
	 * printed and left out, for example when a restored list is shorter than itemNames.
	 */
	@SuppressLint({ "NewApi", "NewApi" })
	protected void populateInventoryTable() {
		if (HashUtils.screenInvHash.get("invBack") != null) {
			Log.i("if", "not null");
			invBean = (InvBean) HashUtils.screenInvHash.get("invBack");
			this.backSelectedYNs = invBean.getSelectedInvYN();
			this.backInvValues = invBean.getInvValue();
		}

		for (int i = 0; i < itemNames.size(); i++) {
			try {
				TableRow tableRow = new TableRow(this.context);
				// Each row grows both flag lists by one false. The dialog's set calls at slots 0
				// to 4 and onYesNoChanged at the row index depend on these slots.
				tyreFlags.add(false);
				batteryFlags.add(false);
				tableRow.setBackgroundColor(Color.parseColor("#f0f0f0"));
				// The three children's weights, 4.4, 2.6 and 3, add up to this sum of 10.
				tableRow.setWeightSum(10);

				TableLayout.LayoutParams tableLayoutParams = new TableLayout.LayoutParams(
								LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT);
				tableLayoutParams.setMargins(3, 6, 3, 0);
				tableRow.setLayoutParams(tableLayoutParams);

				TextView nameText = new TextView(context);
				nameText.setText(itemNames.get(i));
				nameText.setGravity(Gravity.CENTER);
				nameText.setTextColor(Color.parseColor("#949494"));
				nameText.setBackgroundColor(Color.WHITE);
				nameText.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 4.4f));
				nameText.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.fill_value_border));

				RadioGroup yesNoGroup = new RadioGroup(this);
				yesNoGroup.setOrientation(LinearLayout.HORIZONTAL);
				yesNoGroup.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.MATCH_PARENT, 2.6f));

				RadioButton yesButton = new RadioButton(this);
				yesButton.setText("Yes");
				yesButton.setTextColor(Color.parseColor("#949494"));
				yesButton.setPadding(20, 0, 60, 0);
				yesButton.setBackgroundResource(R.drawable.cell_shape);
				yesNoGroup.addView(yesButton);

				RadioButton noButton = new RadioButton(this);
				noButton.setText("No");
				noButton.setTextColor(Color.parseColor("#949494"));
				noButton.setPadding(20, 0, 0, 0);
				yesNoGroup.addView(noButton);

				if(HashUtils.screenInvHash.get("invBack") != null) {
					if(backSelectedYNs.get(i).equals("Y")) {
						noButton.setChecked(false);
						yesButton.setChecked(true);
					} else {
						noButton.setChecked(true);
						yesButton.setChecked(false);
					}
				} else {
					// With no stored state every row defaults to No, and its value field stays
					// disabled.
					noButton.setChecked(true);
				}

				if(HashUtils.screenMainHashUpdateIRFT.get("ICDINV") != null) {
					if(hashYNs.get(i).equals("Y")) {
						noButton.setChecked(false);
						yesButton.setChecked(true);
					} else {
						noButton.setChecked(true);
						yesButton.setChecked(false);
					}
				}

				EditText valueEdit = new EditText(context);
				valueEdit.setSingleLine(true);
				valueEdit.setEnabled(false);
				valueEdit.setGravity(Gravity.CENTER);
				valueEdit.addTextChangedListener(new TextWatcher() {
					@Override
					public void onTextChanged(CharSequence s, int start, int before, int count) {
						// && binds before ||, so the name background turns grey when Yes is not
						// checked, when the item name starts with neither TYRE nor TIRE, or when
						// the field is empty.
						if (!yesButton.isChecked() || !nameText.getText().toString().startsWith("TYRE") && !nameText.getText().toString().startsWith("TIRE") || s.length() <= 0) {
							nameText.setBackgroundColor(Color.parseColor("#f0f0f0"));
							Log.e("DemandCode","Nothing");
						}
					}

					@Override
					public void beforeTextChanged(CharSequence s, int start, int count, int after) {
					}

					@Override
					public void afterTextChanged(Editable s) {
					}
				});
				valueEdit.setTextColor(Color.parseColor("#000000"));
				valueEdit.setBackgroundDrawable(this.getResources().getDrawable(R.drawable.fill_value_new));

				// The value text follows the same precedence: IRFT text overrides the back value,
				// and a job-card match below clears it.
				if(HashUtils.screenInvHash.get("invBack") != null) {
					valueEdit.setText(backInvValues.get(i));
				}

				if(HashUtils.screenMainHashUpdateIRFT.get("ICDINV") != null) {
					valueEdit.setText(hashTexts.get(i));
				}

				if (jobCardDetails.inventoryItems != null && jobCardDetails.inventoryItems.size() > 0) {
					for (int j = 0; j < jobCardDetails.inventoryItems.size(); j++) {
						// contains is a substring test on the item code, so any code that includes
						// the inventory ID counts as a match.
						if (itemCodes.get(i).contains(jobCardDetails.inventoryItems.get(j).getInventoryID())){
							noButton.setChecked(false);
							yesButton.setChecked(true);
							valueEdit.setText("");
							valueEdit.setEnabled(true);
						}
					}
				}
				valueEdit.setLayoutParams(new TableRow.LayoutParams(0, LayoutParams.WRAP_CONTENT, 3f));

				final int index = i;
				// The listener is attached only after the restored Yes/No state has been set.
				// Restoring therefore never fires onYesNoChanged, so the value field of a restored
				// Yes row is enabled here directly.
				yesNoGroup.setOnCheckedChangeListener((group, checkedId) ->
						onYesNoChanged(yesNoGroup, valueEdit, index, group, checkedId));
				if (yesButton.isChecked()) {
					valueEdit.setEnabled(true);
				}

				tableRow.addView(nameText);
				tableRow.addView(yesNoGroup);
				tableRow.addView(valueEdit);

				// Appending at the current child count keeps row i aligned with itemCodes.get(i),
				// which collectInventoryData relies on.
				int count = inventoryTable.getChildCount();
				inventoryTable.addView(tableRow, count);
			} catch (Exception e) {
				e.printStackTrace();
			}
		}
	}
}
