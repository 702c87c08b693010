package com.obrario.internal;

import android.content.Context;

import java.io.File;

public class SmaxImageCacheUtil {

    /**
     * Picasso's OkHttp downloader keeps its disk cache in the "picasso-cache" folder of the app's
     * cache dir; this deletes the files in it.
     */
    public static void clearImageDiskCache(Context context) {
        File[] files = new File(context.getCacheDir(), "picasso-cache").listFiles();
        if (files == null) {
            return;
        }
        for (File file : files) {
            file.delete();
        }
    }
}
