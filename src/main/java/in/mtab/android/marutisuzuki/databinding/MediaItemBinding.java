/*
 * Keeps final references to a media item's delete checkbox, its image layout, a thumbnail image
 * and a media frame. The constructor receives these four views from a subclass and stores each one
 * once.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.CheckBox;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class MediaItemBinding extends ViewDataBinding {
  public final CheckBox chkDelete;

  public final ConstraintLayout imageLayout;

  public final ImageView ivMiscleThumb;

  public final FrameLayout miscleMedia;

  /**
   * Views must arrive in field order, and each is stored as given, including null.
   */
  protected MediaItemBinding(Object _bindingComponent, View _root, int _localFieldCount,
      CheckBox chkDelete, ConstraintLayout imageLayout, ImageView ivMiscleThumb,
      FrameLayout miscleMedia) {
    super(_bindingComponent, _root, _localFieldCount);
    this.chkDelete = chkDelete;
    this.imageLayout = imageLayout;
    this.ivMiscleThumb = ivMiscleThumb;
    this.miscleMedia = miscleMedia;
  }
}
