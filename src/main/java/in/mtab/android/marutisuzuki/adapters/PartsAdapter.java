/*
 * Shows a list of PartsDetails in a ListView, one freshly inflated row per entry with part number,
 * description, issued quantity and amount.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.retrofit.data_model.PartsDetails;

import java.util.ArrayList;

public class PartsAdapter extends BaseAdapter {

    private ArrayList<PartsDetails> parts;
    private Context context;

    public PartsAdapter(Context context, ArrayList<PartsDetails> parts) {
        this.context = context;
        this.parts = parts;

    }

    @Override
    public int getCount() {
        return parts.size();
    }

    @Override
    public Object getItem(int position) {
        // Returns the position itself, boxed as an Integer, rather than the PartsDetails at that
        // position.
        return position;
    }

    @Override
    public long getItemId(int position) {
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        LayoutInflater mInflater = (LayoutInflater)
                context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

        // convertView is ignored, so every call inflates a new row.
        View view = mInflater.inflate(R.layout.menu_part, parent, false);

        TextView tvPartNO = (TextView) view.findViewById(R.id.tvPartNO);
        TextView tvPartDescription = (TextView) view.findViewById(R.id.tvPartDescrption);
        TextView tvIssueQuantity = (TextView) view.findViewById(R.id.tvIssueQuan);
        TextView tvPartAmount = (TextView) view.findViewById(R.id.tvPartAmnt);

        PartsDetails partObject = parts.get(position);
        // A null entry still yields a row, with the texts left as the layout defines them.
        if (partObject != null) {
            tvPartNO.setText(partObject.getPN());
            tvPartDescription.setText(partObject.getPD());
            tvIssueQuantity.setText(partObject.getIQTY());
            tvPartAmount.setText(partObject.getPA());
        }
        return view;
    }
}
