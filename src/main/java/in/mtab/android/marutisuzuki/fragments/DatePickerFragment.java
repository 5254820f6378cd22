/*
 * Shows a date picker preset to today and hands the chosen date to a static setter, chosen by the
 * tag the dialog was shown with. onCreateDialog stores the tag in policyExpDate before the dialog
 * exists. onDateSet then compares it, ignoring case, against six known tags. Each check is
 * independent, so an unknown tag passes the date nowhere. The year, month and day go on exactly as
 * the picker reports them.
 */
package in.mtab.android.marutisuzuki.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.widget.DatePicker;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class DatePickerFragment extends DialogFragment implements
        DatePickerDialog.OnDateSetListener {

    int mHour, mMinute;
    String policyExpDate;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current date as the default date in the picker
        final Calendar c = Calendar.getInstance();
        // Calendar.MONTH is zero-based, so January is 0, which matches what DatePickerDialog
        // expects.
        int year = c.get(Calendar.YEAR);
        int month = c.get(Calendar.MONTH);
        int day = c.get(Calendar.DAY_OF_MONTH);

        // The tag is the one the fragment was shown with, and it decides in onDateSet which screen
        // gets the date.
        policyExpDate=getTag();

        TimePickerDialog.OnTimeSetListener mTimeSetListener = new TimePickerDialog.OnTimeSetListener() {

            @Override
            public void onTimeSet(TimePicker view, int hourOfDay, int minute) {

                mHour = hourOfDay;
                mMinute = minute;

            }
        };
        // Create a new instance of DatePickerDialog and return it
        return new DatePickerDialog(getActivity(), this, year, month, day);
    }

    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {
        // Pass the chosen date on according to the dialog's tag

        if(policyExpDate.equalsIgnoreCase("policyDatePicker"))
        {
            Insurance_final_amt_fragment.policySetDate(year, month, day);
        }

        if(policyExpDate.equalsIgnoreCase("surveyorEstDatePicker"))
        {
            Insurance_final_amt_fragment.surveyorEstSetDate(year, month, day);
        }

        if(policyExpDate.equalsIgnoreCase("accidentDatePicker"))
        {
            Insurance_final_amt_fragment.accidentSetDate(year, month, day);
        }

        if(policyExpDate.equalsIgnoreCase("firDatePicker"))
        {
            Insurance_final_amt_fragment.firSetDate(year, month, day);
        }


        if(policyExpDate.equalsIgnoreCase("dleDatePicker"))
        {
            Insurance_final_amt_fragment.dlSetDate(year, month, day);
        }


        // This tag sends the date to LastFollowUpDetailsCloseFragment; all other tags go to
        // Insurance_final_amt_fragment.
        if(policyExpDate.equalsIgnoreCase("pickUpCloseDatePicker"))
        {
            LastFollowUpDetailsCloseFragment.dlSetDate(year, month, day);
        }


    }
}
