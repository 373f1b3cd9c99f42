// Stand-in for com.files.multipicker.api.callbacks.ImagePickerCallback (file picker library): receives the picked
// image (gallery or camera) files, copied to local files, on the main thread.
package com.files.multipicker.api.callbacks;

import com.files.multipicker.api.entity.ChosenImage;

import java.util.List;

public interface ImagePickerCallback extends PickerCallback {
    void onImagesChosen(List<ChosenImage> files);
}
