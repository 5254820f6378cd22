/*
 * Lists sub-labour entries, each row showing a labour code, description and amount taken from a
 * SubLabour. A new row is inflated for every position, and getItem and getItemId both return the
 * position.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.retrofit.data_model.SubLabour;

import java.util.ArrayList;

public class LabourMenuAdapter extends BaseAdapter {

	private ArrayList<SubLabour> labours;
	private Context context;

	public LabourMenuAdapter(Context context, ArrayList<SubLabour> labours){
		this.context = context;
		this.labours = labours;
	}

	@Override
	public int getCount() {
		return labours.size();
	}

	@Override
	public Object getItem(int i) {
		return i;
	}

	@Override
	public long getItemId(int i) {
		return i;
	}

	@Override
	public View getView(int i, View view, ViewGroup viewGroup) {
		LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
		// The recycled view argument is ignored, so each call does a full inflation. With
		// attachToRoot false, adding the row is left to the list itself.
		View rowView =  inflater.inflate(R.layout.labour_menu,viewGroup,false);
		TextView labourCode = rowView.findViewById(R.id.tvPLabourCode);
		TextView label = rowView.findViewById(R.id.tvLabourDesc);
		TextView labourAmount = rowView.findViewById(R.id.tvLabourAmnt);

		SubLabour labour = labours.get(i);
		// A null entry yields a row whose three text views keep their inflated text.
		if(labour != null) {
			labourCode.setText(labour.getLCD());
			label.setText(labour.getLDSC());
			labourAmount.setText(labour.getLAMT());
		}
		return rowView;
	}
}
