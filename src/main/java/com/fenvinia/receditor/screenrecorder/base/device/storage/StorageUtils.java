package com.fenvinia.receditor.screenrecorder.base.device.storage;

import android.os.Environment;
import android.os.StatFs;

/**
 * Size of the external storage, in bytes; 0 when it can't be read.
 */
public class StorageUtils {

    public static long getTotalSpace() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getTotalBytes();
        } catch (Exception e) {
            return 0;
        }
    }

    public static long getAvailableSpace() {
        try {
            return new StatFs(Environment.getExternalStorageDirectory().getPath()).getAvailableBytes();
        } catch (Exception e) {
            return 0;
        }
    }
}
