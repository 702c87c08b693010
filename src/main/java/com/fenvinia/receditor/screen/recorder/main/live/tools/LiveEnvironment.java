package com.fenvinia.receditor.screen.recorder.main.live.tools;

import com.fenvinia.receditor.screen.recorder.config.BuildFlags;

/**
 * Whether the live tools talk to the test environment (debug builds).
 */
public class LiveEnvironment {

    public static boolean isTestEnvironment() {
        return BuildFlags.isDebug;
    }
}
