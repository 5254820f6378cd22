package in.mtab.android.marutisuzuki.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.widget.TimePicker;

import androidx.fragment.app.DialogFragment;

import java.util.Calendar;

public class TimePickerFragment extends DialogFragment implements TimePickerDialog.OnTimeSetListener{
    String timeSelect;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // The tag is read once here, and onTimeSet needs it to be non-null. Show this dialog with
        // one of the three tags below; with any other tag the picked time is dropped.
        timeSelect=this.getTag();
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        // HOUR_OF_DAY is 0-23 whatever the 12/24-hour display setting.
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        //Create a new instance of TimePickerDialog and return it
        return new TimePickerDialog(getActivity(),this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));
    }

    @Override
    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // The fragment's tag tells which time field was picked
        if(timeSelect.equalsIgnoreCase("pickUpCloseTimePicker")) {
            LastFollowUpDetailsCloseFragment.setPickUpDate(hourOfDay, minute);
        }
        if(timeSelect.equalsIgnoreCase("startTimePicker")) {
             LastFollowUpDetailsCloseFragment.setStartDate(hourOfDay, minute);
        }
        if(timeSelect.equalsIgnoreCase("endTimePicker")) {
            LastFollowUpDetailsCloseFragment.setEndDate(hourOfDay, minute);
        }

    }

}
