/*
 * Shows recall images in a RecyclerView, each row holding a thumbnail, a name, a delete button and
 * a badge button. onBindViewHolder fills the row through the inner view holder. It then wires two
 * click handlers that report the row's position and item to the RecyclerClickListener and
 * OcasDeleteClickListener given at construction. Thumbnails load through Glide, resized to 200 by
 * 200, with a spinning progress drawable as placeholder. updateList swaps the whole list and
 * redraws every row.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.graphics.drawable.Drawable;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.BaseRequestOptions;
import com.bumptech.glide.request.RequestOptions;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.utils.OcasDeleteClickListener;
import in.mtab.android.marutisuzuki.utils.RecyclerClickListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RecallImageAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {
    private final Context context;
    private RecyclerClickListener clickListener;
    private OcasDeleteClickListener deleteListener;
    /**
     * Replaced whole by updateList. Binding and both click handlers read whichever list is current
     * when they run.
     */
    private ArrayList<RecallCQCarImage> recallImages;

    public RecallImageAdapter(Context context,
                              ArrayList<RecallCQCarImage> recalllistdata,
                              RecyclerClickListener listener,
                              OcasDeleteClickListener deleteListener) {
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(recalllistdata, "recalllistdata");
        Intrinsics.checkNotNullParameter(listener, "listener");
        Intrinsics.checkNotNullParameter(deleteListener, "deleteListener");

        this.context = context;
        this.recallImages = recalllistdata;
        this.clickListener = listener;
        this.deleteListener = deleteListener;
    }

    public final class RecallImageViewHolder extends RecyclerView.ViewHolder {

        public RecallImageViewHolder(View itemView) {
            super(itemView);

            Intrinsics.checkNotNullParameter(RecallImageAdapter.this, "this$0");
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        public final void bind(RecallCQCarImage model) {
            Intrinsics.checkNotNull(model);

            // A non-empty thumb loads an image and shows the delete button. With an empty thumb,
            // neither the image nor the button's visibility is touched, so a recycled row keeps
            // what it had.
            if (!Intrinsics.areEqual(model.getThumb(), "")) {
                Log.e("url", model.getThumb() + " " + model.getThumburl());

                CircularProgressDrawable progressDrawable = new CircularProgressDrawable(getContext());
                progressDrawable.setStrokeWidth(2.0F);
                progressDrawable.setCenterRadius(10.0F);
                progressDrawable.start();
                RequestBuilder<Drawable> request;
                BaseRequestOptions<RequestOptions> progressOptions;
                // Type 2 loads from getThumburl and any other type from getThumb; both requests
                // get the same 200 by 200 size override.
                if(model.isType() == 2 ) {
                    request = Glide.with(getContext()).load(model.getThumburl()).apply(new RequestOptions().override(200, 200));
                    progressOptions = new RequestOptions();
                }else{
                    request = Glide.with(getContext()).load(model.getThumb()).apply(new RequestOptions().override(200, 200));
                    progressOptions = new RequestOptions();
                }
                // The spinner shows in ivThumbnail until Glide delivers the loaded image there.
                request.apply(progressOptions.placeholder(progressDrawable)).into((ImageView) itemView.findViewById(ResourceIds.ivThumbnail));

                ((ImageButton) itemView.findViewById(ResourceIds.btnDelete)).setVisibility(View.VISIBLE);
            }

            if (!Intrinsics.areEqual(model.getThumb(), "")) {
                // When a thumb is present, the badge is visible only for display number 37 and set
                // to GONE for any other. With an empty thumb, the badge is left as it was.
                if (model.getDisplayno() == 37) {
                    ((ImageButton) itemView.findViewById(ResourceIds.btnDisplayBadge)).setVisibility(View.VISIBLE);
                } else {
                    ((ImageButton) itemView.findViewById(ResourceIds.btnDisplayBadge)).setVisibility(View.GONE);
                }
            }

            ((TextView) itemView.findViewById(ResourceIds.tvImageCaption)).setVisibility(View.GONE);
            ((TextView) itemView.findViewById(ResourceIds.tvImageName)).setText(model.getImagename());
        }
    }

    /**
     * Reads the item at click time, by the position captured at bind, from whichever list is
     * current then.
     */
    private static final void onItemClick(RecallImageAdapter adapter, int position, @Nullable View v) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.clickListener.onRecyclerClicked(position, adapter.recallImages.get(position));
    }

    /**
     * Like onItemClick, but reports to the delete listener, which decides what happens to the
     * item.
     */
    private static final void onDeleteClick(RecallImageAdapter adapter, int position, @Nullable View v) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.deleteListener.onDeleteClicked(position, adapter.recallImages.get(position));
    }

    @Override
    public int getItemCount() {
        return recallImages.size();
    }

    @Override
    public void onBindViewHolder(@NonNull RecyclerView.ViewHolder holder, int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        // onCreateViewHolder returns only RecallImageViewHolder instances, so holders created by
        // this adapter always pass this check.
        if (holder instanceof RecallImageViewHolder) {
            ((RecallImageViewHolder) holder).bind(recallImages.get(position));

            ((FrameLayout) holder.itemView.findViewById(ResourceIds.frameImage)).setOnClickListener(
                    v -> onItemClick(this, position, v));

            ((ImageButton) holder.itemView.findViewById(ResourceIds.btnDelete)).setOnClickListener(
                    v -> onDeleteClick(this, position, v));

            Log.e("Reach", "recah");
        }
    }

    @NonNull
    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(@Nullable ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recallrow_images, parent, false);
        Intrinsics.checkNotNullExpressionValue(v, "v");
        return new RecallImageViewHolder(v);
    }

    /**
     * Used by the view holder to create the progress drawable and to start each Glide request.
     */
    public final Context getContext() {
        return this.context;
    }

    /**
     * notifyDataSetChanged rebinds every visible row, so each click handler captures a position
     * within the new list.
     */
    public final void updateList(ArrayList<RecallCQCarImage> list) {
        Intrinsics.checkNotNullParameter(list, "list");
        this.recallImages = list;
        notifyDataSetChanged();
    }
}
