// Stand-in for com.files.multipicker.api.callbacks.VideoPickerCallback (file picker library): receives the picked
// video files, copied to local files, on the main thread.
package com.files.multipicker.api.callbacks;

import com.files.multipicker.api.entity.ChosenVideo;

import java.util.List;

public interface VideoPickerCallback extends PickerCallback {
    void onVideosChosen(List<ChosenVideo> files);
}
