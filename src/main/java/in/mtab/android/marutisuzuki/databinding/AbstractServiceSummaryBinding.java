/*
 * Base binding for a service summary layout whose seven views are all TextViews, exposed as public
 * final fields for case number, case status, date, summary, status, odometer and a value. The
 * protected constructor initialises ViewDataBinding and then assigns each argument to the field of
 * the same name; because every view parameter has the same type, only the caller's argument order
 * decides which view lands in which field.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractServiceSummaryBinding extends ViewDataBinding {
    // views
  public final android.widget.TextView caseNoText;
  public final android.widget.TextView caseStatusText;
  public final android.widget.TextView dateText;
  public final android.widget.TextView summaryText;
  public final android.widget.TextView statusText;
  public final android.widget.TextView odometerText;
  public final android.widget.TextView valueText;

    protected AbstractServiceSummaryBinding(Object bindingComponent, View root, int localFieldCount
      , android.widget.TextView caseNoText
      , android.widget.TextView caseStatusText
      , android.widget.TextView dateText
      , android.widget.TextView summaryText, android.widget.TextView statusText
      , android.widget.TextView odometerText, android.widget.TextView valueText) {
        super(bindingComponent, root, localFieldCount);
    this.caseNoText = caseNoText;
    this.caseStatusText = caseStatusText;
    this.dateText = dateText;
    this.summaryText = summaryText;
    this.statusText = statusText;
    this.odometerText = odometerText;
    this.valueText = valueText;
  }

}
