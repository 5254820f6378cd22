/*
 * Lists parts in a checkable list and connects it to the host activity's drawer search.
 * onCreateView fills eleven parallel column lists with two fixed rows each, binds them to lv
 * through CheckPartAdapter2 and binds the first three to the drawer list, then starts a
 * WorkShopAsynctask. setConstructore narrows every column to the checked row positions. Tapping
 * the search field binds list1 as suggestions, and picking one rebuilds the drawer list from the
 * typed text. success parses a JSON reply into ten more lists bound through CheckboxListAdapter;
 * the columns, lv, context and checkpos are static, so every instance shares them.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.AutoCompleteTextView;
import android.widget.CheckBox;
import android.widget.ExpandableListView;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ListView;

import androidx.drawerlayout.widget.DrawerLayout;
import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.PartSearchAdapter;
import in.mtab.android.marutisuzuki.adapters.CheckboxListAdapter;
import in.mtab.android.marutisuzuki.adapters.CheckPartAdapter2;
import in.mtab.android.marutisuzuki.utils.WorkShopAsynctask;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONArray;
import org.json.JSONException;
import org.json.JSONObject;

public class Part_details extends Fragment {

    static Context context;

    static ListView lv;
    ExpandableListView listsearch;
    /**
     * Parallel columns: index i in each list belongs to the same row, so the lists must keep equal
     * lengths for the adapters and for pick().
     */
    static List<String> list1, list2, list3, list4, list5, list6, list7, list8, list9, list10, listSerial, filteredlist, checkfilteredlist;
    List<String> listchildname, listchildnum;
    LinearLayout llthird_layout_inflater, llhome, llpart_detail_inflater;

    /**
     * Filled only by success(), and never cleared, so each call appends its rows after the earlier
     * ones.
     */
    ArrayList<String> partNo, reqQty, issuedQty, storeBinLoc, currStock, floatStock, issueType, issueQty, regNo, jobCardNo;
    DrawerLayout DrawerLayout;
    AutoCompleteTextView searchpart;
    /**
     * Row positions of checked items, set by setConstructore; each must be a valid index into
     * every column.
     */
    static ArrayList<Integer> checkpos;
    String url = "";
    CheckBox checkboxes;
    ImageView imgview, btnimg;
    /**
     * Full class name, used as the log tag in showpartSpnr.
     */
    String tag = getClass().getName();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        context = getActivity().getApplicationContext();

        // The drawer belongs to the host activity, and unlocking it lets it be swiped open as well
        // as opened through btnimg.
        DrawerLayout = getActivity().findViewById(R.id.drawer_layout);
        DrawerLayout.setDrawerLockMode(DrawerLayout.LOCK_MODE_UNLOCKED);


        View view = inflater.inflate(R.layout.part_details, container, false);
        View layout = inflater.inflate(R.layout.fragment_title_layout, container, false);

        list1 = new ArrayList<>();
        list2 = new ArrayList<>();
        list3 = new ArrayList<>();
        list4 = new ArrayList<>();
        list5 = new ArrayList<>();
        list6 = new ArrayList<>();
        list7 = new ArrayList<>();
        list8 = new ArrayList<>();
        list9 = new ArrayList<>();
        list10 = new ArrayList<>();
        filteredlist = new ArrayList<String>();
        checkfilteredlist = new ArrayList<String>();



        lv = (ListView) view.findViewById(R.id.lv);
        // The part search, its result list and the image that opens the drawer are the host's.
        listsearch = getActivity().findViewById(R.id.list_right_slidermenu);
        searchpart = getActivity().findViewById(R.id.search_part);
        btnimg = getActivity().findViewById(R.id.click_partsearch);





        listSerial = new ArrayList<>();
        regNo = new ArrayList<>();
        jobCardNo = new ArrayList<>();

        partNo = new ArrayList<>();
        reqQty = new ArrayList<>();
        issuedQty = new ArrayList<>();
        storeBinLoc = new ArrayList<>();
        currStock = new ArrayList<>();
        floatStock = new ArrayList<>();
        issueType = new ArrayList<>();
        issueQty = new ArrayList<>();


        // Started before the rows below are added; whenever success runs while lv is non-null, it
        // replaces the adapter set here.
        new WorkShopAsynctask(this, url, 2).execute();

        // Each list gets two entries, so every column has rows 0 and 1, and listSerial numbers
        // them.
        String test = "01";
        listSerial.add(test);

        String test11 = "02";
        listSerial.add(test11);

        String test1 = "MH-00-AA-0000";
        list1.add(test1);
        String test1a = "MH-00-AA-0000";
        list1.add(test1a);
        String test2 = "968745";
        list2.add(test2);
        String test2a = "968745";
        list2.add(test2a);
        String test3 = "MR JOHN DOE";
        list3.add(test3);
        String test3a = "MR JOHN DOE";
        list3.add(test3a);
        String test4 = "XX-XY-ZZ";
        list4.add(test4);
        String test4a = "XX-XY-ZZ";
        list4.add(test4a);
        String test5 = "XX-XY-ZZ";
        list5.add(test5);
        String test5a = "XX-XY-ZZ";
        list5.add(test5a);
        String test6 = "XX-XY-ZZ";
        list6.add(test6);
        String test6a = "XX-XY-ZZ";
        list6.add(test6a);
        String test7 = "XX-XY-ZZ";
        list7.add(test7);
        String test7a = "XX-XY-ZZ";
        list7.add(test7a);
        String test8 = "XX-XY-ZZ";
        list8.add(test8);
        String test8a = "XX-XY-ZZ";
        list8.add(test8a);
        String test9 = "XX-XY-ZZ";
        list9.add(test9);
        String test9a = "XX-XY-ZZ";
        list9.add(test9a);
        String test10 = "XX-XY-ZZ";
        list10.add(test10);
        String test10a = "XX-XY-ZZ";
        list10.add(test10a);


        CheckPartAdapter2 part_adapter = new CheckPartAdapter2(context.getApplicationContext(), list1, list2, list3, list4, list5, list6, list7, list8, list9, list10, listSerial);
        lv.setAdapter(part_adapter);




        PartSearchAdapter searchadapt = new PartSearchAdapter(context.getApplicationContext(), list1, list2, list3);
        listsearch.setAdapter(searchadapt);




        // Tapping the field binds its autocomplete suggestions to list1.
        searchpart.setOnClickListener(new View.OnClickListener() {
            public void onClick(View v) {
                showpartSpnr();

            }
        });


        btnimg.setEnabled(true);
        btnimg.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                DrawerLayout.openDrawer(5);
            }
        });
        // Picking a suggestion narrows the drawer list to the picked text.
        searchpart.setOnItemClickListener(new AdapterView.OnItemClickListener() {
            @Override
            public void onItemClick(AdapterView<?> parent, View view, int position, long id) {
                showpartsearch();
            }
        });



        return view;
    }

    @Override
    public void onDestroyView() {
        super.onDestroyView();
        // Cleared so a later success call skips setting an adapter on a destroyed view; because
        // the field is static, this also clears it for any other instance.
        lv = null;
    }

    public void nextclick(View view) {

    }



    /**
     * Filters the table to the checked rows. Example: with checkpos [1], checkfilteredlist becomes
     * [list1.get(1)] and every other column becomes its element at 1, so the adapter shows one
     * row. If any checked row has an empty list1 value, the unfiltered columns are restored
     * instead.
     */
    public void setConstructore(CheckBox checkboxes, ArrayList<Integer> checkpos) {

        this.checkboxes = checkboxes;
        // This assigns the static field, so pick() and later calls see this list.
        this.checkpos = checkpos;

        // Cleared first so that repeated calls do not stack up earlier selections.
        checkfilteredlist.clear();

        for (int i = 0; i < this.checkpos.size(); i++) {

            int position = this.checkpos.get(i);
            String positionText = String.valueOf(position);
            String regNumber = list1.get(position);

            checkfilteredlist.add(regNumber);

        }

        if (checkfilteredlist.contains("")) {
            CheckPartAdapter2 adapter = new CheckPartAdapter2(context.getApplicationContext(), list1, list2, list3, list4, list5, list6, list7, list8, list9, list10, listSerial);
            lv.setAdapter(adapter);
        } else {
            // Every column is filtered by the selected rows, so row i holds the i-th selected row.
            CheckPartAdapter2 adapter = new CheckPartAdapter2(context.getApplicationContext(), checkfilteredlist, pick(list2), pick(list3), pick(list4), pick(list5), pick(list6), pick(list7), pick(list8), pick(list9), pick(list10), pick(listSerial));
            lv.setAdapter(adapter);
        }

    }

    /**
     * Returns col's entries at the checked positions in checkpos order; a repeated position gives
     * a repeated row, and an out-of-range position throws.
     */
    private List<String> pick(List<String> col) {
        List<String> picked = new ArrayList<>();
        for (int p : checkpos) {
            picked.add(col.get(p));
        }
        return picked;
    }

    public void checkclick() {

    }

    protected void showpartSpnr() {

        // Suggestions appear after one typed character.
        searchpart.setThreshold(1);

        Log.i(tag, "showMenuCodeSpnr");

        ArrayAdapter adapter = new ArrayAdapter(context, android.R.layout.simple_dropdown_item_1line, list1);

        adapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        searchpart.setAdapter(adapter);


    }

    protected void showpartsearch() {

        Log.i(this.getClass().getSimpleName(), "showSelectedMenuCode");


        // Cleared so that it holds only the current text, whatever that is, while list2 and list3
        // are passed whole.
        filteredlist.clear();
        try {
            String filter = searchpart.getText().toString();
            filteredlist.add(filter);

            PartSearchAdapter search = new PartSearchAdapter(context.getApplicationContext(), filteredlist, list2, list3);
            listsearch.setAdapter(search);

        } catch (Exception e) {
        }
    }

    /**
     * Parses the reply: the "EXJC" array is read only when key "S" equals "0", ignoring case. For
     * each element, five keys are appended to the first five lists, and the same five keys, in the
     * same order, to the next five. A missing key or malformed JSON stops parsing with a stack
     * trace, keeps the rows already appended and skips setting the adapter.
     */
    public void success(String result) {

        Log.i("Success  Checker = ", "existing JC ");

        try {
            JSONObject jsonobj = new JSONObject(result);

            String status = jsonobj.getString("S");
            if (status.equalsIgnoreCase("0")) {
                JSONArray jsonarray = jsonobj.getJSONArray("EXJC");
                for (int i = 0; i < jsonarray.length(); i++) {
                    JSONObject jsonobject = jsonarray.getJSONObject(i);

                    regNo.add(jsonobject.getString("RegNum"));
                    jobCardNo.add(jsonobject.getString("JCOD"));
                    partNo.add(jsonobject.getString("CN"));
                    reqQty.add(jsonobject.getString("CONTNUM"));
                    issuedQty.add(jsonobject.getString("MDL"));
                    storeBinLoc.add(jsonobject.getString("RegNum"));
                    currStock.add(jsonobject.getString("JCOD"));
                    floatStock.add(jsonobject.getString("CN"));
                    issueType.add(jsonobject.getString("CONTNUM"));
                    issueQty.add(jsonobject.getString("MDL"));

                }

            }
            // Runs even when the status is not "0", binding whatever the lists already hold, and
            // is skipped once the view is destroyed.
            if (lv != null) {
                CheckboxListAdapter checkadapter = new CheckboxListAdapter(context, regNo, jobCardNo, partNo, reqQty, issuedQty, storeBinLoc, currStock, floatStock, issueType, issueQty);
                lv.setAdapter(checkadapter);
            }


        } catch (JSONException e) {
            e.printStackTrace();
        }

    }
}
