/*
 * Supplies DemandCodeModel entries to an auto-complete field, with each suggestion row showing a
 * code and a description and filtering by description. The constructor copies the full list into
 * filteredDemandCodes. getCount, getItem and getView read only that copy, and the filter replaces
 * it after each query. When a suggestion is picked, convertResultToString puts its description,
 * not its code, into the text field.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ArrayAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.retrofit.data_model.DemandCodeModel;

import java.util.ArrayList;

public class DemandCodeAutoCompleteAdapter extends ArrayAdapter<DemandCodeModel> implements Filterable {
    /**
     * The full list of codes given by the caller; filtering always searches this list, never the
     * filtered one.
     */
    private ArrayList<DemandCodeModel> allDemandCodes;
    /**
     * The rows the dropdown currently shows. The superclass is given no list, so getCount and
     * getItem are overridden to read this field.
     */
    private ArrayList<DemandCodeModel> filteredDemandCodes;
    private LayoutInflater inflater;
    private int layoutResId;

    DemandCodeAutoCompleteAdapter(Context context, int resource, ArrayList<DemandCodeModel> objects) {
        super(context, resource);
        allDemandCodes = objects;
        layoutResId = resource;
        // Starting with a copy means every code is listed before any query. Later clear and addAll
        // calls change only this copy, never the caller's list.
        filteredDemandCodes = new ArrayList<>(allDemandCodes);
        inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filteredDemandCodes.size();
    }

    @Override
    public long getItemId(int position) {
        // The id is the position in the filtered list, so the same code gets a different id after
        // the filter changes.
        return position;
    }

    @Override
    public DemandCodeModel getItem(int position) {
        return filteredDemandCodes.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        final DemandCodeViewHolder holder;
        View view = convertView;
        // A new row has its two TextViews looked up once and kept in a holder on the view's tag.
        // Recycled rows reuse the holder.
        if (view == null) {
            holder = new DemandCodeViewHolder();
            view = inflater.inflate(layoutResId, parent, false);
            holder.demandCodeView = view.findViewById(R.id.tv_demand_code);
            holder.demandDescView = view.findViewById(R.id.tv_demand_description);
            view.setTag(holder);
        } else {
            holder = (DemandCodeViewHolder) view.getTag();
        }

        // Capture position and set results into the TextViews
        DemandCodeModel item = getItem(position);
        if (item != null) {
            holder.demandCodeView.setText(item.getDC());
            holder.demandDescView.setText(item.getDD());
        }
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {
        @Override
        public CharSequence convertResultToString(Object resultValue) {
            // Makes the chosen suggestion's description the text left in the field after
            // selection.
            return ((DemandCodeModel) resultValue).getDD();
        }

        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            // Case-insensitive substring match on the description. A new list of matches is
            // built here and returned as the results. A null constraint returns empty results,
            // which publishResults turns into the full list.
            if (constraint != null) {
                ArrayList<DemandCodeModel> matches = new ArrayList<>();
                for (DemandCodeModel demandCode : allDemandCodes) {
                    // Example: the constraint "BRA" becomes "bra", which is found inside "front
                    // brake noise", so a description "Front Brake Noise" matches.
                    if (demandCode.getDD().toLowerCase().contains(constraint.toString().toLowerCase())) {
                        matches.add(demandCode);
                    }
                }
                FilterResults filterResults = new FilterResults();
                filterResults.values = matches;
                filterResults.count = matches.size();
                return filterResults;
            } else {
                return new FilterResults();
            }
        }

        @Override
        protected void publishResults(CharSequence constraint, FilterResults results) {
            // A query with no matches also has count 0, so it shows every code instead of an empty
            // dropdown.
            if (results.count <= 0) {
                filteredDemandCodes.clear();
                filteredDemandCodes.addAll(allDemandCodes);
            } else {
                // The matches list built in performFiltering becomes the adapter's list as it is,
                // without being copied.
                filteredDemandCodes = (ArrayList<DemandCodeModel>) results.values;
            }
            notifyDataSetChanged();
        }
    };

    /**
     * Caches the code and description views of one row.
     */
    class DemandCodeViewHolder {
        TextView demandCodeView;
        TextView demandDescView;
    }
}
