// Stand-in for com.files.multipicker.api.callbacks.AudioPickerCallback (file picker library): receives the picked
// audio files, copied to local files, on the main thread.
package com.files.multipicker.api.callbacks;

import com.files.multipicker.api.entity.ChosenAudio;

import java.util.List;

public interface AudioPickerCallback extends PickerCallback {
    void onAudiosChosen(List<ChosenAudio> files);
}
