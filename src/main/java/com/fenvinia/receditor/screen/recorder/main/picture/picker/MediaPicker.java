package com.fenvinia.receditor.screen.recorder.main.picture.picker;

import android.app.Activity;
import android.content.Intent;

/**
 * Starts MediaPickerActivity for videos (type 0) or images (type 2); the picked items come back
 * to the activity as SELECTED_MEDIAS under the given request code.
 */
public class MediaPicker {
    private boolean previewEnabled;
    private int maxCount = 1;
    private int mediaType;
    private boolean showGif = true;
    private boolean showCamera;
    private boolean selectAllEnabled = true;
    private int doneText;
    private MediaPickerActivity.MediaSelectionFilter selectionFilter;

    public static MediaPicker builder() {
        return new MediaPicker();
    }

    public MediaPicker setPreviewEnabled(boolean enabled) {
        previewEnabled = enabled;
        return this;
    }

    public MediaPicker setMaxCount(int count) {
        maxCount = count;
        return this;
    }

    public MediaPicker setMediaType(int type) {
        mediaType = type;
        return this;
    }

    public MediaPicker setShowGif(boolean show) {
        showGif = show;
        return this;
    }

    public MediaPicker setShowCamera(boolean show) {
        showCamera = show;
        return this;
    }

    public MediaPicker setSelectAllEnabled(boolean enabled) {
        selectAllEnabled = enabled;
        return this;
    }

    public MediaPicker setDoneText(int textRes) {
        doneText = textRes;
        return this;
    }

    public MediaPicker setSelectionFilter(MediaPickerActivity.MediaSelectionFilter filter) {
        selectionFilter = filter;
        return this;
    }

    public void start(Activity activity, int requestCode) {
        if (activity == null) {
            return;
        }
        MediaPickerActivity.pendingFilter = selectionFilter;
        Intent intent = new Intent(activity, MediaPickerActivity.class)
                .putExtra("max_count", maxCount)
                .putExtra("media_type", mediaType)
                .putExtra("show_gif", showGif)
                .putExtra("show_camera", showCamera)
                .putExtra("preview", previewEnabled)
                .putExtra("select_all", selectAllEnabled)
                .putExtra("done_text", doneText);
        activity.startActivityForResult(intent, requestCode);
    }
}
