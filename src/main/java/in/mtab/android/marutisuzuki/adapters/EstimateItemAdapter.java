/*
 * Fills estimate table rows from a list of CommonListItems, one row per item, using a holder
 * stored in each row's tag so that recycled rows skip the view lookups. Each row shows a one-based
 * serial number, the code, the name and the quantity, and works out the tax and total amounts from
 * the item's price, per-unit taxes and quantity. Rows of items marked deleted get a tinted
 * background, and all other rows get back the layout's own background, which was saved when the
 * holder was built.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.LinearLayout;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.CommonListItems;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.util.List;

public class EstimateItemAdapter extends BaseAdapter {

    Context context;
    List<CommonListItems> items;

    /**
     * Keeps a reference to the caller's list, not a copy.
     */
    public EstimateItemAdapter(Context ctx, List<CommonListItems> items_list) {
        context = ctx;
        items =  items_list;
    }

    @Override
    public Object getItem(int i) {
        return items.get(i);
    }

    @Override
    public long getItemId(int i) {
        return i;
    }

    @Override
    public int getCount() {
        return items.size();
    }

    @Override
    public View getView(int index, View view, ViewGroup gp) {
        EstimateViewHolder v;
        if (view == null) {
            LayoutInflater li = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            view = li.inflate(R.layout.items_estimate, gp, false);
            v = new EstimateViewHolder(view);
            view.setTag(v);
        } else {
            v = (EstimateViewHolder) view.getTag();
        }
        // Serial numbers are one-based, so position 0 shows "1".
        v.serialNoView.setText(String.valueOf(index + 1));
        v.plNoView.setText(items.get(index).code);
        v.descriptionView.setText(items.get(index).displayname);
        // When flag is false the quantity shows as "-", but the tax and total below still parse
        // quantity as a double. It must hold a number either way, or the parse throws
        // NumberFormatException.
        if (items.get(index).flag) {
            v.quantityView.setText(items.get(index).quantity);
        } else {
            v.quantityView.setText("-");
        }
        if (items.get(index).isDeleted == 1) {
            v.rowLayout.setBackgroundResource(R.color.red_background);
            v.rowLayout.setBackgroundColor(Color.parseColor("#33d20202"));
        } else {
            // A recycled row may still carry the tint from a deleted item, so the saved default
            // background is set back here.
            v.rowLayout.setBackground(v.defaultBackground);
        }
        v.rateView.setText(context.getString(R.string.rupee_symbol) + Utils.getFormatted(items.get(index).rate));
        v.taxableAmountView.setText(context.getString(R.string.rupee_symbol) + Utils.getFormatted(items.get(index).price));
        // Tax is the per-unit taxes times the quantity. For example, taxes 9.0 and quantity "2"
        // give 18.0, which reaches Utils.getFormatted as "18.0".
        v.taxesView.setText(context.getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(items.get(index).taxes * Double.parseDouble(items.get(index).quantity))));
        // Total adds the price string, the same value shown as the taxable amount, to that tax.
        // Price "100" with the tax above gives 118.0.
        v.totalAmountView.setText(context.getString(R.string.rupee_symbol) + Utils.getFormatted(String.valueOf(Double.parseDouble(items.get(index).price) + (items.get(index).taxes * Double.parseDouble(items.get(index).quantity)))));
        return view;
    }

    /**
     * Holds a row's views, found once for each inflated row.
     */
    class EstimateViewHolder {
        TextView serialNoView,plNoView,descriptionView,quantityView,rateView,taxableAmountView,totalAmountView,taxesView;
        LinearLayout rowLayout;
        Drawable defaultBackground;
        EstimateViewHolder(View v){
            serialNoView = v.findViewById(R.id.txtSrlNo);
            plNoView = v.findViewById(R.id.txtPLno);
            descriptionView = v.findViewById(R.id.txtDescription);
            quantityView = v.findViewById(R.id.txtQuantity);
            rateView = v.findViewById(R.id.txtRate);
            taxableAmountView = v.findViewById(R.id.txtTaxableAmount);
            totalAmountView = v.findViewById(R.id.txtTotalAmount);
            taxesView = v.findViewById(R.id.txtTaxes);
            rowLayout = v.findViewById(R.id.row_id);
            // Captured before any tint is applied, so it is the layout's own background and is
            // used to undo the deleted-item tint.
            defaultBackground = rowLayout.getBackground();
        }
    }
}
