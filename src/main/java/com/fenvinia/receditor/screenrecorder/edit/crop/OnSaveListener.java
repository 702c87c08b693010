package com.fenvinia.receditor.screenrecorder.edit.crop;

import android.net.Uri;

/** How saving the edited picture ended. */
public interface OnSaveListener {
    void onSaveFailed(Throwable throwable);

    void onSaveSucceeded(String path);

    void onSaved(Uri uri);
}
