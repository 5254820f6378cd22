/*
 * Holds one news card's views: a preview button, the card, a preview image, a progress bar, a
 * divider view and four text views. A subclass passes them to the protected constructor, which
 * stores each one once in a final field.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class NewsCardBinding extends ViewDataBinding {

    public final AppCompatButton previewButton;
    public final CardView cardLayout;
    public final ImageView previewImage;
    public final ProgressBar detailsProgress;
    public final View titleServiceDivider;
    public final TextView newsTitleText;
    public final TextView newsDescriptionText;
    public final TextView offerEndDateText;
    public final TextView offerStartDateText;

    /**
     * Parameter names do not match field names. For example, chooseNewsCard is stored in
     * cardLayout and tv_details_news_title in newsTitleText. The two date views come end date
     * first, then start date.
     */
    protected NewsCardBinding(Object bindingComponent, View root, int localFieldCount
            , AppCompatButton bt_preview
            , CardView chooseNewsCard
            , ImageView img_preview
            , ProgressBar pb_details
            , View title_service
            , TextView tv_details_news_title
            , TextView tv_news_description
            , TextView tv_offer_end_date
            , TextView tv_offer_start_date
            ) {
        super(bindingComponent, root, localFieldCount);
        this.previewButton = bt_preview;
        this.cardLayout = chooseNewsCard;
        this.previewImage = img_preview;
        this.detailsProgress = pb_details;
        // title_service is typed as a plain View and kept as titleServiceDivider.
        this.titleServiceDivider = title_service;
        this.newsTitleText = tv_details_news_title;
        this.newsDescriptionText = tv_news_description;
        this.offerEndDateText = tv_offer_end_date;
        this.offerStartDateText = tv_offer_start_date;
    }

}
