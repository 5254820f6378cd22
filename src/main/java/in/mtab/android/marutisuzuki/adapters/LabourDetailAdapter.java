/*
 * Lists labour lines (code, description and amount) from the shared estimation map and keeps a
 * running total, which it writes into labourDetailFragment's total view. The row count is the
 * number passed to the constructor, while the rows come from the "lbrDtl" list, fetched again on
 * every bind. Each position adds to the total and to labourSummary only on its first bind.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.labourDetailFragment;
import in.mtab.android.marutisuzuki.model.LaborBean;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

public class LabourDetailAdapter extends BaseAdapter {

	Context context;
	private ArrayList<LaborBean> labourBeans = new ArrayList<>();

	float totalAmount = 0;
	String labourSummary = "";
	/**
	 * Positions already added. HashSet.add returns false for a repeat, so scrolling back to a row
	 * does not count it twice.
	 */
	private HashSet<Integer> countedPositions = new HashSet<>();
	int val;

	public LabourDetailAdapter(Context context, int val) {
		super();
		this.context = context;
		this.val = val;
	}

	@Override
	public int getCount() {
		// val must not exceed the size of the "lbrDtl" list, because getView indexes that list by
		// position.
		return val;
	}

	@Override
	public Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	@SuppressLint({"ViewHolder", "InflateParams"})
	@Override
	public View getView(int position, View convertView, ViewGroup parent) {

		LayoutInflater inflater = (LayoutInflater) context
				.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		View rowView = inflater.inflate(R.layout.labour_detail_list_layout,parent, false);
		HashMap<String, Object> calEstObjHash = (HashMap<String, Object>) HashUtils.screenestHash.get("Estimation");

		// The list is read again from HashUtils.screenestHash on each call, so the text follows
		// the map's current contents, but rows already counted are not added to the total again.
		labourBeans = (ArrayList<LaborBean>)calEstObjHash.get("lbrDtl");

		TextView tvLabourCode = rowView.findViewById(R.id.tvLabourCode);
		TextView tvLabourDesc = rowView.findViewById(R.id.tvLabourDesc);
		TextView tvLabourAmt = rowView.findViewById(R.id.tvLabourAmount);

		String labAmt;
		String labCode;
		String labDesc;
		float amt;
		Log.i("laborBeanAL",labourBeans.size()+"");
		LaborBean bean = labourBeans.get(position);

		labCode = bean.getLabCode();
			labDesc = bean.getLabDesc();
					labAmt = bean.getLabAmt();

			tvLabourCode.setText(labCode);
			tvLabourDesc.setText(labDesc);
			tvLabourAmt.setText(labAmt);
			// The first bind of each position appends "code$,amount$;" to labourSummary. For
			// example, code L1 with amount 250 adds "L1$,250$;".
			if (countedPositions.add(position)) {
			labourSummary = labourSummary + labCode + "$," + labAmt + "$;";
			// An empty amount counts as 0.0, and other non-numeric text makes parseFloat throw
			// NumberFormatException. For example, amounts "250", "" and "100.5" give a total of
			// 350.5.
			amt = Float.parseFloat(!(labAmt.isEmpty())? labAmt : "0.0");
			totalAmount += amt;
			}
		labourDetailFragment.labTotalAmount.setText(Float.toString(totalAmount));

		return rowView;
	}


}
