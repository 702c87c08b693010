package com.fenvinia.receditor.screen.recorder.core;

import android.media.MediaScannerConnection;

import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * Asks the system media scanner to index a path.
 */
public class MediaScanner {

    public static void scan(String path) {
        if (path != null) {
            MediaScannerConnection.scanFile(MyApplication.getAppContext(), new String[]{path}, null, null);
        }
    }
}
