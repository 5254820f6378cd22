/*
 * Shows parts in an expandable list built from parallel lists of names, numbers and codes, all
 * read at the same index. Each group row shows the three values at its group position. Every group
 * reports as many children as there are names, and each child row shows the name and number at its
 * child position with a checkbox. Checked child positions are kept in selectedIds, a static list
 * shared by every instance, and each checkbox click hands that list to a new Part_details.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseExpandableListAdapter;
import android.widget.CheckBox;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.Part_details;

import java.util.ArrayList;
import java.util.List;

public class PartSearchAdapter extends BaseExpandableListAdapter {
    Context context;
    TextView series1View, series2View, series3View;
    List<String> names, numbers, codes, extras;
    /**
     * Because it is static, selections outlive any single adapter and are shared by all of them.
     * It holds child positions, not group positions, and nothing here clears it.
     */
    public static ArrayList<Integer> selectedIds = new ArrayList<Integer>();

    /**
     * numbers and codes must be at least as long as names, since every index used on names is also
     * used on them.
     */
    public PartSearchAdapter(Context ctx, List<String> name, List<String> number, List<String> code) {
        this.context = ctx;
        this.names = name;
        this.numbers = number;
        this.codes = code;
        this.extras = extras;
    }

    @Override
    public int getChildrenCount(int groupPosition) {
        // Uses the size of names for every group, whatever groupPosition is, so 3 parts give 3
        // groups of 3 children each.
        return names.size();
    }

    @Override
    public Object getChild(int groupPosition, int childPosition) {
        return names.get(groupPosition);
    }

    @Override
    public long getChildId(int groupPosition, int childPosition) {
        return groupPosition;
    }

    @Override
    public View getChildView(final int groupPosition, final int childPosition, boolean isLastChild,
                             View convertView, ViewGroup parent) {

        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.part_search_child,
                    null);
        }

        String name = names.get(childPosition).toString();
        String number = numbers.get(childPosition).toString();
        final String code = codes.get(childPosition).toString();

        final CheckBox checkBox = convertView.findViewById(R.id.check);
        // The tag carries the child position to the click listener. The checked state is reset
        // from selectedIds because a recycled row keeps its previous state. Since only the child
        // position is stored, the same child index under different groups shares one checked
        // state.
        checkBox.setTag(childPosition);
        checkBox.setChecked(selectedIds.contains(childPosition));

        final TextView name1 = convertView
                .findViewById(R.id.textname);
        TextView number1 = convertView.findViewById(R.id.textnum);

        name1.setText(name);
        number1.setText(number);

        checkBox.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View clickedView) {
                // The checkbox has already toggled when onClick runs, so isChecked gives the new
                // state.
                if (((CheckBox) clickedView).isChecked()) {
                    selectedIds.add(Integer.parseInt(clickedView.getTag().toString()));

                } else {
                    // Removed by value, so a position missing from the list removes nothing.
                    selectedIds.remove(Integer.valueOf(clickedView.getTag().toString()));
                }


                // Each click makes a new Part_details and passes it the checkbox and the shared
                // selection list through setConstructore.
                Part_details pd = new Part_details();
                pd.setConstructore(checkBox, selectedIds);
            }
        });


        return convertView;
    }

    @Override
    public Object getGroup(int groupPosition) {
        return names.get(groupPosition);
    }

    @Override
    public int getGroupCount() {
        return names.size();
    }


    @Override
    public long getGroupId(int groupPosition) {
        return groupPosition;
    }

    @Override
    public View getGroupView(int groupPosition, boolean isExpanded, View convertView,
                             ViewGroup parent) {
        if (convertView == null) {
            LayoutInflater infalInflater = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = infalInflater.inflate(R.layout.part_search, null);
        }

        // These fields are overwritten on each group bind, so they point at the last group row
        // bound.
        series1View = convertView
                .findViewById(R.id.series1);
        series2View = (TextView) convertView.findViewById(R.id.series2);
        series3View = (TextView) convertView.findViewById(R.id.series3);
        String series1 = names.get(groupPosition).toString();
        String series2 = numbers.get(groupPosition).toString();
        String series3 = codes.get(groupPosition).toString();
        series1View.setText(series1);
        series2View.setText(series2);
        series3View.setText(series3);

        return convertView;
    }

    @Override
    public boolean hasStableIds() {
        return false;
    }

    @Override
    public boolean isChildSelectable(int groupPosition, int childPosition) {
        // Child rows are not selectable, so choices are made only through the checkbox.
        return false;
    }
}
