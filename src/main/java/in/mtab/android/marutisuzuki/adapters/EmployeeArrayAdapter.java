/*
 * Shows employee results in a list or dropdown, with each row reading the employee code and name
 * joined by " - ". It keeps its own reference to the list given to the ArrayAdapter constructor
 * and answers getItem and getCount from it. getView reuses or inflates the given layout and fills
 * the employee text view.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.EmpResultResponse;

import java.util.List;

public final class EmployeeArrayAdapter extends ArrayAdapter<EmpResultResponse> {

    private final List<EmpResultResponse> items;
    private final int layoutResId;

    public EmployeeArrayAdapter(Context context, int layoutResourceId, List<EmpResultResponse> allPois) {
        super(context, layoutResourceId, allPois);
        this.layoutResId = layoutResourceId;
        this.items = allPois;
    }

    @Override
    public EmpResultResponse getItem(int i) {
        return this.items.get(i);
    }

    @Override
    public int getCount() {
        return this.items.size();
    }

    @SuppressLint("SetTextI18n")
    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = LayoutInflater.from(this.getContext()).inflate(this.layoutResId, parent, false);
        }

        // If the layout has no view with that id, the row is returned without its text being set.
        TextView tvPName = view == null ? null : (TextView) view.findViewById(ResourceIds.employeeNameText);
        if (tvPName != null)
            tvPName.setText(this.items.get(position).getEMP_CD() + " - " + this.items.get(position).getEMP_NAME());

        return view;
    }
}
