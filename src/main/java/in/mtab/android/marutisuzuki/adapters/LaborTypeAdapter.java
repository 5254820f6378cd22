/*
 * Lists labour type entries in a BaseAdapter, one row per entry showing its NAME in black. A view
 * handed back by the list is reused, and each row's item id is its position. setItems only
 * replaces the backing list; getCount, getItem and getView read the new list the next time they
 * are called.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.retrofit.data_model.LDTLType;

import java.util.ArrayList;

public class LaborTypeAdapter extends BaseAdapter {
    private LayoutInflater inflter;
    private ArrayList<LDTLType> items;

    public LaborTypeAdapter(Context c, ArrayList<LDTLType> rows) {
        items = rows;
        inflter = (LayoutInflater) c.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
    }

    public void setItems(ArrayList<LDTLType> newItems) {
        items = newItems;
    }

    public int getCount() {
        return items.size();
    }

    public Object getItem(int i) {
        return items.get(i);
    }

    public long getItemId(int i) {
        return (long) i;
    }

    @SuppressLint({"SetTextI18n"})
    public View getView(int i, View view, ViewGroup viewgroup) {
        View rowView = view;
        if (rowView == null) {
            rowView = this.inflter.inflate(R.layout.labor_list_item, viewgroup, false);
        }
        TextView lblText = (TextView) rowView.findViewById(R.id.txtItem);
        lblText.setTextColor(Color.BLACK);
        LDTLType laborItem = items.get(i);
        // A null entry skips setText, so a reused row keeps its earlier text.
        if (laborItem != null) {
            lblText.setText(laborItem.getNAME());
        }
        return rowView;
    }
}
