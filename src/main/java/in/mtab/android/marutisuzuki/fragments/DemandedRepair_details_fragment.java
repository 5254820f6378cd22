/*
 * Builds one table row per demanded repair, taking code, description, rate and time from the
 * parallel lists in DRPopupActivity, and adds a checkbox and a reject-reason spinner to each row.
 * onCreateView first loads the checkbox states saved in HashUtils.screenDemandRepair, then
 * showTable builds the rows and restores checkbox and spinner state from them. While the user
 * works, each row's index is the key into DemandAndRepairs.checkedItems and
 * DRPopupActivity.demandReasonIndex. When the fragment is destroyed, storePrevData reads every
 * checkbox back out of the table and saves the list under the same key for the next onCreateView.
 * The table and context are static, so storePrevData needs an earlier onCreateView.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.Spinner;
import android.widget.TableLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.DRPopupActivity;
import in.mtab.android.marutisuzuki.activities.DemandAndRepairs;
import in.mtab.android.marutisuzuki.model.DemapndRepairBean;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class DemandedRepair_details_fragment extends Fragment {

    /**
     * Static so that the static storePrevData can reach the rows; it holds the table of the most
     * recently created view.
     */
    static TableLayout tbDemandRepairs;
    static Context context;
    /**
     * Holds only the last reason picked on any row, under rejReasonVal and rejRejPos; showTable
     * treats a non-empty map as the sign that reasons were picked before and should be restored.
     */
    public static HashMap<String, String> rejResonValueMap = new HashMap<>();
    /**
     * Passed to HashUtils.setScreenDemandRepair; its key demandRepairBack carries the bean that
     * onCreateView reads back.
     */
    private static HashMap<String, Object> demandRepairMap = new HashMap<>();
    public static DemapndRepairBean demandRepairBean;
    /**
     * Checkbox state per row as "true" or "false", with index i matching table row i; replaced on
     * each storePrevData.
     */
    public static ArrayList<String> demandSelection = new ArrayList<>();
    /**
     * Gets one "true" per checked row in storePrevData, so its size is the number of checked rows.
     */
    public static ArrayList<String> demandSelectiontrue = new ArrayList<>();
    /**
     * Saved checkbox states for this view, read by row index in showTable; empty means no row is
     * restored.
     */
    ArrayList<String> checkSelectionBack = new ArrayList<>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup group, Bundle savedInstanceState) {
        // The application context builds every view in showTable and is kept in the static field
        // for storePrevData.
        context = getActivity().getApplicationContext();
        View vi = inflater.inflate(R.layout.fragment_demanded_repairs, group, false);
        tbDemandRepairs = vi.findViewById(R.id.tbDemandRepairs);
        checkSelectionBack = new ArrayList<>();

        try {
            // With no saved bean, or after the odometer changed, checkSelectionBack stays
            // empty, so rows start with no restored state.
            if(HashUtils.screenDemandRepair.get("demandRepairBack")!=null && !CustomerAndVehicle.odometerChanged) {
                demandRepairBean = (DemapndRepairBean) HashUtils.screenDemandRepair.get("demandRepairBack");
                checkSelectionBack = demandRepairBean.getCheckedValue();
            }
        }catch (Exception e){
        }

        // Must run after checkSelectionBack is set, since each row reads its own entry from it by
        // index.
        showTable();
        return vi;
    }

    private  void showTable() {
        try {
            // demandDescs, demandRates and demandTimes are read at the same index, so they must be
            // at least as long as demandCodes; an index failure ends the loop in the catch below,
            // keeping the rows already added.
            for (int i = 0; i <  DRPopupActivity.demandCodes.size(); i++) {
                TableRow tbrow = new TableRow(context);
                tbrow.setLayoutParams(new TableLayout.LayoutParams(TableRow.LayoutParams.MATCH_PARENT, TableRow.LayoutParams.MATCH_PARENT));
                tbrow.setBackgroundColor(Color.parseColor("#f0f0f0"));
                // Equals the sum of the six column weights, 0.2 + 0.8 + 1.5 + 0.3 + 0.8 + 1.0 =
                // 4.6; the 1-pixel separators carry no weight.
                tbrow.setWeightSum(4.6f);

                final CheckBox cbSelect = new CheckBox(context);
                cbSelect.setGravity(Gravity.CENTER_HORIZONTAL);
                TableRow.LayoutParams specificParamCbSelect = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.2f);
                cbSelect.setLayoutParams(specificParamCbSelect);
                // The tag is the row index; the listeners below read it back as the key into
                // checkedItems.
                cbSelect.setTag(i);

                // Rows beyond the saved list, e.g. row 3 when three states were saved, keep the
                // default unchecked box and get no checkedItems entry here.
                if(checkSelectionBack.size()>i)
                {
                    if(checkSelectionBack.get(i).equalsIgnoreCase("true")) {
                        cbSelect.setChecked(true);
                        DemandAndRepairs.checkedItems.put(Integer.parseInt(cbSelect.getTag().toString()), true);
                    }
                    else {
                        cbSelect.setChecked(false);
                        DemandAndRepairs.checkedItems.put(Integer.parseInt(cbSelect.getTag().toString()), false);
                    }
                }

                View separatorCheckbox = new View(context);
                separatorCheckbox.setLayoutParams(new TableRow.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                separatorCheckbox.setBackgroundColor(Color.parseColor("#111111"));

                final TextView tvCode = new TextView(context);
                tvCode.setText(DRPopupActivity.demandCodes.get(i));
                tvCode.setGravity(Gravity.CENTER);
                tvCode.setTextColor(Color.parseColor("#949494"));
                TableRow.LayoutParams specificParamTvCode = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
                tvCode.setLayoutParams(specificParamTvCode);

                View separatorCode = new View(context);
                separatorCode.setLayoutParams(new TableRow.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                separatorCode.setBackgroundColor(Color.parseColor("#111111"));

                final TextView tvDesc = new TextView(context);
                tvDesc.setText(DRPopupActivity.demandDescs.get(i));
                tvDesc.setGravity(Gravity.CENTER);
                tvDesc.setTextColor(Color.parseColor("#949494"));
                TableRow.LayoutParams specificParamTvDesc = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1.5f);
                tvDesc.setLayoutParams(specificParamTvDesc);

                View separatorDesc = new View(context);
                separatorDesc.setLayoutParams(new TableRow.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                separatorDesc.setBackgroundColor(Color.parseColor("#111111"));

                final TextView tvRate = new TextView(context);
                tvRate.setText(DRPopupActivity.demandRates.get(i));
                tvRate.setGravity(Gravity.CENTER);
                tvRate.setTextColor(Color.parseColor("#949494"));
                TableRow.LayoutParams specificParamTvRate = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.3f);
                tvRate.setLayoutParams(specificParamTvRate);

                View separatorRate = new View(context);
                separatorRate.setLayoutParams(new TableRow.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                separatorRate.setBackgroundColor(Color.parseColor("#111111"));

                final TextView tvTime = new TextView(context);
                tvTime.setText(DRPopupActivity.demandTimes.get(i));
                tvTime.setGravity(Gravity.CENTER);
                tvTime.setTextColor(Color.parseColor("#949494"));
                TableRow.LayoutParams specificParamTvTime = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 0.8f);
                tvTime.setLayoutParams(specificParamTvTime);

                View separatorTime = new View(context);
                separatorTime.setLayoutParams(new TableRow.LayoutParams(1, ViewGroup.LayoutParams.MATCH_PARENT));
                separatorTime.setBackgroundColor(Color.parseColor("#111111"));

                final Spinner rejectReason = new Spinner(context);
                rejectReason.setGravity(Gravity.CENTER);
                TableRow.LayoutParams specifParamRejectReason = new TableRow.LayoutParams(0, ViewGroup.LayoutParams.MATCH_PARENT, 1f);
                rejectReason.setLayoutParams(specifParamRejectReason);

                // Every row's spinner lists the same rejectReasonLabels; position 0 counts as no
                // reason throughout this class.
                ArrayAdapter<String> aa = new ArrayAdapter(getActivity(), R.layout.spinner_item_select, DRPopupActivity.rejectReasonLabels);
                aa.setDropDownViewResource(R.layout.spinner_dropdown_value);

                rejectReason.setAdapter(aa);
                rejectReason.setTag(i);
                // Each unchecked row restores the reason recorded for it in
                // DRPopupActivity.demandReasonIndex.
                if( !(rejResonValueMap.isEmpty())) {
                    // A missing entry falls back to position 0. Example: with demandReasonIndex
                    // holding 2 mapped to 3, an unchecked row 2 shows the fourth label and is
                    // marked true, while row 1 gets position 0 and is marked false.
                    Object savedPos = DRPopupActivity.demandReasonIndex.get(i);
                    int rejpos = savedPos == null ? 0 : Integer.parseInt(savedPos.toString());
                    if(checkSelectionBack.size() <= i || !checkSelectionBack.get(i).equalsIgnoreCase("true")) {
                        rejectReason.setSelection(rejpos);
                        rejectReason.setEnabled(true);
                        if(rejpos>0){
                            DemandAndRepairs.checkedItems.put(Integer.parseInt(cbSelect.getTag().toString()), true);
                        }
                        else {DemandAndRepairs.checkedItems.put(Integer.parseInt(cbSelect.getTag().toString()), false);}
                    }
                    else {
                        // Mirrors the checkbox click below: a checked row cannot take a reason and
                        // still counts as selected.
                        rejectReason.setEnabled(false);
                        DemandAndRepairs.checkedItems.put(Integer.parseInt(cbSelect.getTag().toString()), true);
                    }
                }

               // The listener is set in a posted Runnable, so it is registered only after
               // showTable returns, after the restored selection above has already been set.
               rejectReason.post(new Runnable() {
                    @Override
                    public void run() {
                        rejectReason.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                            @Override
                            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                                // Position 0 is skipped, so the setSelection(0) done when a box is
                                // ticked stores nothing. Example: picking position 2 on row 3 puts
                                // 3 mapped to 2 in demandReasonIndex, the label and "2" in
                                // rejResonValueMap, and true for row 3 in checkedItems.
                                if (position != 0) {
                                    Object item = DRPopupActivity.rejectReasonLabels.get(position);
                                    String selectedItemText = item .toString();
                                    rejResonValueMap.put("rejReasonVal", selectedItemText);
                                    rejResonValueMap.put("rejRejPos",String.valueOf(position));
                                    int rejectPos = Integer.parseInt(rejectReason.getTag().toString());
                                    DRPopupActivity.demandReasonIndex. put(rejectPos,position);
                                    DemandAndRepairs.checkedItems.put(Integer.parseInt(cbSelect.getTag().toString()), true);
                                }
                            }

                            @Override
                            public void onNothingSelected(AdapterView<?> parent) {

                            }
                        });
                    }
                });

               // A click listener, not a check-change one, so the setChecked calls made while
               // restoring rows never fire it.
               cbSelect.post(new Runnable() {
                    @Override
                    public void run() {
                        cbSelect.setOnClickListener(new View.OnClickListener() {
                            @Override
                            public void onClick(View v) {
                                if (cbSelect.isChecked()) {
                                    // If the checkbox is checked, reset the Spinner to its first item and disable it
                                    rejectReason.setSelection(0);
                                    rejectReason.setEnabled(false);
                                    DemandAndRepairs.checkedItems.put(Integer.parseInt(cbSelect.getTag().toString()), true);
                                } else {
                                    // If the checkbox is unchecked, enable the Spinner for selection
                                    rejectReason.setEnabled(true);
                                    DemandAndRepairs.checkedItems.put(Integer.parseInt(cbSelect.getTag().toString()), false);
                                }
                            }
                        });
                    }
                });


                // Order matters: storePrevData takes child 0 of each row as its checkbox.
                tbrow.addView(cbSelect);
                tbrow.addView(separatorCheckbox);
                tbrow.addView(tvCode);
                tbrow.addView(separatorCode);
                tbrow.addView(tvDesc);
                tbrow.addView(separatorDesc);
                tbrow.addView(tvRate);
                tbrow.addView(separatorRate);
                tbrow.addView(tvTime);
                tbrow.addView(separatorTime);
                tbrow.addView(rejectReason);

                // Appending at the current child count keeps the rows in demand index order, which
                // storePrevData relies on when it saves states by position.
                int noOfRows = tbDemandRepairs.getChildCount();
                tbDemandRepairs.addView(tbrow, noOfRows);
            }
        }
        catch (Exception e){

        }
    }

    /**
     * Reads the checked state of every table row in order, e.g. checked, unchecked, checked gives
     * [true, false, true] and two entries in demandSelectiontrue, then stores the list in a new
     * bean that onCreateView restores from. Needs context and tbDemandRepairs from an earlier
     * onCreateView.
     */
    public static void storePrevData(){
        demandSelection.clear();
        demandSelectiontrue.clear();
        demandRepairBean = new DemapndRepairBean();
        ArrayList<String> selectCheck = new ArrayList<>();
        TableRow tbrow0 = new TableRow(context);
        CheckBox cb = new CheckBox(context);
        for (int i = 0; i < tbDemandRepairs.getChildCount(); i++) {
            tbrow0 = (TableRow) tbDemandRepairs.getChildAt(i);
            cb = (CheckBox) tbrow0.getChildAt(0);
            if (cb.isChecked()) {
                selectCheck.add("true");
                demandSelectiontrue.add("true");
            }
            else {
                selectCheck.add("false");
            }
        }
        // demandSelection becomes the same list the bean holds, not a copy.
        demandSelection = selectCheck;
        demandRepairBean.setCheckedValue(selectCheck);

        demandRepairMap.put("demandRepairBack",demandRepairBean);
        HashUtils. setScreenDemandRepair(demandRepairMap);
    }

    @Override
    public void onDestroy() {
        // Saves before super.onDestroy, while the static table still holds this view's rows.
        storePrevData();
        super.onDestroy();
    }
}
