/*
 * Shows the bills of the current job card in a popup list, asks for the print data of a bill and
 * turns the reply into a local HTML page that WebViewJobActivity opens. onCreate fills three
 * parallel lists from static lists in FinalAmountJobCardBillingFragment and hands them to
 * BillingPopupAdapter. The Print button starts requestBillPrint, and handleBillResponse parses a
 * JSON reply of the expected shape. handleBillResponse writes the parsed values into the shared
 * static map HashUtils.marutiHashBillHolder and calls writeBillHtml, which fills the bundled
 * template and saves it under the vehicle's folder. savedState records the adapter selection at
 * the last print so that confirmClose can warn before closing.
 */
package in.mtab.android.marutisuzuki.activities;

import android.app.Activity;
import android.content.Context;
import android.content.Intent;
import android.content.SharedPreferences;
import android.os.Bundle;
import android.text.TextUtils;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.Window;
import android.view.WindowManager;
import android.widget.Button;
import android.widget.ListView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.BillingPopupAdapter;
import in.mtab.android.marutisuzuki.fragments.FinalAmountJobCardBillingFragment;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import in.mtab.android.marutisuzuki.utils.JobCardBillingAsyncTask;
import java.net.URLEncoder;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.io.BufferedReader;
import java.io.BufferedWriter;
import java.io.File;
import java.io.FileWriter;
import java.io.InputStream;
import java.io.InputStreamReader;
import java.io.Reader;
import java.io.StringWriter;
import java.io.Writer;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Locale;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

/**
 * Popup activity whose printing state lives in fields that persist between button presses, so
 * repeated prints reuse the same serial counters and paths.
 */
public class BillingPopUpActivity extends Activity {
	public ArrayList<String> billTypes;
	public ArrayList<String> billNumbers;
	public ArrayList<String> billSetNumbers;
	public ListView billListView;
	Button printButton;
	Button closeButton;
	String billingUrl = "";
	String printDirPath = "";
	String vehicleRegNo;
	Context context;
	ArrayList<Integer> billIndexes;
	BillingPopupAdapter adapter;

	SharedPreferences prefs;
	final String PREFS_NAME = "prefhashmapbillnum";
	SharedPreferences.Editor prefsEditor;
	/**
	 * Holds the adapter's selected position at the last print request; -2 is its value before any
	 * print has been requested.
	 */
	int savedState = -2;
	int stateCode;
	/**
	 * Running row numbers for the parts and labour tables; they are fields and nothing shown
	 * resets them, so a second reply in the same popup continues numbering where the first
	 * stopped.
	 */
	int itemSerial = 1, otherItemSerial = 1;
	static String billPageAssetPath = "/assets/billprint.html";
	Writer htmlWriter = null;
	/**
	 * Always substituted for the _page2_ placeholder; the shown code never assigns it anything but
	 * the empty string.
	 */
	String pageTwoHtml = "";
	String docType;
	String docNum;
	ArrayList<String> pendingItems = new ArrayList<String>();
	ArrayList<String> pendingLabels = new ArrayList<String>();
	HashMap<String, String> fieldValues = new HashMap<String, String>();

	@Override
	protected void onCreate(Bundle savedInstanceState) {
		super.onCreate(savedInstanceState);
		requestWindowFeature(Window.FEATURE_NO_TITLE);
		setContentView(R.layout.billing_popup);
		setFinishOnTouchOutside(false);

		printButton = (Button) findViewById(R.id.btnprint);
		closeButton = (Button) findViewById(R.id.btnclose);

		WindowManager.LayoutParams windowAttributes = getWindow()
				.getAttributes();
		DisplayMetrics displayMetrics = new DisplayMetrics();
		getWindowManager().getDefaultDisplay().getMetrics(displayMetrics);
		int height = displayMetrics.heightPixels;
		int width = displayMetrics.widthPixels;
		Log.v("Height", "" + height);
		Log.v("width", "" + width);
		// Sizes the popup from the screen; on a 1280x800 display the window becomes 880 wide and
		// 790 high, nudged 20 left and 10 up.
		windowAttributes.height = height - 10;
		windowAttributes.width = width - 400;
		windowAttributes.x = -20;
		windowAttributes.y = -10;

		context = getApplicationContext();
		getWindow().setAttributes(windowAttributes);

		// Mode 0 is Context.MODE_PRIVATE.
		prefs = getSharedPreferences(PREFS_NAME, 0);
		prefsEditor = prefs.edit();

		billListView = (ListView) findViewById(R.id.lvbilldata);

		billIndexes = new ArrayList<Integer>();

		billTypes = new ArrayList<String>();

		billNumbers = new ArrayList<String>();

		billSetNumbers = new ArrayList<String>();

		// Read once here; writeBillHtml later uses it to pick the vehicle folder for the output
		// file.
		vehicleRegNo = JobCardBillingActivity.vehicleRegNo;

		// Must run before the adapter is built, because the adapter receives these same list
		// instances and shows whatever they hold.
		loadBillData();

		adapter = new BillingPopupAdapter(context, billIndexes, billTypes,
				billNumbers, billSetNumbers);
		billListView.setAdapter(adapter);

		printButton.setOnClickListener(v -> {
            requestBillPrint();
        });
		closeButton.setOnClickListener(v -> confirmClose());
	}

	/**
	 * Builds a form-style query for the print data and runs it in a JobCardBillingAsyncTask, along
	 * with this activity and the constant 6. Only parameter values pass through URLEncoder; the
	 * keys and separators stay literal.
	 */
	public void requestBillPrint() {
		// Saving the selection here lets confirmClose tell whether the user picked another bill
		// after the last print.
		savedState = BillingPopupAdapter.selectedPosition;
		stateCode = savedState;
		billingUrl = "";
		billingUrl += "func=NewjcBillPrint&parent_grp="
				+ URLEncoder.encode(FinalAmountJobCardBillingFragment.parentGroup)
				+ "&dealer_map_code="
				+ URLEncoder.encode(FinalAmountJobCardBillingFragment.dealerMapCode)
				+ "&loc_cd="
				+ URLEncoder.encode(FinalAmountJobCardBillingFragment.locationCode)
				+ "&comp_fa="
				+ URLEncoder.encode(FinalAmountJobCardBillingFragment.comp_faCode)
				+ "&doc_type="
				+ URLEncoder.encode(docType)
				+ "&doc_num=" + URLEncoder.encode(docNum);
		Log.i("BILLING URL=", billingUrl);
		Log.i("BILLING URL=", billingUrl);

		JobCardBillingAsyncTask task = new JobCardBillingAsyncTask(this,
				billingUrl, 6);
		task.execute();
	}

	/**
	 * Closes at once when the current selection equals the one saved at the last print; otherwise
	 * it shows a non-cancelable dialog where YES dismisses and finishes and No only dismisses.
	 */
	public void confirmClose() {

		String bill_number = FinalAmountJobCardBillingFragment.FinalAmtHashGenBilling
				.get("BILLNO").toString();

		stateCode = BillingPopupAdapter.selectedPosition;

		if (savedState == stateCode) {
			finish();
		} else {
			final AlertDialog.Builder builder = new AlertDialog.Builder(this);
			builder.setTitle("CAUTION");
			builder.setMessage("Bill" + bill_number
					+ " are not printed. Do you want to Proceed?").setCancelable(false)
					.setPositiveButton("YES", (dialog, which) -> {
                        dialog.dismiss();
                        finish();
                    });

			builder.setNegativeButton("No", (dialog, which) -> dialog.dismiss());

			// Remember, create doesn't show the dialog
			AlertDialog dialog = builder.create();
			dialog.show();

		}
	}

	/**
	 * Handles a reply whose status "S" is "0": all six arrays K, PCHRF, PRF, LRF, LCHRF and GPJRF
	 * must be present, and every key read through htmlText must exist, or a JSONException ends the
	 * method before any file is written. Status "1" and any other value do nothing.
	 */
	public void handleBillResponse(String response) {

		JSONObject jsonObj;

		try {

			jsonObj = new JSONObject(response);
			String status = jsonObj.getString("S");

			if (status.equalsIgnoreCase("0")) {

				JSONArray kArray = jsonObj.getJSONArray("K");
				JSONArray pchrfArray = jsonObj.getJSONArray("PCHRF");
				JSONArray prfArray = jsonObj.getJSONArray("PRF");
				JSONArray lrfArray = jsonObj.getJSONArray("LRF");
				JSONArray lchrfArray = jsonObj.getJSONArray("LCHRF");
				JSONArray gpjrfArray = jsonObj.getJSONArray("GPJRF");

				SimpleDateFormat dateFormat = new SimpleDateFormat(
						"dd-MMM-yyyy hh:mm:ss", Locale.getDefault());
				String dateValue = null;
				try {
					Date currentDateTime = new Date();
					dateValue = dateFormat.format(currentDateTime);
					// Fills _151_ with the current time as a fallback; the K loop below overwrites
					// it with GPDT whenever K has at least one entry.
					HashUtils.marutiHashBillHolder.put("_151_", dateValue);
				} catch (Exception e) {
					e.printStackTrace();
				}

				String bill_number = FinalAmountJobCardBillingFragment.FinalAmtHashGenBilling
						.get("BILLNO").toString();
				// Each K entry overwrites the same placeholders, so with several entries only the
				// last one's values remain.
				for (int kindex = 0; kindex < kArray.length(); kindex++) {
					JSONObject kObject = kArray.getJSONObject(kindex);

					HashUtils.marutiHashBillHolder.put("_1_",
							htmlText(kObject, "CC"));
					HashUtils.marutiHashBillHolder.put("_2_",
							htmlText(kObject, "DOCL"));
					HashUtils.marutiHashBillHolder.put("_3_",
							htmlText(kObject, "DOCD"));
					HashUtils.marutiHashBillHolder.put("_4_",
							htmlText(kObject, "RN"));
					HashUtils.marutiHashBillHolder.put("_5_",
							htmlText(kObject, "RD"));
					HashUtils.marutiHashBillHolder.put("_6_",
							htmlText(kObject, "REGN"));
					HashUtils.marutiHashBillHolder.put("_7_",
							htmlText(kObject, "OMR"));
					HashUtils.marutiHashBillHolder.put("_8_",
							htmlText(kObject, "CRP"));
					HashUtils.marutiHashBillHolder.put("_9_",
							htmlText(kObject, "COP"));
					HashUtils.marutiHashBillHolder.put("_10_",
							htmlText(kObject, "SN"));
					HashUtils.marutiHashBillHolder.put("_11_",
							htmlText(kObject, "SP"));
					HashUtils.marutiHashBillHolder.put("_12_",
							htmlText(kObject, "CM"));
					HashUtils.marutiHashBillHolder.put("_13_",
							htmlText(kObject, "MDL"));
					// _14_ and _17_ are always blanked so their markers vanish from the printed
					// page.
					HashUtils.marutiHashBillHolder.put("_14_", "");
					HashUtils.marutiHashBillHolder.put("_15_",
							htmlText(kObject, "LCN"));
					HashUtils.marutiHashBillHolder.put("_16_",
							htmlText(kObject, "CHN"));
					HashUtils.marutiHashBillHolder.put("_17_", "");
					HashUtils.marutiHashBillHolder.put("_18_",
							htmlText(kObject, "ST"));
					HashUtils.marutiHashBillHolder.put("_31_",
							htmlText(kObject, "CN"));
					HashUtils.marutiHashBillHolder.put("_32_",
							htmlText(kObject, "CA"));
					HashUtils.marutiHashBillHolder.put("_124_",
							htmlText(kObject, "PTBA"));
					HashUtils.marutiHashBillHolder.put("_125_",
							htmlText(kObject, "PTPA"));
					HashUtils.marutiHashBillHolder.put("_126_",
							htmlText(kObject, "LAT"));
					HashUtils.marutiHashBillHolder.put("_137_",
							htmlText(kObject, "TPTB"));
					HashUtils.marutiHashBillHolder.put("_138_",
							htmlText(kObject, "TPTP"));
					HashUtils.marutiHashBillHolder.put("_139_",
							htmlText(kObject, "TLAT"));
					HashUtils.marutiHashBillHolder.put("_140_",
							htmlText(kObject, "DA"));
					HashUtils.marutiHashBillHolder.put("_141_",
							htmlText(kObject, "DAIW"));

					HashUtils.marutiHashBillHolder.put("_150_",
							htmlText(kObject, "GRPN"));
					HashUtils.marutiHashBillHolder.put("_151_",
							htmlText(kObject, "GPDT"));
					HashUtils.marutiHashBillHolder.put("_152_",
							htmlText(kObject, "UAFT"));
					HashUtils.marutiHashBillHolder.put("_153_",
							htmlText(kObject, "TRM"));
					HashUtils.marutiHashBillHolder.put("_160_",
							htmlText(kObject, "RT"));

					HashUtils.marutiHashBillHolder.put("_163_",
							htmlText(kObject, "CBY"));
					HashUtils.marutiHashBillHolder.put("_164_",
							htmlText(kObject, "MD"));
					HashUtils.marutiHashBillHolder.put("_165_",
							htmlText(kObject, "TAN"));
				}

				if (prfArray.length() > 0) {

					String strItem = "";

					for (int prfindex = 0; prfindex < prfArray.length(); prfindex++) {

						JSONObject prfObject = prfArray.getJSONObject(prfindex);

						// Each part adds two table rows: a bold group heading spanning all 8
						// columns, then an 8-cell detail row with a trailing empty cell. The
						// string accumulates, so after the loop _100_ holds every row; for two
						// parts the serials are 1 and 2 when itemSerial starts at 1.
						strItem += "<tr id=\"p2\" style=\"border-bottom:0px\"><td style=\"width:100%\" colspan=\"8\"><b>"
								+ htmlText(prfObject, "PSG")
								+ "</b></td></tr><tr id=\"p3\" style=\"border-top:0px\"><td style=\"width:5%\">"
								+ itemSerial
								+ "</td><td style=\"width:10%\" align=\"center\">"
								+ htmlText(prfObject, "PN")
								+ "</td> <td style=\"width:25%\" align=\"center\">"
								+ htmlText(prfObject, "PD")
								+ "</td><td style=\"width:25%\" align=\"center\">"
								+ htmlText(prfObject, "BQTY")
								+ "</td><td style=\"width:0%\" align=\"center\">"
								+ htmlText(prfObject, "SP")
								+ "</td><td style=\"width:0%\" align=\"center\">"
								+ htmlText(prfObject, "TXAT")
								+ "</td><td style=\"width:0%\" align=\"center\">"
								+ htmlText(prfObject, "TPAT")
								+ "</td><td style=\"width:10%\"></td></tr>";
						HashUtils.marutiHashBillHolder.put("_100_", strItem);
						itemSerial++;
					}
				} else {
					// An empty array still stores an empty string so the template marker is
					// cleared rather than left visible.
					HashUtils.marutiHashBillHolder.put("_100_", "");
				}

				if (lrfArray.length() > 0) {

					String pesString = "";

					for (int lrfIndex = 0; lrfIndex < lrfArray.length(); lrfIndex++) {

						JSONObject lrfObject = lrfArray.getJSONObject(lrfIndex);
						// Labour rows leave four cells empty so the amount OA falls in the eighth
						// column, lining up with the 8-column parts rows.
						pesString += "<tr id=\"p2\" style=\"border-bottom:0px\"><td style=\"width:100%\" colspan=\"8\"><b>"
								+ htmlText(lrfObject, "LSG")
								+ "</b></td></tr><tr id=\"p3\" style=\"border-top:0px\"><td style=\"width:5%\">"
								+ otherItemSerial
								+ "</td><td style=\"width:10%\" align=\"center\">"
								+ htmlText(lrfObject, "OC")
								+ "</td> <td style=\"width:25%\" align=\"center\">"
								+ htmlText(lrfObject, "OD")
								+ "</td><td></td><td></td><td></td><td></td><td style=\"width:10%\" align=\"center\">"
								+ htmlText(lrfObject, "OA") + "</td></tr>";

						HashUtils.marutiHashBillHolder.put("_108_", pesString);
						otherItemSerial++;

					}
				} else {
					HashUtils.marutiHashBillHolder.put("_108_", "");
				}

				if (pchrfArray.length() > 0) {
					String pchString = "";

					for (int pchIndex = 0; pchIndex < pchrfArray.length(); pchIndex++) {

						JSONObject pchrfObject = pchrfArray
								.getJSONObject(pchIndex);

						// Part charge rows always print a literal 0 in the right-hand column,
						// whatever the reply holds.
						pchString += "<tr><td align=\"left\">"
								+ htmlText(pchrfObject, "PCD")
								+ "</td><td style=\"width:25%\" align=\"center\">:</td><td style=\"width:15%\" align=\"left\">"
								+ htmlText(pchrfObject, "TXCAT")
								+ "</td><td style=\"width:18%\" align=\"left\">"
								+ htmlText(pchrfObject, "TXPCAT")
								+ "</td><td align=\"right\">0</td></tr>";

						HashUtils.marutiHashBillHolder.put("_161_", pchString);
					}
				} else {
					HashUtils.marutiHashBillHolder.put("_161_", "");
				}

				if (lchrfArray.length() > 0) {

					String lchString = "";

					for (int lchIndex = 0; lchIndex < lchrfArray.length(); lchIndex++) {

						JSONObject lchrfObject = lchrfArray
								.getJSONObject(lchIndex);

						lchString += "<tr><td align=\"left\">"
								+ htmlText(lchrfObject, "LCHD")
								+ "</td><td align=\"left\">:</td><td align=\"left\"></td><td></td><td align=\"right\">"
								+ htmlText(lchrfObject, "LCAT") + "</td></tr>";

						HashUtils.marutiHashBillHolder.put("_162_", lchString);

					}
				} else {
					HashUtils.marutiHashBillHolder.put("_162_", "");
				}

				if (gpjrfArray.length() > 0) {
					for (int gpjIndex = 0; gpjIndex < gpjrfArray.length(); gpjIndex++) {

						JSONObject gpjrfObject = gpjrfArray
								.getJSONObject(gpjIndex);

						// GPJRF replaces the repair-order placeholder _4_ that K set from RN; when
						// GPJRF is empty, _4_ is blanked, which also discards the K value.
						HashUtils.marutiHashBillHolder.put("_4_",
								htmlText(gpjrfObject, "RON"));
						HashUtils.marutiHashBillHolder.put("_147_",
								htmlText(gpjrfObject, "DOCN"));
						HashUtils.marutiHashBillHolder.put("_148_",
								htmlText(gpjrfObject, "DOCDT"));
						HashUtils.marutiHashBillHolder.put("_149_",
								htmlText(gpjrfObject, "DOCA"));

					}
				} else {
					HashUtils.marutiHashBillHolder.put("_4_", "");
					HashUtils.marutiHashBillHolder.put("_147_", "");
					HashUtils.marutiHashBillHolder.put("_148_", "");
					HashUtils.marutiHashBillHolder.put("_149_", "");
				}

				// writeBillHtml sets printDirPath, so it must run before the file path for the
				// intent is built, or the path would lack its folder.
				writeBillHtml();
				Intent intent = new Intent(getApplicationContext(),
						WebViewJobActivity.class);
				String billHtmlFilePath = printDirPath + "/billprint.html";
				intent.putExtra("filePath", billHtmlFilePath);
				startActivity(intent);
			} else if (status.equalsIgnoreCase("1")) {
			}
		} catch (Exception e) {
			e.printStackTrace();
		}
	}

	/**
	 * Reads a string field and escapes HTML special characters so reply text cannot break the
	 * markup it is placed in; throws JSONException when the key is missing.
	 */
	private static String htmlText(JSONObject object, String key)
			throws JSONException {
		return TextUtils.htmlEncode(object.getString(key));
	}

	/**
	 * Fills the template by plain text replacement of each key of the shared holder map, including
	 * keys left there by earlier bills, then overwrites billprint.html in the vehicle's BillPrint
	 * folder. Errors are only logged, so the caller still opens the viewer even if no file was
	 * written.
	 */
	public void writeBillHtml() {
		String billPageHtml;
		try {
			billPageHtml = readBillTemplate();

			String placeHolder = null;

			// Replace every placeholder key of the template with its value
			Iterator<String> keys = HashUtils.marutiHashBillHolder.keySet()
					.iterator();
			while (keys.hasNext()) {

				try {
					placeHolder = keys.next();
					Log.i(placeHolder + " = ",
							HashUtils.marutiHashBillHolder.get(placeHolder)
									.toString());
					// A key whose value is null makes toString throw, and the catch below then
					// removes that marker instead of aborting the whole page.
					billPageHtml = billPageHtml.replace(placeHolder,
							HashUtils.marutiHashBillHolder.get(placeHolder)
									.toString());
				} catch (Exception e) {
					billPageHtml = billPageHtml.replace(placeHolder, "");
				}

			}

			billPageHtml = billPageHtml.replace("_page2_", pageTwoHtml);

			// mkdirs creates the BillPrint folder on first use and does nothing harmful if it
			// already exists.
			String dirPath = Utils.getVehicleDirPath(this, vehicleRegNo, null);
			File printDir = new File(dirPath + "/BillPrint/");
			printDir.mkdirs();
			File billHtmlFile = new File(printDir, "billprint.html");
			printDirPath = printDir.getAbsolutePath();

			// Deleting first means the FileWriter always starts a fresh file rather than relying
			// on truncation alone.
			if (billHtmlFile.exists()) {
				Log.i("file.exists()", "true");
				billHtmlFile.delete();
			}

			FileWriter fw = new FileWriter(billHtmlFile);
			BufferedWriter out = new BufferedWriter(fw);
			out.write(billPageHtml);
			out.close();

			Log.i("JobCard", "after write");

		} catch (Exception e) {
			Log.e("error", e.getMessage());
		}

	}

	/**
	 * Loads the template from the classpath resource /assets/billprint.html, decoding it as UTF-8
	 * in 1024-character chunks. It returns null on any read error, including a missing resource;
	 * the replace calls in writeBillHtml then throw, and that method's catch stops the write.
	 */
	public String readBillTemplate() {
		htmlWriter = new StringWriter();

		char[] buffer = new char[1024];

		try {

			InputStream inputStream = this.getClass().getResourceAsStream(
					billPageAssetPath);

			Reader reader = new BufferedReader(new InputStreamReader(
					inputStream, "UTF-8"));
			int n;

			while ((n = reader.read(buffer)) != -1) {
				htmlWriter.write(buffer, 0, n);
			}

		} catch (Exception e) {
			if (e.getMessage() != null) {
				Log.i("reader error", e.getMessage());
			}

			e.printStackTrace();
			return null;
		}

		return htmlWriter.toString();
	}

	/**
	 * Copies the fragment's bill numbers, types and set numbers into the adapter's lists and
	 * builds 1-based row indexes; for three bill numbers billIndexes becomes 1, 2, 3. Each list is
	 * filled from its own source, so they line up only when the sources have equal sizes.
	 */
	public void loadBillData() {
		try {

			for (int i = 0; i < FinalAmountJobCardBillingFragment.Bill_Num
					.size(); i++) {
				// docNum and docType are reassigned on every pass, so after the loops they hold
				// the last entries, which requestBillPrint then sends.
				docNum = FinalAmountJobCardBillingFragment.Bill_Num.get(i)
						.toString();
				billNumbers.add(docNum);
			}

			for (int i = 1; i <= FinalAmountJobCardBillingFragment.Bill_Num
					.size(); i++) {
				billIndexes.add(i);
			}

			for (int i = 0; i < FinalAmountJobCardBillingFragment.Bill_Type
					.size(); i++) {
				docType = FinalAmountJobCardBillingFragment.Bill_Type.get(i)
						.toString();
				billTypes.add(docType);
			}

			for (int i = 0; i < FinalAmountJobCardBillingFragment.Bill_Setno
					.size(); i++) {
				String billsetNums = FinalAmountJobCardBillingFragment.Bill_Setno
						.get(i).toString();
				billSetNumbers.add(billsetNums);
			}

		} catch (Exception e) {
			// Any failure is shown as a toast and the lists keep whatever was added before it, so
			// the popup can open with partial data.
			Toast.makeText(context, e.getMessage(), Toast.LENGTH_SHORT).show();
		}
	}

}
