/*
 * Holds final references to a notification card's views: the card, a thumbnail frame and image,
 * and title, description and date texts. A subclass passes them in that order to the protected
 * constructor, which stores each one once after calling ViewDataBinding.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.cardview.widget.CardView;
import androidx.databinding.ViewDataBinding;

public abstract class NotificationCardBinding extends ViewDataBinding {
    @NonNull
    public final CardView cardView;
    @NonNull
    public final FrameLayout thumbFrame;
    @NonNull
    public final ImageView notifThumb;
    @NonNull
    public final TextView notifTitle;
    @NonNull
    public final TextView notifDesc;
    @NonNull
    public final TextView notifDate;

    /**
     * The three TextView parameters differ only by position, so their order must match the
     * subclass's arguments.
     */
    protected NotificationCardBinding(final Object bindingComponent, final View root, final int localFieldCount,final CardView cardView,final FrameLayout thumbFrame,final ImageView notifThumb,final TextView notifTitle,final TextView notifDesc,final TextView notifDate) {
        super(bindingComponent, root, localFieldCount);
        this.cardView = cardView;
        this.thumbFrame = thumbFrame;
        this.notifThumb = notifThumb;
        this.notifTitle = notifTitle;
        this.notifDesc = notifDesc;
        this.notifDate = notifDate;
    }

}
