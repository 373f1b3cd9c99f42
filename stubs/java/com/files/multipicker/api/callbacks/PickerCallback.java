// Stand-in for com.files.multipicker.api.callbacks.PickerCallback (file picker library): the common
// base of the picker callbacks; onError gets a message the user can read.
package com.files.multipicker.api.callbacks;

public interface PickerCallback {
    void onError(String message);
}
