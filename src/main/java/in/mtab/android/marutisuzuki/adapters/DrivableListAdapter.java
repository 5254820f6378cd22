/*
 * Binds a list of advice records to a RecyclerView, but only the row at position 0 is made visible
 * and every later row is hidden. The visible row shows the two advice summaries and the case
 * creation date reformatted by DateFormatter. When a quality instruction is present it also shows
 * that instruction with its reformatted date. Tapping the row's action link hands the position and
 * record to the listener given to the constructor.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.DataModelD;
import in.mtab.android.marutisuzuki.utils.RecyclerClickListener;

import java.util.ArrayList;

import kotlin.text.StringsKt;

public final class DrivableListAdapter extends RecyclerView.Adapter<DrivableListAdapter.DrivableViewHolder> {
    private final Context context;
    private ArrayList<DataModelD> items;
    private RecyclerClickListener listener;

    public DrivableListAdapter(Context context, ArrayList<DataModelD> items, RecyclerClickListener listener) {
        this.context = context;
        this.items = items;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    @Override
    public void onBindViewHolder(DrivableViewHolder holder, int position) {
        holder.bind(items == null ? null : items.get(position), position);
    }

    @Override
    public DrivableListAdapter.DrivableViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_drivable_list, parent, false);
        return new DrivableViewHolder(view);
    }

    public final class DrivableViewHolder extends RecyclerView.ViewHolder {

        /**
         * Forwards the click to the adapter's listener with the bound position and record.
         */
        private final void notifyClicked(DrivableListAdapter adapter, int position, DataModelD item, View v) {
            adapter.listener.onRecyclerClicked(position, item);
        }

        // Only the first item is shown; the rest of the rows are hidden.
        public final void bind(DataModelD item, int position) {
            // Holders are recycled, so a row hidden at a later position is set back to VISIBLE
            // when it is rebound at position 0.
            if (position == 0) {
                this.itemView.setVisibility(View.VISIBLE);
                ((TextView)this.itemView.findViewById(ResourceIds.adviceMsgSummary)).setText(item == null ? null : item.getADVICE_MSG_SUMMARY());
                ((TextView)this.itemView.findViewById(ResourceIds.adviceSummary)).setText(item == null ? null : item.getADVICE_SUMMARY());
                // A null or empty date gives "", while an unparseable one throws out of
                // formatDate.
                String createdDate = DateFormatter.formatDate(item == null ? null : item.getCASE_CREATED_DATE());
                ((TextView)this.itemView.findViewById(ResourceIds.caseCreatedDate)).setText(createdDate);
                String qaInstDate;
                // Kotlin's equals is null-safe here: only an exact empty string hides the three QA
                // views, and a null instruction is not equal to "" so the views are shown.
                if (StringsKt.equals(item == null ? null : item.getMSIL_QA_INST(), "", false)) {
                    ((TextView) this.itemView.findViewById(ResourceIds.qaInstText)).setVisibility(View.GONE);
                    ((TextView) this.itemView.findViewById(ResourceIds.qaInstLabel)).setVisibility(View.GONE);
                    ((TextView) this.itemView.findViewById(ResourceIds.qaInstDetail)).setVisibility(View.GONE);
                } else {
                    ((TextView) this.itemView.findViewById(ResourceIds.qaInstText)).setVisibility(View.VISIBLE);
                    ((TextView) this.itemView.findViewById(ResourceIds.qaInstLabel)).setVisibility(View.VISIBLE);
                    ((TextView) this.itemView.findViewById(ResourceIds.qaInstDetail)).setVisibility(View.VISIBLE);
                    ((TextView) this.itemView.findViewById(ResourceIds.qaInstText)).setText(item == null ? null : item.getMSIL_QA_INST());
                    // The QA date is only read and formatted when an instruction is present.
                    qaInstDate = DateFormatter.formatDate(item == null ? null : item.getMSIL_QA_INST_DATE());
                    ((TextView)this.itemView.findViewById(ResourceIds.qaInstDetail)).setText(qaInstDate);
                }
                ((TextView) itemView.findViewById(ResourceIds.actionLink)).setOnClickListener((view) -> notifyClicked(DrivableListAdapter.this, position, item, view));
            } else {
                this.itemView.setVisibility(View.GONE);
            }
        }

        public DrivableViewHolder(View itemView) {
            super(itemView);
        }
    }
}
