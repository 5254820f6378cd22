/*
 * Shows an estimate handed in through fragment arguments: the existing and the new items in two
 * lists, the new parts and labour totals as given, and existing parts and labour totals computed
 * from the items. The close button removes the fragment, and the root layout swallows touches so
 * the screen underneath stays inactive.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.annotation.SuppressLint;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.EstimateItemAdapter;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.util.List;

public class ViewEstimate extends Fragment {


    LinearLayout llParent;
    List<CommonListItems> newList;
    List<CommonListItems> existingList;

    /**
     * Taken from the arguments and shown as is; it is not summed from the item lists.
     */
    double totalCost;

    ListView mExistingList, mNewList;
    TextView txtNPC, txtNLC, txtEPC, txtELC, txtTotalCost;

    Button btnClose;

    @SuppressLint("ClickableViewAccessibility")
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.view_estimate, container, false);

        llParent = view.findViewById(R.id.llParent);
        mExistingList = view.findViewById(R.id.existingList);
        mNewList = view.findViewById(R.id.newList);
        txtNPC = view.findViewById(R.id.txtNPC);
        txtNLC = view.findViewById(R.id.txtNLC);
        txtEPC = view.findViewById(R.id.txtEPC);
        txtELC = view.findViewById(R.id.txtELC);
        txtTotalCost = view.findViewById(R.id.txtTotalCost);
        btnClose = view.findViewById(R.id.btnClose);

        // Without arguments both lists stay null, and nothing is filled or computed.
        if (getArguments() != null) {
            newList = (List<CommonListItems>) getArguments().getSerializable("newItems");
            existingList = (List<CommonListItems>) getArguments().getSerializable("existingItems");
            totalCost = getArguments().getDouble("totalCost");

            // New parts and labour totals arrive as strings and are shown through
            // Utils.getFormatted after the rupee symbol.
            txtNPC.setText(getActivity().getString(R.string.rupee_symbol) + Utils.getFormatted(getArguments().getString("totalPartsCost")));
            txtNLC.setText(getActivity().getString(R.string.rupee_symbol) + Utils.getFormatted(getArguments().getString("totalLabourCost")));

            populateExistingList();
            populateNewList();
            calculateTotalCost();

            Log.e("newItems", "TotalItem" + newList.size());
            Log.e("existingItems", "TotalItem" + existingList.size());
        }

        // remove this fragment when closed
        btnClose.setOnClickListener(v -> {
            if (getActivity() != null) {
                // Removes this fragment through the hosting activity's fragment manager; nothing
                // happens once the fragment is detached.
                getActivity().getSupportFragmentManager().beginTransaction().remove(this).commit();
            }
        });

        // consume touches so they do not reach the views underneath
        llParent.setOnTouchListener((v, event) -> {
            Log.e("Clisked::", "EstimateFragment");
            // Returning true consumes each touch on the root layout.
            return true;
        });
        return view;
    }

    /**
     * Only the existing items are summed; flag true counts as parts, false as labour. A price that
     * is not a number makes Double.parseDouble throw NumberFormatException, which nothing here
     * catches.
     */
    private void calculateTotalCost() {
        double existingPartsCost = 0;
        double existingLaborCost = 0;

        for (int i = 0; i < newList.size(); i++) {
            if (newList.get(i).flag) {
                Double.parseDouble(newList.get(i).price);
            } else {
                Double.parseDouble(newList.get(i).price);
            }
        }

        // For existing items part 100, labour 50 and part 20, parts come to 120 and labour to 50.
        for (int i = 0; i < existingList.size(); i++) {
            if (existingList.get(i).flag) {
                existingPartsCost = existingPartsCost + Double.parseDouble(existingList.get(i).price);
            } else {
                existingLaborCost = existingLaborCost + Double.parseDouble(existingList.get(i).price);
            }
        }

        txtEPC.setText(getActivity().getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(existingPartsCost)));
        txtELC.setText(getActivity().getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(existingLaborCost)));
        // The total line uses totalCost from the arguments, not the sums above.
        txtTotalCost.setText("TOTAL AMOUNT              " + getActivity().getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(totalCost)));
    }

    private void populateExistingList() {
        EstimateItemAdapter adapter = new EstimateItemAdapter(getActivity(), existingList);
        mExistingList.setAdapter(adapter);
    }

    private void populateNewList() {
        EstimateItemAdapter adapter = new EstimateItemAdapter(getActivity(), newList);
        mNewList.setAdapter(adapter);
    }
}
