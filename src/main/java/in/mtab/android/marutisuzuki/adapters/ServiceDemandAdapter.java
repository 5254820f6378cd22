/*
 * Lists service demands as rows showing a code, a description and a quantity, each read from its
 * own parallel list at the same position.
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

public class ServiceDemandAdapter extends BaseAdapter {

	/**
	 * These initial empty lists are replaced by the constructor's arguments, which are kept as
	 * given and not copied.
	 */
	ArrayList<String> demandCodes=new ArrayList<String>();
	ArrayList<String> demandDescriptions=new ArrayList<String>();
	ArrayList<String> quantities=new ArrayList<String>();
	Context context;
	public ServiceDemandAdapter(Context cont,ArrayList<String> demandCodes,ArrayList<String> demandDescriptions,ArrayList<String> quantities){
		context=cont;
		this.demandCodes=demandCodes;
		this.demandDescriptions=demandDescriptions;
		this.quantities=quantities;
	}

	@Override
	public int getCount() {
		 
		
		// The row count follows demandCodes, so the descriptions and quantities lists must be at
		// least as long.
		return demandCodes.size();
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
		 
		// Every call inflates a fresh row and ignores convertView, so no row view is reused while
		// scrolling. Passing the parent with attachToRoot false keeps the layout's root params
		// without attaching the row.
		LayoutInflater inflater=(LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView=inflater.inflate(R.layout.service_demand, parent,false);
		TextView demandCodeTv=(TextView)convertView.findViewById(R.id.tvlDemandCode);
		TextView demandDescriptionTv=(TextView)convertView.findViewById(R.id.tvlDemandDesc);
		TextView quantityTv=(TextView)convertView.findViewById(R.id.tvQuantity);
		
		
		demandCodeTv.setText(demandCodes.get(position));
		demandDescriptionTv.setText(demandDescriptions.get(position));
		quantityTv.setText(quantities.get(position));
		
		return convertView;
	}
}
