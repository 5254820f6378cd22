/*
 * Exposes the concern layout's one text view as a public final field, set once by the constructor
 * after the ViewDataBinding base is initialised.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractConcernBinding extends ViewDataBinding {
    // views
  public final android.widget.TextView concernText;

    protected AbstractConcernBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.TextView concernText) {
        super(bindingComponent, root, localFieldCount);
    this.concernText = concernText;
  }

}
