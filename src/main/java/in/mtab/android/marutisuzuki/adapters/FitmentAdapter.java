/*
 * Lists fitment names as numbered rows, each with a delete icon whose tag carries the row's
 * position as a string. The list can be swapped through updateItems, which makes the list view
 * redraw. Rows reuse a holder kept in the view's tag.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;

import java.util.ArrayList;

public class FitmentAdapter extends BaseAdapter {

    private Context context;
    private ArrayList<String> items;

    public FitmentAdapter(Context ctx, ArrayList<String> unapprovedFitments) {
        this.context = ctx;
        this.items = unapprovedFitments;
    }

    /**
     * Replaces the reference, not the contents, then notifies so that getCount and getView read
     * the new list.
     */
    public void updateItems(ArrayList<String> unapprovedFitments) {
        this.items = unapprovedFitments;
        notifyDataSetChanged();
    }

    @Override
    public int getCount() {
        return items.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        FitmentViewHolder v;
        if (convertView == null) {
            LayoutInflater li = (LayoutInflater) context
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = li.inflate(R.layout.unapproved_fitments_content, parent, false);
            v = new FitmentViewHolder();
            v.deleteButton = convertView.findViewById(R.id.iv_fitment_delete);
            v.valueView = convertView.findViewById(R.id.et_fitment_name_value);
            v.labelView = convertView.findViewById(R.id.et_fitment_name);
            convertView.setTag(v);
        } else {
            v = (FitmentViewHolder) convertView.getTag();
        }

        v.valueView.setText(items.get(position));
        // The label shows the one-based position, so the first fitment reads "1".
        v.labelView.setText(String.valueOf(position + 1));
        // The position is stored as a string so that code handling the icon can read which entry
        // it belongs to. It is set again on every bind because recycled rows move between
        // positions.
        v.deleteButton.setTag("" + position);

        return convertView;
    }

    /*
     * This is to store and access the reference(which is costly) to get rid of
     * the overhead of calling findViewID() more number of time
     */
    static class FitmentViewHolder {
        ImageView deleteButton;
        TextView valueView;
        TextView labelView;
    }
}
