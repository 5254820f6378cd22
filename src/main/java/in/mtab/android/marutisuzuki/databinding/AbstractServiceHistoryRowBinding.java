/*
 * Base binding for a service history row: a header TableRow plus eight text views for case number,
 * dates, statuses, the advice summary and odometer reading, all held as public final fields. The
 * protected constructor hands the first three arguments to ViewDataBinding and stores the rest
 * one-to-one in its fields, so the caller's argument order alone decides which view ends up in
 * which field.
 */
package in.mtab.android.marutisuzuki.databinding;

import android.view.View;
import android.widget.TableRow;

import androidx.databinding.ViewDataBinding;

public abstract class AbstractServiceHistoryRowBinding extends ViewDataBinding {
    // views
  public final TableRow headerRow;
  public final android.widget.TextView assistanceStatusText;
  public final android.widget.TextView caseClosureDateText;
  public final android.widget.TextView caseCreationDateText;
  public final android.widget.TextView caseNoText;
  public final android.widget.TextView caseStatusText;
  public final android.widget.TextView drivableAdviceDateText;
  public final android.widget.TextView drivableAdviceSummaryText;
  public final android.widget.TextView odometerReadingText;

    /**
     * Eight TextView parameters follow one another, so the compiler cannot catch two of them being
     * swapped; ServiceHistoryRowBindingImpl picks each one by its slot before calling this.
     */
    protected AbstractServiceHistoryRowBinding(Object bindingComponent, View root, int localFieldCount
      , TableRow headerRow
      , android.widget.TextView assistanceStatusText
      , android.widget.TextView caseClosureDateText
      , android.widget.TextView caseCreationDateText
      , android.widget.TextView caseNoText
      , android.widget.TextView caseStatusText
      , android.widget.TextView drivableAdviceDateText
      , android.widget.TextView drivableAdviceSummaryText, android.widget.TextView odometerReadingText) {
        super(bindingComponent, root, localFieldCount);
    this.headerRow = headerRow;
    this.assistanceStatusText = assistanceStatusText;
    this.caseClosureDateText = caseClosureDateText;
    this.caseCreationDateText = caseCreationDateText;
    this.caseNoText = caseNoText;
    this.caseStatusText = caseStatusText;
    this.drivableAdviceDateText = drivableAdviceDateText;
    this.drivableAdviceSummaryText = drivableAdviceSummaryText;
    this.odometerReadingText = odometerReadingText;
  }

}
