/*
 * Lists MiscleWrapper items as Glide-loaded thumbnails with a delete check box, and forwards taps
 * and checks to two listeners. onBindViewHolder first lets bind load the picture and restore the
 * check box with its listener removed. It then attaches new click and check listeners for that
 * position. updateItems, or updateList which only calls it, replaces the list and redraws every
 * row.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.app.Activity;
import android.view.LayoutInflater;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.databinding.MediaItemBinding;
import in.mtab.android.marutisuzuki.model.MiscleWrapper;
import in.mtab.android.marutisuzuki.utils.RecyclerClickListener;

import java.util.ArrayList;

/**
 * Each row loads a captured picture with Glide and has a delete check box. A tap on the picture
 * reports the position and item to clickListener; ticking the box sets the item's isChecked and
 * reports it to selectListener.
 */
public final class MiscleImageAdapter extends RecyclerView.Adapter<MiscleImageAdapter.MiscleViewHolder> {
    private final Activity activity;
    /**
     * Replaced, not copied, by updateItems; each item's check state is stored on the item itself.
     */
    private ArrayList<MiscleWrapper> items;
    private final RecyclerClickListener clickListener;
    private final OnSelectListener selectListener;

    /**
     * Receives the new check state and the item that changed.
     */
    public interface OnSelectListener {
        void onSelect(Boolean isSelected, Object item);
    }

    public MiscleImageAdapter(Activity activity, ArrayList<MiscleWrapper> items,
                              RecyclerClickListener clickListener, OnSelectListener selectListener) {
        this.activity = activity;
        this.items = items;
        this.clickListener = clickListener;
        this.selectListener = selectListener;
    }

    @Override
    public MiscleViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaItemBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.row_miscle_images, parent, false);
        return new MiscleViewHolder(binding);
    }

    @Override
    public int getItemCount() {
        return this.items.size();
    }

    @Override
    public void onBindViewHolder(MiscleViewHolder holder, final int position) {
        MiscleWrapper item = items.get(position);
        holder.bind(item);
        // The media frame and the thumbnail report the same position and item.
        holder.binding.miscleMedia.setOnClickListener(view -> clickListener.onRecyclerClicked(position, item));
        holder.binding.ivMiscleThumb.setOnClickListener(view -> clickListener.onRecyclerClicked(position, item));
        // Attached only after bind has restored the box, so restoring the box never calls
        // selectListener.
        holder.binding.chkDelete.setOnCheckedChangeListener((button, isChecked) -> {
            // The item is updated before the listener is told, so the listener sees the new state.
            item.setChecked(isChecked);
            selectListener.onSelect(isChecked, item);
        });
    }

    /**
     * Swaps in the new list reference and redraws every row.
     */
    public final void updateItems(ArrayList<MiscleWrapper> list) {
        this.items = list;
        notifyDataSetChanged();
    }

    /**
     * Behaves exactly like updateItems.
     */
    public final void updateList(ArrayList<MiscleWrapper> list) {
        updateItems(list);
    }

    public final class MiscleViewHolder extends RecyclerView.ViewHolder {
        private final MediaItemBinding binding;

        public MiscleViewHolder(MediaItemBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bind(MiscleWrapper item) {
            // A new spinning drawable is made on each bind and shows while the picture loads; a
            // failed load shows the upload placeholder instead.
            CircularProgressDrawable drawable = new CircularProgressDrawable(activity);
            drawable.setStrokeWidth(2.0F);
            drawable.setCenterRadius(10.0F);
            drawable.start();
            Glide.with(activity).load(item.getMediaPath())
                    .apply(new RequestOptions().placeholder(drawable).error(R.drawable.upload_image_placeholder))
                    .into(binding.ivMiscleThumb);
            // The listener is cleared first, so restoring the box does not report a selection.
            binding.chkDelete.setOnCheckedChangeListener(null);
            binding.chkDelete.setChecked(item.isChecked());
        }
    }
}
