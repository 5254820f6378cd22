/*
 * Base binding for a part-checking row: a counter spinner, four text views and a divider are held
 * as public final fields. The protected constructor passes the binding component, root and local
 * field count up to ViewDataBinding and then stores each view argument in the field of the same
 * name, so the views come from whatever subclass calls it and stay fixed afterwards.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractPartCheckingBinding extends ViewDataBinding {
    // views
  public final androidx.appcompat.widget.AppCompatSpinner counterSpinner;
  public final android.widget.TextView checkingPointsText;
  public final android.widget.TextView partDescriptionText;
  public final android.widget.TextView partNoText;
  public final android.widget.TextView problemDescriptionText;
  public final android.view.View dividerView;

    protected AbstractPartCheckingBinding(Object bindingComponent, View root, int localFieldCount
      , androidx.appcompat.widget.AppCompatSpinner counterSpinner
      , android.widget.TextView checkingPointsText
      , android.widget.TextView partDescriptionText
      , android.widget.TextView partNoText
      , android.widget.TextView problemDescriptionText, android.view.View dividerView) {
        super(bindingComponent, root, localFieldCount);
    this.counterSpinner = counterSpinner;
    this.checkingPointsText = checkingPointsText;
    this.partDescriptionText = partDescriptionText;
    this.partNoText = partNoText;
    this.problemDescriptionText = problemDescriptionText;
    this.dividerView = dividerView;
  }

}
