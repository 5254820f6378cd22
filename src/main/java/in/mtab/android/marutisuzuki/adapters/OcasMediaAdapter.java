/*
 * Shows OcasMediaModel entries in a RecyclerView. Items whose type is 4 are section header rows;
 * the rest are media rows with a tap action and a delete button. bindMedia fills a row from its
 * model: a deletion label, then either a local bitmap or drawable resource, or a remote image
 * loaded through Glide with a spinner placeholder. onBindViewHolder then wires the media tap to
 * the RecyclerClickListener and the delete button to the OcasDeleteClickListener; each receives
 * the position and the item found there at click time. updateMediaList and setItems both replace
 * the list and redraw every row.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.annotation.SuppressLint;
import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.retrofit.data_model.OcasMediaModel;
import in.mtab.android.marutisuzuki.utils.OcasDeleteClickListener;
import in.mtab.android.marutisuzuki.utils.RecyclerClickListener;

import java.util.ArrayList;

public final class OcasMediaAdapter extends RecyclerView.Adapter<OcasMediaAdapter.MediaViewHolder> {

    private final Context context;
    /**
     * Indexed by adapter position; the view-type check, binding and both click listeners all read
     * from it.
     */
    private ArrayList<OcasMediaModel> mediaList;
    private RecyclerClickListener clickListener;
    private OcasDeleteClickListener deleteListener;

    public OcasMediaAdapter(Context context,
                            ArrayList<OcasMediaModel> dashListData,
                            RecyclerClickListener listener,
                            OcasDeleteClickListener deleteListener) {
        this.context = context;
        this.mediaList = dashListData;
        this.clickListener = listener;
        this.deleteListener = deleteListener;
    }

    @Override
    public OcasMediaAdapter.MediaViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View itemView = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.row_ocas_images, parent, false);

        return new MediaViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(@NonNull MediaViewHolder holder, @SuppressLint("RecyclerView") int position) {
        OcasMediaModel mediaModel = mediaList.get(position);
        // bindMedia sets delete-button visibility from deletion state and thumbnail, and its
        // thumbnail rule can show the button again on a deleted item. The rule set below hides it
        // on row 0 and on deleted items; other rows keep what bindMedia set.
        holder.bindMedia(mediaModel);
        // A header row only names its section: no delete button and no tap actions.
        if (getItemViewType(position) == getHeaderViewType()) {
            holder.itemView.findViewById(ResourceIds.btnDelete).setVisibility(View.GONE);
            return;
        }

        View.OnClickListener onImageClickListener = view -> {
            // Reads the current list at click time with the position captured at bind;
            // notifyDataSetChanged after a list swap rebinds rows with fresh listeners.
            clickListener.onRecyclerClicked(position, mediaList.get(position));
        };

        holder.itemView.findViewById(ResourceIds.flMedia).setOnClickListener(onImageClickListener);

        View.OnClickListener onDeleteListener = view -> {
            deleteListener.onDeleteClicked(position, mediaList.get(position));
        };

        holder.itemView.findViewById(ResourceIds.btnDelete).setOnClickListener(onDeleteListener);

        // the first item and deleted items cannot be deleted
        if (position == 0 || mediaModel.getIsDeleted() != 0) holder.itemView.findViewById(ResourceIds.btnDelete).setVisibility(View.GONE);

    }

    @Override
    public int getItemCount() {
        return mediaList.size();
    }

    // Items of type 4 are section headers (see OcasMediaViewModel.addDefaultMediaItems).
    @Override
    public int getItemViewType(int position) {
        // The view type equals the item's type code when that code is 4 and is 1 otherwise;
        // onCreateViewHolder ignores it and inflates row_ocas_images for both.
        return mediaList.get(position).getIsType() == 4 ? getHeaderViewType() : getNormalViewType();
    }

    public final int getHeaderViewType() {
        return 4;
    }

    public final int getNormalViewType() {
        return 1;
    }

    public final class MediaViewHolder extends RecyclerView.ViewHolder {
        public MediaViewHolder(View itemView) {
            super(itemView);
        }

        public final void bindMedia(OcasMediaModel model) {

            ((TextView) itemView.findViewById(ResourceIds.tvMediaType)).setText(model == null ? null : model.getMediaType());

            Integer isDeleted = model == null ? null : model.getIsDeleted();
            // A null isDeleted counts as deleted; only 0 marks a live item, and that hides the
            // Deleted label.
            if (isDeleted == null || isDeleted != 0) {
                // item deleted
                ((ImageButton) itemView.findViewById(ResourceIds.btnDelete)).setVisibility(View.GONE);
                ((TextView) itemView.findViewById(ResourceIds.tvDeleted)).setVisibility(View.VISIBLE);
            } else {
                // not deleted
                ((TextView) itemView.findViewById(ResourceIds.tvDeleted)).setVisibility(View.GONE);
            }

            Boolean isWebImg = null;
            if (model != null && model.getFullMediaPath() != null) {
                // Only paths beginning with "https" count as remote; "http" and local paths take
                // the local branch.
                isWebImg = model.getFullMediaPath().startsWith("https");
            }
            // A null model or a null full media path throws here, so every bound model needs a
            // path; the model is non-null for the rest of the method.
            if (isWebImg == null) throw new NullPointerException();
            if(!isWebImg){
                ((ImageView) itemView.findViewById(ResourceIds.ivThumbnail)).setVisibility(View.VISIBLE);
                // Local items with a bitmap show it along with the delete button; without one, the
                // drawable from getImageRes is shown and the delete button is hidden.
                if (model.getThumb() != null) {
                    ((ImageView)itemView.findViewById(ResourceIds.ivThumbnail)).setImageBitmap(model.getThumb());
                    ((ImageButton) itemView.findViewById(ResourceIds.btnDelete)).setVisibility(View.VISIBLE);
                }else {
                    ((ImageView)itemView.findViewById(ResourceIds.ivThumbnail)).setImageResource(model.getImageRes());
                    ((ImageButton) itemView.findViewById(ResourceIds.btnDelete)).setVisibility(View.GONE);
                }
            } else{ // if the image is a remote one.
                // shows the progress loader.
                ((ImageButton) itemView.findViewById(ResourceIds.btnDelete)).setVisibility(View.VISIBLE);

                // The spinner is started before Glide uses it as the placeholder, so it animates
                // during the load; a failed load shows upload_image_placeholder.
                CircularProgressDrawable progress =
                        new CircularProgressDrawable(getContext());
                progress.setStrokeWidth(2f);
                progress.setCenterRadius(10f);
                progress.start();

                Glide.with(getContext())
                        .load(model.getFullMediaPath())
                        .apply (new RequestOptions()
                                .placeholder(progress)
                                .error(R.drawable.upload_image_placeholder))
                        .into(((ImageView)itemView.findViewById(ResourceIds.ivThumbnail)));
            }
            ((TextView)itemView.findViewById(ResourceIds.tvFileName)).setText(model.getFileName());
            ((TextView)itemView.findViewById(ResourceIds.tvMediaType)).setText(model.getMediaType());

        }
    }

    /**
     * Keeps the caller's list reference, so each bind reads items from that list.
     */
    public final void updateMediaList(ArrayList<OcasMediaModel> list) {
        this.mediaList = list;
        notifyDataSetChanged();
    }

    /**
     * Same effect as updateMediaList.
     */
    public final void setItems(ArrayList<OcasMediaModel> list) {
        updateMediaList(list);
    }

    public final Context getContext() {
        return this.context;
    }
}
