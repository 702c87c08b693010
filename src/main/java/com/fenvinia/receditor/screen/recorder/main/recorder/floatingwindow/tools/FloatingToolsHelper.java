package com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow.tools;

import android.content.Context;
import android.content.Intent;

/**
 * Opens the floating tools: the app's tools screen (ToolsActivity) over whatever is on screen.
 */
public class FloatingToolsHelper {

    public static void open(Context context) {
        Intent intent = new Intent().setClassName(context, "com.fenvinia.receditor.screenrecorder.activities.ToolsActivity");
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
