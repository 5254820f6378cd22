/*
 * Keeps final references to the eight views of an image heading item: a heading and a title text
 * view, an image layout, a media frame holding a thumbnail, a video image button, a deleted text
 * view and a cross image button. The constructor receives them from a subclass and stores each
 * once.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageButton;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ImageHeadingBinding extends ViewDataBinding {
  public final ImageButton cross;

  public final FrameLayout flMedia;

  public final ImageButton ibVideo;

  public final ConstraintLayout imageLayout;

  public final ImageView ivThumb;

  public final TextView tvDeleted;

  public final TextView tvImageHeading;

  public final TextView tvImageTitle;

  /**
   * Views arrive in field declaration order. cross and ibVideo are both ImageButton, so passing
   * them swapped compiles but binds the wrong buttons.
   */
  protected ImageHeadingBinding(Object _bindingComponent, View _root, int _localFieldCount,
      ImageButton cross, FrameLayout flMedia, ImageButton ibVideo,
      ConstraintLayout imageLayout, ImageView ivThumb, TextView tvDeleted,
      TextView tvImageHeading, TextView tvImageTitle) {
    super(_bindingComponent, _root, _localFieldCount);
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
