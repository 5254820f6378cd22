/*
 * Shows the parts list by inflating fragment_part and filling its ListView with a DrPopupAdapter.
 * The adapter is built from static arrays held on DRPopupActivity and DemandAndRepairs, so those
 * arrays must already be filled when the fragment is created.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.DRPopupActivity;
import in.mtab.android.marutisuzuki.activities.DemandAndRepairs;
import in.mtab.android.marutisuzuki.adapters.DrPopupAdapter;

public class Parts_details_fragment extends Fragment {
    Context context;
    /**
     * Static, so it is overwritten on every onCreateView and can be reached from other classes
     * without a fragment reference.
     */
    public static ListView lvParts;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        context = getActivity().getApplicationContext();
        View v = inflater.inflate(R.layout.fragment_part, container, false);
        try{
            lvParts= v.findViewById(R.id.lvParts);
            DrPopupAdapter drPopupAdapter=new DrPopupAdapter(getActivity(),DRPopupActivity.partCodes,
                    DRPopupActivity.partCodes,DRPopupActivity.partRates, DRPopupActivity.partCodes,DRPopupActivity.partDescs,
                    DRPopupActivity.rejectReasonLabels,DemandAndRepairs.alternatePartCodes,DemandAndRepairs.groupPartCodes,DemandAndRepairs.alternatePartDescriptions,DemandAndRepairs.alternatePartRates);
            lvParts.setAdapter(drPopupAdapter);
        }catch (Exception e){
            Log.e("Parts_details_fragment", "Could not set up parts list", e);
        }
        return v;
    }
}
