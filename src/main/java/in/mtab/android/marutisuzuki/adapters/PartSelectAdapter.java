/*
 * Renders a list of CommonListItems as rows showing code and name, price, an optional quantity, a
 * delete button and a status icon. The row colour and buttons are chosen from the item's flag,
 * isAdded, isDeleted, isExisting and IsApproved values. The context must implement
 * PartActionListener, and delete taps are handed to it with the list, mode and position. Tapping
 * the price of a Z-coded row priced under 1 opens a dialog that writes a labour cost into the item
 * and refreshes the list. On a CustomerApproval screen it also recomputes that screen's totals.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.app.Dialog;
import android.content.Context;
import android.util.DisplayMetrics;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.widget.BaseAdapter;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.CustomerApproval;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.utils.EditTextLocker;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.util.List;

public class PartSelectAdapter extends BaseAdapter {
    PartActionListener listener;
    private final List<CommonListItems> items;
    private final Context context;
    /**
     * When true, the quantity column is shown and the select-mode colour rules apply; when false,
     * quantity is hidden and the other rules apply.
     */
    private final boolean selectMode;

    public PartSelectAdapter(Context context, List<CommonListItems> partsList, boolean selectMode) {
        this.context = context;
        this.items = partsList;
        this.selectMode = selectMode;
        // The cast fails at construction if the context does not implement PartActionListener.
        listener = (PartActionListener) context;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public Object getItem(int position) {
        return items.get(position);
    }

    @Override
    public long getItemId(int position) {
        // The position doubles as the id, so ids change when items are inserted or removed.
        return position;
    }

    @Override
    public View getView(int position, View convertView, ViewGroup parent) {
        ViewHolder holder; // view lookup cache stored in tag

        if (convertView == null) {
            // If there's no view to re-use, inflate a brand new view for row
            LayoutInflater inflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            convertView = inflater.inflate(R.layout.part_lisselect_adapter, parent, false);
            holder = new ViewHolder(convertView);
            convertView.setTag(holder);
        } else {
            // View is being recycled, retrieve the viewHolder object from tag
            holder = (ViewHolder) convertView.getTag();
        }

        holder.partCode.setText(items.get(position).code + "-" + items.get(position).displayname); //bind the data with view

        // Cleared first so a recycled row does not keep a price when the item has none.
        holder.priceView.setText("");
        // in select mode the quantity is shown as well
        if (selectMode) {
            holder.quantityView.setVisibility(View.VISIBLE);
            holder.quantityView.setText(items.get(position).quantity); //bind the data with view
            // In both modes a null or empty price leaves the field blank. Otherwise the rupee
            // symbol string is prefixed to Utils.getFormatted of the stored text.
            if (items.get(position).price != null && !items.get(position).price.isEmpty()) {
                holder.priceView.setText(context.getString(R.string.rupee_symbol) + Utils.getFormatted(items.get(position).price)); //bind the data with view
            }
        } else {
            holder.quantityView.setVisibility(View.INVISIBLE);
            if (items.get(position).price != null && !items.get(position).price.isEmpty()) {
                holder.priceView.setText(context.getString(R.string.rupee_symbol) + Utils.getFormatted(items.get(position).price)); //bind the data with view
            }
        }

        //IsApproved = (0 => Rejetced ; 1 => Approved); to disable the cell and set the colors accordingly
        int isApproved = -1;
        // Only "0" and "1" map to 0 and 1. Null or any other text leaves -1, which the approval
        // block at the end ignores.
        if (items.get(position).IsApproved != null && items.get(position).IsApproved.equalsIgnoreCase("0")) {
            isApproved = 0;
        } else if (items.get(position).IsApproved != null && items.get(position).IsApproved.equalsIgnoreCase("1")) {
            isApproved = 1;
        }

        //set the colors(selected / non - selected) and enable the delete button accordingly
        holder.statusButton.setVisibility(View.GONE);
        // The status icon was hidden just above. It is shown again only by the deleted branches
        // here or the approval block below, so recycled rows start without it.
        if (items.get(position).flag) {
            if (selectMode) {
                // In select mode, a flagged row that is deleted but not added gets red_background,
                // with the status icon in place of delete. Every other flagged row gets
                // selected_background and a visible delete button.
                if (items.get(position).isDeleted == 1 && items.get(position).isAdded == 0) {
                    //set background color for the row
                    holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.red_background));
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.statusButton.setVisibility(View.VISIBLE);
                } else if (items.get(position).isDeleted == 0 && items.get(position).isAdded == 0) {
                    //set background color for the row
                    holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_background));
                    holder.deleteButton.setVisibility(View.VISIBLE);
                } else {
                    //set background color for the row
                    holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_background));
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }
            } else {
                // Outside select mode the deleted-but-not-added case is handled the same way.
                // Otherwise isAdded == 1 picks selected_background and any other value picks
                // normal_background.
                if (items.get(position).isDeleted == 1 && items.get(position).isAdded == 0) {
                    //set background color for the row
                    holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.red_background));
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.statusButton.setVisibility(View.VISIBLE);
                } else {
                    //set background color for the row
                    if (items.get(position).isAdded == 1) {
                        holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_background));
                    } else {
                        holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.normal_background));
                    }
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }
            }
        } else {
            // Unflagged rows in select mode use normal_background, with delete hidden but still
            // taking space because it is INVISIBLE rather than GONE.
            if (selectMode) {
                holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.normal_background));
                holder.deleteButton.setVisibility(View.INVISIBLE);
            } else {
                // Only this branch explicitly sets the status icon to the deleted image, for rows
                // that are both existing and deleted.
                if (items.get(position).isExisting == 1 && items.get(position).isDeleted == 1) {
                    holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.red_background));
                    holder.deleteButton.setVisibility(View.GONE);
                    holder.statusButton.setVisibility(View.VISIBLE);
                    holder.statusButton.setImageResource(R.drawable.deleted);
                } else {
                    //set background color for the row
                    if (items.get(position).isAdded == 1) {
                        holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.selected_background));
                    } else {
                        holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.normal_background));
                    }
                    holder.deleteButton.setVisibility(View.VISIBLE);
                }
            }
        }

        holder.deleteButton.setOnClickListener(v -> {
            // The icon is switched before the listener runs; it only appears if this row's status
            // button is visible.
            holder.statusButton.setImageResource(R.drawable.deleted);
            listener.onPartAction(items, selectMode, position, this);
        });

        holder.priceView.setOnClickListener(v -> {
            // A price that is null or not a number prints the exception and counts as 0, so null
            // and "" both give 0. An unpriced row whose code starts with "Z" therefore opens the
            // labour dialog, while a price of "1" or more never does.
            double priceValue = 0;
            try {
                priceValue = Double.parseDouble(items.get(position).price);
            } catch (Exception e) {
                e.printStackTrace();
            }
            if (priceValue < 1 && items.get(position).code != null && items.get(position).code.startsWith("Z")) {
                showLaborDialog(holder.partCode.getText().toString().trim(), position);
            }
        });

        //set the statusbutton according to the approved/rejected
        if (isApproved == 0 && items.get(position).isDeleted == 0) {
            // Runs after the flag-based colouring, so approval state overrides it. A rejected (0)
            // row that is not deleted gets red_text with the rejected icon. An approved (1) row
            // that is added and not deleted gets green_text with the approved icon. Delete is
            // hidden in both cases.
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.red_text));
            holder.deleteButton.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.statusButton.setImageResource(R.drawable.rejected);
        } else if (isApproved == 1 && items.get(position).isDeleted == 0 && items.get(position).isAdded == 1) {
            holder.rowLayout.setBackgroundColor(ContextCompat.getColor(context, R.color.green_text));
            holder.deleteButton.setVisibility(View.GONE);
            holder.statusButton.setVisibility(View.VISIBLE);
            holder.statusButton.setImageResource(R.drawable.approved);
        }
        return convertView;
    }

    /**
     * Looks up the row's child views once per inflation; stored as the row's tag and read back
     * when the row is recycled.
     */
    class ViewHolder {
        TextView partCode;
        TextView priceView;
        TextView quantityView;
        ImageButton deleteButton;
        ImageButton statusButton;
        LinearLayout rowLayout;

        ViewHolder(View convertView) {
            partCode = convertView.findViewById(R.id.partSelect);
            quantityView = convertView.findViewById(R.id.etqty);
            priceView = convertView.findViewById(R.id.partprice);
            deleteButton = convertView.findViewById(R.id.ivPartDelete);
            rowLayout = convertView.findViewById(R.id.llParent);
            statusButton = convertView.findViewById(R.id.ivdeleted);
        }
    }

    /**
     * The dialog is sized from the display: a 1080 by 1920 pixel screen gives a 635 by 640 window
     * (width / 1.7 and height / 3, truncated). OK acts only on a positive number; blank,
     * unparsable or zero input leaves the dialog open and the item unchanged.
     */
    private void showLaborDialog(String code, int ps) {
        final float dialogWidth;
        final float dialogHeight;

        DisplayMetrics dm = new DisplayMetrics();

        dm = context.getResources().getDisplayMetrics();
        dialogWidth = dm.widthPixels;
        dialogHeight = dm.heightPixels;

        final Dialog laborDialog = new Dialog(context);
        laborDialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        laborDialog.setContentView(R.layout.partno_alert);
        final Button yesButton = (Button) laborDialog.findViewById(R.id.btAlertYes);
        final Button cancelButton = (Button) laborDialog.findViewById(R.id.btAlertCancel);
        final TextView dialogText = (TextView) laborDialog.findViewById(R.id.tvAlertText);
        final EditText et = (EditText) laborDialog.findViewById(R.id.etPartQty);
        TextView title = (TextView) laborDialog.findViewById(R.id.tvPartTitle);
        title.setText("Enter Labor Cost");
        dialogText.setText(code);
        et.setHint("Price");
        new EditTextLocker(et).limitFractionDigitsinDecimal(2);
        yesButton.setOnClickListener(view -> {
            double price;
            if (!et.getText().toString().trim().isEmpty()) {
                try {
                    price = Double.parseDouble(et.getText().toString().trim());
                } catch (NumberFormatException e) {
                    price = 0;
                }
            } else {
                price = 0;
            }

            if (price > 0) {
                // Stored as Double text, so entering 250 saves "250.0" and 12.5 saves "12.5". A
                // saved value such as 0.5 is still under 1, so that row's price stays tappable.
                items.get(ps).price = price + "";
                notifyDataSetChanged();
                laborDialog.dismiss();
                // notifyDataSetChanged has already rebuilt the rows; a CustomerApproval context
                // also recomputes its totals from the updated list.
                if (context instanceof CustomerApproval)
                    ((CustomerApproval) context).updateTotals(items, false);
            }
        });

        cancelButton.setOnClickListener(view -> laborDialog.dismiss());
        laborDialog.show();

        Window window = laborDialog.getWindow();
        window.setLayout((int) (dialogWidth / 1.7), (int) (dialogHeight / 3));
    }

    /**
     * Implemented by the hosting context, which receives the live item list, the mode, the tapped
     * position and this adapter instance.
     */
    public interface PartActionListener {
        void onPartAction(List<CommonListItems> items, boolean selectMode, int position, PartSelectAdapter adapter);
    }
}
