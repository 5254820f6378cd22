/*
 * Builds the rows of a part list in a demand-and-repairs popup. Each row shows a part name, the
 * requested quantity and a description. It also has a part-number spinner made of the row's own
 * code plus its alternates, a price, a reject-reason spinner, an editable accept quantity and a
 * selection checkbox. Row state lives outside the adapter, in static members of DRPopupActivity
 * (rowChecked, rejectCodes, partReasonIndex, vehicleReasonIndex) and DemandAndRepairs
 * (checkedParts, selectedPartCodes, partPositions), keyed by row position. Each bind restores a
 * row from that state, and the listeners it attaches write user changes back into it. Entries in
 * the HashUtils screen hashes decide whether saved choices are restored from indexes or from
 * stored text.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.LinearLayout;
import android.widget.Spinner;
import android.widget.TextView;
import android.widget.Toast;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerAndVehicle;
import in.mtab.android.marutisuzuki.activities.DRPopupActivity;
import in.mtab.android.marutisuzuki.activities.DemandAndRepairs;
import in.mtab.android.marutisuzuki.fragments.Parts_details_fragment;
import in.mtab.android.marutisuzuki.utils.HashUtils;

import java.util.ArrayList;

public class DrPopupAdapter extends BaseAdapter {

	Context context;
	String defaultValue = "";
	DrPopupViewHolder viewHolder;

	ArrayList<String> partNames;
	ArrayList<String> partCodes;
	ArrayList<String> requestQuantities;
	ArrayList<String> partDescriptionsSource;
	ArrayList<String> descriptions;
	ArrayList<String> rejectReasons;
	ArrayList<String> alternatePartNumbers;
	ArrayList<String> alternateParentCodes;
	ArrayList<String> alternateDescriptions;
	ArrayList<String> prices;
	/**
	 * descriptionList, partNumberList and priceList are flat parallel lists appended on every
	 * getView call; a part number's price is read at its first index in partNumberList.
	 */
	ArrayList<String> descriptionList;
	ArrayList<String> partNumberList;
	ArrayList<String> priceList;
	ArrayList<String> pendingPartNumbers;


	/**
	 * Per-part lists are indexed by row position and must be at least as long as partNames.
	 * alternateParentCodes, alternatePartNumbers and alternateDescriptions are parallel to each
	 * other and to prices. A row's own part takes the price of its entry among the alternates.
	 */
	public DrPopupAdapter(Context context, ArrayList<String> partNames,
			ArrayList<String> partCodes, ArrayList<String> requestQuantities,
			ArrayList<String> partDescsription,
			ArrayList<String> descriptions, ArrayList<String> rejectReasons,
			ArrayList<String> alternatePartNumbers2,
			ArrayList<String> alternateParentCodes,
			ArrayList<String> alternateDescriptions, ArrayList<String> prices) {
		 
		this.context = context;
		this.partNames = partNames;
		this.partCodes = partCodes;
		this.requestQuantities = requestQuantities;
		this.partDescriptionsSource = partDescsription;
		this.descriptions = descriptions;
		this.rejectReasons = rejectReasons;
		this.alternatePartNumbers = alternatePartNumbers2;
		this.alternateParentCodes = alternateParentCodes;
		this.alternateDescriptions = alternateDescriptions;
		this.prices = prices;
		pendingPartNumbers = new ArrayList<String>();
		descriptionList = new ArrayList<String>();
		partNumberList = new ArrayList<String>();
		priceList = new ArrayList<String>();
	}

	@Override
	public int getCount() {

		return partNames.size();
	}

	@Override
	public Object getItem(int arg0) {

		return null;
	}

	@Override
	public long getItemId(int arg0) {

		return 0;
	}
	/**
	 * Row position of the part-number spinner that last reported a selection.
	 */
	public static int lastSelectedPosition;

	@Override
	public View getView(final int position, View convertView, ViewGroup parent) {

		viewHolder = null;

		try {
			if (convertView == null) {

				// A new row keeps its holder in the root view's tag; the click and selection
				// listeners find it there through their views' parents.
				viewHolder = new DrPopupViewHolder();
				LayoutInflater inflater = (LayoutInflater) context
						.getSystemService(Context.LAYOUT_INFLATER_SERVICE);

				convertView = inflater.inflate(R.layout.drpopuplist_layout,
						null);

				convertView.setTag(viewHolder);

				// The checkbox tag carries the row position, parsed back as the key of
				// checkedParts.
				viewHolder.selectCheckBox = (CheckBox) convertView
						.findViewById(R.id.chGroupSelect);
				viewHolder.selectCheckBox.setTag(position);

				viewHolder.groupLabel = (TextView) convertView
						.findViewById(R.id.tvGroup);

				viewHolder.partNumberSpinner = (Spinner) convertView
						.findViewById(R.id.spinnerServiceInfoPartNo);
				viewHolder.partNumberSpinner.setSelection(1);
				viewHolder.partNumberSpinner.setTag(position);

				viewHolder.quantityText = (TextView) convertView
						.findViewById(R.id.tvQty);

				viewHolder.partDescriptionText = (TextView) convertView
						.findViewById(R.id.tvPartDesc);
				
				viewHolder.priceText = (TextView) convertView
						.findViewById(R.id.tvPartPrice);


				viewHolder.rejectReasonSpinner = (Spinner) convertView
						.findViewById(R.id.tvRejectReason);

				viewHolder.acceptQuantityText = (TextView) convertView
						.findViewById(R.id.tvAcceptQty);
				viewHolder.acceptQuantityText.setTag(position);

				// An index outside rejectCodes is caught, leaving the layout's own text.
				try {
					
					viewHolder.acceptQuantityText
					.setText(DRPopupActivity.rejectCodes[position]);
				} catch (Exception e) {
			 
				}
				
				// When the STSCRF entry exists or the odometer is unchanged, and no DRPopUpHist
				// history is saved, each new row copies storedItems over rejectCodes from index 0.
				// For example, storedItems ["2","1"] sets rejectCodes[0] to "2" and rejectCodes[1]
				// to "1" before this row shows its own entry.
				if (HashUtils.screenmainHashUpdateSCRF.get("STSCRF") != null
						|| !CustomerAndVehicle.odometerChanged) {
					if (HashUtils.screenDRPopUpHash.get("DRPopUpHist") != null) {

					} else {
						if (DRPopupActivity.storedItems.size() > 0) {
							for (int newpos = 0; newpos < DRPopupActivity.storedItems
									.size(); newpos++) {
								DRPopupActivity.rejectCodes[newpos] = DRPopupActivity.storedItems
										.get(newpos);
							}
						}
						viewHolder.acceptQuantityText
								.setText(DRPopupActivity.rejectCodes[position]);

					}
				}
			} else {
				// A recycled row is re-tagged with its new position, because the listeners and the
				// checkedParts keys read the position from these tags.
				viewHolder = (DrPopupViewHolder) convertView.getTag();
				convertView.setTag(viewHolder);
				viewHolder.selectCheckBox.setTag(position);
				viewHolder.partNumberSpinner.setTag(position);
				viewHolder.acceptQuantityText.setTag(position);
				// The accept quantity is rewritten only when position lies inside rejectCodes;
				// otherwise the recycled text stays.
				if (DRPopupActivity.rejectCodes.length > position
						&& DRPopupActivity.rejectCodes.length > 0) {
					viewHolder.acceptQuantityText
							.setText(DRPopupActivity.rejectCodes[position]);

				}
			}
		} catch (Exception e) {

		}

		String part = partNames.get(position).toString();

		viewHolder.groupLabel.setText(part);

		viewHolder.quantityText
				.setText(requestQuantities.get(position).toString());
		viewHolder.partDescriptionText.setText(descriptions.get(position).toString());
		// rowChecked drives both the checkbox and checkedParts. If the lookup throws, for example
		// because position is past the array's end, the row shows unchecked and is recorded as
		// false.
		try {
	
				viewHolder.selectCheckBox
				.setChecked(DRPopupActivity.rowChecked[position]);
			
			DemandAndRepairs.checkedParts.put(
					Integer.parseInt(viewHolder.selectCheckBox.getTag()
							.toString()), DRPopupActivity.rowChecked[position]);
		} catch (Exception e) {
			viewHolder.selectCheckBox.setChecked(false);
			DemandAndRepairs.checkedParts.put(
					Integer.parseInt(viewHolder.selectCheckBox.getTag()
							.toString()), false);
		}

		// A checked row cannot take a reject reason, so its reason spinner is disabled.
		try {
			if (viewHolder.selectCheckBox.isChecked()) {
				viewHolder.rejectReasonSpinner.setEnabled(false);
			} else {
				viewHolder.rejectReasonSpinner.setEnabled(true);
			}
			if (DRPopupActivity.rowChecked.length > 0) {
				if (DRPopupActivity.rowChecked[position]) {
					viewHolder.selectCheckBox.setChecked(true);

					DemandAndRepairs.checkedParts.put(
							Integer.parseInt(viewHolder.selectCheckBox.getTag()
									.toString()), true);
				} else {
					viewHolder.selectCheckBox.setChecked(false);
					DemandAndRepairs.checkedParts.put(
							Integer.parseInt(viewHolder.selectCheckBox.getTag()
									.toString()), false);
				}
			}
		} catch (Exception e) {

		}

 

		viewHolder.acceptQuantityText.setOnClickListener(new View.OnClickListener() {

			

			@Override
			public void onClick(View view) {

				showQuantityDialog(view);
			}

			// The dialog's title text is the part name at the index the list view reports for the
			// tapped view's parent. The saved value still goes to rejectCodes at the bound
			// position.
			private void showQuantityDialog(View view) {

				TextView quantity = (TextView) view;

				try {
					DisplayMetrics dm = new DisplayMetrics();
					dm = context.getResources().getDisplayMetrics();
					float width = dm.widthPixels;
					float height = dm.heightPixels;

					final Dialog alertLayout = new Dialog(context);

					alertLayout.requestWindowFeature(Window.FEATURE_NO_TITLE);
					alertLayout.setContentView(R.layout.partno_alert);

					Button yesBtn = (Button) alertLayout
							.findViewById(R.id.btAlertYes);
					Button cancelBtn = (Button) alertLayout
							.findViewById(R.id.btAlertCancel);
					TextView messageTv = (TextView) alertLayout
							.findViewById(R.id.tvAlertText);
					final EditText quantityEdit = (EditText) alertLayout
							.findViewById(R.id.etPartQty);
					final View viewObj = view;
					final int index = Parts_details_fragment.lvParts
							.getPositionForView((LinearLayout) view.getParent());
					final TextView pTitle = (TextView) alertLayout
					.findViewById(R.id.tvPartTitle);
					final DrPopupViewHolder vHolder = (DrPopupViewHolder) 	((View) view.getParent()).getTag();
					pTitle.setText("Edit Part Quantity");

					messageTv.setText(partNames.get(index));
					quantityEdit.setText(quantity.getText().toString());

					yesBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							// Unparsable input shows a toast and leaves the dialog open. With a request of
							// "5", an entry of "4.5" is stored and closes the dialog. An entry of
							// "6" shows a toast and leaves the dialog open.
							int newIndex = position;
							float editedValue =0;
							try{
								editedValue= Float.parseFloat(quantityEdit.getText().toString());
							}catch(Exception e){
								Toast.makeText(context, "Enter a valid accept quantity", Toast.LENGTH_LONG).show();
								return;
							}
							
							
							// the accepted quantity may not exceed the requested one
							if (editedValue <= Float.parseFloat(requestQuantities.get(newIndex))) {
								// The text is stored as typed, so "4.50" stays "4.50" instead of
								// the parsed float.
								DRPopupActivity.rejectCodes[position] = quantityEdit.getText().toString();
								Log.v("edit part in service", quantityEdit.getText().toString());
								quantity.setText(quantityEdit.getText()
										.toString());
								alertLayout.dismiss();
							}else{
								Toast.makeText(context, "Accept quantity should not be greater then request quantity", Toast.LENGTH_LONG).show();
							}
					
						}
					});
					cancelBtn.setOnClickListener(new View.OnClickListener() {

						@Override
						public void onClick(View v) {

							alertLayout.dismiss();
						}
					});

					
					alertLayout.show();
					alertLayout.getWindow();
					// Sized after show() relative to the display; on a 1080 by 1920 pixel portrait
					// display the dialog is 635 by 640 pixels.
					alertLayout.getWindow().setLayout((int) (width / 1.7),
							(int) (height / 3));

				} catch (Exception e) {

				}

			}
		});


 

		// A click writes the new state into rowChecked at the bound position. A checked row
		// records the part code now chosen in its spinner in selectedPartCodes, and unchecking
		// removes that entry.
		viewHolder.selectCheckBox.setOnClickListener(new View.OnClickListener() {

			@Override
			public void onClick(View view) {
				try {
					final CheckBox cb = (CheckBox) view;
					DRPopupActivity.rowChecked[position] = cb.isChecked();

					final DrPopupViewHolder vHolder = (DrPopupViewHolder) 	((View) view.getParent()).getTag();

					if (cb.isChecked()) {
						vHolder.rejectReasonSpinner.setEnabled(false);
						DemandAndRepairs.selectedPartCodes.put(position, vHolder.partNumberSpinner.getSelectedItem().toString());

						DemandAndRepairs.checkedParts.put(Integer
								.parseInt(vHolder.selectCheckBox.getTag()
										.toString()), true);

					} else {
						vHolder.rejectReasonSpinner.setEnabled(true);
						DemandAndRepairs.selectedPartCodes.remove(position);

						DemandAndRepairs.checkedParts.put(Integer
								.parseInt(vHolder.selectCheckBox.getTag()
										.toString()), false);
					}
				} catch (Exception e) {

				}

			}

		});

		 
		// The body does not depend on i, so it reapplies the rowChecked decision once per
		// menuCardRows entry, and not at all when that list is empty.
		try {
			for (int i = 0; i < DemandAndRepairs.menuCardRows.size(); i++) {
				if (DRPopupActivity.rowChecked[position]) {
					viewHolder.rejectReasonSpinner.setEnabled(false);
				} else {
					viewHolder.rejectReasonSpinner.setEnabled(true);
				}
			}
		} catch (Exception e) {
		}
		

		// The row's own code, description and price are appended first, then its alternates. A
		// code absent from alternatePartNumbers gets an empty price. Example: code "A1" with
		// alternatePartNumbers ["B2","A1"] and prices ["100","250"] gives ownPrice 1 and price
		// "250".
		partNumberList.add(partCodes.get(position));
		descriptionList.add(descriptions.get(position));
		int ownPrice = alternatePartNumbers.indexOf(partCodes.get(position));
		priceList.add(ownPrice < 0 ? "" : prices.get(ownPrice));
		// parentList holds only this row's choices and becomes the spinner's items, with the row's
		// own code first.
		ArrayList<String> parentList = new ArrayList<String>();
		parentList.add(partCodes.get(position));

		// offer the alternate part numbers listed under this part code
		if (alternateParentCodes != null) {
			// An alternate already in this row's spinner list is left out
			// of this row's spinner.
			for (int i = 0; i < alternateParentCodes.size(); i++) {
				// Parent codes match ignoring case. For example, code "a1" with
				// alternateParentCodes ["A1","A1","C3"] and alternatePartNumbers ["B2","B2","D4"]
				// gives the spinner items ["a1","B2"].
				if (alternateParentCodes.get(i).equalsIgnoreCase(
						partCodes.get(position))
						&& !parentList.contains(alternatePartNumbers.get(i))) {

					partNumberList.add(alternatePartNumbers.get(i));
					descriptionList.add(alternateDescriptions.get(i));
					priceList.add(prices.get(i));
					parentList.add(alternatePartNumbers.get(i));
				}
			}
		}

		
		ArrayAdapter<String> servicepart = new ArrayAdapter<String>(context,
				R.layout.spinner_item_select, parentList);
		servicepart
				.setDropDownViewResource(R.layout.spinner_dropdown_value);
		viewHolder.partNumberSpinner.setAdapter(servicepart);
		
		// For a row with no saved position, get returns null; unboxing it throws, and the catch
		// selects index 0.
		if(DemandAndRepairs.partPositions != null && DemandAndRepairs.partPositions.size() > 0){
			try{
				viewHolder.partNumberSpinner.setSelection(DemandAndRepairs.partPositions.get(position));
			}catch(Exception e){
				viewHolder.partNumberSpinner.setSelection(0);
			}
		}
		// The price comes from the first flat-list entry for the selected part number and is shown
		// as stored. The part-number listener replaces it with a rupee-formatted value when a
		// selection is reported.
		String partNo = String.valueOf(viewHolder.partNumberSpinner.getSelectedItem());
		viewHolder.priceText.setText(priceList.get(partNumberList.indexOf(partNo)));
		ArrayAdapter<String> rejection_Reason = new ArrayAdapter<String>(
				context, R.layout.spinner_item_select, rejectReasons);
		rejection_Reason
				.setDropDownViewResource(R.layout.spinner_dropdown_value);
		viewHolder.rejectReasonSpinner.setAdapter(rejection_Reason);

		// restore the saved reject reason selection
		if (HashUtils.screenmainHashUpdateSCRF.get("STSCRF") != null) {
			if (HashUtils.screenDRPopUpHash.get("DRPopUpHist") != null) {
				// With history saved, indexes in partReasonIndex are applied. Only when no index
				// is saved at all is the reason text from deferredItems looked up in
				// rejectReasons.
				if (DRPopupActivity.partReasonIndex.size() > 0) {

					if (DRPopupActivity.partReasonIndex
							.containsKey(position)) {
						try {
							viewHolder.rejectReasonSpinner.setSelection(DRPopupActivity.partReasonIndex.get(position));
						} catch (Exception e) {
							viewHolder.rejectReasonSpinner.setSelection(0);
						}

					}
				} else
					try {
						int selectedIndex = rejectReasons
								.indexOf(DRPopupActivity.deferredItems
										.get(position));
						viewHolder.rejectReasonSpinner
								.setSelection(selectedIndex);
					} catch (Exception e) {
						viewHolder.rejectReasonSpinner.setSelection(0);
					}
			}

			else {
				try {
					int selectedIndex = rejectReasons
							.indexOf(DRPopupActivity.deferredItems.get(position));
					viewHolder.rejectReasonSpinner.setSelection(selectedIndex);
				} catch (Exception e) {
					viewHolder.rejectReasonSpinner.setSelection(0);
				}
			}

		} else {
			// Without the STSCRF entry, only a saved index is applied; rows without one keep the
			// spinner's current selection.
			if(DRPopupActivity.partReasonIndex.get(position) != null){
				viewHolder.rejectReasonSpinner.setSelection(DRPopupActivity.partReasonIndex.get(position));
			}
		}
		// restore the saved part number selection
		if (HashUtils.screenmainHashUpdateSCRF.get("STSCRF") != null) {
			if (HashUtils.screenDRPopUpHash.get("DRPopUpHist") != null) {
				// This follows the same scheme for the part number, using vehicleReasonIndex or
				// the labourLabels text looked up in the row's spinner entries.
				if (DRPopupActivity.vehicleReasonIndex.size() > 0) {

					if (DRPopupActivity.vehicleReasonIndex
							.containsKey(position)) {
						viewHolder.partNumberSpinner.setSelection(DRPopupActivity.vehicleReasonIndex.get(position));
					}
				} else if (position < DRPopupActivity.cachedItems.size()) {
					int selectedIndex = parentList
							.indexOf(DRPopupActivity.cachedItems.get(position));
					viewHolder.partNumberSpinner.setSelection(selectedIndex);

				}
			} else {
				try {
					int selectedIndex = parentList
							.indexOf(DRPopupActivity.cachedItems.get(position));
					viewHolder.partNumberSpinner.setSelection(selectedIndex);
				} catch (Exception e) {
					e.printStackTrace();
				}

			}
		} else {

			if(DRPopupActivity.vehicleReasonIndex.get(position) != null){
				viewHolder.partNumberSpinner.setSelection(DRPopupActivity.vehicleReasonIndex.get(position));

			}
		}
		// checkedParts ends true when a reason past index 0 is chosen or when a checked box has
		// disabled the reason spinner, replacing the value put earlier in this bind. An unchecked
		// row with reason index 0 ends false.
		if ((viewHolder.rejectReasonSpinner.getSelectedItemPosition() > 0)
				|| !viewHolder.rejectReasonSpinner.isEnabled()) {
			DemandAndRepairs.checkedParts.put(
					Integer.parseInt(viewHolder.selectCheckBox.getTag()
							.toString()), true);

		} else {
			DemandAndRepairs.checkedParts.put(
					Integer.parseInt(viewHolder.selectCheckBox.getTag()
							.toString()), false);
		}
		viewHolder.partNumberSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> spinner, View view,
							int pos, long id) {

						// view is the selected item view, so its parent is the spinner itself. The
						// spinner's tag is the row position, and the spinner's parent carries the
						// row holder.
						String partNumber = String.valueOf(spinner.getItemAtPosition(pos));
						View linear = (View) view.getParent();
						
						final DrPopupViewHolder vHolder = 	(DrPopupViewHolder) 	((View) linear.getParent()).getTag();				
						String price =priceList.get(partNumberList.indexOf(partNumber));
						// An empty price, as for a code absent from the alternates, shows as
						// "₹0.00", while "250" shows as "₹250.00".
						if(price.isEmpty()){
							price ="0";
						}
						
						
						vHolder.priceText.setText("\u20B9"+String.format("%.2f", Float.parseFloat(price)));
						
						// The chosen index and code are saved per row, so the next bind restores
						// this selection through partPositions.
						DemandAndRepairs.partPositions.put(Integer.parseInt(linear.getTag().toString()), pos);
						DemandAndRepairs.selectedPartCodes.put(Integer.parseInt(linear.getTag().toString()), partNumber);
						lastSelectedPosition = (Integer)spinner.getTag();
					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						 

					}
				});
		

		viewHolder.rejectReasonSpinner
				.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {

					@Override
					public void onItemSelected(AdapterView<?> spinner, View view,
							int pos, long id) {
						// Index 0 means no reason. Any later index zeroes the accept quantity in
						// the view and in rejectCodes, disables the checkbox and the quantity, and
						// puts true in checkedParts. Choosing 0 re-enables them and puts false.
						DRPopupActivity.partReasonIndex.put(position, pos);
						View linear = (View) view.getParent();

						final DrPopupViewHolder vHolder = (DrPopupViewHolder) ((View) linear
								.getParent()).getTag();
						if (pos > 0) {

							vHolder.acceptQuantityText.setText("0");
							if (DRPopupActivity.rejectCodes != null && position < DRPopupActivity.rejectCodes.length) {
								DRPopupActivity.rejectCodes[position] = "0";
							}
							vHolder.selectCheckBox.setEnabled(false);
							vHolder.acceptQuantityText.setEnabled(false);
							DemandAndRepairs.checkedParts.put(
									Integer.parseInt(vHolder.selectCheckBox
											.getTag().toString()), true);
						} else {
							vHolder.selectCheckBox.setEnabled(true);
							vHolder.acceptQuantityText.setEnabled(true);
							DemandAndRepairs.checkedParts.put(
									Integer.parseInt(vHolder.selectCheckBox
											.getTag().toString()), false);
						}

					}

					@Override
					public void onNothingSelected(AdapterView<?> parent) {
						 

					}
				});
		return convertView;
	}

	/**
	 * Views of one row, found once at inflation and kept in the row root's tag.
	 */
	static class DrPopupViewHolder {

		TextView groupLabel;
		TextView quantityText;
		TextView partDescriptionText;
		TextView priceText;
		TextView acceptQuantityText;

		CheckBox selectCheckBox;
		Spinner rejectReasonSpinner;
		Spinner partNumberSpinner;

	}


}
