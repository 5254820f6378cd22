/*
 * Keeps final references to a card's frame, its container, an icon and two text views. A subclass
 * passes in the views, and the constructor stores each one once.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.constraintlayout.widget.ConstraintLayout;
import androidx.databinding.ViewDataBinding;

public abstract class ItemCardBinding extends ViewDataBinding {
  public final FrameLayout frame;

  public final ConstraintLayout container;

  public final ImageView icon;

  public final TextView titleView;

  public final TextView subtitleView;

  /**
   * ViewDataBinding receives the first three arguments, and titleView and subtitleView, both
   * TextView, must arrive in that order.
   */
  protected ItemCardBinding(Object _bindingComponent, View _root, int _localFieldCount,
      FrameLayout frame, ConstraintLayout container, ImageView icon, TextView titleView,
      TextView subtitleView) {
    super(_bindingComponent, _root, _localFieldCount);
    this.frame = frame;
    this.container = container;
    this.icon = icon;
    this.titleView = titleView;
    this.subtitleView = subtitleView;
  }
}
