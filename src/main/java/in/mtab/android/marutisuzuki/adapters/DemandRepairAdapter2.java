/*
 * Feeds a list of DemandRepairModel to a list view, one row per demand, and reuses recycled rows.
 * Each row is filled from the demand at the same position.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerApproval;
import in.mtab.android.marutisuzuki.model.DemandRepairModel;

import java.util.List;

/**
 * Read-only rows for the approval screen's demand popup: serial number, demand code, description
 * and the customer's own words.
 */
public class DemandRepairAdapter2 extends BaseAdapter {

    /**
     * Used only to get the layout inflater.
     */
    private CustomerApproval activity;
    private List<DemandRepairModel> demands;

    public DemandRepairAdapter2(CustomerApproval activity, List<DemandRepairModel> demands) {
        this.activity = activity;
        this.demands = demands;
    }

    @Override
    public int getCount() {
        return demands.size();
    }

    @Override
    public Object getItem(int position) {
        return demands.get(position);
    }

    @Override
    public long getItemId(int position) {
        // Every row reports id 0, so ids do not tell rows apart.
        return 0;
    }

    @Override
    public View getView(int position, View row, ViewGroup parent) {
        // A recycled row is refilled; a row is inflated only when none is given.
        if (row == null) {
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.demand_repair_popup_approval_item, parent, false);
        }
        // Serial numbers count from 1 as position plus one, so the first row shows 1; the other
        // cells come from getDC, getDD and getPRBN.
        DemandRepairModel demand = demands.get(position);
        ((TextView) row.findViewById(R.id.tvDemandSerial)).setText(String.valueOf(position + 1));
        ((TextView) row.findViewById(R.id.tvDemandCode)).setText(demand.getDC());
        ((TextView) row.findViewById(R.id.tvDemandDescription)).setText(demand.getDD());
        ((TextView) row.findViewById(R.id.tvCustomerVoice)).setText(demand.getPRBN());
        return row;
    }
}
