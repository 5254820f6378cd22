/*
 * Base binding for the dealer menu screen: it holds seven view references as public final fields,
 * assigned once by the protected constructor from its parameters of the same names. A subclass
 * looks the views up and passes them in, and nothing here changes them afterwards.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractDealerMenuBinding extends ViewDataBinding {
    // views
  public final android.widget.TextView dealerIdText;
  public final android.widget.TextView dealerMngmentText;
  public final android.widget.FrameLayout frameLayout;
  public final androidx.constraintlayout.widget.ConstraintLayout headerLayout;
  public final android.widget.ImageButton homeButton;
  public final android.widget.ImageView logoImage;
  public final android.widget.ImageButton logoutButton;

    protected AbstractDealerMenuBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.TextView dealerIdText
      , android.widget.TextView dealerMngmentText
      , android.widget.FrameLayout frameLayout
      , androidx.constraintlayout.widget.ConstraintLayout headerLayout
      , android.widget.ImageButton homeButton
      , android.widget.ImageView logoImage, android.widget.ImageButton logoutButton) {
        // Java requires the base to be built before any field is assigned, and because every field
        // is final each one is set exactly once here.
        super(bindingComponent, root, localFieldCount);
    this.dealerIdText = dealerIdText;
    this.dealerMngmentText = dealerMngmentText;
    this.frameLayout = frameLayout;
    this.headerLayout = headerLayout;
    this.homeButton = homeButton;
    this.logoImage = logoImage;
    this.logoutButton = logoutButton;
  }

}
