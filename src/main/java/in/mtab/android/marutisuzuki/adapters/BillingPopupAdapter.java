/*
 * Shows billing rows (serial number, request or issue type, bill number and set number) in a list
 * where at most one row's checkbox is checked at a time. The four lists are parallel: row N reads
 * index N from each, and the row count comes from billNumbers. A checkbox click records its row in
 * the static selectedPosition and calls notifyDataSetChanged, so getView rebinds every visible row
 * and checks only the one matching selectedPosition.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.TextView;
import android.widget.Toast;

import in.mtab.android.marutisuzuki.R;

import java.util.ArrayList;

public class BillingPopupAdapter extends BaseAdapter {

	Context context;
	ArrayList<String> reqIssueTypes;
	ArrayList<String> billNumbers;
	ArrayList<String> setNumbers;
	ArrayList<Integer> serialNumbers;
	boolean[] checkedStates;
	BillingViewHolder holder;
	/**
	 * Static, so the selection is shared by all instances of this adapter and outlives any one of
	 * them; -1 means no row is selected.
	 */
	public static int selectedPosition = -1;

	public BillingPopupAdapter(Context context, ArrayList<Integer> serialNumbers, ArrayList<String> reqIssueTypes,
							   ArrayList<String> billNumbers, ArrayList<String> setNumbers) {
		this.context = context;
		this.serialNumbers = serialNumbers;
		this.reqIssueTypes = reqIssueTypes;
		this.billNumbers = billNumbers;
		this.setNumbers = setNumbers;
	}


	@Override
	public int getCount() {
		// The other three lists are read at the same position, so each must hold at least as many
		// entries as billNumbers.
		return billNumbers.size();
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint("InflateParams")
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		holder = null;
		View rowView = convertView;
		if (rowView == null) {
			try {

				holder = new BillingViewHolder();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
				rowView = inflater.inflate(R.layout.billing_popup_adapter,
						null);
				// The holder is stored as the row's tag so a recycled row can get its views back
				// in the else branch without looking them up again.
				rowView.setTag(holder);
				// configure view holder
				holder.checkBox = rowView.findViewById(R.id.chk);
				holder.serialNoView = rowView
						.findViewById(R.id.tvslno);
				holder.reqIssueTypeView = rowView
						.findViewById(R.id.tvReqIsstype);
				holder.billNumberView = rowView
						.findViewById(R.id.tvBillnum);
				holder.setNoView = rowView
						.findViewById(R.id.tvsetno);

				String serialNo = String.valueOf(serialNumbers.get(position).intValue());
				String reqIssueType = reqIssueTypes.get(position);

				holder.serialNoView.setText(serialNo);
				holder.reqIssueTypeView
						.setText(reqIssueTypes.get(position));
				holder.billNumberView.setText(billNumbers.get(position));
				holder.setNoView.setText(setNumbers.get(position));
				checkedStates = new boolean[billNumbers.size()];

			} catch (Exception e) {
				Toast.makeText(context, e.getMessage(), Toast.LENGTH_LONG)
						.show();
			}

		} else {
			holder = (BillingViewHolder) rowView.getTag();
		}
		// These steps run for new and recycled rows alike, so each bind points the checkbox at the
		// current position and replaces its listener.
		holder.checkBox.setTag(position);
		holder.checkBox.setChecked(position == selectedPosition);
		holder.checkBox.setOnClickListener(createClickListener(holder.checkBox, position));
		return rowView;
	}

	private View.OnClickListener createClickListener(CheckBox checkBox, int position) {
		return new View.OnClickListener() {
			@Override
			public void onClick(View v) {
				// isChecked already reflects this click's toggle: checking row 3 stores 3, and
				// unchecking it stores -1. The rebind then clears any other checked row, so with
				// row 1 checked, tapping row 3 leaves row 1 unchecked.
				selectedPosition = checkBox.isChecked() ? position : -1; // Update selectedPosition directly
				notifyDataSetChanged(); // Notify adapter to update the view
			}
		};
	}

	static class BillingViewHolder {
		CheckBox checkBox;
		TextView serialNoView;
		TextView reqIssueTypeView;
		TextView billNumberView;
		TextView setNoView;
	}

}
