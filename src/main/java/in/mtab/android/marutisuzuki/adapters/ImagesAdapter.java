package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;
import androidx.swiperefreshlayout.widget.CircularProgressDrawable;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.ImagesModel;
import in.mtab.android.marutisuzuki.utils.RecyclerClickListener;

import java.util.ArrayList;

import kotlin.jvm.internal.Intrinsics;

/**
 * Each row loads imagePath with Glide and shows imagePlace. A tap on the image frame reports the
 * position and path to the listener.
 */
public final class ImagesAdapter extends RecyclerView.Adapter<ImagesAdapter.ImageViewHolder> {
    private final Context context;
    private ArrayList<ImagesModel> images;
    private RecyclerClickListener clickListener;

    /**
     * The constructor
     * @param context refers to the context
     * @param dashListData refers to the list of Images
     * @param listener refers to the instance of type RecyclerClickListener
     */
    public ImagesAdapter(Context context, ArrayList<ImagesModel> dashListData, RecyclerClickListener listener) {
        super();
        Intrinsics.checkNotNullParameter(context, "context");
        Intrinsics.checkNotNullParameter(dashListData, "dashListData");
        Intrinsics.checkNotNullParameter(listener, "listener");
        this.context = context;
        this.images = dashListData;
        // The list reference is kept as given. Changes made to it by the caller need a notify call
        // before rows update.
        this.clickListener = listener;
    }

    /**
     * The function that defines the actions to be happened on a image click
     * @param adapter represents the instance of type ImagesAdapter
     * @param position refers to the position of the image on which the user has clicked
     * @param v The instance of type View
     */
    private static final void notifyImageClicked(ImagesAdapter adapter, int position, View v) {
        // Throws if adapter is null. The label only names the value in the error.
        Intrinsics.checkNotNullParameter(adapter, "adapter");
        // The entry may be null, in which case the listener receives a null path.
        ImagesModel model = adapter.images.get(position);
        adapter.clickListener.onRecyclerClicked(position, model == null ? null : model.getImagePath());
    }

    /**
     * The function to inflate the row_pnd_images layout
     * @param parent represents the parent viewGroup
     * @param viewType represents the typeView
     * @return the inflated view of row_pnd_images
     */
    @Override
    public ImageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        Intrinsics.checkNotNullParameter(parent, "parent");
        // Inflated against the parent for its layout params without attaching, because
        // RecyclerView attaches the view itself.
        View itemView = LayoutInflater.from(parent.getContext()).inflate(R.layout.row_pnd_images, parent, false);
        Intrinsics.checkNotNullExpressionValue(itemView, "itemView");
        return new ImageViewHolder(itemView);
    }

    /**
     * The function to return the itemcount
     * @return the itemCount, i.e., the size of the images
     */
    @Override
    public int getItemCount() {
        return this.images.size();
    }

    /**
     * The function to return the context
     * @return the context given to the adapter
     */
    public final Context getContext() {
        return this.context;
    }

    /**
     * The function to define the actions of each individual item in the list
     * @param holder represents the instance of type ImageViewHolder
     * @param position represents the position of each item which are all bound
     */
    @Override
    public void onBindViewHolder(ImageViewHolder holder, final int position) {
        Intrinsics.checkNotNullParameter(holder, "holder");

        holder.bind(images.get(position));

        // The click listener is replaced on every bind, so a recycled row never reports a previous
        // position.
        ((FrameLayout)holder.itemView.findViewById(ResourceIds.imageFrame)).setOnClickListener(v -> ImagesAdapter.notifyImageClicked(ImagesAdapter.this,position,v));
    }

    public final class ImageViewHolder extends RecyclerView.ViewHolder {
        public ImageViewHolder(View itemView) {
            super(itemView);
            Intrinsics.checkNotNullParameter(itemView, "itemView");
        }

        /**
         * the function to assist inflation and progress bar for showing the loading of images into the views
         * @param model defines the object of type ImagesModel
         */
        public final void bind(ImagesModel model) {
            // A new spinner is built for each bind and started before being passed into the
            // request options, so it animates while loading.
            CircularProgressDrawable drawable = new CircularProgressDrawable(ImagesAdapter.this.getContext());
            drawable.setStrokeWidth(2.0F);
            drawable.setCenterRadius(10.0F);
            drawable.start();

                    // A null model hands Glide a null source.
                    String value = model == null ? null : model.getImagePath();
                    Glide.with(ImagesAdapter.this.getContext()).load(value).apply((new RequestOptions()).placeholder(drawable).error(R.drawable.upload_image_placeholder)).into((ImageView)itemView.findViewById(ResourceIds.imagePreview));
            TextView placeView = (TextView)itemView.findViewById(ResourceIds.imagePlaceText);
            // A null model or place gives a null text, which TextView shows as empty.
            value = model != null ? model.getImagePlace() : null;
                    placeView.setText((CharSequence)value);

        }
    }
}
