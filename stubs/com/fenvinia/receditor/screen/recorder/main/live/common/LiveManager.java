// Stand-in for the live-streaming client (YouTube live back end): holds the chosen platform's session and controller; nothing streams.
package com.fenvinia.receditor.screen.recorder.main.live.common;

import android.content.Context;

import com.fenvinia.receditor.screen.recorder.main.live.common.core.LiveStatusInfo;
import com.fenvinia.receditor.screen.recorder.main.live.common.core.state.LiveStateSource;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.controller.YoutubeLiveController;
import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.stream.YoutubeStreamManager;

/**
 * The live session of the app, if any, and the live types this build supports.
 */
public class LiveManager {
    public enum LiveType { TAMAGO, RTMP }

    public enum Platform { YOUTUBE }

    private static final LiveStatusInfo status = new LiveStatusInfo();
    private static Platform active;
    private static YoutubeStreamManager streamManager;
    private static YoutubeLiveController controller;

    /** The running session's state source: none, since nothing streams here. */
    public static LiveStateSource getStateSource() {
        return null;
    }

    public static LiveStatusInfo getStatus() {
        return status;
    }

    /** No live platform is built into this app. */
    public static boolean supports(LiveType type) {
        return false;
    }

    public static synchronized boolean isActive(Platform platform) {
        return active == platform;
    }

    /** The platform's stream settings; getting them makes that platform the active one. */
    public static synchronized Object get(Platform platform) {
        if (active != platform || streamManager == null) {
            active = platform;
            streamManager = new YoutubeStreamManager();
            controller = new YoutubeLiveController(streamManager);
        }
        return streamManager;
    }

    public static synchronized Object getController() {
        return controller;
    }

    /** Ends the session: no platform stays active. */
    public static synchronized void stop(Context context) {
        if (controller != null) {
            controller.stopLive();
        }
        active = null;
        streamManager = null;
        controller = null;
    }
}
