/*
 * Holds final references to a media item's views: a media frame, a view-all frame, a video button,
 * an image container, a thumbnail, a title text and a view-all text. A subclass passes them in
 * that order to the protected constructor, which stores them after forwarding the first three
 * arguments to ViewDataBinding.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MediaBaseBinding extends ViewDataBinding {
    @NonNull
    public final FrameLayout mediaFrame;
    @NonNull
    public final FrameLayout viewAllFrame;
    @NonNull
    public final ImageButton videoButton;
    @NonNull
    public final ConstraintLayout imageLayout;

    @NonNull
    public final ImageView thumbImage;
    @NonNull
    public final TextView newsTitle;
    @NonNull
    public final TextView viewAllText;

    /**
     * The two FrameLayout parameters and the two TextView parameters are told apart only by
     * position.
     */
    protected MediaBaseBinding(final Object bindingComponent, final View root, final int localFieldCount, FrameLayout mediaFrame, FrameLayout viewAllFrame, ImageButton videoButton, ConstraintLayout imageLayout, ImageView thumbImage, TextView newsTitle, TextView viewAllText) {
        super(bindingComponent, root, localFieldCount);
        this.mediaFrame = mediaFrame;
        this.viewAllFrame = viewAllFrame;
        this.videoButton = videoButton;
        this.imageLayout = imageLayout;
        this.thumbImage = thumbImage;
        this.newsTitle = newsTitle;
        this.viewAllText = viewAllText;
    }

}
