package com.fenvinia.receditor.screen.recorder.main.recorder.floatingwindow;

import android.content.Context;

/**
 * dp to px on the context's display.
 */
public class DisplayUtil {

    public static int dpToPx(Context context, float dp) {
        return Math.round(dp * context.getResources().getDisplayMetrics().density);
    }
}
