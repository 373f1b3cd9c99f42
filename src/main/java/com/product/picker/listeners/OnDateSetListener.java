package com.product.picker.listeners;

import java.util.Date;

/**
 * Receives the outcome of a DateTimePicker.
 */
public interface OnDateSetListener {
    /** The picked date and time. */
    void onDateSet(Date date);

    /** The same pick as text, "yyyy-MM-dd HH:mm:ss". */
    void onDateTimeSet(String date);

    /** The user cleared the value. */
    void onCleared();

    void onError(String message);
}
