/*
 * Shows service advisor names in a filterable list with a check box on each row, and ties the
 * boxes to MainActivity.pendingList. getView sets each box from pendingList with its listener
 * removed. It then adds a listener that updates pendingList and asks a showing
 * JobCardOpeningFragment to rebuild its adapters. The Filter builds matches from allNames, and
 * publishResults swaps them into filteredNames.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.app.Activity;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.Filter;
import android.widget.Filterable;
import android.widget.TextView;

import androidx.fragment.app.Fragment;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.MainActivity;
import in.mtab.android.marutisuzuki.fragments.JobCardOpeningFragment;

import java.util.ArrayList;

/**
 * Lists service advisor names for the right-hand menu; the search box filters them by a
 * case-insensitive substring. Count and items come only from filteredNames. A checked advisor is
 * kept in MainActivity.pendingList, which filters the job-card list.
 */
public class ServiceAdvisorAdapter extends BaseAdapter implements Filterable {
    /**
     * Holds the full, unfiltered names as passed in; this class only reads them.
     */
    private ArrayList<String> allNames;
    private ArrayList<String> filteredNames;
    private LayoutInflater inflater;
    private Activity activity;

    public ServiceAdvisorAdapter(Activity activity, ArrayList<String> names) {
        allNames = names;
        // Starts as a copy of all names, so the full list shows before any filtering.
        filteredNames = new ArrayList<>(allNames);
        inflater = (LayoutInflater) activity.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
        this.activity = activity;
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
        final String name = getItem(position);
        CheckBox checkBox = view.findViewById(R.id.chkAdvisor);
        // Removed before the box is restored, so binding a recycled row does not add or remove a
        // name.
        checkBox.setOnCheckedChangeListener(null);
        checkBox.setChecked(MainActivity.pendingList.contains(name));
        checkBox.setOnCheckedChangeListener((button, checked) -> {
            if (checked) {
                MainActivity.pendingList.add(name);
            } else {
                MainActivity.pendingList.remove(name);
            }
            // The activity must be a MainActivity, or this cast fails on the first check change.
            Fragment list = ((MainActivity) activity).getSupportFragmentManager().findFragmentById(R.id.frame_container);
            // Only a JobCardOpeningFragment in frame_container is refreshed; any other fragment is
            // left alone.
            if (list instanceof JobCardOpeningFragment) {
                ((JobCardOpeningFragment) list).setAdapters();
            }
        });
        return view;
    }

    @Override
    public Filter getFilter() {
        return filter;
    }

    private Filter filter = new Filter() {
        // Android runs this on a worker thread, so it reads only allNames and leaves the change to
        // filteredNames to publishResults on the main thread.
        @Override
        protected FilterResults performFiltering(CharSequence constraint) {
            ArrayList<String> matches = new ArrayList<>();
            for (String name : allNames) {
                // A null constraint matches every name, and so does an empty one; "abc" matches
                // "XABCY" because both sides are lower-cased.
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
            // Replaces the list outright, so getCount and getItem use the new matches from here
            // on.
            filteredNames = (ArrayList<String>) results.values;
            notifyDataSetChanged();
        }
    };
}
