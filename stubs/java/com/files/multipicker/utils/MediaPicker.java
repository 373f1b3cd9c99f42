// Stand-in for com.files.multipicker.utils.MediaPicker (file picker library): opens the system screens
// to pick audio, video, images (several at once), documents, or to take a photo, for result in the
// given activity; the activity passes the result to submit (PickerManager), which delivers the files.
package com.files.multipicker.utils;

import android.app.Activity;
import android.content.ActivityNotFoundException;
import android.content.ContentValues;
import android.content.Intent;
import android.provider.MediaStore;

public class MediaPicker extends PickerManager {

    public MediaPicker(Activity activity) {
        super(activity);
    }

    public void pickAudio() {
        start(content("audio/*", false), REQUEST_PICK_AUDIO);
    }

    public void pickVideo() {
        start(content("video/*", false), REQUEST_PICK_VIDEO);
    }

    public void pickImages() {
        start(content("image/*", true), REQUEST_PICK_IMAGES);
    }

    public void pickDocuments() {
        start(content("*/*", false), REQUEST_PICK_DOCUMENTS);
    }

    /** The photo goes to a new MediaStore entry; where none can be made, the camera's preview is used. */
    public void openCamera() {
        Intent intent = new Intent(MediaStore.ACTION_IMAGE_CAPTURE);
        cameraOutput = null;
        try {
            ContentValues values = new ContentValues();
            values.put(MediaStore.Images.Media.DISPLAY_NAME, "IMG_" + System.currentTimeMillis() + ".jpg");
            values.put(MediaStore.Images.Media.MIME_TYPE, "image/jpeg");
            cameraOutput = activity.getContentResolver().insert(MediaStore.Images.Media.EXTERNAL_CONTENT_URI, values);
        } catch (RuntimeException e) {
            cameraOutput = null;
        }
        if (cameraOutput != null) {
            intent.putExtra(MediaStore.EXTRA_OUTPUT, cameraOutput);
            intent.addFlags(Intent.FLAG_GRANT_WRITE_URI_PERMISSION | Intent.FLAG_GRANT_READ_URI_PERMISSION);
        }
        start(intent, REQUEST_CAMERA);
    }

    private static Intent content(String type, boolean multiple) {
        Intent intent = new Intent(Intent.ACTION_GET_CONTENT);
        intent.setType(type);
        intent.addCategory(Intent.CATEGORY_OPENABLE);
        if (multiple) {
            intent.putExtra(Intent.EXTRA_ALLOW_MULTIPLE, true);
        }
        return intent;
    }

    private void start(Intent intent, int requestCode) {
        try {
            activity.startActivityForResult(intent, requestCode);
        } catch (ActivityNotFoundException e) {
            error("No app found to pick this file");
        }
    }
}
