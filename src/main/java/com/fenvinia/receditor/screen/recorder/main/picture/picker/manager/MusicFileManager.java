package com.fenvinia.receditor.screen.recorder.main.picture.picker.manager;

import android.os.Environment;

import java.io.File;

/**
 * Where downloaded music is stored.
 */
public class MusicFileManager {
    private static final MusicFileManager INSTANCE = new MusicFileManager();

    public static MusicFileManager getInstance() {
        return INSTANCE;
    }

    public String getMusicPath(String name) {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MUSIC), "ScreenRecorder");
        dir.mkdirs();
        return new File(dir, name).getAbsolutePath();
    }

    public String getParentPath(String path) {
        File parent = path == null ? null : new File(path).getParentFile();
        return parent == null ? null : parent.getAbsolutePath();
    }
}
