// Stand-in for com.files.multipicker.api.callbacks.FilePickerCallback (file picker library): receives the picked
// document/file files, copied to local files, on the main thread.
package com.files.multipicker.api.callbacks;

import com.files.multipicker.api.entity.ChosenFile;

import java.util.List;

public interface FilePickerCallback extends PickerCallback {
    void onFilesChosen(List<ChosenFile> files);
}
