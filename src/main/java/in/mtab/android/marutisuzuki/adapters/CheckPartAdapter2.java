/*
 * Displays rows of eleven text cells, a serial number and ten values, each taken from its own
 * list. The lists are parallel and indexed by row position, and the row count is the size of
 * column1. getView reuses a recycled row when it gets one, but it looks up and rewrites every cell
 * on each bind, with size 10 and black text.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;

import java.util.List;

public class CheckPartAdapter2 extends BaseAdapter {
	Context context;
	List<String> column1;
	List<String> column2;
	List<String> column3;
	List<String> column4;
	List<String> column5;
	List<String> column6;
	List<String> column7;
	List<String> column8;
	List<String> column9;
	List<String> column10;
	/**
	 * Text for the serial-number cell, shown exactly as given.
	 */
	List<String> serialNumbers;

	public CheckPartAdapter2(Context context, List<String> column1,
			List<String> column2, List<String> column3, List<String> column4,
			List<String> column5, List<String> column6, List<String> column7,
			List<String> column8, List<String> column9, List<String> column10,
			List<String> serialNumbers) {
		super();
		this.context = context;
		this.column1 = column1;
		this.column2 = column2;
		this.column3 = column3;
		this.column4 = column4;
		this.column5 = column5;
		this.column6 = column6;
		this.column7 = column7;
		this.column8 = column8;
		this.column9 = column9;
		this.column10 = column10;

		this.serialNumbers = serialNumbers;
	}

	@Override
	public int getCount() {
		// column1 sets the row count, so every other list, serialNumbers included, must have at
		// least as many entries, or getView throws IndexOutOfBoundsException.
		return column1.size();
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

		// A recycled row keeps its inflated layout. Only the lookups and the text below are
		// redone, which is why all eleven cells are rewritten on every bind.
		View rowView = convertView;
		if (rowView == null) {

			LayoutInflater inflater = (LayoutInflater) context
					.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
			// With a null parent, the layout parameters of the XML root are not applied relative
			// to the list.
			rowView = inflater.inflate(R.layout.check_part, null);

		}
		TextView serial_no = (TextView) rowView.findViewById(R.id.serialno);
		TextView tv1 = (TextView) rowView.findViewById(R.id.tv1);
		TextView tv2 = (TextView) rowView.findViewById(R.id.tv2);
		TextView tv3 = (TextView) rowView.findViewById(R.id.tv3);
		TextView tv4 = (TextView) rowView.findViewById(R.id.tv4);
		TextView tv5 = (TextView) rowView.findViewById(R.id.tv5);
		TextView tv6 = (TextView) rowView.findViewById(R.id.tv6);
		TextView tv7 = (TextView) rowView.findViewById(R.id.tv7);
		TextView tv8 = (TextView) rowView.findViewById(R.id.tv8);
		TextView tv9 = (TextView) rowView.findViewById(R.id.tv9);
		TextView tv10 = (TextView) rowView.findViewById(R.id.tv10);

		// A bare number in setTextSize is in scaled pixels, so this is 10sp. Size and colour are
		// set on every bind, overriding whatever the layout declares.
		serial_no.setTextSize(10);
		serial_no.setTextColor(Color.BLACK);
		serial_no.setText(serialNumbers.get(position));

		tv1.setTextSize(10);
		tv1.setTextColor(Color.BLACK);
		tv1.setText(column1.get(position));
		tv2.setTextSize(10);
		tv2.setTextColor(Color.BLACK);
		tv2.setText(column2.get(position));
		tv3.setTextSize(10);
		tv3.setTextColor(Color.BLACK);
		tv3.setText(column3.get(position));
		// From tv4 on, the text is set before the size and colour; the order does not change the
		// result.
		tv4.setText(column4.get(position));
		tv4.setTextSize(10);
		tv4.setTextColor(Color.BLACK);
		tv5.setText(column5.get(position));
		tv5.setTextSize(10);
		tv5.setTextColor(Color.BLACK);
		tv6.setText(column6.get(position));
		tv6.setTextSize(10);
		tv6.setTextColor(Color.BLACK);
		tv7.setText(column7.get(position));
		tv7.setTextSize(10);
		tv7.setTextColor(Color.BLACK);
		tv8.setText(column8.get(position));
		tv8.setTextSize(10);
		tv8.setTextColor(Color.BLACK);
		tv9.setText(column9.get(position));
		tv9.setTextSize(10);
		tv9.setTextColor(Color.BLACK);
		tv10.setText(column10.get(position));
		tv10.setTextSize(10);
		tv10.setTextColor(Color.BLACK);

		return rowView;
	}


}
