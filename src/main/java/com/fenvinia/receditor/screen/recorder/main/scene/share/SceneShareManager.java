/*
 * Counts finished recordings through MediaScanner. When the stored count is 2 at the end of a
 * recording, it opens the share prompt one second later through TaskExecutor. The count is capped
 * at 3, so only the recording that moves it from 2 to 3 triggers the prompt.
 */
package com.fenvinia.receditor.screen.recorder.main.scene.share;

import android.content.Context;
import android.content.Intent;

import com.fenvinia.receditor.screen.recorder.config.MediaScanner;
import com.fenvinia.receditor.screen.recorder.utils.Logger;
import com.fenvinia.receditor.screen.recorder.utils.thread.TaskExecutor;

/**
 * 引导分享管理类
 */

public class SceneShareManager {

    public static void promptShareAfterRecording(final Context context) {
        int recordedLen = MediaScanner.getRecordCount();
        Logger.log("SceneShareManager", "当前已经录屏次数:" + recordedLen);
        if (recordedLen == 2) {
            Logger.log("SceneShareManager", "第三次录屏结束，展示分享应用引导");
            TaskExecutor.postDelayed(new Runnable() {
                @Override
                public void run() {
                    launchShareActivity(context);
                }
            }, 1000);
        }
        // Trace: counts 0 and 1 just increment. Count 2 schedules the prompt and becomes 3. Later
        // calls see 3, skip both blocks and leave the count unchanged.
        if (recordedLen < 3) {
            recordedLen++;
            MediaScanner.setRecordCount(recordedLen);
        }
    }

    static void launchShareActivity(Context context) {
        startShareActivity(context);
    }


    /**
     * NEW_TASK lets this start from a context that is not an activity. The "dialog" form value
     * becomes the "dialog_" prefix in reportShareApp.
     */
    private static void startShareActivity(Context context) {
        Intent intent = new Intent(context, SceneShareActivity.class);
        intent.putExtra("form", "dialog");
        intent.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
