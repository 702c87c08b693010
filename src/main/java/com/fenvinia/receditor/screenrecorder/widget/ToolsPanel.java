package com.fenvinia.receditor.screenrecorder.widget;

import android.content.Context;
import android.content.Intent;

import com.fenvinia.receditor.screenrecorder.activities.ToolsActivity;

/** Opens the tools panel (screenshot bubble, face cam, brush) over whatever is on screen. */
public class ToolsPanel {

    public static void show(Context context) {
        Intent intent = new Intent(context, ToolsActivity.class);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
        context.startActivity(intent);
    }
}
