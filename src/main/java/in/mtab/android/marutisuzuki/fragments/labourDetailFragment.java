/*
 * Shows the labour lines of the current estimate. The list is read from the "lbrDtl" entry of the
 * "Estimation" map in HashUtils.screenestHash, and a LabourDetailAdapter is created from its size.
 * The total text view is kept in a static field for other code to reach, and it is cleared when
 * the view is destroyed.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.LabourDetailAdapter;
import in.mtab.android.marutisuzuki.model.LaborBean;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class labourDetailFragment extends Fragment {

    Context context;

    ListView lvLabourDetail;

    float laborAmtTotal = 0.0f;

    /**
     * Static, so it outlives this instance; onDestroyView clears it only when it still points to
     * this fragment's view.
     */
    public static TextView labTotalAmount;

    private ArrayList<LaborBean> laborBeanAL = new ArrayList<LaborBean>();

    LabourDetailAdapter laborDetailAdapter;


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity().getApplicationContext();

        View view = inflater.inflate(R.layout.labour_detail_fragment, container, false);

        lvLabourDetail = view.findViewById(R.id.lvLabourDetail);

        labTotalAmount = view.findViewById(R.id.tvLabTotalAmount);

        // A missing "Estimation" map or an unexpected type is logged, leaving the list without
        // an adapter.
        try {
            // Two lookups: the "Estimation" map from screenestHash, then its "lbrDtl" entry cast
            // to a list of LaborBean.
            laborBeanAL = (ArrayList<LaborBean>) ((HashMap)HashUtils.screenestHash.get("Estimation")).get("lbrDtl");

            laborAmtTotal =0.0f;
            Log.i("laborBeanAL" , ""+laborBeanAL.size());
            // The adapter receives only the number of labour lines, not the list.
            laborDetailAdapter = new LabourDetailAdapter(context, laborBeanAL.size());
            lvLabourDetail.setAdapter(laborDetailAdapter);
        }catch (Exception e){
            Log.e("labourDetailFragment", "Could not load labour details", e);
        }

        return view;
    }

    @Override
    public void onDestroyView() {
        // A newer instance may already have replaced the static view; it is cleared only if it is
        // still this view's text view.
        if (labTotalAmount != null && getView() != null
                && labTotalAmount == getView().findViewById(R.id.tvLabTotalAmount)) {
            labTotalAmount = null;
        }
        super.onDestroyView();
    }
}
