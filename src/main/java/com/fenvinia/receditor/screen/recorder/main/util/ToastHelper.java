package com.fenvinia.receditor.screen.recorder.main.util;

import android.os.Bundle;
import android.widget.Toast;

import com.fenvinia.receditor.screenrecorder.R;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * Tips of the floating tools by tip id; extras may carry the text ("text") to show instead.
 */
public class ToastHelper {
    /** The floating toolbar's tip. */
    public static final int TIP_FLOATING_TOOLBAR = 32;

    public static void show(int tipId) {
        showWithExtras(tipId, null);
    }

    public static void showWithExtras(int tipId, Bundle extras) {
        CharSequence text = extras == null ? null : extras.getCharSequence("text");
        if (text == null) {
            text = MyApplication.getAppContext().getString(tipId == TIP_FLOATING_TOOLBAR
                    ? R.string.durec_floating_toolbar_tip : R.string.durec_common_tip);
        }
        Toast.makeText(MyApplication.getAppContext(), text, Toast.LENGTH_SHORT).show();
    }
}
