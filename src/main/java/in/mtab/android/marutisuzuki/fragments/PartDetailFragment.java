/*
 * Builds the part-detail screen from estimation data held in the static map
 * HashUtils.screenestHash. onCreateView reads the part list stored under "Estimation" and then
 * "partDtl", and passes only its size to the list adapter. If the lookup or cast fails, the
 * exception is caught and the view is returned with no adapter.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.PartDetailAdapter;
import in.mtab.android.marutisuzuki.model.PartBean;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;

public class PartDetailFragment extends Fragment {


    PartDetailAdapter partDetailObj;
    Context context;
    ListView lvPartDetail;
    private ArrayList<PartBean> partBeanAL=new ArrayList<>();
    private float partAmtTotal=0;
    /**
     * Static, so it refers to the total-amount view of whichever instance last ran onCreateView.
     */
    public static TextView tvPartTotalAmount;
    String  partEstStr="";


    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {

        context = getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.part_detail_fragment, container, false);
        lvPartDetail = view.findViewById(R.id.lvPartDetail);
        tvPartTotalAmount=view.findViewById(R.id.tvPartTotalAmount);

        try {
            partBeanAL = (ArrayList<PartBean>) ((HashMap) HashUtils.screenestHash.get("Estimation")).get("partDtl");
            partAmtTotal = 0;
            // Only the count is passed on, and a missing "partDtl" entry makes the size call
            // throw, which skips setAdapter.
            partDetailObj = new PartDetailAdapter(context, partBeanAL.size());
            lvPartDetail.setAdapter(partDetailObj);
        }
        catch (Exception e){
        }
        return view;
    }
}
