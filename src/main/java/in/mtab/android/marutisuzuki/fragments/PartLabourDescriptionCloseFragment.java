/*
 * Shows the part and labour descriptions for closing a job card in two lists. Both string lists
 * are read from static maps in HashUtil_JobCardClose under fixed keys. Each ListView gets its
 * adapter only when its own list is non-empty, whatever the other list holds.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.content.Context;
import android.os.Bundle;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ListView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.adapters.PartDescriptionAdapter;
import in.mtab.android.marutisuzuki.adapters.LabourDescriptionCloseAdapter;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;

import java.util.ArrayList;

public class PartLabourDescriptionCloseFragment extends Fragment {

    Context context;

    ListView lvPart,lvLabour;

    ArrayList<String> partDesc, labourDesc;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        // Both adapters receive the application context, which outlives this fragment.
        context = getActivity().getApplicationContext();
        View rootview = inflater.inflate(R.layout.part_labout_description_close_fragment, container, false);

        lvPart = rootview.findViewById(R.id.lvPart);
        lvLabour = rootview.findViewById(R.id.lvLabour);

        // These empty lists last only until the map lookups below replace them.
        partDesc= new ArrayList<>();
        labourDesc= new ArrayList<>();

        try {

            // A missing key replaces the empty list with null. The checks below then skip that list,
            // and the other adapter is still set.
            partDesc = HashUtil_JobCardClose.screenMainHashUpdatePRF.get("PDPRF");
            labourDesc = HashUtil_JobCardClose.screenmainHashUpdateLRF.get("LDLRF");

            // An empty list is handled like a missing one: the ListView gets no adapter and shows
            // nothing.
            if (partDesc != null && partDesc.size()>0){
                PartDescriptionAdapter partDescriptionAdapter = new PartDescriptionAdapter(context, partDesc);
                lvPart.setAdapter(partDescriptionAdapter);
            }

            if (labourDesc != null && labourDesc.size()>0){
                LabourDescriptionCloseAdapter labourDescriptionCloseAdapter = new LabourDescriptionCloseAdapter(context, labourDesc);
                lvLabour.setAdapter(labourDescriptionCloseAdapter);
            }
        }
        catch (Exception e){

        }

        return rootview;
    }
}
