package com.fenvinia.receditor.screen.recorder.main.live.common;

import com.fenvinia.receditor.screen.recorder.main.live.common.core.LiveStatusInfo;
import com.fenvinia.receditor.screen.recorder.main.live.common.core.state.LiveStateSource;

/**
 * The live session of the app, if any, and the live types this build supports.
 */
public class LiveManager {
    public enum LiveType { TAMAGO, RTMP }

    private static LiveStateSource stateSource;
    private static final LiveStatusInfo status = new LiveStatusInfo();

    /** The running session's state source; null while no live session runs. */
    public static LiveStateSource getStateSource() {
        return stateSource;
    }

    public static void setStateSource(LiveStateSource source) {
        stateSource = source;
    }

    public static LiveStatusInfo getStatus() {
        return status;
    }

    /** No live platform is built into this app. */
    public static boolean supports(LiveType type) {
        return false;
    }
}
