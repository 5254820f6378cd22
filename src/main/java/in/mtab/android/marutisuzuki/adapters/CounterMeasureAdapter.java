/*
 * Shows countermeasure items in a RecyclerView and collects the user's OK/NG choice and remarks
 * for each one. Every holder builds its spinner and listeners once, and bind points them at the
 * current item through boundItem, so a recycled row edits only the item it now shows. The edits
 * land in the list passed to the constructor, which getItems returns.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.text.Editable;
import android.text.TextWatcher;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.model.CMItem;

import java.util.ArrayList;

/**
 * Each CMItem row has an OK/NG spinner and a remarks box; both are written back to the item as
 * user_flag and user_remarks, which CounterMeasureDialog reads on submit.
 */
public final class CounterMeasureAdapter extends RecyclerView.Adapter<CounterMeasureAdapter.CounterMeasureViewHolder> {

    // spinner position 0 is the empty choice, 1 is "OK" and 2 is "NG"
    private static final String[] FLAGS = {"", "OK", "NG"};
    private final Context context;
    /**
     * Held, not copied, so the caller's list receives the edits.
     */
    private ArrayList<CMItem> items;

    public CounterMeasureAdapter(Context context, ArrayList<CMItem> items) {
        super();
        this.context = context;
        this.items = items;
    }

    @Override
    public final CounterMeasureAdapter.CounterMeasureViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_counter_measure, parent, false);
        return new CounterMeasureAdapter.CounterMeasureViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Returns the same list the rows write into, so user_flag and user_remarks hold every edit
     * made so far.
     */
    public final ArrayList<CMItem> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(CounterMeasureAdapter.CounterMeasureViewHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    /**
     * An inner class, so it reads the adapter's context for the spinner's ArrayAdapter.
     */
    public final class CounterMeasureViewHolder extends RecyclerView.ViewHolder {
        // the item this recycled row currently shows; the listeners write to it
        private CMItem boundItem;
        private final AppCompatSpinner spinner;
        private final AppCompatEditText remarks;

        public CounterMeasureViewHolder(final View itemView) {
            super(itemView);
            spinner = itemView.findViewById(R.id.spnCounter);
            remarks = itemView.findViewById(R.id.edtRemarks);
            // The spinner entries come straight from FLAGS, so a spinner position maps to its flag
            // by index.
            spinner.setAdapter(new ArrayAdapter<>(context, android.R.layout.simple_spinner_dropdown_item, FLAGS));
            spinner.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
                @Override
                public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                    // Writes FLAGS[position]: picking NG at position 2 stores "NG", and the empty
                    // choice stores an empty string rather than null.
                    if (boundItem != null) boundItem.setUser_flag(FLAGS[position]);
                }

                @Override
                public void onNothingSelected(AdapterView<?> parent) {
                }
            });
            remarks.addTextChangedListener(new TextWatcher() {
                @Override
                public void beforeTextChanged(CharSequence s, int start, int count, int after) {
                }

                @Override
                public void onTextChanged(CharSequence s, int start, int before, int count) {
                }

                @Override
                public void afterTextChanged(Editable s) {
                    // Each change stores the whole current text, not just the part that changed.
                    if (boundItem != null) boundItem.setUser_remarks(s.toString());
                }
            });
        }

        public final void bind(final CMItem item) {
            // Cleared while the views are filled, so restoring them writes nothing back.
            boundItem = null;
            ((TextView) this.itemView.findViewById(R.id.tvPartNo)).setText(item.getPart_num());
            ((TextView) this.itemView.findViewById(R.id.tvProblemDescription)).setText(item.getRemarks());
            ((TextView) this.itemView.findViewById(R.id.tvCheckingPoints)).setText(item.getChecking_points());
            ((TextView) this.itemView.findViewById(R.id.tvReferenceNo)).setText(item.getReference_no());
            // Any flag other than exactly "OK" or "NG", including null or lower case, selects the
            // empty choice; "NG" maps to 2 and "ok" maps to 0.
            int flag = "OK".equals(item.getUser_flag()) ? 1 : "NG".equals(item.getUser_flag()) ? 2 : 0;
            // The false argument makes the selection without animation.
            spinner.setSelection(flag, false);
            remarks.setText(item.getUser_remarks());
            boundItem = item;
        }
    }
}
