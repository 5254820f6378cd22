/*
 * Builds the rows of the part list on the DemandAndRepairs screen, each showing a part name, a
 * quantity, an amount and a delete button. Names and unit amounts come from the lists passed in.
 * Quantities live in static arrays and lists on DemandAndRepairs and are chosen per row by which
 * keys are present in the HashUtils maps. Tapping a quantity opens a dialog whose OK writes the
 * value back into DemandAndRepairs.partQuantities and installs a fresh adapter, which rebuilds
 * every row and amount. Delete asks the activity to remove the part at the row's position.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.app.Dialog;
import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.AdapterView;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.DemandAndRepairs;
import in.mtab.android.marutisuzuki.utils.HashUtils;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.util.ArrayList;

public class DemandRepairAdapter extends BaseAdapter {

    int selectedIndex = 0;
    private DemandAndRepairs activity;
    private ArrayList<String> partNames;
    private ArrayList<String> partAmounts;
    /**
     * Holds the row most recently built by getView and is reset at the start of each call.
     */
    PartRowHolder holder;

    public DemandRepairAdapter(DemandAndRepairs activity,
                               ArrayList<String> partNames, ArrayList<String> partAmounts) {
        this.activity = activity;
        this.partNames = partNames;
        this.partAmounts = partAmounts;
    }

    @Override
    public int getCount() {
        // The row count follows partNames; partAmounts and the DemandAndRepairs quantity arrays
        // are read at the same positions, so they must be at least as long.
        return partNames.size();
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
    public View getView(int position, View row, ViewGroup parent) {
        holder = null;
        if (row == null) {
            holder = new PartRowHolder();
            LayoutInflater inflater = (LayoutInflater) activity
                    .getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            row = inflater.inflate(R.layout.part_lisselect_adapter, parent,
                    false);
            row.setTag(holder);
            holder.partNameView = (TextView) row.findViewById(R.id.partSelect);
            holder.amountView = (TextView) row.findViewById(R.id.partprice);
            holder.deleteButton = (ImageButton) row
                    .findViewById(R.id.ivPartDelete);
            holder.deleteButton.setVisibility(View.VISIBLE);
            holder.quantityView = (TextView) row.findViewById(R.id.etqty);
        } else {
            holder = (PartRowHolder) row.getTag();
            row.setTag(holder);
            // A recycled row is cleared first because the branches below may leave the quantity
            // unset.
            holder.quantityView.setText("");
        }
            // Id and tags carry the position the row is bound to; delete reads it back from
            // the tag.
            holder.quantityView.setId(position);
            holder.quantityView.setTag(position);
            holder.deleteButton.setTag(position);

            ///based on flow key's appending the quantity field
            if (HashUtils.screenMainHashUpdateDRF.get("DC") == null) {
                if (DemandAndRepairs.partQuantities[position] != null) {
                    holder.quantityView.setText(DemandAndRepairs.partQuantities[position]);
                }
            } else {
                if (DemandAndRepairs.requiredQuantities.get(position).isEmpty()) {
                    holder.quantityView.setText(DemandAndRepairs.partQuantities[position]);
                } else {
                    holder.quantityView.setText(DemandAndRepairs.requiredQuantities.get(position));
                    DemandAndRepairs.partQuantities[position] = DemandAndRepairs.requiredQuantities.get(position);
                }
            }


            // This block runs after the one above and can overwrite its text. A value shown from
            // issuedQuantities changes only the display, because the amount is computed from
            // partQuantities.
            if (HashUtils.screenMainHashUpdatePRF.get("SNPRF") != null) {
                if (HashUtils.screenPLHash.get("labourDesList") != null) {
                    holder.quantityView.setText(DemandAndRepairs.partQuantities[position]);
                } else if (!DemandAndRepairs.issuedQuantities.get(position).equals("")) {
                    holder.quantityView.setText(DemandAndRepairs.issuedQuantities.get(position));
                }
            } else {
                if (HashUtils.screenPLHash.get("labourDesList") != null) {
                    holder.quantityView.setText(DemandAndRepairs.partQuantities[position]);
                }
            }

        holder.deleteButton.setOnClickListener(v -> onDeleteClicked(v));

        holder.quantityView.setOnClickListener(this::showEditDialog);

        // Runs on every row build, and each call replaces the list's previous item-click listener
        // with the same behaviour.
        this.activity.partListView.setOnItemClickListener((listView, view, itemPosition, id) -> onItemClick(listView, view, itemPosition, id));

        /**
         *  Amount calculation should be done only if the quantity is not empty.
         */
        float amount = 0;
        // Example: a unit amount of "120.5" and a quantity of "2" give 241.0, formatted as
        // "241.00" before Utils.getFormatted. If either is empty the row shows the symbol with
        // 0.00. String.format uses the default locale.
        if (!TextUtils.isEmpty(partAmounts.get(position))
                && !TextUtils.isEmpty(DemandAndRepairs.partQuantities[position])) {
            amount = Float.parseFloat(partAmounts.get(position))
                    * Float.parseFloat(DemandAndRepairs.partQuantities[position]);
        }
        holder.partNameView.setText(partNames.get(position));
        holder.amountView.setText(activity.getString(R.string.rupee_symbol)
                + Utils.getFormatted(String.format("%.2f", amount)));
        return row;
    }

    private class PartRowHolder {
        TextView partNameView;
        TextView amountView;
        ImageButton deleteButton;
        TextView quantityView;
    }

    private void onDeleteClicked(View view) {
        // The tag holds the position that getView last set for this row.
        int mPosition = (Integer) view.getTag();
        activity.removePartAt(mPosition);
    }

    private void onItemClick(AdapterView<?> parent, View view, int position, long id) {
        showEditDialog(view);
    }

    /**
     * Expects v to be a quantity TextView whose parent is a LinearLayout row in the list, so
     * getPositionForView can find the row. A view that fails either cast throws inside the try,
     * and the exception is printed with no dialog shown.
     */
    private void showEditDialog(View v) {
        try {
            final Dialog numberPad = new Dialog(this.activity);
            numberPad.requestWindowFeature(Window.FEATURE_NO_TITLE);
            numberPad.setContentView(R.layout.partno_alert);

            final Button ok = (Button) numberPad.findViewById(R.id.btAlertYes);
            final Button cancel = (Button) numberPad
                    .findViewById(R.id.btAlertCancel);
            final TextView text = (TextView) numberPad
                    .findViewById(R.id.tvAlertText);
            final EditText et = (EditText) numberPad.findViewById(R.id.etPartQty);
            final TextView quantity = (TextView) v;
            final LinearLayout layout = (LinearLayout) v.getParent();
            int position = activity.partListView.getPositionForView(layout);
            TextView tvTitle = numberPad.findViewById(R.id.tvPartTitle);
            tvTitle.setText("Edit Part Quantity");
            text.setText(DemandAndRepairs.partNames.get(position));

            et.setText(quantity.getText().toString());
            ok.setOnClickListener(okView -> {
                onQuantitySaved(position, et, numberPad, okView);
            });
            cancel.setOnClickListener(cancelView -> numberPad.dismiss());
            numberPad.show();
            Window window = numberPad.getWindow();
            if (window != null) {
                // The window is given a fixed size of 800 by 200 pixels after show().
                window.setLayout(800, 200);
            }

        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    private void onQuantitySaved(int position, EditText et, Dialog numberPad, View v) {
        // Stores the text as typed; an empty value gives that row an amount of 0 on the next
        // build.
        DemandAndRepairs.partQuantities[position] = et.getText().toString();
        // A new adapter replaces this one so that getView runs again for every row and the amounts
        // are recomputed from the updated quantities.
        DemandRepairAdapter adapter = new DemandRepairAdapter(this.activity,
                DemandAndRepairs.partNames, DemandAndRepairs.partAmounts);
        this.activity.partListView.setAdapter(adapter);
        numberPad.dismiss();
    }
}
