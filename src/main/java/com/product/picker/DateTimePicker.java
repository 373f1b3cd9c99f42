package com.product.picker;

import android.app.AlertDialog;
import android.app.Dialog;
import android.content.DialogInterface;
import android.os.Bundle;
import android.support.v4.app.DialogFragment;
import android.support.v4.app.FragmentManager;
import android.widget.DatePicker;
import android.widget.LinearLayout;
import android.widget.ScrollView;
import android.widget.TimePicker;

import com.product.picker.listeners.OnDateSetListener;

import java.text.SimpleDateFormat;
import java.util.Calendar;
import java.util.Date;
import java.util.Locale;

/**
 * Date-and-time picker dialog: a date picker and a time picker under one title, starting at the
 * given date. Set reports the pick to the listener (onDateSet and onDateTimeSet), Clear reports
 * onCleared, Cancel reports nothing.
 */
public class DateTimePicker {
    private String title;
    private Date initialDate;
    private OnDateSetListener listener;
    private FragmentManager fragmentManager;

    public static DateTimePicker newInstance(String title, Date initialDate, OnDateSetListener listener,
                                             FragmentManager fragmentManager) {
        DateTimePicker picker = new DateTimePicker();
        picker.title = title;
        picker.initialDate = initialDate != null ? initialDate : new Date();
        picker.listener = listener;
        picker.fragmentManager = fragmentManager;
        return picker;
    }

    public void show() {
        PickerDialog dialog = new PickerDialog();
        dialog.picker = this;
        dialog.show(fragmentManager, "DateTimePicker");
    }

    public static class PickerDialog extends DialogFragment {
        DateTimePicker picker;

        @Override
        public void onCreate(Bundle savedInstanceState) {
            super.onCreate(savedInstanceState);
            // keeps the picker and its listener across a configuration change
            setRetainInstance(true);
        }

        @Override
        public Dialog onCreateDialog(Bundle savedInstanceState) {
            final Calendar calendar = Calendar.getInstance();
            calendar.setTime(picker.initialDate);
            final DatePicker datePicker = new DatePicker(getActivity());
            datePicker.updateDate(calendar.get(Calendar.YEAR), calendar.get(Calendar.MONTH), calendar.get(Calendar.DAY_OF_MONTH));
            final TimePicker timePicker = new TimePicker(getActivity());
            timePicker.setCurrentHour(calendar.get(Calendar.HOUR_OF_DAY));
            timePicker.setCurrentMinute(calendar.get(Calendar.MINUTE));
            LinearLayout layout = new LinearLayout(getActivity());
            layout.setOrientation(LinearLayout.VERTICAL);
            layout.addView(datePicker);
            layout.addView(timePicker);
            ScrollView scrollView = new ScrollView(getActivity());
            scrollView.addView(layout);
            return new AlertDialog.Builder(getActivity())
                    .setTitle(picker.title)
                    .setView(scrollView)
                    .setPositiveButton("Set", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            try {
                                calendar.set(datePicker.getYear(), datePicker.getMonth(), datePicker.getDayOfMonth(),
                                        timePicker.getCurrentHour(), timePicker.getCurrentMinute(), 0);
                                Date date = calendar.getTime();
                                picker.listener.onDateSet(date);
                                picker.listener.onDateTimeSet(new SimpleDateFormat("yyyy-MM-dd HH:mm:ss", Locale.US).format(date));
                            } catch (Exception e) {
                                picker.listener.onError("" + e.getMessage());
                            }
                        }
                    })
                    .setNeutralButton("Clear", new DialogInterface.OnClickListener() {
                        @Override
                        public void onClick(DialogInterface dialog, int which) {
                            picker.listener.onCleared();
                        }
                    })
                    .setNegativeButton("Cancel", null)
                    .create();
        }
    }
}
