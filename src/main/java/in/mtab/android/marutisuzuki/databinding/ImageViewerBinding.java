/*
 * Holds the image viewer's close and share buttons, preview frame and image, footer layout, and
 * three text views. The protected constructor copies each of them once into a final field, and a
 * subclass must call it with views in its parameter order.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ImageViewerBinding extends ViewDataBinding {

    public final ImageButton closeButton;
    public final FrameLayout previewFrame;
    public final ImageButton shareButton;
    public final ConstraintLayout footerLayout;
    public final ImageView previewImage;
    public final TextView descriptionText;
    public final TextView subtitleText;
    public final TextView titleText;

    /**
     * The parameter order is close button, frame, share button, footer, image, then description,
     * subtitle and title. The two ImageButtons are separated by the frame, so swapping them would
     * still type-check.
     */
    protected ImageViewerBinding(Object bindingComponent, View root, int localFieldCount
            , ImageButton close_button
            , FrameLayout preview_frame
            , ImageButton share_button
            , ConstraintLayout footerLayout
            , ImageView preview_image
            , TextView descriptionText
            , TextView subtitleText
            , TextView titleText
            ) {
        super(bindingComponent, root, localFieldCount);
        this.closeButton = close_button;
        this.previewFrame = preview_frame;
        this.shareButton = share_button;
        this.footerLayout = footerLayout;
        this.previewImage = preview_image;
        this.descriptionText = descriptionText;
        this.subtitleText = subtitleText;
        this.titleText = titleText;
    }

}
