package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.content.Context;
import android.content.DialogInterface;
import android.content.SharedPreferences;
import android.graphics.Color;
import android.os.Bundle;
import android.os.Handler;
import android.os.Message;
import android.text.Editable;
import android.text.InputType;
import android.text.TextWatcher;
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
import android.widget.EditText;
import android.widget.ListView;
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
import in.mtab.android.marutisuzuki.model.PartCalculateBean;
import in.mtab.android.marutisuzuki.model.PartEstBean;
import in.mtab.android.marutisuzuki.utils.EstimationAsync;
import in.mtab.android.marutisuzuki.utils.HashUtil_Estimation;

import java.net.URLEncoder;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.Iterator;
import java.util.Map;
import java.util.Set;

import org.json.JSONArray;
import org.json.JSONObject;

/**
 * Owns the parts table and its running total. Several fields are static so that the static
 * storePartDetail can reach the table, its total label and the context once an onCreateView has
 * set them.
 */
public class Parts_final_amt_fragment extends Fragment {
    /**
     * Set from the activity's application context in onCreateView and used to build every view in
     * this class, including inside the static storePartDetail, which therefore needs onCreateView
     * to have run at least once.
     */
    static Context context;
    DrawerLayout drawerLayout;
    Spinner spnrPartNo;
    TextView tvPartDescription;
    /**
     * Holds the part rows. For rows built by the add button or restored by the first two branches
     * of onCreateView, row i lines up with entry i of selectedPartList and of finaltotalamt.
     */
    static TableLayout tbPartsLayout;
    ListView scrollView;
    /**
     * Parts total label, written by the quantity watchers, the delete button, calculate and the
     * restore branches.
     */
    static TextView tvPartTotal3;
    Button btnPartNo, btnPartNoAddButton, tvDelete;
    /**
     * Filled together by success with mrpPart and partList: index 0 is a placeholder and index i
     * matches spinner item i.
     */
    static ArrayList<String> partNo, partDesc;
    public static ArrayList<String> quan;
    ArrayList<String> partList, partQty, partTaxType, partRate, indiDis, valDis, taxCharge, indiDep, valDep, amtDep, totVal;
    /**
     * Rates from the search reply, parallel to partNo with a "0" placeholder at index 0. The add
     * button reads the rate at the spinner position, and each added row appends its rate after the
     * search entries, which the next success clears.
     */
    ArrayList<String> mrpPart;
    EditText etPartNo, qty;
    /**
     * Rate and qty1 hold the rate and quantity last read by a quantity watcher. tValue is the
     * total text restored from the "key1" preferences, and the first re-sum that follows resets it
     * to "".
     */
    String partNoValue, temppartNoSelected, Rate, qty1, estno, tValue, tValue1;
    /**
     * One whole-number string per editable row, in row order, holding that row's total. The
     * watchers replace the entry at their row's index, the delete button removes it, and the sum
     * of all entries is the parts total.
     */
    ArrayList<String> finaltotalamt = new ArrayList<>();
    HashMap<String, String> hash;
    PartCalculateBean partCalEstBeanObj;
    PartEstBean partBean;
    ArrayList ratearry;
    int pos;
    static int partCount;
    /**
     * Built by storePartDetail: seven "$,"-separated fields per row, each row record ending with
     * "$;".
     */
    static String partInsStr = "";
    SharedPreferences sp,sp1;
    String[] qtty;
    int calculatedCall = 0;
    /**
     * Query string of the last part search, built by the search button.
     */
    String url = "";
    public static HashMap<String, Object> calculateHash = new HashMap<String, Object>();
    /**
     * Collects the "partdesc" and "partCode" entries and is handed whole to
     * HashUtil_Estimation.setScreenPartHash each time one of them changes.
     */
    static HashMap<String,Object> partHash=new HashMap<String,Object>();
    String alertMsg = "";

    /**
     * Last position chosen in the part spinner; 0 is the "Select Part" placeholder, and the add
     * button does nothing until this is above 0.
     */
    int partSpinnerPos = 0;
    /**
     * These four maps are copied from the "pcode", "pamt", "pdesc" and "pqty" preference files
     * when an existing estimation is shown; only the keys PCODE, PAMOUNT, PDESC and PQTY are read
     * back from them.
     */
    HashMap<String, String> pcode = new HashMap<String, String>();
    HashMap<String, String> pamt = new HashMap<String, String>();
    HashMap<String, String> pdesc = new HashMap<String, String>();
    HashMap<String, String> pqty = new HashMap<String, String>();

    /**
     * Carries, under "partCount", the child count taken just before a part was added. The add
     * button passes it to HashUtil_Estimation.setScreenPartCountHash, and the delete button sets
     * the entry to null once the table is empty.
     */
    public HashMap<String, Object> partCountMap = new HashMap<String, Object>();

    /**
     * The parts of every successful search. storePartDetail looks descriptions up in them.
     */
    static ArrayList<String> partNoTemp = new ArrayList<String>();
    /**
     * Parallel to partNoTemp, index for index. Neither list is cleared, so a part found by two
     * searches appears twice and indexOf returns its earliest entry.
     */
    static ArrayList<String> partDescTemp = new ArrayList<String>();

    /**
     * Rows captured by setPartBackDetails. After a partBack restore this is the very list stored
     * in screenPartHash, so setPartBackDetails clears and refills that stored list in place.
     */
    private ArrayList<PartEstBean> partBeanAL = new ArrayList<PartEstBean>();
    private HashMap<String, Object> partMap = new HashMap<String, Object>();
    /**
     * Integer accumulator for summing finaltotalamt; each summing loop sets it back to 0
     * afterwards so the next sum starts from zero.
     */
    int temp = 0;

    /**
     * Part codes of the table's rows in row order. The add button rejects a code already listed
     * here, and the delete button removes entries by the same index as the row.
     */
    ArrayList<String> selectedPartList = new ArrayList<String>();
    /**
     * Row totals of stored parts shown for an existing estimation, as double strings. calculate
     * sums them and, in its usual branch, clears the list; being static, it outlives the fragment
     * instance.
     */
    static ArrayList<String> totamt = new ArrayList<String>();

    /**
     * Overrides dispatchMessage, so a message runs here directly rather than through
     * handleMessage. Built with the no-argument constructor, it uses the looper of the thread that
     * creates the fragment. Message 0 shows alertMsg and message 1 rebuilds the spinner from
     * partList; other codes are ignored.
     */
    @SuppressLint("HandlerLeak")
    Handler mainHandler = new Handler() {
        @Override
        public void dispatchMessage(Message msg) {
            Log.i("Handler msg = ", "" + msg.what);
            switch (msg.what) {
                case 0:
                    // show dialog of error
                    showAlertOk(alertMsg);
                    break;
                case 1:
                    showNewPartNoValues();
                    break;
                default:
                    break;
            }

        }
    };


    /**
     * to add part details to array list and store it in hash map. used for
     * persisting the details of the parts screen
     */
    private void setPartBackDetails() {
        try {


            // After a partBack restore, partMap and partBeanAL are the map and list held in
            // screenPartHash, so clearing them empties the saved copy until it is refilled below.
            partMap.clear();
            partBeanAL.clear();


            // Saves the total label text under "textvalue" in the "key1" preferences, where the
            // partBack restore reads it back into tValue. commit writes synchronously, before the
            // rows are read.
            SharedPreferences preferences = getActivity().getSharedPreferences("key1", 0);
            SharedPreferences.Editor editor = preferences.edit();
            editor.putString("textvalue", tvPartTotal3.getText().toString());
            editor.commit();

            TableRow row;
            TextView tv, tva, tvc, tvd, tvf, tvh, tvj, tvk, tvl, tvn, tvo;
            EditText et;
            CheckBox chk;

            // These views are placeholders; each is replaced by the row's own child inside the
            // loop.
            row = new TableRow(context);
            tv = new TextView(context);
            et = new EditText(context);
            tva = new TextView(context);
            tvc = new TextView(context);
            tvd = new TextView(context);
            tvf = new TextView(context);
            tvh = new TextView(context);
            tvj = new TextView(context);
            tvk = new TextView(context);
            tvl = new TextView(context);
            tvn = new TextView(context);
            tvo = new TextView(context);
            chk = new CheckBox(context);

            // Reads each row at the fixed child indices and skips the separator Views at odd
            // indices. Any exception here, such as a failed cast, falls to the empty catch, and
            // the put into screenPartHash below is then skipped.
            for (int a = 0; a < tbPartsLayout.getChildCount(); a++) {
                row = (TableRow) tbPartsLayout.getChildAt(a);
                // A fresh bean per row is needed: reusing one object would make every list entry
                // point at the last row's values.
                partBean = new PartEstBean(false, 0, "", "", "");

                tv = (TextView) row.getChildAt(0);
                et = (EditText) row.getChildAt(2);
                tva = (TextView) row.getChildAt(4);
                tvc = (TextView) row.getChildAt(6);
                tvd = (TextView) row.getChildAt(8);
                tvf = (TextView) row.getChildAt(10);
                tvh = (TextView) row.getChildAt(12);
                tvj = (TextView) row.getChildAt(14);
                tvk = (TextView) row.getChildAt(16);
                tvl = (TextView) row.getChildAt(18);
                tvn = (TextView) row.getChildAt(20);
                chk = (CheckBox) row.getChildAt(22);

                partBean.setPartCode(tv.getText().toString());
                partBean.setPartQty(et.getText().toString());
                partBean.setPartTaxType(tva.getText().toString());
                partBean.setPartRate(tvc.getText().toString());
                partBean.setPartIndicatorDis(tvd.getText().toString());
                partBean.setPartValueDis(tvf.getText().toString());
                partBean.setPartTax(tvh.getText().toString());
                partBean.setPartIndicatorDep(tvj.getText().toString());
                partBean.setPartValueDep(tvk.getText().toString());
                partBean.setPartAmount(tvl.getText().toString());
                partBean.setPartValue(tvn.getText().toString());
                // The delete checkbox state is saved too, so a restored row comes back still
                // marked.
                partBean.setCheck(chk.isChecked());

                partBeanAL.add(partBean);
            }

            // "partBackAL" and the screenPartHash key "partBack" are the keys the restore branch
            // of onCreateView reads, so both names must stay in step with it.
            partMap.put("partBackAL", partBeanAL);
            HashUtil_Estimation.screenPartHash.put("partBack", partMap);
        } catch (Exception e) {
        }
    }

    /**
     * Rebuilds the part spinner from partList after a search reply. Setting a new adapter resets
     * the selection, and the listener installed here keeps partSpinnerPos and the description
     * label in step with each choice.
     */
    private void showNewPartNoValues() {
        ArrayAdapter<String> partNoAdapter = new ArrayAdapter<String>(
                context, R.layout.spinner_item, partList);
        partNoAdapter
                .setDropDownViewResource(android.R.layout.simple_spinner_dropdown_item);
        spnrPartNo.setAdapter(partNoAdapter);

        spnrPartNo.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

            @Override
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int position, long id) {

                partSpinnerPos = position;
                // Position 0 is the "Select Part" placeholder and leaves the description label as
                // it was. Other positions index straight into partNo and partDesc, which share the
                // spinner's order: e.g. a reply with one part gives partList ["Select Part",
                // "A1~Filter"], and choosing position 1 shows partDesc.get(1).
                if (position != 0) {
                    int Index = spnrPartNo.getSelectedItemPosition();
                    temppartNoSelected = partNo.get(Index);
                    tvPartDescription.setText(partDesc.get(position));
                }
                // Runs for every selection, the placeholder included, so the stored "partdesc"
                // always mirrors the label. This local partDesc hides the static list of the same
                // name.
                String partDesc = tvPartDescription.getText().toString();
                partHash.put("partdesc", partDesc);
                HashUtil_Estimation.setScreenPartHash(partHash);
            }

            @Override
            public void onNothingSelected(AdapterView<?> arg0) {
                Toast.makeText(context, "Please! select one store", Toast.LENGTH_LONG).show();
            }
        });
    }

    /**
     * Turns the table into partInsStr and stores it in partHash under "partCode". Being static, it
     * relies on context and tbPartsLayout set by an earlier onCreateView. It reads only the code
     * cell (child 0) and the quantity cell (child 2) of each row and takes the description from
     * partDescTemp.
     */
    public static void storePartDetail() {
        partInsStr = "";

        // Without a "partCount" entry in HashUtil_Estimation.partCountMap, the table is not read
        // at all and the empty record is stored.
        if (HashUtil_Estimation.partCountMap.get("partCount") != null) {
            String partDesc;



            TableRow row;
            TextView tv;
            EditText et;

            // Placeholder views, replaced by each row's children inside the loop.
            row = new TableRow(context);
            tv = new TextView(context);
            et = new EditText(context);

            if (tbPartsLayout.getChildCount() > 0) {
                for (int a = 0; a < tbPartsLayout.getChildCount(); a++) {
                    row = (TableRow) tbPartsLayout.getChildAt(a);
                    tv = (TextView) row.getChildAt(0);
                    et = (EditText) row.getChildAt(2);

                    // Every row's part code was found by one of the searches.
                    int indx = partNoTemp.indexOf(tv.getText().toString());
                    // A code missing from partNoTemp makes indexOf return -1, and get then throws
                    // IndexOutOfBoundsException, which nothing here catches. When a code was found
                    // more than once, its first description is used.
                    partDesc = partDescTemp.get(indx);

                    // Each row adds seven fields and ends with "$;": code, description, quantity
                    // and four empty fields. E.g. code "A1", description "Filter" and quantity "2"
                    // give "A1$,Filter$,2$,$,$,$,$;", and the records of further rows are appended
                    // one after another.
                    partInsStr += tv.getText().toString() + "$," + partDesc
                            + "$," + et.getText().toString() + "$," + "$," + "$,"
                            + "$,"
                            + "$;";
                }
            } else {
                // An empty table gets one record of seven empty fields, the same shape as a row
                // record.
                partInsStr = "$,$,$,$,$,$,$;";
            }

        } else {
            partInsStr = "$,$,$,$,$,$,$;";
        }

        partHash.put("partCode", partInsStr);
        HashUtil_Estimation.setScreenPartHash(partHash);
    }

    /**
     * Inflates the parts screen, rebuilds any rows from saved state, and wires the search, delete
     * and add controls. The parallel lists are recreated on each call, while the static lists
     * partNoTemp, partDescTemp and totamt keep their contents across instances.
     */
    @SuppressLint("ResourceAsColor")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {


        super.onCreate(savedInstanceState);
        // The static context is set here; storePartDetail and every view built in this class use
        // it.
        context = getActivity().getApplicationContext();
        hash = new HashMap<String, String>();

        View view = inflater.inflate(
                R.layout.activity_parts_final_amt_fragment, container, false);

        tvPartTotal3 = (TextView) view.findViewById(R.id.tvPartTotal3);
        // A total stored elsewhere under "totalPartAmnt" takes precedence. The partBack and
        // stored-estimation branches below may still overwrite the label.
        if (HashUtil_Estimation.calculateHash.get("totalPartAmnt") != null) {
            tvPartTotal3.setText(HashUtil_Estimation.calculateHash.get("totalPartAmnt").toString());
        } else if (!selectedPartList.contains(partList)) {
            tvPartTotal3.setText(String.valueOf(0));
        }

        // An empty tValue selects the plain summing branches; only the partBack restore below
        // fills it.
        tValue = "";

        this.sp = getActivity().getSharedPreferences("key1", 0);
        // estno decides the mode further down: when it is empty, parts can be added; otherwise the
        // stored part is shown read-only. It reads a static TextView of
        // Estimation_details_fragment, which must already exist.
        estno = Estimation_details_fragment.tvEstimationNo.getText().toString();
        spnrPartNo = (Spinner) view.findViewById(R.id.spnrPartNo);
        spnrPartNo.setFocusable(true);
        spnrPartNo.setFocusableInTouchMode(true);
        scrollView = (ListView) view.findViewById(R.id.lv);

        btnPartNo = (Button) view.findViewById(R.id.btnPartNoOk);
        btnPartNoAddButton = (Button) view
                .findViewById(R.id.btnPartNoAddButton);
        tvDelete = (Button) view.findViewById(R.id.tvDelete);
        // The spinner lists are fresh for each view, so a previous instance's search results are
        // not carried over. The static partNoTemp and partDescTemp are not reset here.
        partNo = new ArrayList<String>();
        partDesc = new ArrayList<String>();
        mrpPart = new ArrayList<String>();

        tvPartDescription = (TextView) view.findViewById(R.id.tvPartDesc);
        tbPartsLayout = (TableLayout) view.findViewById(R.id.tbPartsLayout);
        partQty = new ArrayList<String>();
        partTaxType = new ArrayList<String>();
        partRate = new ArrayList<String>();
        indiDis = new ArrayList<String>();
        valDis = new ArrayList<String>();
        taxCharge = new ArrayList<String>();
        indiDep = new ArrayList<String>();
        valDep = new ArrayList<String>();
        amtDep = new ArrayList<String>();
        totVal = new ArrayList<String>();
        partList = new ArrayList<String>();
        quan = new ArrayList<String>();
        etPartNo = (EditText) view.findViewById(R.id.etPartNo);

        TableRow row;
        TextView tv, tva, tvc, tvd, tvf, tvh, tvj, tvk, tvl, tvn;
        EditText et;
        CheckBox chk;

        String partval = "121";
        partTaxType.add(partval);

        // restore the previously calculated part details
        if (HashUtil_Estimation.partCalMap != null) {
            if (HashUtil_Estimation.partCalMap.get("partCalView") != null) {
                partCalEstBeanObj = new PartCalculateBean();
                partCalEstBeanObj = (PartCalculateBean) HashUtil_Estimation.partCalMap.get("partCalView");
                ArrayList<String> partcode = new ArrayList<String>();
                ArrayList<String> partdesc = new ArrayList<String>();
                ArrayList<String> qty = new ArrayList<String>();
                ArrayList<String> partTaxcode = new ArrayList<String>();
                ArrayList<String> partTaxdesc = new ArrayList<String>();
                ArrayList<String> partRt = new ArrayList<String>();
                ArrayList<String> Disindi = new ArrayList<String>();
                ArrayList<String> Disdesc = new ArrayList<String>();
                ArrayList<String> Disval = new ArrayList<String>();
                ArrayList<String> Tax = new ArrayList<String>();
                ArrayList<String> Depindi = new ArrayList<String>();
                ArrayList<String> Depdesc = new ArrayList<String>();
                ArrayList<String> Depval = new ArrayList<String>();
                ArrayList<String> Depamt = new ArrayList<String>();
                // This local totamt hides the static field, so the static list used by calculate
                // is left untouched here.
                ArrayList<String> totamt = new ArrayList<String>();

                qtty = new String[20];

                partcode = partCalEstBeanObj.getPartNo();
                partdesc = partCalEstBeanObj.getPartDesc();
                qty = partCalEstBeanObj.getpartQty();
                partTaxcode = partCalEstBeanObj.getpartTexTypeCode();
                partTaxdesc = partCalEstBeanObj.getpartTexTypeDesc();
                partRt = partCalEstBeanObj.getpartRate();
                Disindi = partCalEstBeanObj.getpartDiscIndicator();
                Disdesc = partCalEstBeanObj.getpartDiscIndiDesc();
                Disval = partCalEstBeanObj.getpartDiscValue();
                Tax = partCalEstBeanObj.getpartTexCharge();
                Depindi = partCalEstBeanObj.getpartDeprIndicator();
                Depdesc = partCalEstBeanObj.getpartDeprIndicatorDesc();
                Depval = partCalEstBeanObj.getpartDeprValue();
                Depamt = partCalEstBeanObj.getpartDeprAmount();
                totamt = partCalEstBeanObj.getpartTotalValue();


                // Rows rebuilt from the calculated result get no quantity watcher, but their code
                // and total are added to selectedPartList and finaltotalamt. Their amounts stay as
                // calculated. Every list taken from the bean must have at least as many entries as
                // partcode.
                for (int a = 0; a < partcode.size(); a++) {
                    // Each row builder uses the same row setup: a weight sum of 25, fixed column
                    // weights and a 4-pixel top margin. The second setLayoutParams replaces the
                    // first, so only the version with the margin takes effect.
                    row = new TableRow(context);
                    row.setBackgroundColor(Color.parseColor("#f0f0f0"));
                    row.setLayoutParams(new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.MATCH_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT));
                    row.setWeightSum(25.0f);
                    TableLayout.LayoutParams rowLayout = new TableLayout.LayoutParams(
                            TableLayout.LayoutParams.FILL_PARENT,
                            TableLayout.LayoutParams.WRAP_CONTENT);
                    rowLayout.setMargins(0, 4, 0, 0);
                    row.setLayoutParams(rowLayout);

                    tv = new TextView(context);
                    tv.setText(partcode.get(a));
                    // The code joins selectedPartList so the add button rejects it as a duplicate.
                    selectedPartList.add(partcode.get(a));
                    tv.setGravity(Gravity.CENTER);
                    tv.setTextColor(Color.parseColor("#949494"));
                    tv.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 3.45f));
                    View vv = new View(context);
                    vv.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.MATCH_PARENT, 0.02f));
                    vv.setBackgroundColor(Color.parseColor("#949494"));

                    et = new EditText(context);
                    et.setGravity(Gravity.CENTER);
                    // The quantity cell is editable here but has no watcher, so editing it changes
                    // neither the row total nor the parts total.
                    et.setText(qty.get(a));
                    et.setTextColor(Color.parseColor("#949494"));
                    et.setInputType(InputType.TYPE_CLASS_NUMBER);
                    et.setSingleLine(true);
                    et.setBackgroundDrawable(getResources().getDrawable(
                            R.drawable.fill_value_nw));
                    et.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 1.3f));
                    et.setMaxEms(40);
                    et.setWidth(40);

                    View vv1 = new View(context);
                    vv1.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.MATCH_PARENT, 0.02f));
                    vv1.setBackgroundColor(Color.parseColor("#949494"));

                    tva = new TextView(context);
                    tva.setText(partTaxcode.get(a));
                    tva.setGravity(Gravity.CENTER);
                    tva.setTextColor(Color.parseColor("#949494"));
                    tva.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 1.7f));
                    View vv2 = new View(context);
                    vv2.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.MATCH_PARENT, 0.02f));
                    vv2.setBackgroundColor(Color.parseColor("#949494"));

                    tvc = new TextView(context);

                    tvc.setText(partRt.get(a));

                    tvc.setGravity(Gravity.CENTER);
                    tvc.setTextColor(Color.parseColor("#949494"));
                    tvc.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 1.4f));

                    View vv3 = new View(context);
                    vv3.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.MATCH_PARENT, 0.02f));
                    vv3.setBackgroundColor(Color.parseColor("#949494"));

                    tvd = new TextView(context);
                    tvd.setText(Disindi.get(a));
                    tvd.setGravity(Gravity.CENTER);
                    tvd.setTextColor(Color.parseColor("#949494"));
                    tvd.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 2.05f));

                    View vv4 = new View(context);
                    vv4.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.MATCH_PARENT, 0.02f));
                    vv4.setBackgroundColor(Color.parseColor("#949494"));

                    tvf = new TextView(context);
                    tvf.setText(Disval.get(a));
                    tvf.setGravity(Gravity.CENTER);
                    tvf.setTextColor(Color.parseColor("#949494"));
                    tvf.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 2f));

                    View vv5 = new View(context);
                    vv5.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.MATCH_PARENT, 0.02f));
                    vv5.setBackgroundColor(Color.parseColor("#949494"));

                    tvh = new TextView(context);
                    tvh.setText(Tax.get(a));
                    tvh.setGravity(Gravity.CENTER);
                    tvh.setTextColor(Color.parseColor("#949494"));
                    tvh.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 2.1f));
                    View vv6 = new View(context);
                    vv6.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.MATCH_PARENT, 0.02f));
                    vv6.setBackgroundColor(Color.parseColor("#949494"));

                    tvj = new TextView(context);
                    tvj.setText(Depindi.get(a));
                    tvj.setGravity(Gravity.CENTER);
                    tvj.setTextColor(Color.parseColor("#949494"));
                    tvj.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 2f));
                    View vv7 = new View(context);
                    vv7.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.MATCH_PARENT, 0.02f));
                    vv7.setBackgroundColor(Color.parseColor("#949494"));

                    tvk = new TextView(context);
                    tvk.setText(Depval.get(a));
                    tvk.setGravity(Gravity.CENTER);
                    tvk.setTextColor(Color.parseColor("#949494"));
                    tvk.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 2.1f));
                    View vv8 = new View(context);
                    vv8.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.MATCH_PARENT, 0.02f));
                    vv8.setBackgroundColor(Color.parseColor("#949494"));

                    tvl = new TextView(context);
                    tvl.setText(Depamt.get(a));
                    tvl.setGravity(Gravity.CENTER);
                    tvl.setTextColor(Color.parseColor("#949494"));
                    tvl.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 2.1f));
                    View vv9 = new View(context);
                    vv9.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.MATCH_PARENT, 0.02f));
                    vv9.setBackgroundColor(Color.parseColor("#949494"));

                    tvn = new TextView(context);
                    tvn.setText(totamt.get(a));
                    // Later sums parse finaltotalamt entries with Integer.parseInt, so the
                    // calculated totals must be whole-number strings.
                    finaltotalamt.add(totamt.get(a));
                    tvn.setGravity(Gravity.CENTER);
                    tvn.setTextColor(Color.parseColor("#949494"));
                    tvn.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 2.1f));
                    View vv10 = new View(context);
                    vv10.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.MATCH_PARENT, 0.02f));
                    vv10.setBackgroundColor(Color.parseColor("#949494"));

                    chk = new CheckBox(context);
                    chk.setGravity(Gravity.CENTER_HORIZONTAL);
                    // The checkbox at child 22 is what the delete button reads to pick rows.
                    chk.setPadding(50, 0, 0, 0);
                    chk.setLayoutParams(new TableRow.LayoutParams(0,
                            LayoutParams.WRAP_CONTENT, 2.5f));

                    row.addView(tv);
                    row.addView(vv);
                    row.addView(et);
                    row.addView(vv1);
                    row.addView(tva);
                    row.addView(vv2);
                    row.addView(tvc);
                    row.addView(vv3);
                    row.addView(tvd);
                    row.addView(vv4);
                    row.addView(tvf);
                    row.addView(vv5);
                    row.addView(tvh);
                    row.addView(vv6);
                    row.addView(tvj);
                    row.addView(vv7);
                    row.addView(tvk);
                    row.addView(vv8);
                    row.addView(tvl);
                    row.addView(vv9);
                    row.addView(tvn);
                    row.addView(vv10);
                    row.addView(chk);
                    // Appending at the current child count keeps table order equal to list order.
                    int count = tbPartsLayout.getChildCount();
                    tbPartsLayout.addView(row, count);
                }
            }
        } else if (HashUtil_Estimation.screenPartHash.get("partBack") != null) {
            partBean = new PartEstBean(false, 0, "", "", "");
            partBeanAL.clear();
            tValue = sp.getString("textvalue", "");
            tvPartTotal3.setText(String.valueOf(tValue));
            partMap = new HashMap<String, Object>();
            // partMap and partBeanAL now refer to the stored map and list themselves, not to
            // copies.
            partMap = (HashMap<String, Object>) HashUtil_Estimation.screenPartHash.get("partBack");
            partBeanAL = (ArrayList<PartEstBean>) partMap.get("partBackAL");

            for (int a = 0; a < partBeanAL.size(); a++) {
                partBean = partBeanAL.get(a);

                row = new TableRow(context);
                row.setBackgroundColor(Color.parseColor("#f0f0f0"));
                row.setLayoutParams(new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));
                row.setWeightSum(25.0f);
                TableLayout.LayoutParams rowLayout = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.FILL_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                rowLayout.setMargins(0, 4, 0, 0);
                row.setLayoutParams(rowLayout);

                tv = new TextView(context);
                tv.setText(partBean.getPartCode());
                // Restored codes rejoin selectedPartList in row order, which keeps duplicate
                // checks and index-based deletes aligned.
                selectedPartList.add(partBean.getPartCode());
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#949494"));
                tv.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 3.45f));
                View vv = new View(context);
                vv.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv.setBackgroundColor(Color.parseColor("#949494"));

                et = new EditText(context);
                et.setGravity(Gravity.CENTER);
                et.setFocusable(true);
                et.setText(partBean.getPartQty());
                et.setTextColor(Color.parseColor("#949494"));
                et.setInputType(InputType.TYPE_CLASS_NUMBER);
                et.setSingleLine(true);
                et.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.fill_value_nw));
                et.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1.3f));
                et.setMaxEms(40);
                et.setWidth(40);

                View vv1 = new View(context);
                vv1.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv1.setBackgroundColor(Color.parseColor("#949494"));

                tva = new TextView(context);
                tva.setText(partBean.getPartTaxType());
                tva.setGravity(Gravity.CENTER);
                tva.setTextColor(Color.parseColor("#949494"));
                tva.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1.7f));
                View vv2 = new View(context);
                vv2.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv2.setBackgroundColor(Color.parseColor("#949494"));

                tvc = new TextView(context);

                tvc.setText(partBean.getPartRate());

                tvc.setGravity(Gravity.CENTER);
                tvc.setTextColor(Color.parseColor("#949494"));
                tvc.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1.4f));

                View vv3 = new View(context);
                vv3.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv3.setBackgroundColor(Color.parseColor("#949494"));

                tvd = new TextView(context);
                tvd.setText(partBean.getPartIndicatorDis());
                tvd.setGravity(Gravity.CENTER);
                tvd.setTextColor(Color.parseColor("#949494"));
                tvd.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.05f));

                View vv4 = new View(context);
                vv4.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv4.setBackgroundColor(Color.parseColor("#949494"));

                tvf = new TextView(context);
                tvf.setText(partBean.getPartValueDis());
                tvf.setGravity(Gravity.CENTER);
                tvf.setTextColor(Color.parseColor("#949494"));
                tvf.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2f));

                View vv5 = new View(context);
                vv5.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv5.setBackgroundColor(Color.parseColor("#949494"));

                tvh = new TextView(context);
                tvh.setText(partBean.getPartTax());
                tvh.setGravity(Gravity.CENTER);
                tvh.setTextColor(Color.parseColor("#949494"));
                tvh.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.1f));
                View vv6 = new View(context);
                vv6.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv6.setBackgroundColor(Color.parseColor("#949494"));

                tvj = new TextView(context);
                tvj.setText(partBean.getPartIndicatorDep());
                tvj.setGravity(Gravity.CENTER);
                tvj.setTextColor(Color.parseColor("#949494"));
                tvj.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2f));
                View vv7 = new View(context);
                vv7.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv7.setBackgroundColor(Color.parseColor("#949494"));

                tvk = new TextView(context);
                tvk.setText(partBean.getPartValueDep());
                tvk.setGravity(Gravity.CENTER);
                tvk.setTextColor(Color.parseColor("#949494"));
                tvk.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.1f));
                View vv8 = new View(context);
                vv8.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv8.setBackgroundColor(Color.parseColor("#949494"));

                tvl = new TextView(context);
                tvl.setText(partBean.getPartAmount());
                tvl.setGravity(Gravity.CENTER);
                tvl.setTextColor(Color.parseColor("#949494"));
                tvl.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.1f));
                View vv9 = new View(context);
                vv9.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv9.setBackgroundColor(Color.parseColor("#949494"));

                tvn = new TextView(context);
                tvn.setText(partBean.getPartValue());
                // An empty saved total is entered as "0", so the int sums below can still parse
                // every entry.
                finaltotalamt.add(partBean.getPartValue().isEmpty() ? "0" : partBean.getPartValue());
                tvn.setGravity(Gravity.CENTER);
                tvn.setTextColor(Color.parseColor("#949494"));
                tvn.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.1f));

                // Final copies let the watcher reach this row's total cell, rate cell and row; the
                // shared loop variables are reassigned on the next pass.
                final TextView tvnn = tvn;
                final TextView tvcc = tvc;

                final TableRow finalrow = row;

                et.addTextChangedListener(new TextWatcher() {

                    @Override
                    public void onTextChanged(CharSequence s, int start,
                                              int before, int count) {
                        try {
                            // The rate is read from this row's own rate cell on each change, so
                            // each row multiplies by its own rate. The quantity was set before
                            // this watcher was attached, so building the row does not fire it.
                            Rate = tvcc.getText().toString();

                            // The quantity is taken from whichever view in the table has focus,
                            // normally this EditText while the user types. If nothing in the table
                            // has focus, findFocus returns null, getId throws, and the catch drops
                            // the edit.
                            View currentView = tbPartsLayout.findFocus();
                            int id = tbPartsLayout.findFocus().getId();
                            EditText txt = (EditText) currentView;

                            qty1 = txt.getText().toString();
                            // An empty quantity clears this row's total cell. It sets the entry at
                            // the row's index in finaltotalamt to "0".
                            if (qty1.isEmpty()) {
                                // indexOfChild gives the row's current position, which shifts
                                // after deletes, so the entry is located afresh on each change;
                                // the loop acts only when that index lies inside the table.
                                int index = tbPartsLayout.indexOfChild(finalrow);

                                String delamt = tvnn.getText().toString();
                                for (int i = 0; i < tbPartsLayout.getChildCount(); i++) {
                                    if (index == i) {
                                        finaltotalamt.set(i, "0");
                                    }
                                }

                                tvnn.setText("");
                            } else {
                                int index = tbPartsLayout.indexOfChild(finalrow);

                                // Rate and quantity are parsed as ints and multiplied: e.g. rate
                                // "250" and quantity "3" give 750. A rate such as "250.50" makes
                                // parseInt throw, and the catch leaves the cell and the list
                                // unchanged; a product above Integer.MAX_VALUE wraps around.
                                int p = Integer.parseInt(Rate);
                                int q = Integer.parseInt(qty1);
                                int mul = p * q;
                                tvnn.setText(String.valueOf(mul));
                                String tvnamt = tvnn.getText().toString();
                                // Replacing by remove then add at the same index leaves the later
                                // entries where they were.
                                for (int i = 0; i < tbPartsLayout.getChildCount(); i++) {
                                    if (index == i) {
                                        finaltotalamt.remove(i);
                                        finaltotalamt.add(i, tvnamt);
                                    }
                                }

                            }
                            String tot = tvnn.getText().toString();

                            // Both branches add every entry of finaltotalamt as an int: e.g.
                            // ["750", "0", "120"] gives 870. The else branch also clears tValue,
                            // so later edits take the first branch.
                            if (tValue.isEmpty()) {
                                for (int i = 0; i < finaltotalamt.size(); i++) {
                                    String tcnt = String.valueOf(i);
                                    String str = hash.get(tcnt);

                                    int num = Integer.parseInt(finaltotalamt
                                            .get(i));
                                    temp += num;
                                }
                                tvPartTotal3.setText(String.valueOf(temp));
                                temp = 0;
                            } else {
                                for (int i = 0; i < finaltotalamt.size(); i++) {
                                    temp += Integer.parseInt(finaltotalamt
                                            .get(i));
                                }
                                tvPartTotal3
                                        .setText((String.valueOf(temp)));
                                temp = 0;
                                tValue = "";
                            }
                        } catch (Exception e) {
                        }
                    }

                    @Override
                    public void beforeTextChanged(CharSequence s, int start,
                                                  int count, int after) {

                    }

                    @Override
                    public void afterTextChanged(Editable s) {

                    }

                });

                View vv10 = new View(context);
                vv10.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv10.setBackgroundColor(Color.parseColor("#949494"));

                // The delete mark saved by setPartBackDetails is restored, so a row that was
                // checked before leaving stays checked.
                chk = new CheckBox(context);
                chk.setGravity(Gravity.CENTER_HORIZONTAL);
                chk.setChecked(partBean.getCheck());
                chk.setPadding(50, 0, 0, 0);
                chk.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.5f));

                row.addView(tv);
                row.addView(vv);
                row.addView(et);
                row.addView(vv1);
                row.addView(tva);
                row.addView(vv2);
                row.addView(tvc);
                row.addView(vv3);
                row.addView(tvd);
                row.addView(vv4);
                row.addView(tvf);
                row.addView(vv5);
                row.addView(tvh);
                row.addView(vv6);
                row.addView(tvj);
                row.addView(vv7);
                row.addView(tvk);
                row.addView(vv8);
                row.addView(tvl);
                row.addView(vv9);
                row.addView(tvn);
                row.addView(vv10);
                row.addView(chk);
                int count = tbPartsLayout.getChildCount();
                tbPartsLayout.addView(row, count);
            }
        }

        // Sends the typed part number through EstimationAsync with code 4. UserID and PartNum are
        // URL-encoded with the platform's default charset, and the text goes out as typed, even
        // when empty.
        btnPartNo.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {

                partNoValue = etPartNo.getText().toString();

                url = "func=NewGetPartDetails&UserID="
                        + URLEncoder.encode(Estimation_details_fragmentActivity.userId)
                        + "&PartNum="
                        + URLEncoder.encode(partNoValue);

                new EstimationAsync(Parts_final_amt_fragment.this, url, 4).execute();

            }

        });
        // Removes every checked row, drops the entries at the same index from selectedPartList and
        // finaltotalamt, then re-sums the parts total.
        tvDelete.setOnClickListener(new View.OnClickListener() {

            @Override
            public void onClick(View arg0) {
                TableRow row1 = new TableRow(context);
                boolean b;
                Log.i("total child ", " =" + tbPartsLayout.getChildCount());
                if (tbPartsLayout.getChildCount() > 0 ) {

                    // getChildCount is read again on each pass and i steps back after a removal,
                    // so the row that slides into the freed index is checked too. E.g. with rows
                    // A, B and C where A and B are checked: A goes at i=0, B moves to index 0 and
                    // goes at i=0 again, and C is kept.
                    for (int i = 0; i < tbPartsLayout.getChildCount(); i++) {

                        row1 = (TableRow) tbPartsLayout.getChildAt(i);
                        CheckBox self = new CheckBox(context);
                        // Child 22 must be a CheckBox, and every row builder puts one there.
                        self = (CheckBox) row1.getChildAt(22);
                        b = self.isChecked();
                        if (b) {

                            tbPartsLayout.removeView(row1);
                            // Removing at the row's index keeps both lists aligned with the rows
                            // that remain.
                            String RemovedList = selectedPartList.remove(i);
                            String totremoveamt = finaltotalamt.remove(i);

                            i--;
                        }
                    }


                    if (tValue.isEmpty()) {
                        for (int i = 0; i < finaltotalamt.size(); i++) {
                            // Adds the remaining row totals as ints; with every row gone, the loop
                            // adds nothing and the label shows 0. parseInt is not guarded here, so
                            // each entry must be a whole-number string.
                            temp += Integer.parseInt(finaltotalamt.get(i));
                        }
                        tvPartTotal3.setText(String.valueOf(temp));
                        temp = 0;
                    } else {
                        for (int i = 0; i < finaltotalamt.size(); i++) {
                            temp += Integer.parseInt(finaltotalamt.get(i));
                        }
                        tvPartTotal3.setText((String.valueOf(temp)));
                        temp = 0;
                        tValue = "";

                    }

                } else {
                    // With no rows, "partCount" is set to null in this fragment's own
                    // partCountMap.
                    partCountMap.put("partCount", null);
                }

            }
        });
        // a new estimation lets parts be added; an existing one shows its stored part read-only
        if (estno.isEmpty()) {
            // Adds the part chosen in the spinner as a new editable row, unless its code is
            // already in the table.
            btnPartNoAddButton.setOnClickListener(new View.OnClickListener() {

                @Override
                public void onClick(View v) {

                    // Position 0 is the placeholder, so nothing happens until a real part is
                    // chosen.
                    if (partSpinnerPos > 0) {

                        // Clearing partCalMap makes onDestroy save the rows under "partBack"
                        // again, since the table no longer matches a calculated result.
                        HashUtil_Estimation.partCalMap = null;
                        pos = spnrPartNo.getSelectedItemPosition();


                        // pos indexes partNo and mrpPart, which share the spinner order because
                        // success fills them together.
                        String a = partNo.get(pos);
                        if (!selectedPartList.contains(a)) {
                            selectedPartList.add(a);
                            Rate = mrpPart.get(pos);
                            TableRow row;
                            TextView tv, tva, tvc, tvd, tvf, tvh, tvj, tvk, tvl, tvn;
                            CheckBox chk;

                            row = new TableRow(context);
                            row.setBackgroundColor(Color.parseColor("#f0f0f0"));
                            row.setLayoutParams(new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.MATCH_PARENT,
                                    TableLayout.LayoutParams.WRAP_CONTENT));
                            row.setWeightSum(25.0f);
                            TableLayout.LayoutParams rowLayout = new TableLayout.LayoutParams(
                                    TableLayout.LayoutParams.FILL_PARENT,
                                    TableLayout.LayoutParams.WRAP_CONTENT);
                            rowLayout.setMargins(0, 4, 0, 0);
                            row.setLayoutParams(rowLayout);

                            tv = new TextView(context);
                            tv.setText(a);
                            tv.setGravity(Gravity.CENTER);
                            tv.setTextColor(Color.parseColor("#949494"));
                            tv.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 3.45f));
                            View vv = new View(context);
                            vv.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 0.02f));
                            vv.setBackgroundColor(Color.parseColor("#949494"));

                            // The qty field is reassigned for each added row; the watcher reads
                            // the focused view, not this field.
                            qty = new EditText(context);
                            qty.setGravity(Gravity.CENTER);

                            qty.setTextColor(Color.parseColor("#949494"));
                            qty.setInputType(InputType.TYPE_CLASS_NUMBER);
                            qty.setSingleLine(true);
                            qty.setBackgroundDrawable(getResources().getDrawable(
                                    R.drawable.fill_value_nw));
                            qty.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 1.3f));
                            qty.setMaxEms(40);
                            qty.setWidth(40);

                            View vv1 = new View(context);
                            vv1.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 0.02f));
                            vv1.setBackgroundColor(Color.parseColor("#949494"));

                            tva = new TextView(context);
                            tva.setGravity(Gravity.CENTER);
                            tva.setTextColor(Color.parseColor("#949494"));
                            tva.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 1.7f));
                            View vv2 = new View(context);
                            vv2.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 0.02f));
                            vv2.setBackgroundColor(Color.parseColor("#949494"));

                            tvc = new TextView(context);
                            tvc.setText(Rate);
                            tvc.setGravity(Gravity.CENTER);
                            tvc.setTextColor(Color.parseColor("#949494"));
                            String Newrate = tvc.getText().toString();
                            // The row's rate is appended to mrpPart after the search entries, so
                            // the spinner's positions still index the earlier entries unchanged.
                            mrpPart.add(Newrate);
                            tvc.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 1.4f));

                            View vv3 = new View(context);
                            vv3.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 0.02f));
                            vv3.setBackgroundColor(Color.parseColor("#949494"));

                            tvd = new TextView(context);
                            tvd.setGravity(Gravity.CENTER);
                            tvd.setTextColor(Color.parseColor("#949494"));
                            tvd.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 2.05f));

                            View vv4 = new View(context);
                            vv4.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 0.02f));
                            vv4.setBackgroundColor(Color.parseColor("#949494"));

                            tvf = new TextView(context);
                            tvf.setGravity(Gravity.CENTER);
                            tvf.setTextColor(Color.parseColor("#949494"));
                            tvf.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 2f));

                            View vv5 = new View(context);
                            vv5.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 0.02f));
                            vv5.setBackgroundColor(Color.parseColor("#949494"));

                            tvh = new TextView(context);
                            tvh.setGravity(Gravity.CENTER);
                            tvh.setTextColor(Color.parseColor("#949494"));
                            tvh.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 2.1f));
                            View vv6 = new View(context);
                            vv6.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 0.02f));
                            vv6.setBackgroundColor(Color.parseColor("#949494"));

                            tvj = new TextView(context);
                            tvj.setGravity(Gravity.CENTER);
                            tvj.setTextColor(Color.parseColor("#949494"));
                            tvj.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 2f));
                            View vv7 = new View(context);
                            vv7.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 0.02f));
                            vv7.setBackgroundColor(Color.parseColor("#949494"));

                            tvk = new TextView(context);
                            tvk.setGravity(Gravity.CENTER);
                            tvk.setTextColor(Color.parseColor("#949494"));
                            tvk.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 2.1f));
                            View vv8 = new View(context);
                            vv8.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 0.02f));
                            vv8.setBackgroundColor(Color.parseColor("#949494"));

                            tvl = new TextView(context);
                            tvl.setGravity(Gravity.CENTER);
                            tvl.setTextColor(Color.parseColor("#949494"));
                            tvl.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 2.1f));
                            View vv9 = new View(context);
                            vv9.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 0.02f));
                            vv9.setBackgroundColor(Color.parseColor("#949494"));

                            tvn = new TextView(context);
                            tvn.setGravity(Gravity.CENTER);
                            tvn.setTextColor(Color.parseColor("#949494"));
                            tvn.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 2.1f));

                            final TextView tvnn = tvn;
                            final TableRow finalrow1 = row;
                            final TextView finalTv = tv;
                            final TextView finalTvc = tvc;

                            // Same logic as the restored rows' watcher: it recomputes this row's
                            // total from its rate cell and the typed quantity, then re-sums every
                            // row.
                            qty.addTextChangedListener(new TextWatcher() {

                                @Override
                                public void onTextChanged(CharSequence s,
                                                          int start, int before, int count) {

                                    try {
                                        String partNostr = finalTv.getText().toString();
                                        Rate = finalTvc.getText().toString();

                                        // As in the restored rows, the quantity comes from the
                                        // focused view, and a null focus ends in the empty catch.
                                        View currentView = tbPartsLayout.findFocus();
                                        int id = tbPartsLayout.findFocus().getId();

                                        EditText txt = (EditText) currentView;

                                        qty1 = txt.getText().toString();
                                        // An empty quantity clears this row's total cell. It
                                        // sets the entry at the row's index in finaltotalamt to
                                        // "0".
                                        if (qty1.isEmpty()) {
                                            int index = tbPartsLayout.indexOfChild(finalrow1);

                                            String delamt = tvnn.getText().toString();
                                            for (int i = 0; i < tbPartsLayout.getChildCount(); i++) {
                                                if (index == i) {
                                                    finaltotalamt.set(i, "0");
                                                }
                                            }

                                            tvnn.setText("");
                                        } else {
                                            int index = tbPartsLayout.indexOfChild(finalrow1);

                                            // E.g. rate "120" and quantity "2" show 240 in the
                                            // total cell and replace this row's "0" in
                                            // finaltotalamt with "240".
                                            int p = Integer.parseInt(Rate);
                                            int q = Integer.parseInt(qty1);
                                            int mul = p * q;
                                            tvnn.setText(String.valueOf(mul));
                                            String tvnamt = tvnn.getText().toString();
                                            for (int i = 0; i < tbPartsLayout.getChildCount(); i++) {
                                                if (index == i) {
                                                    finaltotalamt.remove(i);
                                                    finaltotalamt.add(i, tvnamt);
                                                }
                                            }

                                        }
                                        String tot = tvnn.getText().toString();


                                        // The sum is the same in both branches; only the else
                                        // branch clears tValue after a partBack restore.
                                        if (tValue.isEmpty()) {
                                            for (int i = 0; i < finaltotalamt.size(); i++) {
                                                String tcnt = String.valueOf(i);
                                                String str = hash.get(tcnt);

                                                int num = Integer.parseInt(finaltotalamt.get(i));
                                                temp += num;
                                            }

                                            tvPartTotal3.setText(String.valueOf(temp));
                                            temp = 0;
                                        } else {
                                            for (int i = 0; i < finaltotalamt.size(); i++) {
                                                temp += Integer.parseInt(finaltotalamt.get(i));
                                            }
                                            tvPartTotal3.setText((String.valueOf(temp)));
                                            temp = 0;
                                            tValue = "";
                                        }
                                    } catch (Exception e) {
                                    }

                                }

                                @Override
                                public void beforeTextChanged(CharSequence s,
                                                              int start, int count, int after) {

                                }

                                @Override
                                public void afterTextChanged(Editable s) {


                                }
                            });

                            View vv10 = new View(context);
                            vv10.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.MATCH_PARENT, 0.02f));
                            vv10.setBackgroundColor(Color.parseColor("#949494"));

                            chk = new CheckBox(context);
                            chk.setGravity(Gravity.CENTER_HORIZONTAL);
                            chk.setPadding(50, 0, 0, 0);
                            chk.setLayoutParams(new TableRow.LayoutParams(0,
                                    LayoutParams.WRAP_CONTENT, 2.5f));

                            row.addView(tv);
                            row.addView(vv);
                            row.addView(qty);
                            row.addView(vv1);
                            row.addView(tva);
                            row.addView(vv2);
                            row.addView(tvc);
                            row.addView(vv3);
                            row.addView(tvd);
                            row.addView(vv4);
                            row.addView(tvf);
                            row.addView(vv5);
                            row.addView(tvh);
                            row.addView(vv6);
                            row.addView(tvj);
                            row.addView(vv7);
                            row.addView(tvk);
                            row.addView(vv8);
                            row.addView(tvl);
                            row.addView(vv9);
                            row.addView(tvn);
                            row.addView(vv10);
                            row.addView(chk);

                            int count = tbPartsLayout.getChildCount();
                            tbPartsLayout.addView(row, count);
                            // The new row sits at the old child count. Both branches add one "0"
                            // at that index: for index 0 the loop runs once, and otherwise it runs
                            // from index to childCount - 1, which is that same single index. E.g.
                            // with two rows already present, index is 2 and finaltotalamt grows
                            // from two entries to three, provided it held exactly index entries
                            // before.
                            int index = tbPartsLayout.indexOfChild(row);
                            if (index == 0) {
                                for (int i = 0; i < 1; i++) {
                                    finaltotalamt.add(i, "0");
                                }
                            } else {
                                for (int i = index; i < tbPartsLayout.getChildCount(); i++) {
                                    finaltotalamt.add(i, "0");
                                }
                            }

                            // record the part count in the shared estimation state
                            partCountMap.put("partCount", count);
                            // The stored value is the child count taken before the row was added,
                            // so after the first part it is 0, not 1.
                            HashUtil_Estimation.setScreenPartCountHash(partCountMap);
                        } else {
                            // A duplicate code only raises a toast; the table and lists stay
                            // unchanged.
                            Toast.makeText(context,
                                    "Part number already in the list",
                                    Toast.LENGTH_LONG).show();
                        }
                    }
                }
            });
        } else {
            // Only the add listener is skipped in this mode; the search and delete buttons are
            // still wired, but the search field is disabled.
            etPartNo.setEnabled(false);
            // Each of the four preference files is copied whole into its map. This local sp hides
            // the field of the same name.
            SharedPreferences sp = context.getSharedPreferences("pcode",
                    Context.MODE_PRIVATE);
            Map<String, ?> map = sp.getAll();
            Set<?> set1 = map.entrySet();
            Iterator<?> iterator1 = set1.iterator();
            while (iterator1.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator1.next();
                pcode.put((String) mapEntry.getKey(), (String) mapEntry.getValue());
            }
            sp = context.getSharedPreferences("pdesc", Context.MODE_PRIVATE);
            map = sp.getAll();
            set1 = map.entrySet();
            iterator1 = set1.iterator();
            while (iterator1.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator1.next();
                pdesc.put((String) mapEntry.getKey(), (String) mapEntry.getValue());
            }
            sp = context.getSharedPreferences("pamt", Context.MODE_PRIVATE);
            map = sp.getAll();
            set1 = map.entrySet();
            iterator1 = set1.iterator();
            while (iterator1.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator1.next();
                pamt.put((String) mapEntry.getKey(), (String) mapEntry.getValue());
            }
            sp = context.getSharedPreferences("pqty", Context.MODE_PRIVATE);
            map = sp.getAll();
            set1 = map.entrySet();
            iterator1 = set1.iterator();
            while (iterator1.hasNext()) {
                Map.Entry mapEntry = (Map.Entry) iterator1.next();
                pqty.put((String) mapEntry.getKey(), (String) mapEntry.getValue());
            }
            // Builds one row per entry in the "pcode" file, and every row uses the same PCODE,
            // PQTY, PAMOUNT and PDESC values, so a file holding one key gives one row.
            for (int i = 0; i < pcode.size(); i++) {

                row = new TableRow(context);
                row.setBackgroundColor(Color.parseColor("#f0f0f0"));
                row.setLayoutParams(new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.MATCH_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT));
                row.setWeightSum(25.0f);
                TableLayout.LayoutParams rowLayout = new TableLayout.LayoutParams(
                        TableLayout.LayoutParams.FILL_PARENT,
                        TableLayout.LayoutParams.WRAP_CONTENT);
                rowLayout.setMargins(0, 4, 0, 0);
                row.setLayoutParams(rowLayout);

                String m1 = pcode.get("PCODE");

                String f1 = pqty.get("PQTY");

                String f2 = pamt.get("PAMOUNT");

                String f3 = pdesc.get("PDESC");

                // The description label shows PDESC directly, since no spinner choice exists in
                // this mode.
                tvPartDescription.setText(f3);

                tv = new TextView(context);
                tv.setText(m1);
                tv.setGravity(Gravity.CENTER);
                tv.setTextColor(Color.parseColor("#949494"));
                tv.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 3.45f));
                View vv = new View(context);
                vv.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv.setBackgroundColor(Color.parseColor("#949494"));

                qty = new EditText(context);
                qty.setGravity(Gravity.CENTER);
                qty.setTextColor(Color.parseColor("#949494"));
                qty.setInputType(InputType.TYPE_CLASS_NUMBER);
                qty.setSingleLine(true);
                qty.setBackgroundDrawable(getResources().getDrawable(
                        R.drawable.fill_value_nw));
                qty.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1.3f));
                qty.setText(f1);
                qty.setMaxEms(40);
                qty.setWidth(40);
                // The quantity cell is disabled and has no watcher, so these rows stay fixed.
                qty.setEnabled(false);

                View vv1 = new View(context);
                vv1.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv1.setBackgroundColor(Color.parseColor("#949494"));

                tva = new TextView(context);
                tva.setGravity(Gravity.CENTER);
                tva.setTextColor(Color.parseColor("#949494"));
                tva.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1.7f));
                View vv2 = new View(context);
                vv2.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv2.setBackgroundColor(Color.parseColor("#949494"));

                tvc = new TextView(context);
                tvc.setText(f2);
                tvc.setGravity(Gravity.CENTER);
                tvc.setTextColor(Color.parseColor("#949494"));
                String Newrate = tvc.getText().toString();
                mrpPart.add(Newrate);
                tvc.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 1.4f));

                View vv3 = new View(context);
                vv3.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv3.setBackgroundColor(Color.parseColor("#949494"));

                tvd = new TextView(context);
                tvd.setGravity(Gravity.CENTER);
                tvd.setTextColor(Color.parseColor("#949494"));
                tvd.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.05f));

                View vv4 = new View(context);
                vv4.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv4.setBackgroundColor(Color.parseColor("#949494"));

                tvf = new TextView(context);
                tvf.setGravity(Gravity.CENTER);
                tvf.setTextColor(Color.parseColor("#949494"));
                tvf.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2f));

                View vv5 = new View(context);
                vv5.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv5.setBackgroundColor(Color.parseColor("#949494"));

                tvh = new TextView(context);
                tvh.setGravity(Gravity.CENTER);
                tvh.setTextColor(Color.parseColor("#949494"));
                tvh.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.1f));
                View vv6 = new View(context);
                vv6.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv6.setBackgroundColor(Color.parseColor("#949494"));

                tvj = new TextView(context);
                tvj.setGravity(Gravity.CENTER);
                tvj.setTextColor(Color.parseColor("#949494"));
                tvj.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2f));
                View vv7 = new View(context);
                vv7.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv7.setBackgroundColor(Color.parseColor("#949494"));

                tvk = new TextView(context);
                tvk.setGravity(Gravity.CENTER);
                tvk.setTextColor(Color.parseColor("#949494"));
                tvk.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.1f));
                View vv8 = new View(context);
                vv8.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv8.setBackgroundColor(Color.parseColor("#949494"));

                tvl = new TextView(context);
                tvl.setGravity(Gravity.CENTER);
                tvl.setTextColor(Color.parseColor("#949494"));
                tvl.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.1f));

                View vv9 = new View(context);
                vv9.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv9.setBackgroundColor(Color.parseColor("#949494"));

                tvn = new TextView(context);
                tvn.setGravity(Gravity.CENTER);
                tvn.setTextColor(Color.parseColor("#949494"));
                tvn.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.1f));
                String qtyValue = qty.getText().toString();
                String partValue = tvc.getText().toString();
                // The row total is quantity times amount as doubles: e.g. "2" and "150" give
                // "300.0". A missing key yields null, and parseDouble then throws
                // NullPointerException; a non-numeric value throws NumberFormatException. Neither
                // is caught, so both values must be present and numeric.
                double value1 = Double.parseDouble(qtyValue);
                double value2 = Double.parseDouble(partValue);
                tvn.setText(String.valueOf(value1 * value2));
                // The total goes to the static totamt for calculate, not to finaltotalamt.
                totamt.add(tvn.getText().toString());

                View vv10 = new View(context);
                vv10.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.MATCH_PARENT, 0.02f));
                vv10.setBackgroundColor(Color.parseColor("#949494"));

                chk = new CheckBox(context);
                final CheckBox chkPartDel = chk;
                chk.setGravity(Gravity.CENTER_HORIZONTAL);
                chk.setPadding(50, 0, 0, 0);
                chk.setLayoutParams(new TableRow.LayoutParams(0,
                        LayoutParams.WRAP_CONTENT, 2.5f));
                // stored parts of an existing estimation cannot be marked for deletion
                chk.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

                    @Override
                    public void onCheckedChanged(CompoundButton arg0,
                                                 boolean arg1) {


                        // setChecked(false) fires this listener again with false, which does
                        // nothing, so the handler does not loop.
                        if (arg1 == true) {
                            chkPartDel.setChecked(false);
                        }
                    }
                });

                row.addView(tv);
                row.addView(vv);
                row.addView(qty);
                row.addView(vv1);
                row.addView(tva);
                row.addView(vv2);
                row.addView(tvc);
                row.addView(vv3);
                row.addView(tvd);
                row.addView(vv4);
                row.addView(tvf);
                row.addView(vv5);
                row.addView(tvh);
                row.addView(vv6);
                row.addView(tvj);
                row.addView(vv7);
                row.addView(tvk);
                row.addView(vv8);
                row.addView(tvl);
                row.addView(vv9);
                row.addView(tvn);
                row.addView(vv10);
                row.addView(chk);


                // calculate runs before this row joins the table; it needs only totamt and the
                // labels. With tValue empty it clears totamt, so each call here sums just the row
                // built in this pass.
                calculate();
                int count = tbPartsLayout.getChildCount();
                tbPartsLayout.addView(row, count);

            }

        }
        return view;
    }

    /**
     * Double accumulator for calculate, set back to 0.0 at the end of each call.
     */
    Double tempvalue = 0.0;

    /**
     * Sums the static totamt into the parts total, copies it to
     * Final_Amt_discount_fragment.tvPartsTotal, and sets that fragment's estimate total to parts
     * plus labour. It needs those three static views to exist and tvlabourTotal to hold a number;
     * otherwise it throws, since nothing here catches.
     */
    public void calculate() {

        if (tValue.isEmpty()) {

            for (int i = 0; i < totamt.size(); i++) {
                Double num = Double.parseDouble(totamt.get(i));
                tempvalue += num;
            }
            tvPartTotal3.setText(String.valueOf(tempvalue));
            // E.g. totamt ["300.0"] with labour "100" shows parts "300.0" and estimate "400.0".
            Final_Amt_discount_fragment.tvPartsTotal.setText(String.valueOf(tempvalue));
             /*calculate estimation total*/
            String partTotal = Final_Amt_discount_fragment.tvPartsTotal.getText().toString();
            // The parts total is parsed back from the label text, so the amount added is exactly
            // the amount shown.
            double pt = Double.parseDouble(partTotal);
            String labourTot = Final_Amt_discount_fragment.tvlabourTotal.getText().toString();
            double labor = Double.parseDouble(labourTot);

            Double estimationTot = labor + pt;
            String stringtott = Double.toString(estimationTot);
            Final_Amt_discount_fragment.tvEstTotal.setText(stringtott);
            tempvalue = 0.0;
            // Clearing totamt means the next call sums only the rows added after this one.
            totamt.clear();

        } else {
            // This branch keeps totamt and clears tValue, so the next call takes the first branch
            // and clears the list.
            for (int i = 0; i < totamt.size(); i++) {
                tempvalue += Double.parseDouble(totamt.get(i));
            }
            tvPartTotal3.setText(String.valueOf(tempvalue));
            Final_Amt_discount_fragment.tvPartsTotal.setText(String.valueOf(tempvalue));
             /*calculate estimation total*/
            String partTotal = Final_Amt_discount_fragment.tvPartsTotal.getText().toString();
            double pt = Double.parseDouble(partTotal);
            String labourTot = Final_Amt_discount_fragment.tvlabourTotal.getText().toString();
            double labor = Double.parseDouble(labourTot);

            Double estimationTot = labor + pt;
            String stringtott = Double.toString(estimationTot);
            Final_Amt_discount_fragment.tvEstTotal.setText(stringtott);
            tempvalue = 0.0;
            tValue = "";


        }
    }

    /**
     * Saves the rows for the next onCreateView only while no calculated result is held; with
     * partCalMap set, the next view is rebuilt from that result instead.
     */
    @Override
    public void onDestroy() {

        if (HashUtil_Estimation.partCalMap == null) {
            setPartBackDetails();
        }

        super.onDestroy();

    }

    public void setDrawerLayout(DrawerLayout drawerLayout) {
        this.drawerLayout = drawerLayout;
    }

    /**
     * Shows a titled alert with a single Ok button that dismisses it; an empty message shows
     * nothing, and a null message throws at isEmpty. The builder needs the fragment to be attached
     * to an activity.
     */
    public void showAlertOk(String message) {
        Log.i(message, "showAlertOk");
        if (!message.isEmpty()) {
            AlertDialog.Builder builder = new AlertDialog.Builder(getActivity());
            builder.setTitle("Alert");
            builder.setMessage(message);
            builder.setPositiveButton("Ok", new DialogInterface.OnClickListener() {

                @Override
                public void onClick(DialogInterface dialog, int which) {
                    dialog.dismiss();
                }
            });
            builder.show();
        }

    }


    /**
     * Parses a part-search reply. Status S "0" replaces the spinner lists with the parts in array
     * P, and status "1" takes message M and asks mainHandler to show it.
     */
    public void success(String result) {
        try {
            JSONObject jobj = new JSONObject(result);
            String status = jobj.getString("S");
            if (status.equalsIgnoreCase("0")) {
                // The four lists are rebuilt together so index i means the same part in each, with
                // a placeholder at index 0 ("0" in three lists, "Select Part" in partList). E.g. P
                // holding one part with PN "A1", PD "Filter" and MRP "120" gives partList ["Select
                // Part", "A1~Filter"] and mrpPart ["0", "120"].
                partNo.clear();
                partDesc.clear();
                mrpPart.clear();
                partList.clear();
                partNo.add("0");
                partDesc.add("0");
                mrpPart.add("0");
                partList.add("Select Part");
                JSONArray jarr = jobj.getJSONArray("P");
                // If an element lacks PN, PD or MRP, getString throws partway through, leaving the
                // lists with the parts read so far, and the catch below swallows the exception.
                for (int i = 0; i < jarr.length(); i++) {
                    JSONObject jobrr = jarr.getJSONObject(i);
                    partNo.add(jobrr.getString("PN"));
                    partDesc.add(jobrr.getString("PD"));
                    mrpPart.add(jobrr.getString("MRP"));
                    partList.add(jobrr.getString("PN") + "~"
                            + jobrr.getString("PD"));
                    // Every search's parts are kept here, so a row added from an earlier search
                    // still finds its description.
                    partNoTemp.add(jobrr.getString("PN"));
                    partDescTemp.add(jobrr.getString("PD"));
                }
            } else if (status.equalsIgnoreCase("1")) {
                alertMsg = jobj.getString("M");
                // Message 0 is queued before message 1 on the same handler, so the alert is
                // handled before the spinner is rebuilt.
                mainHandler.sendEmptyMessage(0);
            }

        } catch (Exception e) {

        }

        // Sent whatever the status, even after a parse failure, so the spinner is rebuilt from the
        // lists as they now stand; for status "1" those are the previous search's lists.
        mainHandler.sendEmptyMessage(1);

    }
}
