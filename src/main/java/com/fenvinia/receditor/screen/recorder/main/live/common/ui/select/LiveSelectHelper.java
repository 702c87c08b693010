package com.fenvinia.receditor.screen.recorder.main.live.common.ui.select;

import android.content.Context;

import com.fenvinia.receditor.screen.recorder.main.live.common.LiveManager;
import com.fenvinia.receditor.screen.recorder.utils.Logger;

/**
 * Lets the user choose a live platform; false when this build has none.
 */
public class LiveSelectHelper {

    public static boolean open(Context context, String from) {
        if (!LiveManager.supports(LiveManager.LiveType.TAMAGO) && !LiveManager.supports(LiveManager.LiveType.RTMP)) {
            Logger.log("LiveSelectHelper", "no live platform, from " + from);
            return false;
        }
        return true;
    }
}
