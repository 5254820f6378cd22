/*
 * Shows recall car images in a RecyclerView and forwards taps on a row's image frame and delete
 * button to two listener interfaces. onCreateViewHolder always builds a RecallImageViewHolder. Its
 * bind loads the thumbnail with Glide, sets which buttons show and writes the image name.
 * onBindViewHolder then attaches the click listeners with the position of that bind. The adapter's
 * context feeds both Glide and the loading spinner.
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

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.RequestBuilder;
import com.bumptech.glide.request.RequestOptions;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.RecallCQCarImage;
import in.mtab.android.marutisuzuki.utils.OcasDeleteClickListener;
import in.mtab.android.marutisuzuki.utils.RecyclerClickListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

public final class RecallImagesAdapter extends RecyclerView.Adapter<RecyclerView.ViewHolder> {

    private final Context context;
    /**
     * Read by position at bind time and again at click time, so the list must still hold the item
     * when a listener fires.
     */
    private ArrayList<RecallCQCarImage> recalls;
    private RecyclerClickListener listener;
    private OcasDeleteClickListener deleteListener;

    public RecallImagesAdapter(
            Context context,
            ArrayList<RecallCQCarImage> recalllistdata ,
            RecyclerClickListener listener ,
            OcasDeleteClickListener deleteListener
    ) {
        this.context = context;
        this.recalls = recalllistdata;
        this.listener = listener;
        this.deleteListener = deleteListener;
    }

    /**
     * Hands the position and the item at that position to deleteListener; onRecyclerItemClick does
     * the same for listener.
     */
    private static final void onDeleteClick(RecallImagesAdapter adapter, int position, View view) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.deleteListener.onDeleteClicked(position,adapter.recalls.get(position));
    }

    private final static void onRecyclerItemClick(
            RecallImagesAdapter adapter,
            int position,
            View view
    ) {
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        adapter.listener.onRecyclerClicked(position,adapter.recalls.get(position));
    }

    @Override
    public int getItemCount() {
        return recalls.size();
    }

    @Override
    public void onBindViewHolder(RecyclerView.ViewHolder holder, int position) {
        // Always true here, since onCreateViewHolder builds no other holder type.
        if(holder instanceof  RecallImageViewHolder) {
            RecallImageViewHolder recallImageViewHolder =(RecallImageViewHolder) holder;
            recallImageViewHolder.bind(recalls.get(position));

            FrameLayout imageFrame = holder.itemView.findViewById(ResourceIds.imageFrame);
            // Listeners are replaced on every bind so that a recycled row reports its new
            // position.
            imageFrame.setOnClickListener(
                    (view) -> {
                        onRecyclerItemClick(
                                RecallImagesAdapter.this,
                                position,
                                view
                        );
                    }
            );

            ImageButton deleteImageButton = holder.itemView.findViewById(ResourceIds.deleteImageButton);
            deleteImageButton.setOnClickListener(
                    (view) -> {
                        onDeleteClick(
                                RecallImagesAdapter.this,
                                position,
                                view
                        );
                    }
            );

            Log.e("Reach", "recah");
        }

    }

    @Override
    public RecyclerView.ViewHolder onCreateViewHolder(
            ViewGroup parent,
            int viewType
    ) {
        View v = LayoutInflater.from(parent.getContext())
                .inflate(R.layout.recallrow_images, parent, false);

        return  new RecallImageViewHolder(v);
    }

    public final Context getContext(){
        return context;
    }


    /**
     * Declared as an inner class so bind can reach the adapter's context through
     * RecallImagesAdapter.this.
     */
    public final class RecallImageViewHolder extends RecyclerView.ViewHolder {
        public RecallImageViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        public final void bind(RecallCQCarImage image) {
            // Throws when image is null, before any view is touched.
            Intrinsics.checkNotNull(image);
            // areEqual with "" is false for a null thumb as well as for any non-empty one, so both
            // take this branch.
            if (!Intrinsics.areEqual(image.getThumb(), "")) {
                Log.e("url", "" + image.getThumb());
                // The image is requested at an override size of 200 by 200 pixels into
                // carImageView, with this spinner of stroke 2 and radius 10 shown as the
                // placeholder until Glide delivers it.
                CircularProgressDrawable circularProgressDrawable = new CircularProgressDrawable(RecallImagesAdapter.this.getContext());
                circularProgressDrawable.setStrokeWidth(2.0F);
                circularProgressDrawable.setCenterRadius(10.0F);
                circularProgressDrawable.start();
                ((RequestBuilder) Glide.with(RecallImagesAdapter.this.getContext()).load(image.getThumb()).apply((new RequestOptions()).override(200, 200)).apply((new RequestOptions()).placeholder((Drawable) circularProgressDrawable))).into((ImageView) this.itemView.findViewById(ResourceIds.carImageView));
                // A row with a thumbnail shows no delete button.
                ImageButton deleteImageButton = itemView.findViewById(ResourceIds.deleteImageButton);
                deleteImageButton.setVisibility(View.GONE);
            }

            // The extra action button shows only for a row with a thumbnail whose display number
            // is 37, and is gone for other rows with a thumbnail. With an empty thumb neither
            // branch runs, so the image view and both buttons keep the state the view already had.
            if (!Intrinsics.areEqual(image.getThumb(), "")) {
                if (image.getDisplayno() == 37) {
                    ImageButton extraActionButton = itemView.findViewById(ResourceIds.extraActionButton);
                    extraActionButton.setVisibility(View.VISIBLE);
                } else {
                    ImageButton extraActionButton = itemView.findViewById(ResourceIds.extraActionButton);
                    extraActionButton.setVisibility(View.GONE);
                }
            }
            // The hint text is hidden and the name set for every image, whether or not it has a
            // thumbnail.
            TextView imageHintText = itemView.findViewById(ResourceIds.imageHintText);
            imageHintText.setVisibility(View.GONE);
            TextView imageNameText = itemView.findViewById(ResourceIds.imageNameText);
            imageNameText.setText(image.getImagename());
        }
    }
}
