/*
 * Keeps final references to the nineteen views of a report list screen. These are a recycler view,
 * a header text view, a table row, two image views, a relative layout panel, a progress bar, a
 * tvFirst text view, a footer linear layout and ten text views named labelA through labelJ. A
 * subclass passes in the views, and the constructor stores each one once, so the binding always
 * points at the same views.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.RelativeLayout;
import android.widget.TableRow;
import android.widget.TextView;

import androidx.databinding.ViewDataBinding;
import androidx.recyclerview.widget.RecyclerView;

public abstract class ReportListBinding extends ViewDataBinding {
  public final RecyclerView list;

  public final TextView headerText;

  public final TableRow row;

  public final ImageView image;

  public final RelativeLayout panel;

  public final ImageView imageAlt;

  public final ProgressBar progress;

  public final TextView tvFirst;

  public final LinearLayout footer;

  public final TextView labelA;

  public final TextView labelB;

  public final TextView labelC;

  public final TextView labelD;

  public final TextView labelE;

  public final TextView labelF;

  public final TextView labelG;

  public final TextView labelH;

  public final TextView labelI;

  public final TextView labelJ;

  /**
   * The parameters follow the field declaration order, and labelA to labelJ are ten TextView
   * parameters in a row. A subclass passing two of them swapped still compiles but fills the wrong
   * fields. image and imageAlt share the ImageView type, so they carry the same risk. The first
   * three arguments go to ViewDataBinding.
   */
  protected ReportListBinding(Object _bindingComponent, View _root, int _localFieldCount,
      RecyclerView list, TextView headerText, TableRow row, ImageView image, RelativeLayout panel,
      ImageView imageAlt, ProgressBar progress, TextView tvFirst, LinearLayout footer,
      TextView labelA, TextView labelB, TextView labelC, TextView labelD, TextView labelE,
      TextView labelF, TextView labelG, TextView labelH, TextView labelI, TextView labelJ) {
    super(_bindingComponent, _root, _localFieldCount);
    this.list = list;
    this.headerText = headerText;
    this.row = row;
    this.image = image;
    this.panel = panel;
    this.imageAlt = imageAlt;
    this.progress = progress;
    this.tvFirst = tvFirst;
    this.footer = footer;
    this.labelA = labelA;
    this.labelB = labelB;
    this.labelC = labelC;
    this.labelD = labelD;
    this.labelE = labelE;
    this.labelF = labelF;
    this.labelG = labelG;
    this.labelH = labelH;
    this.labelI = labelI;
    this.labelJ = labelJ;
  }
}
