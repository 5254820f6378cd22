/*
 * Base binding for a video grid item: a card, an inner constraint layout, a video button, a
 * thumbnail image and three text views are exposed as public final fields. The protected
 * constructor sets up ViewDataBinding first and then stores each argument in the field of the same
 * name; the three TextView parameters share a type, so only their position tells them apart.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractVideoGridItemBinding extends ViewDataBinding {
    // views
  public final androidx.cardview.widget.CardView cardLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout itemLayout;
  public final android.widget.ImageButton videoButton;
  public final android.widget.ImageView thumbImage;
  public final android.widget.TextView titleText;
  public final android.widget.TextView publishDateText;
  public final android.widget.TextView serviceTypesText;

    protected AbstractVideoGridItemBinding(Object bindingComponent, View root, int localFieldCount
      , androidx.cardview.widget.CardView cardLayout
      , androidx.constraintlayout.widget.ConstraintLayout itemLayout, android.widget.ImageButton videoButton
      , android.widget.ImageView thumbImage
      , android.widget.TextView titleText
      , android.widget.TextView publishDateText, android.widget.TextView serviceTypesText) {
        super(bindingComponent, root, localFieldCount);
    this.cardLayout = cardLayout;
    this.itemLayout = itemLayout;
    this.videoButton = videoButton;
    this.thumbImage = thumbImage;
    this.titleText = titleText;
    this.publishDateText = publishDateText;
    this.serviceTypesText = serviceTypesText;
  }

}
