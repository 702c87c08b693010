package com.fenvinia.receditor.screen.recorder.utils;

import android.media.MediaMetadataRetriever;
import android.net.Uri;

import java.io.File;

/**
 * File paths, names and media durations.
 */
public class FileUtil {

    public static Uri getUriFromPath(String path) {
        return Uri.fromFile(new File(path));
    }

    /** Duration in ms, or 0 when it can't be read. */
    public static long getMediaDuration(String path) {
        MediaMetadataRetriever retriever = new MediaMetadataRetriever();
        try {
            retriever.setDataSource(path);
            String value = retriever.extractMetadata(MediaMetadataRetriever.METADATA_KEY_DURATION);
            return value == null ? 0 : Long.parseLong(value);
        } catch (Exception e) {
            return 0;
        } finally {
            try {
                retriever.release();
            } catch (Exception ignored) {
            }
        }
    }

    public static String getFileName(String path) {
        return path == null ? null : new File(path).getName();
    }

    public static boolean delete(String path) {
        return path != null && new File(path).delete();
    }
}
