package com.fenvinia.receditor.screen.recorder.main.live.common.sync;

import com.fenvinia.receditor.screen.recorder.main.live.common.LiveManager;

/**
 * Whether a live can be synced to Rush Gaming: only YouTube lives are.
 */
public class LiveSyncChecker {

    public static boolean isAvailable() {
        return LiveManager.isActive(LiveManager.Platform.YOUTUBE);
    }
}
