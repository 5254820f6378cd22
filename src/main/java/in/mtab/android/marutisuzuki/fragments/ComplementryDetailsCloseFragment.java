/*
 * Shows the complimentary-service lines of a job card that is being closed. It reads the
 * "snComplimentory" serial-number list and the "comDtl" details list from
 * HashUtil_JobCardClose.mainHashUpdateCMPL. It binds both lists to the list view through
 * ComplementaryDetailsCloseAdapter. When the serial-number list is absent, the list view gets no
 * adapter.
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
import in.mtab.android.marutisuzuki.adapters.ComplementaryDetailsCloseAdapter;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;

import java.util.ArrayList;

// This class is responsible for displaying complementary details.

public class ComplementryDetailsCloseFragment extends Fragment {
    ListView lvComplementry;
    ArrayList<String> srNo,compDetails;
    Context context;
    /**
     * A shared static array of 100 flags, so at most 100 rows have a slot; nothing here resets it
     * when the view is rebuilt.
     */
    public static boolean[] checkBoxArray = new boolean[100];

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);

        context=getActivity().getApplicationContext();
        View view = inflater.inflate(R.layout.complementry_details_close_fragment, container, false);

        lvComplementry = (ListView) view.findViewById(R.id.lvCompDetails);
        srNo=new ArrayList<>();
        compDetails=new ArrayList<>();
        // Only the serial-number list is checked; comDtl is read and passed to the adapter without
        // its own check.
        if(HashUtil_JobCardClose.mainHashUpdateCMPL.get("snComplimentory")!=null) {
            srNo = HashUtil_JobCardClose.mainHashUpdateCMPL.get("snComplimentory");
            compDetails = HashUtil_JobCardClose.mainHashUpdateCMPL.get("comDtl");

            ComplementaryDetailsCloseAdapter cpAdapter=new ComplementaryDetailsCloseAdapter(context,srNo,compDetails);
            lvComplementry.setAdapter(cpAdapter);
        }


        return view;
    }

}
