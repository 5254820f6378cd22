/*
 * Keeps final references to the seven views of a form: an edit text, a spinner, four text views
 * named label1 to label4, and a plain View used as a separator. The constructor receives them from
 * a subclass and stores each one once.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.appcompat.widget.AppCompatSpinner;
import androidx.databinding.ViewDataBinding;

public abstract class SpinnerFormBinding extends ViewDataBinding {
  public final AppCompatEditText inputField;

  public final AppCompatSpinner spinner;

  public final TextView label1;

  public final TextView label2;

  public final TextView label3;

  public final TextView label4;

  public final View separator;

  /**
   * The four label parameters are all TextView, so their order must match the field order. Each
   * view is stored as given.
   */
  protected SpinnerFormBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatEditText inputField, AppCompatSpinner spinner, TextView label1, TextView label2,
      TextView label3, TextView label4, View separator) {
    super(_bindingComponent, _root, _localFieldCount);
    this.inputField = inputField;
    this.spinner = spinner;
    this.label1 = label1;
    this.label2 = label2;
    this.label3 = label3;
    this.label4 = label4;
    this.separator = separator;
  }
}
