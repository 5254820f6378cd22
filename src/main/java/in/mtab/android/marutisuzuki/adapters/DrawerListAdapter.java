/*
 * Binds a list of tagged values to navigation drawer rows. A recycled row view is reused when one
 * is given; otherwise a new drawer_list_item row is inflated.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.values.TaggedValue;

import java.util.ArrayList;

/**
 * Drawer rows built from TaggedValue items: getIndex supplies the icon drawable resource and
 * getLabel the title. An item's id is its position.
 */
public class DrawerListAdapter extends BaseAdapter {

	
	private Context context;
	private ArrayList<TaggedValue> items;
	
	
	public DrawerListAdapter(Context context,ArrayList<TaggedValue> items){
		this.context = context;
		this.items = items;
	}
	
	@Override
	public int getCount() {
		
		return items.size();
	}

	@Override
	public Object getItem(int position) {
		
		// Returns the TaggedValue itself, so callers can read its label and index directly.
		return items.get(position);
	}

	@Override
	public long getItemId(int position) {
		
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {
	
		if(convertView == null){
			LayoutInflater inflater = (LayoutInflater)context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// Inflated without a parent, so any layout params on the XML root are dropped and the
			// list supplies its own.
			convertView = inflater.inflate(R.layout.drawer_list_item,null);
		}
		ImageView icon = (ImageView)convertView.findViewById(R.id.icon);
		TextView title = (TextView)convertView.findViewById(R.id.title);
		
		// getIndex must be a valid drawable resource id, or setting the image fails.
		icon.setImageResource(items.get(position).getIndex());
		
		title.setText(items.get(position).getLabel());
		items.get(position).getLabel();
	
		return convertView;
	}

}
