/*
 * Binds job card results to list rows and routes three kinds of tap. Each bind writes a 1-based
 * number and the card into the row's data binding, then sets the listeners. The right icon asks
 * the fragment for the card's PDF, the left icon asks it for the card's media list, and a tap on
 * the whole row passes the position to the itemClicked callback. The handlers are static helpers
 * that take the adapter and the position captured at bind time.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.databinding.MyJobCardItemBinding;
import in.mtab.android.marutisuzuki.fragments.MyJobCardListFragment;
import in.mtab.android.marutisuzuki.model.PdiJobCardResponseResult;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function1;
import kotlin.jvm.internal.Intrinsics;

public final class JobCardListAdapter extends RecyclerView.Adapter<JobCardListAdapter.JobCardViewHolder> {

    private final MyJobCardListFragment fragment;
    private final List<PdiJobCardResponseResult> items;
    private final Function1<Integer, Unit> itemClicked;

    public JobCardListAdapter(
            MyJobCardListFragment fragment,
            List<PdiJobCardResponseResult> items,
            Function1<? super Integer, Unit> itemClicked
    ) {
        this.fragment = fragment;
        this.items = items;
        // The cast only drops the wildcard: a function that takes any supertype of Integer also
        // takes an Integer.
        this.itemClicked = (Function1<Integer, Unit>) itemClicked;
    }

    private static final void onJobCardPdfClick(
        JobCardListAdapter adapter,
        int position,
        View view
    ) {
        // checkNotNullParameter throws when adapter is null; the same guard opens the two handlers
        // below.
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.getFragment().getJobCardPDF(adapter.items.get(position));
    }
    private static final void onMediaClick(
            JobCardListAdapter adapter,
            int position,
            View view
    ) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.getFragment().getMediaList(adapter.items.get(position));
    }

    private static final void onItemClick(
            JobCardListAdapter adapter,
            int position,
            View view
    ) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.getItemClicked().invoke(position);
    }

    @Override
    public void onBindViewHolder(JobCardViewHolder holder, int position) {
        // Position 0 is shown as job card 1.
        holder.getBinding().setJobCardId(String.valueOf(position+1));
        holder.getBinding().setJobCard(items.get(position));

        // Listeners are set again on each bind, because a recycled holder would otherwise keep the
        // listeners, and so the position, of the row it showed before.
        holder.getBinding().rightIcon.setOnClickListener(
                (view) -> {
                    onJobCardPdfClick(this,position,view);
                }
        );
        holder.getBinding().leftIcon.setOnClickListener(
                (view) -> {
                    onMediaClick(this,position,view);
                }
        );
        holder.itemView.setOnClickListener(
                (view) -> {
                    onItemClick(this,position,view);
                }
        );

    }

    @Override
    public JobCardViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        // The binding is inflated with attachToRoot false, since RecyclerView adds the row view to
        // the parent itself.
        MyJobCardItemBinding binding = MyJobCardItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new JobCardViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final MyJobCardListFragment getFragment() {
        return fragment;
    }


    public final Function1<Integer, Unit> getItemClicked() {
        return itemClicked;
    }

    public final static class JobCardViewHolder extends RecyclerView.ViewHolder {

        private final MyJobCardItemBinding binding;

        /**
         * The holder keeps the binding so onBindViewHolder can reach the icons and data variables
         * without looking up views.
         */
        public JobCardViewHolder(MyJobCardItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final MyJobCardItemBinding getBinding() {
            return binding;
        }
    }



}
