/*
 * Shows a list whose rows each hold five text columns and a checkbox, with the row count taken
 * from the first column. The checkbox state is kept outside the adapter, in the workshop
 * fragment's static custDetailsArray, indexed by row position. That array is reloaded from
 * HashUtilWorkShop's "customerDetails" holder on every bind where that entry exists. While the
 * fragment's flag is clear, toggling a box writes the array and adds or drops the row's
 * fourth-column value in the shared static checkedNames list.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.holders.BoolArrayHolder;
import in.mtab.android.marutisuzuki.fragments.Customer_details_workshop_fragment;
import in.mtab.android.marutisuzuki.utils.HashUtilWorkShop;

import java.util.ArrayList;
import java.util.List;

public class CustomerDetailsAdapter extends BaseAdapter {

	
	/**
	 * Shared by every instance of this adapter; holds the fourth-column values of rows whose box
	 * is checked, in the order they were checked.
	 */
	public static  ArrayList<String> checkedNames = new ArrayList<String>();
	public static ArrayList<String> pendingNames = new ArrayList<String>();
	/**
	 * Static, so all instances share the application context most recently passed to a
	 * constructor.
	 */
	static Context context;
	List<String> firstColumn,secondColumn,thirdColumn, fourthColumn, fifthColumn;
	ViewHolder viewHolder;
	
	 
	 
	public 	CustomerDetailsAdapter(Context context,
			List<String> firstColumn, List<String> secondColumn,
			List<String> thirdColumn, List<String> fourthColumn,
			List<String> fifthColumn) {
		super();
		CustomerDetailsAdapter.context = context.getApplicationContext();
		this.firstColumn = firstColumn;
		this.secondColumn = secondColumn;
		this.thirdColumn = thirdColumn;
		this.fourthColumn = fourthColumn;
		this.fifthColumn = fifthColumn;
	}

	@Override
	public int getCount() {

		// The other four column lists are read at the same positions, so each must be at least
		// this long.
		return firstColumn.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		viewHolder = null;

		// A new row is inflated only when no recycled view is given; a recycled view brings its
		// holder back through its tag.
		if (convertView == null) {

			LayoutInflater inflater = (LayoutInflater) parent.getContext()
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			viewHolder = new ViewHolder();
			convertView = inflater.inflate(R.layout.check, parent, false);

			convertView.setTag(viewHolder);
			viewHolder.textView1 = (TextView) convertView
					.findViewById(R.id.tv1);
			viewHolder.textView2 = (TextView) convertView
					.findViewById(R.id.tv2);
			viewHolder.textView3 = (TextView) convertView
					.findViewById(R.id.tv3);
			viewHolder.textView4 = (TextView) convertView
					.findViewById(R.id.tv4);
			viewHolder.textView5 = (TextView) convertView
					.findViewById(R.id.tv5);
			viewHolder.checkBox = (CheckBox) convertView
					.findViewById(R.id.checkOneByOne);
			viewHolder.checkBox.setTag(position);
		

		} else {

			viewHolder = (ViewHolder) convertView.getTag();
			convertView.setTag(viewHolder);
		

		}
		 viewHolder.checkBox.setButtonDrawable(R.drawable.custom_checkbox);	
		viewHolder.textView1.setText(firstColumn.get(position));
		viewHolder.textView2.setText(secondColumn.get(position));
		viewHolder.textView3.setText(thirdColumn.get(position));
		viewHolder.textView4.setText(fourthColumn.get(position));
		viewHolder.textView5.setText(fifthColumn.get(position));
		
		// While the fragment flag is set, the row is checked and this call clears any change
		// listener.
		if(Customer_details_workshop_fragment.flag ){
			viewHolder.checkBox.setOnCheckedChangeListener(null);
		
			for (int i=0;i<position+1;i++){
				viewHolder.checkBox.setChecked(true);		
			}
		}
		else{
		
		 
			// The listener captures this bind's position, so a recycled row writes to the entry of
			// the row it now shows. Replacing the listener before the setChecked calls below keeps
			// the previous position's listener from firing.
			viewHolder.checkBox.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
		
				
				@Override
				public void onCheckedChanged(CompoundButton buttonView,
						boolean isChecked) {

					 Customer_details_workshop_fragment.custDetailsArray[position] = isChecked;
					ArrayList<String> list = checkedNames;

					// A name already listed is not added again, and an absent one is not removed.
					if (isChecked) {
						if (!list.contains(fourthColumn.get(position))) list.add(fourthColumn.get(position));

					} else {
						list.remove(fourthColumn.get(position));
					}
									
				}
	
		});
		 
}
		 // Runs on every bind. When the hash holds a saved holder, its flags replace the
		 // fragment's bean and array before this row's box is set; otherwise the fragment's
		 // current array is used. Either way the array needs an entry at position. While a
		 // listener is attached, a setChecked that changes the state fires it, which writes the
		 // same value back and updates checkedNames.
		 if(HashUtilWorkShop.customerDetailHash.get("customerDetails") != null){
			 Customer_details_workshop_fragment.customerDetailsbeanObj = (BoolArrayHolder) HashUtilWorkShop.customerDetailHash.get("customerDetails");
				Customer_details_workshop_fragment.custDetailsArray = Customer_details_workshop_fragment.customerDetailsbeanObj.getFlags();
				viewHolder.checkBox.setChecked(Customer_details_workshop_fragment.custDetailsArray[position]);
		 }else{
			 viewHolder.checkBox.setChecked(Customer_details_workshop_fragment.custDetailsArray[position]);
		 }
		return convertView;

	}

	/**
	 * Keeps a row's views in the row's tag so that recycled rows skip the view lookups.
	 */
	static class ViewHolder {
		TextView textView1, textView2, textView3, textView4,textView5;
		CheckBox checkBox;
	}

}
