package callcenter.ui.fragments;

import android.app.DatePickerDialog;
import android.app.Dialog;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.widget.DatePicker;
import android.widget.TextView;

import common.callbacks.MessageListener;

import java.util.Calendar;

/**
 * Date picker that writes "yyyy-MM-dd" to an optional TextView and listener. In mode 2 it then
 * opens a time picker.
 */
public class DatePickerFragment extends DialogFragment implements DatePickerDialog.OnDateSetListener {

    private TextView dateView;
    /**
     * Mode 1 allows past dates. Any other mode sets the minimum to now, and the default mode 2
     * also chains the time picker.
     */
    private int pickerMode = 2;
    private DatePickerDialog datePickerDialog;
    private MessageListener dateSelectionListener;


    @Override
    public Dialog onCreateDialog(Bundle savedInstanceState) {

        // Use the current date as the default date in the picker

        final Calendar c = Calendar.getInstance();

        int year = c.get(Calendar.YEAR);

        int month = c.get(Calendar.MONTH);

        int day = c.get(Calendar.DAY_OF_MONTH);

        // Create a new instance of DatePickerDialog and return it

        /**
         * Default Date Picker
         */
        datePickerDialog = new DatePickerDialog(getActivity(), this, year, month, day);

        /**
         * MINIMUM DATE IS SET TO CURRENT DATE
         * MEANS: PAST DATES ARE NOT ALLOWED TO SELECT
         */
        if(pickerMode != 1) {
            // The minimum is one second before now, so the current day is still at or after it.
            datePickerDialog.getDatePicker().setMinDate(System.currentTimeMillis() - 1000);
        }

        return datePickerDialog;



    }

    /**
     * DatePicker months are zero-based, hence the increment. Month 3 and day 7 give "-03-07", and
     * month 11 gives "-11".
     */
    @Override
    public void onDateSet(DatePicker view, int year, int month, int day) {

        // Do something with the date chosen by the user
        month++;

        String monthString = "";

        String dayString = "";

        if (month <= 9)
            monthString = "0";

        if (day <= 9)
            dayString = "0";

        if(dateView != null)
            dateView.setText(year + "-" + monthString + month + "-" + dayString+day);

        if(dateSelectionListener != null){
            dateSelectionListener.onMessage(year + "-" + monthString + month + "-" + dayString+day);
        }

        if(pickerMode == 2) {

            TimePickerFragment timePickerFragment = new TimePickerFragment();
            // The time picker receives the same date text so it can add the time to it.
            timePickerFragment.setDisplayTarget(dateView,year + "-" + monthString + month + "-" + dayString+day);
            timePickerFragment.show(getActivity().getSupportFragmentManager(), "");
        }


    }
    /**
     * Must be called before show; both values are read only in onCreateDialog and onDateSet.
     */
    public void setDateTarget(TextView display,int mode){
        pickerMode = mode;
        dateView = display;

    }
}
