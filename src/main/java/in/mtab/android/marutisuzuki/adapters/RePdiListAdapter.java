/*
 * Binds re-PDI results to list rows and reports taps together with a text label for the row's due
 * PDI type. Each bind numbers the row from 1 and writes the item into the data binding. It then
 * reformats the receipt and due PDI dates, picks one of four string resources from the item's due
 * PDI type, and shows that label. The click listener hands the item and the label to the
 * itemClicked callback through dispatchItemClick. setItems swaps the whole list and redraws the
 * rows.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.content.res.Resources;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.databinding.RePdiListItemBinding;
import in.mtab.android.marutisuzuki.fragments.RePdiListFragment;
import in.mtab.android.marutisuzuki.model.RePdiListResponseResult;
import in.mtab.android.marutisuzuki.utils.Utils;

import java.util.List;

import kotlin.Unit;
import kotlin.jvm.functions.Function2;
import kotlin.jvm.internal.Intrinsics;
import kotlin.jvm.internal.Ref;

public final class RePdiListAdapter extends RecyclerView.Adapter<RePdiListAdapter.RePdiViewHolder> {

    /**
     * Not final, because setItems replaces it; getItemCount and every bind read whichever list is
     * current.
     */
    private List<RePdiListResponseResult> items;
    private final RePdiListFragment fragment;
    private final Function2<RePdiListResponseResult,String, Unit> itemClicked;

    public RePdiListAdapter(RePdiListFragment fragment,
                            List<RePdiListResponseResult> items,
                            Function2<? super RePdiListResponseResult, ? super String, Unit> itemClicked) {
        super();
        this.fragment = fragment;
        this.items = items;
        this.itemClicked = (Function2<RePdiListResponseResult, String, Unit>) itemClicked;
    }

    @Override
    public RePdiViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        RePdiListItemBinding binding = RePdiListItemBinding.inflate(
                LayoutInflater.from(parent.getContext()),
                parent,
                false
        );
        return new RePdiViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return items.size();
    }

    public final void setItems(List<RePdiListResponseResult> filtered) {
        items = filtered;
        // notifyDataSetChanged makes every visible row rebind against the new list, since no finer
        // change is reported.
        notifyDataSetChanged();
    }

    public final Function2<RePdiListResponseResult,String, Unit> getItemClicked() {
        return itemClicked;
    }

    @Override
    public void onBindViewHolder(RePdiViewHolder holder, int position) {
        // The same 1-based number goes into the binding and into the serial number text.
        holder.getBinding().setServiceModel(String.valueOf(position+1));

        holder.getBinding().setRepdiItem(items.get(position));

        TextView serialNumberText = holder.itemView.findViewById(ResourceIds.serialNumberText);
        serialNumberText.setText(String.valueOf(position+1));

        TextView receiptDateText =  holder.itemView.findViewById(ResourceIds.receiptDateText);
        // Both dates are parsed with the pattern dd-MM-yyyy HH:mm:ss and shown in the pattern
        // dd-MMM-yyyy, so the time part is dropped.
        receiptDateText.setText(
                Utils.getFormattedDate(
                        "dd-MM-yyyy HH:mm:ss",
                        "dd-MMM-yyyy",
                        items.get(position).getReceipt_Date()
                )
        );

        TextView  duePdiDateText =  holder.itemView.findViewById(ResourceIds.duePdiDateText);
        duePdiDateText.setText(
                Utils.getFormattedDate(
                        "dd-MM-yyyy HH:mm:ss",
                        "dd-MMM-yyyy",
                        items.get(position).getDue_Pdi_Date()
                )
        );

        // A Ref.ObjectRef holds the label so the click lambda below can reach it; a new one is
        // made on each bind, so each listener reports the label of its own bind.
        Ref.ObjectRef typeName = new Ref.ObjectRef();

        String label = null;
        typeName.element = "";
        // areEqual accepts null, so a null type matches none of the lists below and falls through
        // to the new due PDI label.
        String duePdiType = items.get(position).getDue_Pdi_Type();

        // Each due PDI type belongs to the 30-, 60- or 90-day group; any other type is a new due PDI
        if(Intrinsics.areEqual(duePdiType, "PDI2") ||
                Intrinsics.areEqual(duePdiType, "PDI5") ||
                Intrinsics.areEqual(duePdiType, "PDI8") ||
                Intrinsics.areEqual(duePdiType, "PDI11") ||
                Intrinsics.areEqual(duePdiType, "PDI14") ||
                Intrinsics.areEqual(duePdiType, "PDI17") ||
                Intrinsics.areEqual(duePdiType, "PDI20") ||
                Intrinsics.areEqual(duePdiType, "PDI21") ||
                Intrinsics.areEqual(duePdiType, "PDI24") ||
                Intrinsics.areEqual(duePdiType, "PDI27") ||
                Intrinsics.areEqual(duePdiType, "PDI30") ||
                Intrinsics.areEqual(duePdiType, "PDI33")){
            // The label is looked up only while the fragment has a context. Without one, label stays
            // null, the TextView shows no text and the callback receives null.
            Context context = this.fragment.getContext();
            if(context != null){
                Resources res = context.getResources();
                if(res != null){
                    label = res.getString(R.string.thirty_day_due_pdi);
                }
            }
        } else if(!Intrinsics.areEqual(duePdiType, "PDI3") && !Intrinsics.areEqual(duePdiType, "PDI6") &&
                !Intrinsics.areEqual(duePdiType, "PDI9") && !Intrinsics.areEqual(duePdiType, "PDI12") &&
                !Intrinsics.areEqual(duePdiType, "PDI15") && !Intrinsics.areEqual(duePdiType, "PDI18") &&
                !Intrinsics.areEqual(duePdiType, "PDI22") && !Intrinsics.areEqual(duePdiType, "PDI25") &&
                !Intrinsics.areEqual(duePdiType, "PDI28") && !Intrinsics.areEqual(duePdiType, "PDI31") &&
                !Intrinsics.areEqual(duePdiType, "PDI34")){
            // True for any type outside both this list and the one above; PDI7, for example,
            // passes the outer test but fails this one and gets the ninety-day label.
            if(!Intrinsics.areEqual(duePdiType, "PDI4") && !Intrinsics.areEqual(duePdiType, "PDI7") &&
                    !Intrinsics.areEqual(duePdiType, "PDI10") && !Intrinsics.areEqual(duePdiType, "PDI13") &&
                    !Intrinsics.areEqual(duePdiType, "PDI16") && !Intrinsics.areEqual(duePdiType, "PDI19") &&
                    !Intrinsics.areEqual(duePdiType, "PDI23") && !Intrinsics.areEqual(duePdiType, "PDI26") &&
                    !Intrinsics.areEqual(duePdiType, "PDI29") && !Intrinsics.areEqual(duePdiType, "PDI32") &&
                    !Intrinsics.areEqual(duePdiType, "PDI35")) {
                // As in the first branch, a missing context leaves label null.
                Context context = this.fragment.getContext();
                if(context != null){
                    Resources res = context.getResources();
                    if(res != null){
                        label = res.getString(R.string.new_due_pdi);
                    }
                }

            } else {
                Context context = this.fragment.getContext();
                if(context != null){
                    Resources res = context.getResources();
                    if(res != null){
                        label = res.getString(R.string.ninety_day_due_pdi);
                    }
                }
            }
        } else {
            // Example: PDI6 is in the list of the outer else-if test, which makes that test false,
            // so it ends here.
            Context context = this.fragment.getContext();
            if(context != null){
                Resources res = context.getResources();
                if(res != null){
                    label = res.getString(R.string.sixty_day_due_pdi);
                }
            }
        }

        // The label, possibly null, replaces the element's content, and both the TextView and
        // later clicks read it from there.
        typeName.element = label;

        TextView  duePdiTypeText =  holder.itemView.findViewById(ResourceIds.duePdiTypeText);
        duePdiTypeText.setText((String) typeName.element);

        // The listener is set on every bind, so a recycled row reports the position and label of
        // the item it now shows.
        holder.itemView.setOnClickListener(
                (view) -> {
                    dispatchItemClick(this,position,typeName,view);
                }
        );
    }

    /**
     * Passes the item at the captured position and the label chosen at bind time to the
     * itemClicked callback.
     */
    private static final void dispatchItemClick(
        RePdiListAdapter adapter,
        int position,
        Ref.ObjectRef<String> typeName,
        View v
    ) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        Intrinsics.checkNotNullParameter(typeName, "$typeName");
        ((Function2)adapter.getItemClicked()).invoke(adapter.items.get(position),typeName.element);
    }

    public static final class RePdiViewHolder extends RecyclerView.ViewHolder {
        private final RePdiListItemBinding binding;

        /**
         * The binding's root becomes the item view, and the binding stays available to
         * onBindViewHolder through getBinding.
         */
        public RePdiViewHolder(RePdiListItemBinding binding) {
            super(binding.getRoot());
            Intrinsics.checkNotNullParameter(binding, "binding");
            this.binding = binding;
        }

        public final RePdiListItemBinding getBinding() {
            return binding;
        }
    }

}
