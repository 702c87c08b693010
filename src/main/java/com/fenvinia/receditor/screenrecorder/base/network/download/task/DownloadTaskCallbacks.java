package com.fenvinia.receditor.screenrecorder.base.network.download.task;

/**
 * What a DownloadTask tells its owner (on the main thread).
 */
public class DownloadTaskCallbacks {

    public interface Listener {
        void onDownloadProgress(int progress);

        void onDownloadSuccess(String path);

        void onDownloadFailed(String errorMessage);

        void onDownloadCancelled();
    }
}
