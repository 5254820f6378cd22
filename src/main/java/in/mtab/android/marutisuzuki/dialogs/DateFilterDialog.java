/*
 * Lets the user pick a start date and an end date, then hands the range to the host screen, which
 * is a JobCardDescriptionDetail or a ServiceNewsActivity. The constructor inflates
 * custom_date_sort_layout, sets a title that depends on the host, and wires four taps: close,
 * start date, end date and apply. Tapping a date field opens a DatePickerDialog whose callback,
 * onDateSet, writes the formatted date back into that field. Apply then reads both fields as text
 * and passes them to the host. The field texts are the only state kept between picking and
 * applying, so their format is what each host receives.
 */
package in.mtab.android.marutisuzuki.dialogs;

import android.app.Activity;
import android.app.DatePickerDialog;
import android.view.View;
import android.widget.DatePicker;
import android.widget.TextView;
import android.widget.Toast;

import androidx.appcompat.app.AlertDialog;

import in.mtab.android.marutisuzuki.R;
import in.mtab.android.marutisuzuki.activities.ServiceNewsActivity;
import in.mtab.android.marutisuzuki.job_description_detail.JobCardDescriptionDetail;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

import kotlin.jvm.internal.Intrinsics;

public final class DateFilterDialog extends AlertDialog {
  /**
   * The inflated view is kept so the handlers and onDateSet can find the date fields after
   * construction.
   */
  private final View layout;
  private final Activity activity;
  
  public DateFilterDialog(Activity activity) {
    super(activity);
    Intrinsics.checkNotNullParameter(activity, "activity");
    this.activity = activity;
    layout = getLayoutInflater().inflate(R.layout.custom_date_sort_layout, null);
    
    setView(layout);
    
    // For any other host the title stays null, which the TextView shows as empty text.
    String title = null;
    if (activity instanceof JobCardDescriptionDetail) {
      title = ((JobCardDescriptionDetail) activity).getResources().getString(R.string.audio_listing);
    } else if (activity instanceof ServiceNewsActivity) {
      title = ((ServiceNewsActivity) activity).getResources().getString(R.string.title_filter_by_date);
    }
    
    ((TextView) layout.findViewById(R.id.date_sort_title)).setText(title);
    ((TextView) layout.findViewById(R.id.date_sort_close))
      .setOnClickListener((v) -> onCloseClicked(this, v));
    ((TextView) layout.findViewById(R.id.start_date_txt))
      .setOnClickListener((v) -> onStartDateClicked(this, v));
    ((TextView) layout.findViewById(R.id.end_date_txt))
      .setOnClickListener((v) -> onEndDateClicked(this, v));
    ((TextView) layout.findViewById(R.id.date_sort_apply))
      .setOnClickListener((v) -> onApplyClicked(this, v));
  }
  
  
  private static final void onCloseClicked(DateFilterDialog dialog, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    dialog.dismiss();
  }
  
  private static final void onStartDateClicked(DateFilterDialog dialog, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    dialog.showDatePicker("start");
  }
  
  private static final void onEndDateClicked(DateFilterDialog dialog, View v) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    dialog.showDatePicker("end");
  }
  
  /**
   * Checks the range and forwards it. A single picked date is forwarded with an empty string for
   * the other field. The dialog closes only after the host call. For any other host, apply neither
   * forwards nor closes.
   */
  private static final void onApplyClicked(DateFilterDialog dialog, View v) {
    String endDate;
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    
    if (dialog.activity instanceof JobCardDescriptionDetail) {
      String startDate = ((TextView) dialog.getLayout().findViewById(R.id.start_date_txt))
        .getText().toString();
      endDate = ((TextView) dialog.getLayout().findViewById(R.id.end_date_txt))
        .getText().toString();
      // Only rejected when neither date has been picked
      if (startDate.length() == 0 && endDate.length() == 0) {
        Toast.makeText(dialog.activity, "Please Insert Dates", Toast.LENGTH_SHORT).show();
        return;
      } else {
        ((JobCardDescriptionDetail) dialog.activity).reloadForRange(startDate, endDate);
      }
      
    } else if (dialog.activity instanceof ServiceNewsActivity) {
      String startDate = ((TextView) dialog.getLayout().findViewById(R.id.start_date_txt))
        .getText().toString();
      endDate = ((TextView) dialog.getLayout().findViewById(R.id.end_date_txt))
        .getText().toString();
      if (startDate.length() == 0 && endDate.length() == 0) {
        Toast.makeText(dialog.activity, "Please Insert Dates", Toast.LENGTH_SHORT).show();
        return;
      } else {
        ((ServiceNewsActivity) dialog.activity).fetchNews(startDate, endDate);
      }
    } else {
      return;
    }
    
    dialog.dismiss();
  }
  
  /**
   * The date argument is "start" or "end" and is carried into the callback to choose which field
   * gets the result. The picker opens on today's date.
   */
  private final void showDatePicker(String date) {
    Calendar calendar = Calendar.getInstance();
    int cYear = calendar.get(Calendar.YEAR);
    int cMonth = calendar.get(Calendar.MONTH);
    int cDay = calendar.get(Calendar.DAY_OF_MONTH);
    DatePickerDialog DatePicker =
      new DatePickerDialog(
        activity, (view, year, monthOfYear, dayOfMonth) ->
        onDateSet(this, date, view, year, monthOfYear, dayOfMonth), cYear, cMonth, cDay
      );
    
    // Future dates cannot be picked
    DatePicker.getDatePicker()
      .setMaxDate(System.currentTimeMillis());
    DatePicker.show();
  }
  
  /**
   * Formats the picked date for the host. JobCardDescriptionDetail gets an unpadded day-month-year
   * string with the zero-based month moved up by one, so day 5 with month index 2 becomes "5-3-"
   * followed by the year. ServiceNewsActivity gets dd-MMM-yyyy in the default locale, so the same
   * pick gives "05-Mar-" and a four-digit year in an English locale. Any date value other than
   * "start" writes to the end field.
   */
  private static final void onDateSet(DateFilterDialog dialog, String date, DatePicker view, int year, int month, int dayOfmonth) {
    Intrinsics.checkNotNullParameter(dialog, "dialog");
    
    Intrinsics.checkNotNullParameter(date, "$date");
    
    String dateStringFIn = null;
    if (dialog.activity instanceof JobCardDescriptionDetail) {
      dateStringFIn = "" + dayOfmonth + "-" + (month + 1) + "-" + year;
    } else if (dialog.activity instanceof ServiceNewsActivity) {
      SimpleDateFormat dateFormat = new SimpleDateFormat("dd-MMM-yyyy", Locale.getDefault());
      Calendar cal = Calendar.getInstance();
      // The calendar starts from the current time, and only its year, month and day are replaced.
      // The time of day stays as now, but the format drops it.
      cal.setTime(new Date());
      cal.set(Calendar.YEAR, year);
      cal.set(Calendar.MONTH, month);
      cal.set(Calendar.DAY_OF_MONTH, dayOfmonth);
      dateStringFIn = dateFormat.format(cal.getTime());
    }
    
    TextView setTextTo = (TextView) dialog.getLayout().findViewById(Intrinsics.areEqual(date, "start") ? R.id.start_date_txt : R.id.end_date_txt);
    setTextTo.setText(dateStringFIn);
  }
  
  public final View getLayout() {
    return layout;
  }
}
