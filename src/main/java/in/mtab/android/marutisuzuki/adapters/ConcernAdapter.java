/*
 * Shows a list of concern descriptions in a RecyclerView, one text row per ConcernItem, and
 * reports taps on them. The adapter inflates each row, and the view holder writes the description
 * into the row's text view. onBindViewHolder then attaches a click handler to that same text view,
 * which hands the row position and its item to the RecyclerClickListener given at construction.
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
import in.mtab.android.marutisuzuki.model.ConcernItem;
import in.mtab.android.marutisuzuki.utils.RecyclerClickListener;

import java.util.ArrayList;

public final class ConcernAdapter extends RecyclerView.Adapter<ConcernAdapter.ConcernViewHolder> {
    private final Context context;
    private RecyclerClickListener listener;
    /**
     * Held by reference, not copied: getItemCount, binding and clicks all read this list live, so
     * changes to it reach the screen only after a notify call on the adapter.
     */
    private ArrayList<ConcernItem> concerns;

    public ConcernAdapter(Context context, ArrayList<ConcernItem> dashListData, RecyclerClickListener listener) {
        this.context = context;
        this.concerns = dashListData;
        this.listener = listener;
    }

    @Override
    public int getItemCount() {
        return concerns.size();
    }

    @Override
    public void onBindViewHolder(ConcernViewHolder holder, int position) {
        holder.bind(concerns.get(position));

        TextView description = holder.itemView.findViewById(ResourceIds.concernDescriptionText);
        // The handler is set again on every bind, so a recycled row reports the position it was
        // most recently bound to.
        description.setOnClickListener(view -> onConcernClicked(this, position, view));
    }

    private static void onConcernClicked(ConcernAdapter adapter, int position, View v) {
        adapter.listener.onRecyclerClicked(position, adapter.concerns.get(position));
    }


    @Override
    public ConcernViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_suzuki_connect_concern, parent, false);
        return new ConcernViewHolder(view);
    }

    public final class ConcernViewHolder extends RecyclerView.ViewHolder {
        public ConcernViewHolder(View itemView) {
            super(itemView);
        }

        /**
         * A null item clears the text instead of throwing.
         */
        public final void bind(ConcernItem concernItem) {
            ((TextView) itemView.findViewById(ResourceIds.concernDescriptionText)).setText(concernItem == null ? null : concernItem.getDescription());
        }
    }
}
