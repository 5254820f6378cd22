/*
 * Shows one row per demand, with its code, description and customer voice taken from three
 * parallel lists at the same index. The row count comes from demCodes alone, so the other two
 * lists must be at least as long. Each getView inflates a fresh row and ignores convertView.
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

//adapter class to show demand history
public class DemandHistoryAdapter extends BaseAdapter{
	/**
	 * The field starts as an empty list, but the constructor replaces it with the caller's list.
	 * The same holds for the next two fields.
	 */
	ArrayList<String> demCodes = new ArrayList<String>();
	ArrayList<String> demDescs = new ArrayList<String>();
	ArrayList<String> custVoices = new ArrayList<String>();
	Context context;

	public DemandHistoryAdapter(Context c, ArrayList<String> demCodes, ArrayList<String> demDescs, ArrayList<String> custVoices) {
		super();
		this.demCodes = demCodes;
		this.demDescs = demDescs;
		this.custVoices = custVoices;
		this.context = c;
	}

	@Override
	public int getCount() {
		// Only demCodes sets the row count. A shorter demDescs or custVoices list makes getView
		// fail at that index.
		return demCodes.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows carry no item object and no id; callers must go by position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call, so nothing from a recycled view carries over.
		convertView = inflater.inflate(R.layout.demandhistoryadapter, parent, false);

		TextView demCode = (TextView)convertView.findViewById(R.id.demCode);
		TextView demDesc = (TextView)convertView.findViewById(R.id.demDesc);
		TextView custVoice = (TextView)convertView.findViewById(R.id.custVoice);

		demCode.setText(demCodes.get(position));
		demDesc.setText(demDescs.get(position));
		custVoice.setText(custVoices.get(position));
		return convertView;
	}

}
