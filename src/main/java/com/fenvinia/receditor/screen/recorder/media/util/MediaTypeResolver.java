package com.fenvinia.receditor.screen.recorder.media.util;

import android.webkit.MimeTypeMap;

import java.util.Locale;

/**
 * The MIME type of a file by its extension, or "" when unknown.
 */
public class MediaTypeResolver {

    public static String getType(String path) {
        if (path == null || path.lastIndexOf('.') < 0) {
            return "";
        }
        String ext = path.substring(path.lastIndexOf('.') + 1).toLowerCase(Locale.US);
        String type = MimeTypeMap.getSingleton().getMimeTypeFromExtension(ext);
        return type == null ? "" : type;
    }
}
