/*
 * Lists demand codes, each row showing a code and its description from a DemandCodeModel. getItem
 * and getItemId both return the position itself, not the model.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.retrofit.data_model.DemandCodeModel;

import java.util.ArrayList;

public class DemandMenuAdapter extends BaseAdapter {

	private ArrayList<DemandCodeModel> demandCodes;
	private Context context;

	public DemandMenuAdapter(Context context, ArrayList<DemandCodeModel> demandCodes) {
		this.context = context;
		this.demandCodes = demandCodes;
	}

	@Override
	public int getCount() {
		return demandCodes.size();
	}

	@Override
	public Object getItem(int position) {
		return position;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A fresh row is inflated on every call and the passed-in view is never reused. Inflating
		// against the parent without attaching applies the layout's own parameters.
		View rowView =  inflater.inflate(R.layout.demand_menu,viewGroup,false);
		TextView demandCode = rowView.findViewById(R.id.tvDemandCode);
		TextView demandDesc = rowView.findViewById(R.id.tvDemandDesc);

		DemandCodeModel model = demandCodes.get(i);
		// A null entry still produces a row, with both text views left as inflated.
		if(model != null) {
			demandCode.setText(model.getDC());
			demandDesc.setText(model.getDD());
		}
		return rowView;
	}
}
