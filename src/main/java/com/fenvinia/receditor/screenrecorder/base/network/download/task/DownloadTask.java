package com.fenvinia.receditor.screenrecorder.base.network.download.task;

import com.fenvinia.receditor.screen.recorder.utils.thread.TaskExecutor;

import java.io.File;
import java.io.FileOutputStream;
import java.io.InputStream;
import java.io.OutputStream;
import java.net.HttpURLConnection;
import java.net.URL;

/**
 * Downloads one url to a file on a background thread, reporting progress in percent.
 */
public class DownloadTask {
    private final String destination;
    private final String url;
    private final String tag;
    private final DownloadTaskCallbacks.Listener listener;

    public DownloadTask(String destination, String url, String tag, DownloadTaskCallbacks.Listener listener) {
        this.destination = destination;
        this.url = url;
        this.tag = tag;
        this.listener = listener;
    }

    public void start() {
        TaskExecutor.execute(this::run);
    }

    private void run() {
        File target = new File(destination);
        File part = new File(destination + ".part");
        try {
            HttpURLConnection connection = (HttpURLConnection) new URL(url).openConnection();
            if (connection.getResponseCode() / 100 != 2) {
                fail("http " + connection.getResponseCode());
                connection.disconnect();
                return;
            }
            long total = connection.getContentLengthLong();
            long done = 0;
            int lastPercent = -1;
            try (InputStream in = connection.getInputStream(); OutputStream out = new FileOutputStream(part)) {
                byte[] buffer = new byte[8192];
                int n;
                while ((n = in.read(buffer)) != -1) {
                    out.write(buffer, 0, n);
                    done += n;
                    if (total > 0) {
                        final int percent = (int) (done * 100 / total);
                        if (percent != lastPercent) {
                            lastPercent = percent;
                            TaskExecutor.post(() -> listener.onDownloadProgress(percent));
                        }
                    }
                }
            }
            if (!part.renameTo(target)) {
                fail("rename");
                return;
            }
            TaskExecutor.post(() -> listener.onDownloadSuccess(destination));
        } catch (Exception e) {
            part.delete();
            fail(String.valueOf(e.getMessage()));
        }
    }

    private void fail(final String message) {
        TaskExecutor.post(() -> listener.onDownloadFailed(message));
    }
}
