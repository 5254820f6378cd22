/*
 * Keeps final references to the eight views of a drivable search screen: a title bar with back and
 * logo images, a registration row holding an edit text and a go text view, a recycler view and a
 * progress bar. A subclass finds these views, and the constructor stores each one once.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.appcompat.widget.AppCompatEditText;
import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class DrivableSearchBinding extends ViewDataBinding {
  public final RecyclerView drivableRv;

  public final AppCompatEditText edtReg;

  public final ImageView ivBack;

  public final LinearLayout llReg;

  public final ImageView logo;

  public final ProgressBar pgBar;

  public final TextView textGo;

  public final LinearLayout titleBar;

  /**
   * The views follow field declaration order. ivBack and logo are both ImageView, and llReg and
   * titleBar are both LinearLayout, so a subclass swapping either pair still compiles.
   */
  protected DrivableSearchBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView drivableRv, AppCompatEditText edtReg, ImageView ivBack, LinearLayout llReg,
      ImageView logo, ProgressBar pgBar, TextView textGo, LinearLayout titleBar) {
    super(_bindingComponent, _root, _localFieldCount);
    this.drivableRv = drivableRv;
    this.edtReg = edtReg;
    this.ivBack = ivBack;
    this.llReg = llReg;
    this.logo = logo;
    this.pgBar = pgBar;
    this.textGo = textGo;
    this.titleBar = titleBar;
  }
}
