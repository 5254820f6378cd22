/*
 * Builds a table of labour operations, one row per entry in DRPopupActivity.labourCodes, each with
 * a checkbox, code, description, rate, time and a reject-reason spinner. onCreateView reloads the
 * saved checkbox states from HashUtils when returning to the demand-and-repair screen, and
 * showTable uses them to set each row. Row state is also written into
 * DemandAndRepairs.checkedRows, keyed by row index, both while rows are built and on each checkbox
 * click or reason choice. A chosen reason position is kept per row in
 * DRPopupActivity.labourReasonIndex. The static storeData, called from onDestroy, reads each row's
 * checkbox back into labourSelection and into a LabourBean saved through
 * HashUtils.setScreenLabourServiceMenu.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.ViewGroup.LayoutParams;
import android.widget.AdapterView;
import android.widget.AdapterView.OnItemSelectedListener;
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
import in.mtab.android.marutisuzuki.model.LabourBean;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class Labour_details_fragment extends Fragment
{
    /**
     * Static, and set by the latest onCreateView. The static storeData reads both, so it acts on
     * the last table built, even after its view is gone.
     */
    static Context context;
    static TableLayout tbLabours;
    public static LabourBean labourBean;
    /**
     * Holds only the "labourBack" entry written by storeData.
     */
    private static HashMap<String, Object> labourMap = new HashMap<String, Object>();
    /**
     * After storeData, holds one "true" or "false" per table row, in row order.
     */
    public static ArrayList<String> labourSelection = new ArrayList<String>();
    /**
     * Per-instance list of saved checkbox states, indexed like the rows. Each onCreateView resets
     * it to empty before any restore.
     */
    ArrayList<String> checkSelectionBack = new ArrayList<String>();
    /**
     * Every row writes to the same two keys, so this holds only the last non-zero reason chosen in
     * any row. Being non-empty is what turns on the spinner restore in showTable.
     */
    public static HashMap<String, String> rejResonValueMap = new HashMap<String, String>();

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState)
    {
        context = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.fragment_labour,
                container, false);

        tbLabours = (TableLayout) view.findViewById(R.id.tbLabours);
        checkSelectionBack = new ArrayList<String>();
        // Saved states are reused only when returning to the demand-and-repair screen and the
        // odometer was not changed. Otherwise every row starts unchecked.
        try
        {if (HashUtils.screenDemandRepair.get("demandRepairBack") != null && !CustomerAndVehicle.odometerChanged)
            {
                try
                {
                    labourBean = (LabourBean) HashUtils.labourMap.get("labourBack");
                }
                catch (Exception e)
                {
                    e.getMessage();
                }
            // A null bean leaves checkSelectionBack empty, so all rows start unchecked.
            if(labourBean != null)
                {
                checkSelectionBack = labourBean.getCheckedValue();
            }
        }
    }catch (Exception e){}
        // Must run after the restore above, because it reads checkSelectionBack.
        showTable();


        return view;
    }

private void showTable()
{
    try{
    // The code, description, rate and time lists are read at the same index i as labourCodes.
    for(int i=0;i<DRPopupActivity.labourCodes.size();i++)
    {
        TableRow tblData = new TableRow(context);
        tblData.setLayoutParams(new TableLayout.LayoutParams(
                TableRow.LayoutParams.FILL_PARENT,
                TableRow.LayoutParams.FILL_PARENT));
        tblData.setBackgroundColor(Color.parseColor("#f0f0f0"));
        // The column weights add up to this sum: 0.2 + 0.8 + 1.5 + 0.3 + 0.8 + 1.0 = 4.6. The
        // dividers have a fixed width of 1 and no weight.
        tblData.setWeightSum((float) 4.6);

        final CheckBox chk = new CheckBox(context);
        chk.setGravity(Gravity.CENTER_HORIZONTAL);
        chk.setLayoutParams(new TableRow.LayoutParams(0,
                LayoutParams.MATCH_PARENT, (float) 0.2));
        // The tag holds the row index. It is the key used for this row in checkedRows and in
        // labourReasonIndex.
        chk.setTag(i);

        // With no saved selection, the box starts unchecked and this row gets no checkedRows entry
        // here, as does a row past the end of the saved list.
        if(checkSelectionBack.size() > i)
        {

            if (checkSelectionBack.get(i).equalsIgnoreCase("true"))
            {
                chk.setChecked(true);
                DemandAndRepairs.checkedRows.put(Integer.parseInt(chk.getTag().toString()), true);
            }
            else
            {
                chk.setChecked(false);
                DemandAndRepairs.checkedRows.put(Integer.parseInt(chk.getTag().toString()), false);
            }

        }
        // A thin dark divider between cells. The same pattern follows each text cell.
        final View v0 = new View(context);
        v0.setLayoutParams(new TableRow.LayoutParams(1,
                LayoutParams.MATCH_PARENT));
        v0.setBackgroundColor(Color.parseColor("#111111"));

        // Cell 1
        TextView tv1 = new TextView(context);
        tv1.setText(DRPopupActivity.labourCodes.get(i));
        tv1.setGravity(Gravity.CENTER);
        tv1.setTextColor(Color.parseColor("#949494"));
        tv1.setLayoutParams(new TableRow.LayoutParams(0,
                LayoutParams.MATCH_PARENT, (float) 0.8));

        final View v1 = new View(context);
        v1.setLayoutParams(new TableRow.LayoutParams(1,
                LayoutParams.MATCH_PARENT));
        v1.setBackgroundColor(Color.parseColor("#111111"));

        // Cell2
        TextView tv2 = new TextView(context);
        tv2.setText(DRPopupActivity.labourDescs.get(i));
        tv2.setGravity(Gravity.CENTER);
        tv2.setTextColor(Color.parseColor("#949494"));
        tv2.setLayoutParams(new TableRow.LayoutParams(0,
                LayoutParams.MATCH_PARENT, (float) 1.5));

        final View v2 = new View(context);
        v2.setLayoutParams(new TableRow.LayoutParams(1,
                LayoutParams.MATCH_PARENT));
        v2.setBackgroundColor(Color.parseColor("#111111"));

        //cell3
        final TextView tv3 = new TextView(context);
        tv3.setText(DRPopupActivity.labourRates.get(i));
        tv3.setGravity(Gravity.CENTER);
        tv3.setTextColor(Color.parseColor("#949494"));
        tv3.setLayoutParams(new TableRow.LayoutParams(0,
                LayoutParams.MATCH_PARENT, (float) 0.3));

        final View v3 = new View(context);
        v3.setLayoutParams(new TableRow.LayoutParams(1,
                LayoutParams.MATCH_PARENT));
        v3.setBackgroundColor(Color.parseColor("#111111"));

        //cell4
        TextView tv4 = new TextView(context);
        tv4.setText(DRPopupActivity.labourTimes.get(i));
        tv4.setGravity(Gravity.CENTER);
        tv4.setTextColor(Color.parseColor("#949494"));
        tv4.setLayoutParams(new TableRow.LayoutParams(0,
                LayoutParams.MATCH_PARENT, (float) 0.8));

        final View v4 = new View(context);
        v4.setLayoutParams(new TableRow.LayoutParams(1,
                LayoutParams.MATCH_PARENT));
        v4.setBackgroundColor(Color.parseColor("#111111"));


        final Spinner spnrRejectReason = new Spinner(context);
        spnrRejectReason.setGravity(Gravity.CENTER);
        spnrRejectReason.setLayoutParams(new TableRow.LayoutParams(0,
                LayoutParams.MATCH_PARENT, (float) 1));
        // Every row's spinner shows the same label list. Position 0 is treated as no reason
        // chosen.
        ArrayAdapter rejReasonAdapter = new ArrayAdapter<>(getActivity(), R.layout.spinner_item_select, DRPopupActivity.rejectReasonLabels);
        rejReasonAdapter.setDropDownViewResource(R.layout.spinner_dropdown_value);
        spnrRejectReason.setAdapter(rejReasonAdapter);
        spnrRejectReason.setTag(i);

        // Each unchecked row gets back the position stored for it in labourReasonIndex. A row
        // with no saved checkbox entry counts as unchecked.
        if(!rejResonValueMap.isEmpty())
        {
            // A row with no saved index falls back to position 0.
            Object savedReasonPos = DRPopupActivity.labourReasonIndex.get(i);
            int rejReasonPos = savedReasonPos != null ? Integer.parseInt(savedReasonPos.toString()) : 0;
           if (checkSelectionBack.size() <= i || !checkSelectionBack.get(i).equalsIgnoreCase("true"))
           {
               // restore this row's chosen reject reason when coming back to this screen
               spnrRejectReason.setSelection(rejReasonPos);
               spnrRejectReason.setEnabled(true);
               // An unchecked row with a reason above 0 still counts as handled in checkedRows,
               // the same as a checked row.
               if(rejReasonPos > 0)
               {
                   DemandAndRepairs.checkedRows.put(Integer.parseInt(chk.getTag().toString()), true);
               }
               else
               {
                   DemandAndRepairs.checkedRows.put(Integer.parseInt(chk.getTag().toString()), false);
               }
           }
           else
           {
               // A checked row keeps its spinner disabled, so a reason can be picked only on
               // unchecked rows.
               spnrRejectReason.setEnabled(false);
               DemandAndRepairs.checkedRows.put(Integer.parseInt(chk.getTag().toString()), true);

           }
        }

        // The listener is attached through post, so it is not yet set when setSelection runs above
        // during construction.
        spnrRejectReason.post(new Runnable()
        {
            public void run()
            {
        spnrRejectReason.setOnItemSelectedListener(new OnItemSelectedListener()
        {
            public void onItemSelected(AdapterView<?> parent, View view,
                                       int pos, long id)
            {
               // Position 0 is ignored: choosing it leaves the row's saved index and its
               // checkedRows entry as they were.
               if(pos!=0)
               {

                   String rejReason = DRPopupActivity.rejectReasonLabels.get(pos).toString();
                   rejResonValueMap.put("rejReasonVal", rejReason);
                   rejResonValueMap.put("rejRejPos", String.valueOf(pos));
                   // Saves this row's position so it can be restored the next time the table is
                   // built.
                   DRPopupActivity.labourReasonIndex.put(Integer.parseInt(spnrRejectReason.getTag().toString()), pos);
                   DemandAndRepairs.checkedRows.put(Integer.parseInt(chk.getTag().toString()),true);
               }
            }
            public void onNothingSelected(AdapterView<?> arg0)
            {
            }
        });
            }
        });

        chk.post(new Runnable()
        {
            public void run()
            {
                // The click listener is also attached through post, after the restore has set the
                // checked state.
                chk.setOnClickListener(new View.OnClickListener() {
                    @Override
                    public void onClick(View view) {

                        if (chk.isChecked())
                        {
                            // Resetting to 0 reaches the spinner listener as position 0, which is
                            // ignored, so labourReasonIndex keeps any earlier reason for this row.
                            spnrRejectReason.setSelection(0);
                            spnrRejectReason.setEnabled(false);
                            DemandAndRepairs.checkedRows.put(Integer.parseInt(chk.getTag().toString()), true);

                        }
                        else
                        {
                            spnrRejectReason.setEnabled(true);
                            // Unchecking marks the row false. Its spinner shows position 0 at this
                            // point, because checking reset it.
                            DemandAndRepairs.checkedRows.put(Integer.parseInt(chk.getTag().toString()), false);
                        }
                    }
                });
            }

        });
        // The checkbox must stay the first child. storeData reads child 0 of each row as a
        // CheckBox.
        tblData.addView(chk);
        tblData.addView(v0);
        tblData.addView(tv1);
        tblData.addView(v1);
        tblData.addView(tv2);
        tblData.addView(v2);
        tblData.addView(tv3);
        tblData.addView(v3);
        tblData.addView(tv4);
        tblData.addView(v4);
        tblData.addView(spnrRejectReason);

        int count = tbLabours.getChildCount();
        // Appends at the end, so row i of a table that started empty sits at child index i.
        tbLabours.addView(tblData, count);



    }
    }catch (Exception e){
        // An exception in any row ends the loop. Rows added before it stay in the table.
        Log.e("Labour_details_fragment", "Failed to build labour rows", e);
    }
}

    @Override
    public void onDestroy()
    {
        // Saves before calling super, while tbLabours still refers to this instance's rows.
        storeData();
        super.onDestroy();
    }

    /**
     * Static, so other classes can call it without an instance. It relies on context and tbLabours
     * left by the latest onCreateView.
     */
    public static void storeData()
    {
        labourSelection.clear();
        labourBean= new LabourBean();

        ArrayList<String> laboursCheckSelection = new ArrayList<String>();
        // context is null only if no instance has run onCreateView yet.
        if(context != null) {
            labourSelection.clear();


            TableRow tblBottomRow = new TableRow(context);

            CheckBox chk = new CheckBox(context);

            // One entry per table row, in row order. Three rows with only the second checked give
            // "false", "true", "false".
            for (int i = 0; i < tbLabours.getChildCount(); i++) {
                tblBottomRow = (TableRow) tbLabours.getChildAt(i);
                chk = (CheckBox) tblBottomRow.getChildAt(0);

                if (chk.isChecked())
                {
                    laboursCheckSelection.add("true");

                }
                else
                {
                    laboursCheckSelection.add("false");

                }

            }

            // labourSelection is replaced by the new list rather than filled in place.
            labourSelection = laboursCheckSelection;

            labourBean.setCheckedValue(laboursCheckSelection);
            labourMap.put("labourBack", labourBean);

            // Stores the bean under "labourBack", the key that onCreateView reads back on return.
            HashUtils.setScreenLabourServiceMenu(labourMap);
        }
        else
        {
            // With no table built, every labour code counts as unchecked.
            for (int s = 0;s <DRPopupActivity.labourCodes.size();s++)
            {
                labourSelection.add("false");
            }
        }




    }

}
