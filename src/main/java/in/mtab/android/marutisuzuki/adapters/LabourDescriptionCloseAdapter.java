/*
 * Shows a single-column list of labour descriptions, one string per row, with the row count equal
 * to the list's size.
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

import java.util.ArrayList;

public class LabourDescriptionCloseAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> descriptions;

	public LabourDescriptionCloseAdapter(Context context, ArrayList<String> descriptions) {
		super();
		this.context = context;
		this.descriptions = descriptions;
	}

	@Override
	public int getCount() {
		return descriptions.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns null, and getItemId returns 0, so a caller cannot fetch a description through
		// the adapter.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		View rowView = convertView;
		// Only a missing row is inflated; a recycled row keeps its layout, and its text view is
		// looked up again below.
		if (rowView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			rowView = inflater.inflate(R.layout.listview_labour_description_close_adapter, null);


		}
		TextView tvLabourDesc = rowView.findViewById(R.id.tvLabourDesc);
		// Size 10 in scaled pixels and black are applied again on every bind, so a recycled row
		// cannot keep other styling.
		tvLabourDesc.setTextSize(10);
		tvLabourDesc.setTextColor(Color.BLACK);
		tvLabourDesc.setText(descriptions.get(position));

		return rowView;

	}


}
