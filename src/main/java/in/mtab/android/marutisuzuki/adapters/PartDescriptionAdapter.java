/*
 * Lists part description strings, one row each. Text size 10 and black text are set only when a
 * row is first inflated. A recycled row keeps that styling and only gets new text. getItem returns
 * null and getItemId returns 0, so callers must go by position.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;

import java.util.ArrayList;

//class to show a list of part descriptions
public class PartDescriptionAdapter extends BaseAdapter{

	Context context;
	ArrayList<String> partDescriptions;

	public PartDescriptionAdapter(Context context, ArrayList<String> partDescriptions) {
		this.context = context;
		this.partDescriptions = partDescriptions;
	}

	@Override
	public int getCount() {
		return partDescriptions.size();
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
		// Styling happens only when a row is inflated; reused rows skip this block.
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflating with a null parent means the layout's root layout parameters are not
			// applied.
			convertView = inflater.inflate(
					R.layout.listview_part_description_close_adapter, null);

			TextView tvPartDescription = (TextView) convertView
					.findViewById(R.id.tvPartDesc);

			tvPartDescription.setTextSize(10);
			tvPartDescription.setTextColor(Color.BLACK);
		}
		((TextView) convertView.findViewById(R.id.tvPartDesc)).setText(partDescriptions.get(position));
		return convertView;
	}
}
