// Stand-in for com.files.multipicker.utils.PickerManager (file picker library): takes the results of
// the pick/capture screens MediaPicker starts (the activity passes them on from onActivityResult to
// submit), copies each chosen item to a local file in the cache dir ("picker/"), and hands the files
// to the activity, which implements the matching callback (Image/Video/Audio/FilePickerCallback).
// Failures reach the activity's onError. The copy runs on the calling (main) thread.
package com.files.multipicker.utils;

import android.app.Activity;
import android.content.ClipData;
import android.content.ContentResolver;
import android.content.Intent;
import android.database.Cursor;
import android.graphics.Bitmap;
import android.net.Uri;
import android.provider.OpenableColumns;
import android.webkit.MimeTypeMap;

import com.files.multipicker.api.callbacks.AudioPickerCallback;
import com.files.multipicker.api.callbacks.FilePickerCallback;
import com.files.multipicker.api.callbacks.ImagePickerCallback;
import com.files.multipicker.api.callbacks.PickerCallback;
import com.files.multipicker.api.callbacks.VideoPickerCallback;
import com.files.multipicker.api.entity.ChosenAudio;
import com.files.multipicker.api.entity.ChosenFile;
import com.files.multipicker.api.entity.ChosenImage;
import com.files.multipicker.api.entity.ChosenVideo;

import java.io.File;
import java.io.FileNotFoundException;
import java.io.FileOutputStream;
import java.io.IOException;
import java.io.InputStream;
import java.io.OutputStream;
import java.util.ArrayList;
import java.util.List;

public class PickerManager {

    static final int REQUEST_PICK_IMAGES = 7301;
    static final int REQUEST_CAMERA = 7302;
    static final int REQUEST_PICK_VIDEO = 7303;
    static final int REQUEST_PICK_AUDIO = 7304;
    static final int REQUEST_PICK_DOCUMENTS = 7305;

    protected final Activity activity;
    /** Where the camera was asked to write the photo (null: it returns only a small preview). */
    Uri cameraOutput;

    public PickerManager(Activity activity) {
        this.activity = activity;
    }

    /** Takes an activity result; results of requests this picker did not make are ignored. */
    public void submit(int requestCode, int resultCode, Intent data) {
        if (requestCode < REQUEST_PICK_IMAGES || requestCode > REQUEST_PICK_DOCUMENTS) {
            return;
        }
        ContentResolver resolver = activity.getContentResolver();
        if (resultCode != Activity.RESULT_OK) {
            if (requestCode == REQUEST_CAMERA && cameraOutput != null) {
                resolver.delete(cameraOutput, null, null); // the empty entry made for the photo
                cameraOutput = null;
            }
            return;
        }
        try {
            switch (requestCode) {
                case REQUEST_PICK_IMAGES:
                    if (activity instanceof ImagePickerCallback) {
                        ((ImagePickerCallback) activity).onImagesChosen(copyAll(uris(data), ChosenImage.class));
                    }
                    break;
                case REQUEST_CAMERA:
                    if (activity instanceof ImagePickerCallback) {
                        ((ImagePickerCallback) activity).onImagesChosen(cameraImage(data));
                    }
                    break;
                case REQUEST_PICK_VIDEO:
                    if (activity instanceof VideoPickerCallback) {
                        ((VideoPickerCallback) activity).onVideosChosen(copyAll(uris(data), ChosenVideo.class));
                    }
                    break;
                case REQUEST_PICK_AUDIO:
                    if (activity instanceof AudioPickerCallback) {
                        ((AudioPickerCallback) activity).onAudiosChosen(copyAll(uris(data), ChosenAudio.class));
                    }
                    break;
                default:
                    if (activity instanceof FilePickerCallback) {
                        ((FilePickerCallback) activity).onFilesChosen(copyAll(uris(data), ChosenFile.class));
                    }
            }
        } catch (IOException | RuntimeException e) {
            error("Could not read the chosen file: " + e.getMessage());
        }
    }

    void error(String message) {
        if (activity instanceof PickerCallback) {
            ((PickerCallback) activity).onError(message);
        }
    }

    private static List<Uri> uris(Intent data) {
        List<Uri> uris = new ArrayList<>();
        if (data == null) {
            return uris;
        }
        ClipData clip = data.getClipData();
        if (clip != null) {
            for (int i = 0; i < clip.getItemCount(); i++) {
                if (clip.getItemAt(i).getUri() != null) uris.add(clip.getItemAt(i).getUri());
            }
        }
        if (uris.isEmpty() && data.getData() != null) {
            uris.add(data.getData());
        }
        return uris;
    }

    private List<ChosenImage> cameraImage(Intent data) throws IOException {
        List<Uri> uris = new ArrayList<>();
        if (cameraOutput != null) {
            uris.add(cameraOutput);
            cameraOutput = null;
            return copyAll(uris, ChosenImage.class);
        }
        uris = uris(data);
        if (!uris.isEmpty()) {
            return copyAll(uris, ChosenImage.class);
        }
        Object preview = data == null || data.getExtras() == null ? null : data.getExtras().get("data");
        if (!(preview instanceof Bitmap)) {
            throw new FileNotFoundException("the camera returned no picture");
        }
        File file = newFile("IMG_" + System.currentTimeMillis() + ".jpg");
        OutputStream out = new FileOutputStream(file);
        try {
            ((Bitmap) preview).compress(Bitmap.CompressFormat.JPEG, 95, out);
        } finally {
            out.close();
        }
        List<ChosenImage> images = new ArrayList<>();
        images.add(chosen(file, new ChosenImage()));
        return images;
    }

    private <T extends ChosenFile> List<T> copyAll(List<Uri> uris, Class<T> type) throws IOException {
        List<T> files = new ArrayList<>();
        for (Uri uri : uris) {
            try {
                files.add(chosen(copy(uri), type.newInstance()));
            } catch (InstantiationException | IllegalAccessException e) {
                throw new IllegalStateException(e);
            }
        }
        return files;
    }

    private static <T extends ChosenFile> T chosen(File file, T chosen) {
        chosen.setOriginalPath(file.getAbsolutePath());
        chosen.setSize(file.length());
        return chosen;
    }

    /** A file: Uri is used as it is; other content is copied into the cache dir. */
    private File copy(Uri uri) throws IOException {
        if ("file".equals(uri.getScheme())) {
            return new File(uri.getPath());
        }
        ContentResolver resolver = activity.getContentResolver();
        InputStream in = resolver.openInputStream(uri);
        if (in == null) {
            throw new FileNotFoundException(uri.toString());
        }
        File file = newFile(displayName(uri));
        try {
            OutputStream out = new FileOutputStream(file);
            try {
                byte[] buffer = new byte[64 * 1024];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                }
            } finally {
                out.close();
            }
        } finally {
            in.close();
        }
        return file;
    }

    /** The name the providing app gives the item, with an extension from its type when it has none. */
    private String displayName(Uri uri) {
        ContentResolver resolver = activity.getContentResolver();
        String name = null;
        Cursor cursor = resolver.query(uri, new String[]{OpenableColumns.DISPLAY_NAME}, null, null, null);
        if (cursor != null) {
            try {
                if (cursor.moveToFirst() && !cursor.isNull(0)) name = cursor.getString(0);
            } finally {
                cursor.close();
            }
        }
        if (name == null || name.isEmpty()) name = uri.getLastPathSegment();
        if (name == null || name.isEmpty()) name = "file";
        String type = resolver.getType(uri);
        String extension = type == null ? null : MimeTypeMap.getSingleton().getExtensionFromMimeType(type);
        if (extension != null && !name.contains(".")) name = name + "." + extension;
        return name;
    }

    File newFile(String name) throws IOException {
        File dir = new File(activity.getCacheDir(), "picker");
        if (!dir.isDirectory() && !dir.mkdirs()) {
            throw new IOException("cannot create " + dir);
        }
        return new File(dir, System.currentTimeMillis() + "_" + name.replaceAll("[/\\\\:]", "_"));
    }
}
