/*
 * Shows a list of part number strings, one text row each. Every getView call inflates a new row
 * and does not use convertView. getItem gives null and getItemId gives 0.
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

public class PopularDemandAdapter extends BaseAdapter {
    Context context;
    /**
     * This empty list is replaced by the constructor's argument.
     */
    ArrayList<String> items = new ArrayList<String>();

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

    public PopularDemandAdapter(Context ctx, ArrayList<String> arrPartNumbers) {
        context = ctx;
        items = arrPartNumbers;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater inflater = (LayoutInflater) context
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View rowView = inflater.inflate(R.layout.popular_demand_adapter, parent, false);
        TextView partNumber = (TextView) rowView.findViewById(R.id.tvPopDem);

        partNumber.setText(items.get(position));

        return rowView;
    }
}
