/*
 * Stand-in for the PhotoPicker library (me.iwf.photopicker), which is not served by a registry
 * here. Written from its callers only: a chainable builder that starts PhotoPickerActivity for a
 * result, passing its options as extras. It does not do the library's grid, camera or preview.
 */
package me.iwf.photopicker;

import android.app.Activity;
import android.content.Intent;

public final class PhotoPicker {

    /** Result extra: ArrayList<String> of the chosen file paths. */
    public static final String KEY_SELECTED_PHOTOS = "SELECTED_PHOTOS";
    public static final String EXTRA_MAX_COUNT = "MAX_COUNT";
    public static final String EXTRA_SHOW_CAMERA = "SHOW_CAMERA";
    public static final String EXTRA_SHOW_GIF = "SHOW_GIF";
    public static final String EXTRA_PREVIEW_ENABLED = "PREVIEW_ENABLED";

    private PhotoPicker() {
    }

    public static PhotoPickerBuilder builder() {
        return new PhotoPickerBuilder();
    }

    public static class PhotoPickerBuilder {
        private int mPhotoCount = 9;
        private boolean mShowCamera = true;
        private boolean mShowGif = false;
        private boolean mPreviewEnabled = true;

        public PhotoPickerBuilder setPhotoCount(int photoCount) {
            mPhotoCount = photoCount;
            return this;
        }

        public PhotoPickerBuilder setShowCamera(boolean showCamera) {
            mShowCamera = showCamera;
            return this;
        }

        public PhotoPickerBuilder setShowGif(boolean showGif) {
            mShowGif = showGif;
            return this;
        }

        public PhotoPickerBuilder setPreviewEnabled(boolean previewEnabled) {
            mPreviewEnabled = previewEnabled;
            return this;
        }

        public void start(Activity activity, int requestCode) {
            Intent intent = new Intent(activity, PhotoPickerActivity.class);
            intent.putExtra(EXTRA_MAX_COUNT, mPhotoCount);
            intent.putExtra(EXTRA_SHOW_CAMERA, mShowCamera);
            intent.putExtra(EXTRA_SHOW_GIF, mShowGif);
            intent.putExtra(EXTRA_PREVIEW_ENABLED, mPreviewEnabled);
            activity.startActivityForResult(intent, requestCode);
        }
    }
}
