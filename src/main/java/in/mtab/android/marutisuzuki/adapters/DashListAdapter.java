/*
 * Binds DataItems into dashboard tiles through MediaBaseBinding and reports taps to the
 * RecyclerClickListener. The adapter counts one position past the list, and onBindViewHolder
 * passes null for that position. bindItem uses the null to switch the tile between its media frame
 * and its view-all frame. Thumbnails load with Glide, with a placeholder chosen by file type.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.databinding.DataBindingUtil;
import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.databinding.MediaBaseBinding;
import in.mtab.android.marutisuzuki.model.DataItem;
import in.mtab.android.marutisuzuki.utils.RecyclerClickListener;

import java.util.List;

/**
 * The dashboard's horizontal strip: one tile per item, then a last "view all" tile. A tile tap
 * reports (2, item), the view-all tap reports (2, null).
 */
public final class DashListAdapter extends RecyclerView.Adapter<DashListAdapter.DashViewHolder> {
    private final List<DataItem> items;
    private final Context context;
    /**
     * Receives every tap; the first argument is always 2, never the position.
     */
    private final RecyclerClickListener clickListener;

    public DashListAdapter(Context context, List<DataItem> items, RecyclerClickListener listener) {
        this.context = context;
        this.items = items;
        this.clickListener = listener;
    }

    @Override
    public DashViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        MediaBaseBinding binding = DataBindingUtil.inflate(LayoutInflater.from(parent.getContext()),
                R.layout.item_servicetimes_dash_list, parent, false);
        return new DashViewHolder(binding);
    }

    @Override
    public void onBindViewHolder(DashViewHolder holder, int position) {
        // The position after the last item is the view-all tile.
        DataItem item = position < items.size() ? items.get(position) : null;
        holder.bindItem(item);
        // The listener is set again on each bind, so a recycled tile reports the item it now
        // shows.
        holder.itemView.setOnClickListener(view -> clickListener.onRecyclerClicked(2, item));
    }

    @Override
    public int getItemCount() {
        // Adds one position for the view-all tile: three items give four positions, and an empty
        // list gives only the view-all tile.
        return items.size() + 1;
    }

    public final class DashViewHolder extends RecyclerView.ViewHolder {
        private final MediaBaseBinding binding;

        public DashViewHolder(MediaBaseBinding binding) {
            super(binding.getRoot());
            this.binding = binding;
        }

        public final void bindItem(DataItem item) {
            binding.mediaFrame.setVisibility(item == null ? View.GONE : View.VISIBLE);
            binding.viewAllFrame.setVisibility(item == null ? View.VISIBLE : View.GONE);
            binding.viewAllText.setVisibility(item == null ? View.VISIBLE : View.GONE);
            if (item == null) {
                // The title is cleared so a recycled tile does not keep an earlier item's title.
                binding.newsTitle.setText(null);
                return;
            }
            // Videos and documents load only their thumbnail, images fall back to the file itself.
            String fileType = item.getFileType();
            // A fileType of "video" or "doc" gets its own placeholder; anything else, including
            // null, gets the image placeholder.
            int placeholder = "video".equals(fileType) ? R.drawable.news_placeholder_video
                    : "doc".equals(fileType) ? R.drawable.news_placeholder_document : R.drawable.news_placeholder_image;
            String path = item.getThumbnailPath();
            if (TextUtils.isEmpty(path) && "image".equals(fileType)) path = item.getFilePath();
            binding.videoButton.setVisibility("video".equals(fileType) ? View.VISIBLE : View.GONE);
            if (TextUtils.isEmpty(path)) {
                // Cancels any Glide load still pending for this recycled view, so that load cannot
                // replace the placeholder.
                Glide.with(context).clear(binding.thumbImage);
                binding.thumbImage.setImageResource(placeholder);
            } else {
                Glide.with(context).load(path)
                        .apply(new RequestOptions().placeholder(placeholder).centerInside())
                        .into(binding.thumbImage);
            }
            binding.newsTitle.setText(item.getTitle());
        }
    }
}
