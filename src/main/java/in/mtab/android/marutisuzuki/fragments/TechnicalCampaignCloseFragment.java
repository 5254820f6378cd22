/*
 * Shows technical campaign rows for job card closing in a list, using data that other code left in
 * the static map HashUtil_JobCardClose.screenmainHashUpdateTCRF. The view is inflated and the
 * lists start empty. If the map holds "TCSNTCRF", the parallel lists are taken from the map under
 * their keys and handed to a TechnicalCampaignAdapter on the list view.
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
import in.mtab.android.marutisuzuki.adapters.TechnicalCampaignAdapter;
import in.mtab.android.marutisuzuki.utils.HashUtil_JobCardClose;

import java.util.ArrayList;

public class TechnicalCampaignCloseFragment extends Fragment {
    Context context;
    ListView lv;
    ArrayList<String> srNo, servCirNo, fromDate, toDate, techStatus;
    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        super.onCreateView(inflater, container, savedInstanceState);
        // The application context is kept rather than the activity, and it is passed to the
        // adapter below.
        context = getActivity().getApplicationContext();
        final View v = inflater.inflate(R.layout.technical_campaign_close_fragment, container, false);
        lv=v.findViewById(R.id.lvTechCampaign);
        srNo = new ArrayList<>();
        servCirNo = new ArrayList<>();
        fromDate = new ArrayList<>();
        toDate = new ArrayList<>();
        techStatus = new ArrayList<>();
        // Only "TCSNTCRF" is checked; when it is absent the list view gets no adapter and shows
        // nothing.
        if ((HashUtil_JobCardClose.screenmainHashUpdateTCRF.get("TCSNTCRF")) != null) {
            srNo = HashUtil_JobCardClose.screenmainHashUpdateTCRF.get("TCSNTCRF");
            servCirNo = HashUtil_JobCardClose.screenmainHashUpdateTCRF.get("SCNTCRF");
            fromDate = HashUtil_JobCardClose.screenmainHashUpdateTCRF.get("FDTTCRF");
            toDate = HashUtil_JobCardClose.screenmainHashUpdateTCRF.get("TDTTCRF");
            techStatus = HashUtil_JobCardClose.screenmainHashUpdateTCRF.get("TCSNTCRF");
            // Only four lists go to the adapter; techStatus is filled but not passed on.
            TechnicalCampaignAdapter adapter = new TechnicalCampaignAdapter(context,srNo,servCirNo,fromDate,toDate);
            lv.setAdapter(adapter);
        }
        return v;
    }
}
