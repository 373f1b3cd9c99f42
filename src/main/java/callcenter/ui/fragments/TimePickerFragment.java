/*
 * A dialog fragment that lets the user pick a time and writes it, prefixed by a date string, into
 * a TextView. The picker opens at the current hour and minute, in the device's 12- or 24-hour
 * style. setDisplayTarget must be called before a time is set; otherwise the text view is null and
 * only a log line results.
 */
package callcenter.ui.fragments;

import android.app.Dialog;
import android.app.TimePickerDialog;
import android.os.Bundle;
import android.text.format.DateFormat;
import android.util.Log;
import android.widget.TextView;
import android.widget.TimePicker;

import java.util.Calendar;

public class TimePickerFragment extends android.support.v4.app.DialogFragment implements
        TimePickerDialog.OnTimeSetListener {
    private TextView timeTextView;
    private String dateString;
    private TimePickerDialog timePickerDialog;

    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {
        // Use the current time as the default values for the picker
        final Calendar c = Calendar.getInstance();
        int hour = c.get(Calendar.HOUR_OF_DAY);
        int minute = c.get(Calendar.MINUTE);

        // Create a new instance of TimePickerDialog and return it
        timePickerDialog = new TimePickerDialog(getActivity(), this, hour, minute,
                DateFormat.is24HourFormat(getActivity()));

        return timePickerDialog;
    }

    public void onTimeSet(TimePicker view, int hourOfDay, int minute) {
        // Zero-pad single-digit hour and minute
        String hr = "";
        if (hourOfDay <=9 )
        {
            hr = "0";
        }
        String mn = "";
        if (minute <=9 )
        {
            mn = "0";
        }
        if (timeTextView != null)
        {
            // For dateString D, 7:05 gives "D 07:05:00" and 14:30 needs no padding, giving "D
            // 14:30:00". Seconds are always 00.
            String dtString = dateString+" "+hr+hourOfDay+":"+mn+minute+":00";
            
            timeTextView.setText(dtString);
        }
        Log.v("MYTAG", ""+(dateString+" "+hr+hourOfDay+":"+mn+minute+":00").length());
    }

    public void setDisplayTarget(TextView tv, String dateS)
    {
    	dateString = dateS;
        timeTextView = tv;
    }
}
