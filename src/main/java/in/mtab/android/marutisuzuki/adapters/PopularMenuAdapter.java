/*
 * Adapts a list of menu code strings to a list view, inflating one row per code and showing the
 * code as its text.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;

import java.util.ArrayList;

/**
 * Lists the popular menu codes, one per row, in the popular demand row layout.
 */
public class PopularMenuAdapter extends BaseAdapter {
    Context context;
    /**
     * The empty default is replaced by the constructor's list, which is held, not copied.
     */
    ArrayList<String> items = new ArrayList<String>();

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        // Rows expose no item object and all report id 0.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    public PopularMenuAdapter(Context ctx, ArrayList<String> menuCodes) {
        context = ctx;
        items = menuCodes;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Each call inflates a new row, whatever convertView holds.
        View rowView = inflater.inflate(R.layout.popular_demand_adapter, parent, false);
        TextView menuCode = (TextView) rowView.findViewById(R.id.tvPopDem);

        menuCode.setText(items.get(position));

        return rowView;
    }
}
