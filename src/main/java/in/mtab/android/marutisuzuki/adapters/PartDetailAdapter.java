/*
 * Shows the parts of an estimate and keeps a running total. The row count comes from the
 * constructor, not from the part list, so it must not exceed the size of partDtl. countedPositions
 * makes each position add its amount only once. partDetailsText builds a "$,"/"$;" delimited
 * string of part, quantity and amount on every bind.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.PartDetailFragment;
import in.mtab.android.marutisuzuki.model.PartBean;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;
import java.util.HashMap;
import java.util.HashSet;

//adapter class to show part details in estimation
public class PartDetailAdapter extends BaseAdapter {
	Context context;
	/**
	 * Fixed row count given by the caller; it must not exceed the part list size or partBeans.get
	 * fails.
	 */
	int count;
	/**
	 * Sum of the amounts of positions bound so far; it lives as long as this adapter.
	 */
	float totalAmount = 0;
	/**
	 * Positions already added to totalAmount, so rebinding a row does not count it twice.
	 */
	HashSet<Integer> countedPositions = new HashSet<Integer>();
	/**
	 * Example: part "A1", quantity "2" and amount "150.5" append "A1$,2$,150.5$;". Rebinding
	 * appends the same text again.
	 */
	String partDetailsText = "";

	/**
	 * Overwritten with the shared partDtl list on each getView.
	 */
	ArrayList<PartBean> partBeans = new ArrayList<PartBean>();
	public PartDetailAdapter(Context context, int count) {
		this.context = context;
		this.count = count;
	}
	@Override
	public int getCount() {
		return count;
	}

	@Override
	public  Object getItem(int position) {
		return null;
	}

	@Override
	public long getItemId(int position) {
		return 0;
	}

	/**
	 * Each call inflates a new row and rereads partDtl from HashUtils.screenestHash under
	 * "Estimation". Every bind, including a rebind of the same row, appends to partDetailsText; only
	 * the first bind of a row adds to totalAmount. The total is then shown in
	 * PartDetailFragment.tvPartTotalAmount.
	 */
	@Override
	public  View getView(int position, View convertView, ViewGroup parent) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		convertView = inflater.inflate(R.layout.part_detail_list_layout, parent, false);
		partBeans = (ArrayList) ((HashMap) HashUtils.screenestHash.get("Estimation")).get("partDtl");
		Log.i("partBeanAL", ""+partBeans.size());
		TextView tvPartNo =(TextView)convertView.findViewById(R.id.tvPartNo);
		TextView tvPartDescription =(TextView)convertView.findViewById(R.id.tvPartDes);
		TextView tvQuantity =(TextView)convertView.findViewById(R.id.tvQuantity);
		TextView tvAmount =(TextView)convertView.findViewById(R.id.tvAmount);
		PartBean pb = partBeans.get(position);
		tvPartNo.setText(pb.getPartNo());
		tvPartDescription.setText(pb.getPartDesc());
		tvQuantity.setText(pb.getReqQty());
		tvAmount.setText(pb.getPartAmt());
		partDetailsText = partDetailsText + pb.getPartNo()+"$,"+ pb.getReqQty()+"$,"+pb.getPartAmt()+"$;";
		float flt;
		// An empty amount counts as 0. A non-numeric amount makes parseFloat throw.
		if(pb.getPartAmt().isEmpty()){
			flt = Float.parseFloat("0.0");
		} else {
			flt = Float.parseFloat(pb.getPartAmt());

		}
		// Example: amounts 100 at position 0 and 50.5 at position 1 give 100 and then 150.5.
		// Rebinding position 0 finds it already in the set, so the total stays 150.5.
		float totAmt=countedPositions.add(position) ? totalAmount+flt : totalAmount;
		totalAmount=totAmt;
		// Needs the fragment's static TextView to be set before any row is bound.
		PartDetailFragment.tvPartTotalAmount.setText(Float.toString(totalAmount));
		return convertView;
	}
}
