/*
 * Carries the views of one image item row as typed final fields, filled by a concrete subclass
 * through the protected constructor. It adds no behaviour beyond what ViewDataBinding provides.
 * Callers reach the buttons, the media frame, the thumbnail and the texts directly through the
 * fields.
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

/**
 * Views of one image item: heading, media frame with thumbnail and video button, delete cross
 * and texts, passed in field-name order.
 */
public abstract class BaseImageItemBinding extends ViewDataBinding {
    /**
     * cross and ibVideo are both ImageButtons, so the type alone does not tell them apart, only
     * the field name does.
     */
    @NonNull
    public final ImageButton cross;
    @NonNull
    public final FrameLayout flMedia;
    @NonNull
    public final ImageButton ibVideo;
    @NonNull
    public final ConstraintLayout imageLayout;
    @NonNull
    public final ImageView ivThumb;
    @NonNull
    public final TextView tvDeleted;
    @NonNull
    public final TextView tvImageHeading;
    @NonNull
    public final TextView tvImageTitle;

    /**
     * Views are matched to fields by position only. Swapping the two ImageButtons or two of the
     * three TextViews still compiles but fills the wrong fields.
     */
    protected BaseImageItemBinding(final Object bindingComponent, final View root, final int localFieldCount
            , final ImageButton cross
            , final FrameLayout flMedia
            , final ImageButton ibVideo
            , final ConstraintLayout imageLayout
            , final ImageView ivThumb
            , final TextView tvDeleted
            , final TextView tvImageHeading
            , final TextView tvImageTitle
            ) {
        // The binding component, root and local field count go to ViewDataBinding before any field
        // is assigned, as Java requires.
        super(bindingComponent, root, localFieldCount);
        this.cross = cross;
        this.flMedia = flMedia;
        this.ibVideo = ibVideo;
        this.imageLayout = imageLayout;
        this.ivThumb = ivThumb;
        this.tvDeleted = tvDeleted;
        this.tvImageHeading = tvImageHeading;
        this.tvImageTitle = tvImageTitle;
    }

}
