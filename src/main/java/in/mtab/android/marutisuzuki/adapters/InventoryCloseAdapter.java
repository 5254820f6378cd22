/*
 * Fills each list row with four texts taken at the same index from four parallel string lists:
 * inventory name, description, exit time and quantity. The row count comes from inventoryNames
 * alone, so the other three lists must hold at least as many entries. Each text is drawn black at
 * size 10.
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

public class InventoryCloseAdapter extends BaseAdapter 
{
	Context context;
	ArrayList<String> inventoryNames;
	ArrayList<String> descriptions;
	ArrayList<String> exitTimes;
	ArrayList<String> quantities;

	public InventoryCloseAdapter(Context context, ArrayList<String> inventoryNames,ArrayList<String> descriptions,ArrayList<String> exitTimes,ArrayList<String> quantities) 
	{
		this.context = context;
		this.inventoryNames=inventoryNames;
		this.descriptions=descriptions;
		this.exitTimes=exitTimes;
		this.quantities=quantities;
	}

	@Override
	public int getCount()
	{
		return inventoryNames.size();
	}

	@Override
	public Object getItem(int position) {
		// Rows expose no item object or id; callers get null and 0 for every position.
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) 
	{
		// Any exception from these steps is caught, and the view is returned as far as it was
		// filled.
		try 
		{
			// A recycled row is reused as it is; only a new row is inflated, and the four fields
			// are then overwritten for this position.
			if (convertView == null)
				convertView = ((LayoutInflater) context.getSystemService(
						Context.LAYOUT_INFLATER_SERVICE)).inflate(
								R.layout.listview_view_inventory_close_adapter, null);

			TextView inventoryName = (TextView) convertView.findViewById(R.id.tvInventory);
			TextView description = (TextView) convertView.findViewById(R.id.tvDesc);
			TextView exitTime = (TextView) convertView.findViewById(R.id.tvExit);
			TextView quantity = (TextView) convertView.findViewById(R.id.tvQty);

			
			inventoryName.setTextSize(10);
			inventoryName.setTextColor(Color.BLACK);
			inventoryName.setText(inventoryNames.get(position));
			description.setTextSize(10);
			description.setTextColor(Color.BLACK);
			description.setText(descriptions.get(position));
			exitTime.setTextSize(10);
			exitTime.setTextColor(Color.BLACK);
			exitTime.setText(exitTimes.get(position));
			quantity.setTextSize(10);
			quantity.setTextColor(Color.BLACK);
			quantity.setText(quantities.get(position));
			

		}
		catch(Exception ex)
		{	}

		return convertView;
	}

}
