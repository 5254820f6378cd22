/*
 * Feeds three parallel string lists to an AdapterView, one row per entry: row i shows name i and
 * code i joined by a hyphen, plus quantity i. The count comes from the names list only, so the
 * code and quantity lists must be at least as long. getView inflates a new service_labour view on
 * each call; getItem returns null and getItemId returns 0.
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

public class LabourAdapter extends BaseAdapter {

    ArrayList<String> selectNames = new ArrayList<String>();
    ArrayList<String> labourCodes = new ArrayList<String>();
    ArrayList<String> quantities = new ArrayList<String>();
    Context context;

    public LabourAdapter(Context _context, ArrayList<String> selectNames,
                         ArrayList<String> selectCodes,
                         ArrayList<String> quan) {
        super();
        this.context = _context;
        this.selectNames = selectNames;
        this.labourCodes = selectCodes;
        this.quantities = quan;
    }

    @Override
    public int getCount() {
        return selectNames.size();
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
        View vi = mInflater.inflate(R.layout.service_labour, null);
        TextView tvLabourName = vi.findViewById(R.id.tvLabourSelect);
        TextView tvLabourQuant = vi.findViewById(R.id.tvLabourQuan);
        // For example, name "Wash" with code "L01" shows as "Wash-L01".
        tvLabourName.setText(selectNames.get(position) + "-" + labourCodes.get(position));
        tvLabourQuant.setText(quantities.get(position));
        return vi;
    }
}
