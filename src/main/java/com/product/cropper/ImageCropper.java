package com.product.cropper;

import android.app.Activity;
import android.content.Intent;
import android.net.Uri;

/**
 * Starts the crop screen and reads its answer. The screen is started for request code 203; it
 * answers RESULT_OK with the cropped image's Uri, or 204 with the error that stopped it.
 */
public final class ImageCropper {

    public static final int CROP_IMAGE_ACTIVITY_REQUEST_CODE = 203;
    public static final int CROP_IMAGE_ACTIVITY_RESULT_ERROR_CODE = 204;

    static final String EXTRA_SOURCE = "cropper_source";
    static final String EXTRA_GUIDELINES = "cropper_guidelines";
    static final String EXTRA_RESULT_URI = "cropper_result_uri";
    static final String EXTRA_RESULT_ERROR = "cropper_result_error";

    private ImageCropper() {
    }

    /**
     * @param source the image to crop; null lets the user pick one first
     */
    public static Builder builder(Uri source) {
        return new Builder(source);
    }

    /**
     * The answer in the crop screen's result Intent, or null when there is none (cancelled).
     */
    public static CropResult getResult(Intent data) {
        if (data == null) {
            return null;
        }
        return new CropResult((Uri) data.getParcelableExtra(EXTRA_RESULT_URI),
                (Exception) data.getSerializableExtra(EXTRA_RESULT_ERROR));
    }

    public static class Builder {
        private final Uri source;
        private CropImageView.Guidelines guidelines;

        Builder(Uri source) {
            this.source = source;
        }

        public Builder setGuidelines(CropImageView.Guidelines guidelines) {
            this.guidelines = guidelines;
            return this;
        }

        public void start(Activity activity) {
            Intent intent = new Intent(activity, CropImageActivity.class);
            intent.putExtra(EXTRA_SOURCE, source);
            intent.putExtra(EXTRA_GUIDELINES, guidelines);
            activity.startActivityForResult(intent, CROP_IMAGE_ACTIVITY_REQUEST_CODE);
        }
    }

    public static class CropResult {
        private final Uri uri;
        private final Exception error;

        CropResult(Uri uri, Exception error) {
            this.uri = uri;
            this.error = error;
        }

        /**
         * A file Uri of the cropped JPEG.
         */
        public Uri getUri() {
            return uri;
        }

        public Exception getError() {
            return error;
        }
    }
}
