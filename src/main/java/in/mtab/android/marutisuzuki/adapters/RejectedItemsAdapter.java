/*
 * Shows rejected items with a running serial number, code, description, type, quantity and an
 * amount prefixed with the rupee-symbol string. Rows are recycled through ItemViewHolder, which
 * looks up the six text views once per inflated row and is kept as the row's tag.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.RejectedItemList;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.util.List;

public class RejectedItemsAdapter extends BaseAdapter {

	Context context;
	List<RejectedItemList> rejectedItems;

	public RejectedItemsAdapter(Context context, List<RejectedItemList> rejectedItems) {
		this.context = context;
		this.rejectedItems = rejectedItems;
	}

	@Override
	public int getCount() {
		return rejectedItems.size();
	}

	@Override
	public Object getItem(int position) {
		// Returns the element itself at that index, while getItemId returns the position.
		return rejectedItems.get(position);
	}

	@Override
	public long getItemId(int position) {
		return position;
	}

	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		ItemViewHolder holder;
		if (convertView == null) {
			LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			convertView = inflater.inflate(R.layout.rejected_items, parent, false);

			holder = new ItemViewHolder(convertView);
			// Storing the holder as the tag lets the else branch reuse the lookups when the list
			// hands back a recycled row.
			convertView.setTag(holder);
		} else {
			holder = (ItemViewHolder) convertView.getTag();
		}

		// Serial numbers are 1-based, so position 0 shows "1".
		holder.serialNoView.setText((position + 1) + "");
		// The rupee-symbol string resource is joined directly to the text from Utils.getFormatted.
		holder.amountView.setText(context.getString(R.string.rupee_symbol) + Utils.getFormatted(rejectedItems.get(position).getAmount()));
		holder.codeView.setText(rejectedItems.get(position).getCode());
		holder.descriptionView.setText(rejectedItems.get(position).getDescription());
		holder.typeView.setText(rejectedItems.get(position).getType());
		holder.qtyView.setText(rejectedItems.get(position).getQty());

		return convertView;
	}

	/**
	 * As a non-static inner class, each holder keeps a reference to its adapter; it only caches
	 * the row's views.
	 */
	class ItemViewHolder {

		TextView serialNoView;
		TextView codeView;
		TextView descriptionView;
		TextView qtyView;
		TextView amountView;
		TextView typeView;

		ItemViewHolder(View v) {
			serialNoView = v.findViewById(R.id.txtSN);
			codeView = v.findViewById(R.id.txtCode);
			descriptionView = v.findViewById(R.id.txtDescription);
			qtyView = v.findViewById(R.id.txtQty);
			amountView = v.findViewById(R.id.txtAmount);
			typeView = v.findViewById(R.id.itemType);
		}

	}


}
