/*
 * Lists DataItem news entries in a RecyclerView; each row shows a thumbnail chosen by file type, a
 * title, a formatted publish date and a service type. Tapping a row hands its item to the
 * RecyclerClickListener with 2 as the first argument. The two sort methods reorder the adapter's
 * list in place with DateAscComparator or DateDescComparator and then redraw all rows, while
 * updateItems replaces the list. The inner holder is non-static, so binding can reach the
 * adapter's context for Glide and string resources.
 */
package in.mtab.android.marutisuzuki.adapters;

import android.content.Context;
import android.text.TextUtils;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.recyclerview.widget.RecyclerView;

import com.bumptech.glide.Glide;
import com.bumptech.glide.request.RequestOptions;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.ResourceIds;
import in.mtab.android.marutisuzuki.model.DataItem;
import in.mtab.android.marutisuzuki.utils.ExtentionKt;
import in.mtab.android.marutisuzuki.utils.RecyclerClickListener;

import java.util.Collections;
import java.util.List;

public final class NewsAdapter extends RecyclerView.Adapter<NewsAdapter. NewsViewHolder>{
    /**
     * Set by the constructor or by updateItems; both sort methods reorder this same list object.
     */
    private List<DataItem> items = null;
    private final Context context;
    private RecyclerClickListener clickListener;

      public NewsAdapter(Context context, List<DataItem> items, RecyclerClickListener listener) {
      this.context = context;
      this.items = items;
      this.clickListener = listener;
    }

    @Override
    public NewsViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
    View itemView = LayoutInflater.from(parent.getContext())
    .inflate(R.layout.row_services_news, parent, false);

    return new  NewsViewHolder(itemView);
    }

    @Override
    public void onBindViewHolder(NewsViewHolder holder, int position) {
    holder.bindItem(this.items.get(position));
    // The listener reads the list at click time with the position captured when the row was bound.
    holder.itemView.setOnClickListener(view -> {
    clickListener.onRecyclerClicked(2,
    this.items.get(position)
    );
    });
    }

      /**
       * Sorts in place, oldest upload date first. Items without a date or with an unparsable one
       * compare equal to any other.
       */
      public final void sortByDateAscending() {
          List<DataItem> list = this.items;
          // Collections.sort reorders the very list object the caller passed in, so that list must
          // be modifiable; the sort is stable, so items that compare equal keep their existing
          // order.
          Collections.sort(list, new DateAscComparator());
          notifyDataSetChanged();
      }

      // sort news by date desc
      public final void sortByDateDescending() {
          List<DataItem> list = this.items;
          // Same as above with DateDescComparator, newest first.
          Collections.sort(list, new DateDescComparator());
          notifyDataSetChanged();
      }


    @Override
    public int getItemCount() {
        return this.items.size();
    }

    /**
     * Keeps the reference as given; later sorts reorder this list.
     */
    public final void updateItems(List<DataItem> items) {
        this.items = items;
        notifyDataSetChanged();
    }

    public final Context getContext() {
            return this.context;
    }




        public final class NewsViewHolder extends RecyclerView.ViewHolder {
        public NewsViewHolder(View itemView) {
            super(itemView);

        }

            public final void bindItem(DataItem item) {
                // find image type and load preview
                String fileType = item == null ? null : item.getFileType();
                // A null item, a null type, or a type other than image, video or doc skips the
                // thumbnail block, leaving the image and play button as the recycled view last had
                // them.
                if (fileType != null) {
                switch (fileType)
                {
                    // Images try the thumbnail path first, then the full file path, then the
                    // static image placeholder; the play button is hidden.
                    case "image":
                        ((ImageButton) itemView.findViewById(ResourceIds.btnPlay)).setVisibility(View.GONE);
                        if (TextUtils.isEmpty(item.getThumbnailPath())) {
                            if (TextUtils.isEmpty(
                                            item != null ? item.getFilePath() : null)) {
                                ((ImageView) itemView.findViewById(ResourceIds.ivThumbnail)).setImageResource(R.drawable.news_placeholder_image);
                            } else {
                                // Glide shows the placeholder until the load finishes and fits the
                                // image with centerInside.
                                Glide.with(getContext())
                                        .load(item != null ? item.getFilePath() : null).apply((new RequestOptions().placeholder(R.drawable.news_placeholder_image).centerInside())).into(((ImageView) itemView.findViewById(ResourceIds.ivThumbnail)));
                            }
                        } else {
                            Glide.with(getContext())
                                    .load(item != null ? item.getThumbnailPath() : null).apply((new RequestOptions().placeholder(R.drawable.news_placeholder_image).centerInside())).into(((ImageView) itemView.findViewById(ResourceIds.ivThumbnail)));
                        }
                        break;
                    case "video":
                        ((ImageButton) itemView.findViewById(ResourceIds.btnPlay)).setVisibility(View.VISIBLE);
                        // Videos use only the thumbnail path; an empty one shows the video
                        // placeholder directly.
                        if (TextUtils.isEmpty(item != null ? item.getThumbnailPath() : null)
                          ) {
                         ((ImageView) itemView.findViewById(ResourceIds.ivThumbnail)).setImageResource(R.drawable.news_placeholder_video);
                            }
                        else {
                            Glide.with(getContext())
                                    .load(item != null ? item.getThumbnailPath() : null).apply((new RequestOptions().placeholder(R.drawable.news_placeholder_video).centerInside())).into(((ImageView) itemView.findViewById(ResourceIds.ivThumbnail)));
                        }
                        break;
                            case "doc":
                                ((ImageButton) itemView.findViewById(ResourceIds.btnPlay)).setVisibility(View.GONE);
                                // Documents follow the video rule with the document placeholder,
                                // but a loaded thumbnail is cropped to a circle.
                                if (TextUtils.isEmpty(item != null ? item.getThumbnailPath() : null)
                                    ) {
                                    ((ImageView) itemView.findViewById(ResourceIds.ivThumbnail)).setImageResource(R.drawable.news_placeholder_document);
                                }

                                else {
                                    Glide.with(getContext())
                                            .load(item != null ? item.getThumbnailPath() : null).apply((new RequestOptions().placeholder(R.drawable.news_placeholder_document).circleCrop())).into(((ImageView) itemView.findViewById(ResourceIds.ivThumbnail)));
                                }
                                break;
                }
                }
            ((TextView)itemView.findViewById(ResourceIds.tvTitle)).setText(item == null ? null : item.getTitle());
            // encodeToDate gets the stored pattern and the display pattern "dd MMM yyyy"; a null
            // date passes null as the publish_date format argument.
            String uploadDate = item == null ? null : item.getUploadDate();
            ((TextView) itemView.findViewById(ResourceIds.tvPublishDate))
                    .setText(
                            getContext().getResources().getString(
                                    R.string.publish_date,
                                    uploadDate == null ? null : ExtentionKt.encodeToDate(uploadDate,"dd-MM-yyyy HH:mm:ss","dd MMM yyyy")
                            )
                    );
        ((TextView)itemView.findViewById(ResourceIds.tvServiceType)).setText(item == null ? null : item.getServiceType());

    }
}
}
