/*
 * Binds two parallel string lists, serial numbers and details, into ListView rows that each carry
 * an attended check box. The check states are not kept in the views but in
 * ComplementryDetailsCloseFragment.checkBoxArray, indexed by row position. Each bind installs a
 * listener that writes the box's state into that slot and then sets the box from the slot, so
 * states survive row recycling.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.graphics.Color;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.BaseAdapter;
import android.widget.CheckBox;
import android.widget.CompoundButton;
import android.widget.TextView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.fragments.ComplementryDetailsCloseFragment;

import java.util.ArrayList;

public class ComplementaryDetailsCloseAdapter extends BaseAdapter {
    
    Context context;
    /**
     * Reassigned on every getView call, so it only refers to the row currently being bound.
     */
    ComplementaryDetailsCloseViewHolder holder = null;
    ArrayList<String> serialNumbers,details;

    public ComplementaryDetailsCloseAdapter(Context context, ArrayList<String> serialNumbers,ArrayList<String> details) {
        this.context = context;
        this.serialNumbers=serialNumbers;
        this.details=details;
    }

    @Override
    public int getCount() {
        // The row count comes from serialNumbers alone; details and checkBoxArray need at least as
        // many entries.
        return serialNumbers.size();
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
    public View getView(final int position, View convertview, ViewGroup parent) {

        // A fresh holder is built on each call but is only kept for a newly inflated row; on reuse
        // it is replaced by the tagged one.
        holder = new ComplementaryDetailsCloseViewHolder();
        try {
            LayoutInflater mInflater = (LayoutInflater) context.getSystemService(Context.LAYOUT_INFLATER_SERVICE);
            if (convertview == null) {
                convertview = mInflater.inflate(R.layout.listview_complementary_details_close_adapter, parent, false);
                convertview.setTag(holder);
                holder.serialNumber = (TextView) convertview.findViewById(R.id.tvsrNo);
                holder.details = (TextView) convertview.findViewById(R.id.tvCompDetails);
                holder.attended = (CheckBox) convertview.findViewById(R.id.cbAttended);


            } else {
                holder = (ComplementaryDetailsCloseViewHolder) convertview.getTag();
            }
            holder.attended.setSelected(false);
            holder.serialNumber.setTextColor(Color.BLACK);
            holder.serialNumber.setTextSize(10.0f);
            holder.serialNumber.setText(serialNumbers.get(position));
            holder.details.setTextColor(Color.BLACK);
            holder.details.setTextSize(10.0f);
            holder.details.setText(details.get(position));

            // Installed before setChecked below: a recycled box still carries the listener of its
            // previous position, and checking it first would write this row's state into that
            // other position's slot.
            holder.attended.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
                @Override
                public void onCheckedChanged(CompoundButton compoundButton, boolean b) {
                    if(b){
                        ComplementryDetailsCloseFragment.checkBoxArray[position]=true;
                    }else {
                        ComplementryDetailsCloseFragment.checkBoxArray[position]=false;
                    }


                }
            });

            // If the state changes, this fires the listener just installed, which stores the same
            // value back into the slot.
            holder.attended.setChecked(ComplementryDetailsCloseFragment.checkBoxArray[position]);
        }catch (Exception e){
            // binding errors are ignored
        }
        return convertview;
    }


    static class ComplementaryDetailsCloseViewHolder {
        CheckBox attended;
        TextView serialNumber;
        TextView details;


    }
}
