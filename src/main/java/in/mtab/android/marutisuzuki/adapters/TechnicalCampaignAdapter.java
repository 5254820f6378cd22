/*
 * Builds technical campaign rows from four parallel string lists, the ones passed as tc, sc, fd
 * and td, all read at the same position. The row count comes from the first list alone. Each field
 * is drawn in small black text, and any exception while filling a row is caught, so the row is
 * returned as far as it got.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;

import java.util.ArrayList;

public class TechnicalCampaignAdapter extends BaseAdapter {

    Context context;
    ArrayList<String> serialNos, serviceCenterNos, fromDates, toDates, extraList;

    public TechnicalCampaignAdapter(Context ctx, ArrayList<String> tc, ArrayList<String> sc, ArrayList<String> fd, ArrayList<String> td ) {
        context = ctx;
        serialNos = tc;
        serviceCenterNos = sc;
        fromDates = fd;
        toDates =  td;
        extraList = extraList;
    }

    @Override
    public int getCount() {
        // Only serialNos sets the count. If any other list is shorter, getView throws inside its
        // try and that row is left partly filled.
        return serialNos.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View view, ViewGroup parent) {

        try {
            // A recycled row is reused as it is, and every shown field is set again below.
            if (view == null) {
                LayoutInflater li = ((LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE));
                view = li.inflate(R.layout.listview_technical_campaign_close_adapter, null);
            }

            TextView srNo_tv = view.findViewById(R.id.tvsrNo);
            TextView servCirNo_tv = view.findViewById(R.id.tvServCirNo);
            TextView fromDate_tv = view.findViewById(R.id.tvFromDate);
            TextView toDate_tv = view.findViewById(R.id.tvToDate);
            TextView techStatus_tv = view.findViewById(R.id.tvTechStatus);

            // The size 10 is in scaled pixels, the unit that TextView.setTextSize(float) uses.
            // Size and colour are set on every bind along with the text.
            srNo_tv.setTextSize(10);
            srNo_tv.setTextColor(Color.parseColor("#ff000000"));
            srNo_tv.setText(serialNos.get(position));

            servCirNo_tv.setTextSize(10);
            servCirNo_tv.setTextColor(Color.parseColor("#ff000000"));
            servCirNo_tv.setText(serviceCenterNos.get(position));

            fromDate_tv.setTextSize(10);
            fromDate_tv.setTextColor(Color.parseColor("#ff000000"));
            fromDate_tv.setText(fromDates.get(position));

            toDate_tv.setTextSize(10);
            toDate_tv.setTextColor(Color.parseColor("#ff000000"));
            toDate_tv.setText(toDates.get(position));

        } catch (Exception e) {
            // Ignored; the row is returned as far as it was filled
        }

        return view;
    }
}
