/*
 * Shows counter-measure PDI items in a RecyclerView, one row per CMItemPdi with four text fields
 * and a check-result spinner. Each bind restores the spinner from the item's stored spinner
 * position. It then attaches a PdiSpinnerSelectionListener that writes selections back into the
 * same item. The adapter's position field is a counter shared by all those listeners through the
 * static getPosition and setPosition, so selections in any row advance one common count.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatSpinner;
import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.CMItemPdi;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class CounterMeasurePdiAdapter extends RecyclerView.Adapter<CounterMeasurePdiAdapter.CounterMeasurePdiViewHolder> {

    // number of spinner selection events seen so far
    private int position;
    private final Context context;
    private ArrayList<CMItemPdi> items;

    @Override
    public final CounterMeasurePdiAdapter.CounterMeasurePdiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_counter_measure_pdi, parent, false);
        return new CounterMeasurePdiAdapter.CounterMeasurePdiViewHolder(view);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }


    /**
     * Returns the live list, so results written into its items by the spinner listeners can be
     * read from here.
     */
    public final ArrayList<CMItemPdi> getItems() {
        return this.items;
    }

    @Override
    public void onBindViewHolder(CounterMeasurePdiAdapter.CounterMeasurePdiViewHolder holder, int position) {
        holder.bind(this.items.get(position));
    }

    public CounterMeasurePdiAdapter( Context context,  ArrayList<CMItemPdi> items) {
        super();
        this.context = context;
        this.items = items;
    }

    /**
     * The static accessors let PdiSpinnerSelectionListener read and bump the shared counter, which
     * is unrelated to the position argument of onBindViewHolder.
     */
    public static final int getPosition(final CounterMeasurePdiAdapter adapter) {
        return adapter.position;
    }

    public static final void setPosition( final CounterMeasurePdiAdapter adapter,  int position) {
        adapter.position = position;
    }

    public final class CounterMeasurePdiViewHolder extends RecyclerView.ViewHolder {
        public CounterMeasurePdiViewHolder(final View itemView) {
            super(itemView);
        }

        public final void bind(final CMItemPdi item) {

            ((TextView) this.itemView.findViewById(ResourceIds.tvPartNo)).setText(item == null ? null : item.getPart_No());
            ((TextView) this.itemView.findViewById(ResourceIds.tvCheckingPoint)).setText(item == null ? null : item.getChecking_Point());
            ((TextView) this.itemView.findViewById(ResourceIds.tvPartDesc)).setText(item == null ? null : item.getPart_Desc());
            ((TextView) this.itemView.findViewById(ResourceIds.tvDefectDesc)).setText(item == null ? null : item.getDefect_Desc());
            Integer spinnerPosition = item == null ? null : item.getSpinnerPosition();
            // Throws NullPointerException when the item or its spinner position is null, after the
            // text fields have already been set.
            Intrinsics.checkNotNull(spinnerPosition);
            ((AppCompatSpinner) this.itemView.findViewById(ResourceIds.spinnerCheckResult)).setSelection(spinnerPosition.intValue());
            ((AppCompatSpinner) this.itemView.findViewById(ResourceIds.spinnerCheckResult)).setOnItemSelectedListener(new PdiSpinnerSelectionListener(item, CounterMeasurePdiAdapter.this));
        }
    }
}
