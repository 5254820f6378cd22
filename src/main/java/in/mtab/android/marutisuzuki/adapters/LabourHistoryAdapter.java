/*
 * Fills a ListView with labour history rows from four parallel string lists (code, description,
 * amount and billable flag), all read at the same index.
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

public class LabourHistoryAdapter extends BaseAdapter {

    ArrayList<String> codes = new ArrayList<>();
    ArrayList<String> descriptions = new ArrayList<>();
    ArrayList<String> amounts = new ArrayList<>();
    ArrayList<String> billable = new ArrayList<>();
    Context context;


    public LabourHistoryAdapter(Context context, ArrayList<String> codes, ArrayList<String> descriptions, ArrayList<String> amounts, ArrayList<String> billable) {

        this.amounts = amounts;
        this.codes = codes;
        this.descriptions = descriptions;

        this.billable = billable;
        this.context = context;
    }

    @Override
    public int getCount() {
        // The row count comes from codes only; the other three lists must have at least as many
        // entries, or get throws IndexOutOfBoundsException.
        return codes.size();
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
    public View getView(int position, View convertView, ViewGroup parent) {

        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // Inflates a new row on every call and ignores convertView, so nothing from an earlier row
        // carries over.
        View view = mInflater.inflate(R.layout.labourhistoryadapter, parent, false);

        TextView codetv = (TextView) view.findViewById(R.id.labCode);
        TextView desctv = (TextView) view.findViewById(R.id.labDesc);
        TextView amounttv = (TextView) view.findViewById(R.id.labAmnt);
        TextView billabletv = (TextView) view.findViewById(R.id.labBillable);



        codetv.setText(codes.get(position));
        desctv.setText(descriptions.get(position));
        // The amount is passed through Utils.getFormatted and prefixed with the rupee_symbol
        // string resource.
        amounttv.setText(context.getString(R.string.rupee_symbol) + Utils.getFormatted(amounts.get(position)));
        billabletv.setText(billable.get(position));


        return view;
    }

}
