/*
 * Builds part rows for a ListView or other AdapterView from three parallel string lists that the
 * caller supplies. getCount sizes the list from partCodes, and getView reads the same index from
 * all three lists. The description and amount lists must therefore be at least as long as
 * partCodes, or ArrayList.get throws for the extra rows.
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

/**
 * One row per index over three parallel lists: part code, description and amount, in the service
 * demand row layout. The row count follows partCodes.
 */
public class ServicePartAdapter extends BaseAdapter {

	/**
	 * The constructor replaces these initial lists with the caller's lists and holds them by
	 * reference.
	 */
	ArrayList<String> partCodes=new ArrayList<String>();
	ArrayList<String> partDescriptions=new ArrayList<String>();
	ArrayList<String> partAmounts=new ArrayList<String>();
	Context context;
	public ServicePartAdapter(Context cont,ArrayList<String> partCodes,ArrayList<String> partDescriptions,ArrayList<String> partAmounts){
		context=cont;
		this.partCodes=partCodes;
		this.partDescriptions=partDescriptions;
		this.partAmounts=partAmounts;
	}

	@Override
	public int getCount() {
		return partCodes.size();
	}

	@Override
	public Object getItem(int position) {
		// A caller that needs a row's data must index the three lists with the position itself.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// A new row is inflated on every call and the passed convertView is overwritten, so no
		// earlier row's views are ever reused while scrolling.
		convertView=inflater.inflate(R.layout.service_demand, parent,false);
		TextView partCodeTv=(TextView)convertView.findViewById(R.id.tvlDemandCode);
		TextView partDescriptionTv=(TextView)convertView.findViewById(R.id.tvlDemandDesc);
		TextView amountTv=(TextView)convertView.findViewById(R.id.tvQuantity);

		partCodeTv.setText(partCodes.get(position));
		partDescriptionTv.setText(partDescriptions.get(position));
		// The amount string goes into the tvQuantity view exactly as given, with no formatting.
		amountTv.setText(partAmounts.get(position));

		return convertView;
	}
}
