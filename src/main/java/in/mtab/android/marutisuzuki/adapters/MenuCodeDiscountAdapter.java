/*
 * Lists key and value pairs with a check box each, and keeps the ticked pairs in two static lists
 * that other code can read. A row's tick state lives in the static checkBoxArray of
 * Menu_code_final_amt_fragment, indexed by position. The check box listener updates both that
 * array and selectedKeys and selectedValues.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.graphics.Color;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.Menu_code_final_amt_fragment;

import java.util.ArrayList;
import java.util.List;

public class MenuCodeDiscountAdapter extends BaseAdapter {
	static Context appContext;
	List<String> keys;
	List<String> values;
	DiscountViewHolder holder = null;;

	/**
	 * Static, so every instance of this adapter shares these lists; entry i of selectedValues
	 * belongs to entry i of selectedKeys.
	 */
	public static ArrayList<String> selectedKeys = new ArrayList<String>();
	public static ArrayList<String> selectedValues = new ArrayList<String>();

	List<String> pendingList = new ArrayList<String>();

	public MenuCodeDiscountAdapter(Context context,List<String> keys,List<String> values)
	{
		appContext = context;
		this.keys=keys;
		this.values=values;

	}
	@Override
	public int getCount() {
		return keys.size();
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
	public View getView(final int position, View convertView, ViewGroup parent) 
	{
		// A fresh holder is made on every call, and it is replaced by the tagged one when the row
		// is recycled.
		holder = new DiscountViewHolder();
		
		if (convertView == null) 
		{
			convertView = ((LayoutInflater) appContext.getSystemService(
					Context.LAYOUT_INFLATER_SERVICE)).inflate(
							R.layout.listview_menucode_final_amt_discount, parent
							, false);
			
			convertView.setTag(holder);

			holder.nameView = convertView.findViewById(R.id.tv1);

			holder.valueView = convertView.findViewById(R.id.tv2);
			
			holder.checkBox = convertView.findViewById(R.id.checkBox);

		} 
		else 
		{
			holder = (DiscountViewHolder) convertView.getTag();
		}

		holder.checkBox.setSelected(false);
		
		holder.nameView.setTextColor(Color.BLACK);
		holder.nameView.setTextSize(10);
		holder.nameView.setText(keys.get(position));

		holder.valueView.setTextColor(Color.BLACK);
		holder.valueView.setTextSize(10);
		holder.valueView.setText(values.get(position));
		// The listener is replaced before setChecked below, so a tick change caused by binding is
		// recorded for this position and not for the row the view showed earlier.
		holder.checkBox
				.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {

					@Override
					public void onCheckedChanged(CompoundButton buttonView,
							boolean isChecked) {
						if (isChecked==true)
						{
							Menu_code_final_amt_fragment.checkBoxArray[position] = isChecked ;

							// The contains check keeps a key from being added twice; if the key
							// list holds duplicates, only the first ticked row with that key adds
							// an entry.
							if(!selectedKeys.contains(keys.get(position)))
							{
								selectedKeys.add(keys.get(position));
								selectedValues.add(values.get(position));
								
							}
						}
						else if(isChecked==false)
						{
							Menu_code_final_amt_fragment.checkBoxArray[position] = false;

							if (selectedKeys.contains(keys.get(position)))
							{
								// Example: after ticking B then A the lists are [B, A]; unticking
								// B finds index 0 and removes it from both, leaving A and its
								// value.
								int keyIndex = selectedKeys.indexOf(keys.get(position));
								selectedKeys.remove(keyIndex);
								// The value is removed at the index of the key.
								selectedValues.remove(keyIndex);
								
							}
						}
						Log.v("CheckBoxSelectedKey", selectedKeys.toString());
						Log.v("CheckBoxSelectedValue", selectedValues.toString());
					}

				});
		holder.checkBox
		.setChecked(Menu_code_final_amt_fragment.checkBoxArray[position]);
		return convertView;
	}

	static class DiscountViewHolder
	{
		TextView nameView;
		TextView valueView;
		CheckBox checkBox;

	}

}
