/*
 * Holds final references to the go button, close button, registration edit text, guideline and
 * title of a registration alert. The constructor receives these views from a subclass and stores
 * them, and they never change afterwards.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.ImageButton;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatButton;
import androidx.appcompat.widget.AppCompatEditText;
import androidx.constraintlayout.widget.Guideline;
import androidx.databinding.ViewDataBinding;

public abstract class AlertRegistrationBinding extends ViewDataBinding {
  public final AppCompatButton btnGo;

  public final ImageButton closeBtn;

  public final AppCompatEditText etRegistrationNo;

  public final Guideline glAlert;

  public final TextView title;

  /**
   * ViewDataBinding gets the component, root and local field count. Each of the five views is kept
   * exactly as given, including null.
   */
  protected AlertRegistrationBinding(Object _bindingComponent, View _root, int _localFieldCount,
      AppCompatButton btnGo, ImageButton closeBtn, AppCompatEditText etRegistrationNo,
      Guideline glAlert, TextView title) {
    super(_bindingComponent, _root, _localFieldCount);
    this.btnGo = btnGo;
    this.closeBtn = closeBtn;
    this.etRegistrationNo = etRegistrationNo;
    this.glAlert = glAlert;
    this.title = title;
  }
}
