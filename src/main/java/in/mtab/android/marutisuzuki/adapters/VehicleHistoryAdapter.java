/*
 * Lists a vehicle's past services from HistoryBean records and opens a detail view for one of them
 * when its button is pressed. Each row shows the date, service type, mileage and dealer, and its
 * button passes that row's bean to openHistory. openHistory changes views held statically on
 * VehicleHistory. It then adds a VehicleHistoryFragment, given the bean and the registration
 * number, into the historyFrag container on the back stack.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.TextView;

import androidx.fragment.app.Fragment;
import androidx.fragment.app.FragmentManager;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.VehicleHistory;
import in.mtab.android.marutisuzuki.fragments.VehicleHistoryFragment;
import in.mtab.android.marutisuzuki.model.HistoryBean;

import java.util.ArrayList;

public class VehicleHistoryAdapter extends BaseAdapter {

    LayoutInflater inflater;
    Context context;
    private ArrayList<HistoryBean> history;
    private FragmentManager fragmentManager;
    private String regNo;

    public VehicleHistoryAdapter(Context ctx, ArrayList<HistoryBean> historyBeans, FragmentManager supportFragmentManager, String registration_number) {
        this.context = ctx;
        this.history = historyBeans;
        this.fragmentManager = supportFragmentManager;
        this.regNo = registration_number;
        // The inflater is looked up once here and reused by every getView call.
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return history.size();
    }

    @Override
    public Object getItem(int position) {
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @SuppressLint("ViewHolder")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        // A fresh row is inflated on every call and convertView is not used, which is what the
        // ViewHolder lint suppression above covers.
        final View rowView = inflater.inflate(R.layout.listview_vehicle_history, parent, false);

        TextView serviceDate = rowView.findViewById(R.id.serviceDate);
        TextView serviceType = rowView.findViewById(R.id.serviceType);
        TextView mileage = rowView.findViewById(R.id.mileage);
        TextView serviceDealer = rowView.findViewById(R.id.serviceDealer);
        Button btnRegId = rowView.findViewById(R.id.btnRegId);

        // The bean is final, so the click lambda captures the record for this position.
        final HistoryBean bean = history.get(position);
        serviceDate.setText(bean.getJCDT());
        serviceType.setText(bean.getSRVCATCD());
        serviceType.setTag(bean.getSRVCATCD());
        mileage.setText(bean.getOMR());
        serviceDealer.setText(bean.getSRVDLRDSC());
        serviceDealer.setTag(bean.getSRVDLRDSC());

        btnRegId.setTag(bean);
        btnRegId.setOnClickListener(view -> openHistory(bean, view));
        return rowView;
    }

    // Shows the selected service record in the history fragment
    private void openHistory(HistoryBean bean, View view) {
        // An exception at any step, such as a NullPointerException if the static VehicleHistory
        // views are not set, is printed and the remaining steps are skipped.
        try {
            VehicleHistory.jcdLayout.setVisibility(View.VISIBLE);
            VehicleHistory.detailText.setVisibility(View.VISIBLE);
            VehicleHistory.detailText.setTextColor(Color.parseColor("#da261d"));
            VehicleHistory.detailText.setBackgroundColor(Color.parseColor("#ffffff"));
            VehicleHistory.jcdLayout.setBackgroundColor(Color.parseColor("#111111"));
            // The button shows the JCDT value of the chosen record.
            VehicleHistory.jcdButton.setText(bean.getJCDT());
            Log.v("onclick", "CLick Adapter");
            Fragment vehicleHistoryFragment = new VehicleHistoryFragment();
            Bundle bundle = new Bundle();
            // The fragment receives the record under "history_Bean" and the registration number
            // under "regNo".
            bundle.putParcelable("history_Bean", bean);
            bundle.putString("regNo", regNo);
            vehicleHistoryFragment.setArguments(bundle);

            // With no fragment manager, the header views still change but no fragment is shown.
            if (fragmentManager != null) {
                // Each click adds another fragment on top of any earlier one rather than replacing
                // it, and each goes on the back stack under "HISTORY", so Back removes them one at
                // a time.
                fragmentManager.beginTransaction()
                        .add(R.id.historyFrag, vehicleHistoryFragment)
                        .addToBackStack("HISTORY")
                        .commit();
            }

        } catch (final Exception e) {
            e.printStackTrace();
        }
    }
}
