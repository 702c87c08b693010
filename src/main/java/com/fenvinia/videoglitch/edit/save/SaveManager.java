package com.fenvinia.videoglitch.edit.save;

import android.graphics.BitmapFactory;
import android.os.Environment;

import com.fenvinia.receditor.screen.recorder.utils.FileUtil;

import java.io.File;
import java.text.SimpleDateFormat;
import java.util.ArrayList;
import java.util.Date;
import java.util.Locale;

/**
 * Entry of an export: checks inputs, names the output and queues the task.
 */
public class SaveManager {

    /** A readable video with a length, or an image (a clip of a multi-pick). */
    public static boolean isValidVideo(String path) {
        if (path == null) {
            return false;
        }
        File file = new File(path);
        if (!file.isFile() || file.length() == 0) {
            return false;
        }
        if (FileUtil.getMediaDuration(path) > 0) {
            return true;
        }
        BitmapFactory.Options options = new BitmapFactory.Options();
        options.inJustDecodeBounds = true;
        BitmapFactory.decodeFile(path, options);
        return options.outWidth > 0 && options.outHeight > 0;
    }

    public static String getOutputPath() {
        File dir = new File(Environment.getExternalStoragePublicDirectory(Environment.DIRECTORY_MOVIES), "ScreenRecorder");
        dir.mkdirs();
        String name = "Edit_" + new SimpleDateFormat("yyyyMMdd_HHmmss_SSS", Locale.ENGLISH).format(new Date()) + ".mp4";
        return new File(dir, name).getPath();
    }

    /** startTimes holds the length (ms) of each input clip, in input order. */
    public static void enqueue(SaveBean saveBean, ArrayList<Integer> startTimes) {
        saveBean.trimInfo.setDurations(startTimes);
        ConvertManager.getInstance().save(saveBean);
    }
}
