package in.mtab.android.marutisuzuki.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;

import java.util.ArrayList;

/**
 * Lists service advisor names for the right-hand menu; the search box filters them by a
 * case-insensitive substring. Count and items come only from filteredNames.
 */
public class ServiceAdvisorAdapter extends BaseAdapter implements Filterable {
    private ArrayList<String> allNames;
    private ArrayList<String> filteredNames;
    private LayoutInflater inflater;

    public ServiceAdvisorAdapter(Activity activity, ArrayList<String> names) {
        allNames = names;
        // Starts as a copy of all names, so the full list shows before any filtering.
        filteredNames = new ArrayList<>(allNames);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    @Override
    public int getCount() {
        return filteredNames.size();
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public String getItem(int position) {
        return filteredNames.get(position);
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        View view = convertView;
        if (view == null) {
            view = inflater.inflate(R.layout.service_advisor_list_item, parent, false);
        }
        ((TextView) view.findViewById(R.id.tvAdvisorName)).setText(getItem(position));
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<String> matches = new ArrayList<>();
            for (String name : allNames) {
                if (constraint == null || name.toLowerCase().contains(constraint.toString().toLowerCase())) {
                    matches.add(name);
                }
            }
            FilterResults filterResults = new FilterResults();
            filterResults.values = matches;
            filterResults.count = matches.size();
            return filterResults;
        }

        @Override
        @SuppressWarnings("unchecked")
        protected void publishResults(CharSequence constraint, FilterResults results) {
            filteredNames = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    };
}
