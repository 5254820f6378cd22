/*
 * Shows a parts table in a list view built from five parallel string lists. There is one row per
 * part number, and each row shows number, description, quantity, amount and billable value.
 * getView inflates a new row on every call and fills its five cells from the same index in each
 * list.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.util.ArrayList;

/**
 * The five lists are read in step by row index. The row count comes from partNumbers, so the
 * other lists must be at least that long.
 */
public class PartHistoryAdapter extends BaseAdapter {

    ArrayList<String> partNumbers = new ArrayList<>();
    ArrayList<String> descriptions = new ArrayList<>();
    ArrayList<String> quantities = new ArrayList<>();
    ArrayList<String> amounts = new ArrayList<>();
    ArrayList<String> billable = new ArrayList<>();
    Context context;


    /**
     * The caller's lists replace the empty defaults and are held, not copied.
     */
    public PartHistoryAdapter(Context context, ArrayList<String> partNumbers, ArrayList<String> descriptions, ArrayList<String> quantities, ArrayList<String> amounts, ArrayList<String> billable) {

        this.partNumbers = partNumbers;
        this.descriptions = descriptions;
        this.quantities = quantities;
        this.amounts = amounts;
        this.billable = billable;
        this.context = context;
    }

    @Override
    public int getCount() {
        // With three part numbers and only two descriptions, getView for the third row throws an
        // index exception.
        return partNumbers.size();
    }

    @Override
    public Object getItem(int position) {
        // No row object is exposed; rows are read by index in getView.
        return null;
    }

    @Override
    public long getItemId(int position) {
        return 0;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        View view = mInflater.inflate(R.layout.parthistoryadapter, parent, false);

        TextView numbertv = (TextView) view.findViewById(R.id.partNo);
        TextView desctv = (TextView) view.findViewById(R.id.partDesc);
        TextView qtytv = (TextView) view.findViewById(R.id.partQty);
        TextView amounttv = (TextView) view.findViewById(R.id.partAmnt);
        TextView billabletv = (TextView) view.findViewById(R.id.partBillable);

        numbertv.setText(partNumbers.get(position));
        desctv.setText(descriptions.get(position));
        qtytv.setText(quantities.get(position));
        // The amount goes through Utils.getFormatted and gets the rupee_symbol string in front of
        // it.
        amounttv.setText(context.getString(R.string.rupee_symbol) + Utils.getFormatted(amounts.get(position)));
        billabletv.setText(billable.get(position));

        return view;
    }

}
