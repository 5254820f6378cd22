/*
 * Shows selected labour entries as rows with a text label and a delete image. Rows are reused
 * through a holder kept in the view's tag. Tapping delete passes the row's position and this
 * adapter's context to LabourBillingDetailsCloseFragment.deleteLabourselectedpartlist; the adapter
 * itself removes nothing from its list.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.ImageView;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.LabourBillingDetailsCloseFragment;

import java.util.ArrayList;

public class LabourSelectAdapter extends BaseAdapter {
    Context context;
    /**
     * The empty list here is replaced in the constructor by the caller's list, which is held by
     * reference.
     */
    ArrayList<String> labourItems = new ArrayList<>();
    LabourSelectRowHolder rowHolder;

    static class LabourSelectRowHolder {
        ImageView deleteButton;
        TextView labourLabel;

        LabourSelectRowHolder() {
        }
    }

    public LabourSelectAdapter(Context context, ArrayList<String> labourItems) {
        this.context = context;
        this.labourItems = labourItems;
    }

    public int getCount() {
        return this.labourItems.size();
    }

    public Object getItem(int i) {
        return null;
    }

    public long getItemId(int i) {
        return 0;
    }

    public View getView(int i, View view, ViewGroup viewGroup) {
        View rowView = view;
        this.rowHolder = null;
        if (view == null) {
            this.rowHolder = new LabourSelectRowHolder();
            // Takes layout params from viewGroup without attaching to it; the list adds the row
            // itself.
            rowView = ((LayoutInflater) this.context.getSystemService(Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.labour_lisselect_adapter, viewGroup, false);
            rowView.setTag(this.rowHolder);
            this.rowHolder.labourLabel = (TextView) rowView.findViewById(R.id.labourSelect);
            this.rowHolder.deleteButton = (ImageView) rowView.findViewById(R.id.ivlabourDelete);
        } else {
            this.rowHolder = (LabourSelectRowHolder) rowView.getTag();
        }
        // Tagged on every call, so a reused row's delete button holds the position it now shows.
        this.rowHolder.deleteButton.setTag(Integer.valueOf(i));
        // The listener reads the tag when the button is tapped instead of capturing i, so it
        // always reports the tag's current value.
        this.rowHolder.deleteButton.setOnClickListener(new View.OnClickListener() {
            public void onClick(View view) {
                LabourBillingDetailsCloseFragment.deleteLabourselectedpartlist((Integer) view.getTag(), LabourSelectAdapter.this.context);
            }
        });
        this.rowHolder.labourLabel.setText(this.labourItems.get(i));
        return rowView;
    }
}
