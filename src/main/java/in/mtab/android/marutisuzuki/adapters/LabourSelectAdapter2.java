/*
 * Lists the labour codes chosen in DemandAndRepairs, each row with a price and a delete button. A
 * tap on delete hands the row's tagged position to activity.removeLabourAt. A tap on the price
 * opens an entry dialog only for a code starting with "Z" whose price is below 1. A confirmed
 * price above 0 is written back into prices as a string, and the list is redrawn. updateData swaps
 * in new lists from outside.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.app.Activity;
import android.app.Dialog;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.DemandAndRepairs;
import in.mtab.android.marutisuzuki.utils.EditTextLocker;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.util.ArrayList;

public class LabourSelectAdapter2 extends BaseAdapter {

    /**
     * Shared by all rows and reassigned on each getView call.
     */
    LabourSelectViewHolder holder;
    private ArrayList<String> codes;
    private ArrayList<String> prices;
    private ArrayList<Boolean> flags;
    private DemandAndRepairs activity;

    public LabourSelectAdapter2(DemandAndRepairs activity, ArrayList<String> codes, ArrayList<String> prices, ArrayList<Boolean> flags) {

        this.activity = activity;
        this.codes = codes;
        this.prices = prices;
        this.flags = flags;

    }

    private void showPriceDialog(Activity mActivity, String partNo, int position) {

        // The dialog window is sized from the screen: on a 1080 by 1920 display it becomes 635 by
        // 640 pixels.
        DisplayMetrics metrics = mActivity.getResources().getDisplayMetrics();
        float width = metrics.widthPixels;
        float height = metrics.heightPixels;

        Dialog dialog = new Dialog(mActivity);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.partno_alert);

        Button btYes = (Button) dialog.findViewById(R.id.btAlertYes);
        Button btCancel = (Button) dialog.findViewById(R.id.btAlertCancel);
        TextView tvAlertText = (TextView) dialog.findViewById(R.id.tvAlertText);
        EditText etPartQuantity = (EditText) dialog.findViewById(R.id.etPartQty);
        TextView tvPartTitle = (TextView) dialog.findViewById(R.id.tvPartTitle);
        tvPartTitle.setText("Enter Labor Cost");

        tvAlertText.setText(partNo);
        etPartQuantity.setHint("Price");
        EditTextLocker locker = new EditTextLocker(etPartQuantity);
        locker.limitFractionDigitsinDecimal(2);

        // Tapping Yes does not close the dialog by itself; applyPrice dismisses it only after
        // storing a positive price.
        btYes.setOnClickListener(view -> applyPrice(etPartQuantity, position, dialog, view));



        btCancel.setOnClickListener(view -> dialog.dismiss());


        dialog.show();
        Window window = dialog.getWindow();
        if (window != null) {
            window.setLayout((int) (width / 1.7), (int) (height / 3));
        }
    }

    /**
     * Blank input counts as 0. Only a price above 0 is stored and closes the dialog; zero or a
     * negative value leaves the dialog open. Text that is not a number counts as 0 and leaves the
     * dialog open.
     */
    private void applyPrice(EditText etPartQuantity, int position, Dialog dialog, View view) {
        double price=0;
        if(!etPartQuantity.getText().toString().trim().isEmpty()){
            try {
                price=Double.parseDouble(etPartQuantity.getText().toString().trim());
            } catch (NumberFormatException e) {
                price=0;
            }
        }
        if (price >0) {


            // Stored through double-to-string concatenation, so an entry of 250 becomes "250.0";
            // getView later parses it and shows two decimals.
            prices.set(position,price+"");
            notifyDataSetChanged();
            dialog.dismiss();




        }
    }

    private void onDeleteClicked(View view) {
        // The tag is set to the row position during getView, so it matches the row's current item
        // even after recycling.
        int position=(int)view.getTag();
        activity.removeLabourAt(position);
    }

    private void onPriceClicked(View view) {
        int position=(int)view.getTag();
        double amount=0;
        try {
            // If the stored price cannot be parsed, amount stays 0 and the code counts as
            // unpriced.
            amount = Double.parseDouble(prices.get(position));
        }catch (Exception e){
            e.printStackTrace();
        }
        // The check is case-sensitive and runs on the untrimmed code, while the dialog receives
        // the trimmed code.
        boolean isZ=codes.get(position).startsWith("Z");

        // only unpriced labour codes starting with "Z" can be priced by hand
        if(amount<1 && isZ){
            // For example, "Z12" priced "0.5" opens the dialog, "Z12" priced "1" does not, and
            // "A12" never does.
            showPriceDialog(activity,codes.get(position).trim(),position);
        }
    }

    @Override
    public int getCount() {
        return codes.size();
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
    public View getView(final int position, View convertView, ViewGroup parent) {
        holder = null;

        if (convertView == null) {

            holder = new LabourSelectViewHolder();
            LayoutInflater mInflater = (LayoutInflater)
                    activity.getSystemService(Activity.LAYOUT_INFLATER_SERVICE);

            convertView = mInflater.inflate(R.layout.labour_lisselect_adapter, parent, false);

            convertView.setTag(holder);
            holder.labourName = (TextView) convertView.findViewById(R.id.labourSelect);
            holder.deleteButton = (ImageButton) convertView.findViewById(R.id.ivlabourDelete);
            holder.priceText=(TextView)convertView.findViewById(R.id.partpriceforlabour);
        } else {
            holder = (LabourSelectViewHolder) convertView.getTag();
        }
        // Tags and listeners are refreshed on every bind because a recycled row may now show a
        // different position.
        holder.deleteButton.setTag(position);
        holder.deleteButton.setOnClickListener(v->onDeleteClicked(v));

        // Every prices entry must parse as a float, since no exception is caught here as it is in
        // onPriceClicked; a stored "250.0" shows as the rupee symbol plus the formatted "250.00".
        Float price=Float.parseFloat(prices.get(position));

        holder.labourName.setText(codes.get(position));
        holder.priceText.setText(activity.getString(R.string.rupee_symbol)+ Utils.getFormatted(String.format("%.2f",price)));
        holder.priceText.setTag(position);
        holder.priceText.setOnClickListener(v->onPriceClicked(v));

        return convertView;
    }

    class LabourSelectViewHolder {
        TextView labourName,priceText;
        ImageButton deleteButton;

    }

    /**
     * Replaces all three lists by reference and redraws, so later edits by applyPrice go into the
     * new prices list.
     */
    public void updateData(ArrayList<String> labCodes, ArrayList<String> prices, ArrayList<Boolean> flags) {
        this.codes = labCodes;
        this.prices = prices;
        this.flags = flags;
        notifyDataSetChanged();




    }
}
