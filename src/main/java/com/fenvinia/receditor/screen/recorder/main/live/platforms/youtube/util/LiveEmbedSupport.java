package com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.util;

/**
 * Whether live embedding became available since the live settings were last opened.
 */
public class LiveEmbedSupport {

    public static boolean hasNewFeature() {
        return YoutubeLiveDots.prefs().getBoolean("embed_new_feature", false);
    }

    /** Records the server's embed state; turning on marks it as a new feature. */
    public static void setEmbedEnabled(boolean enabled) {
        boolean was = YoutubeLiveDots.prefs().getBoolean("embed_enabled", false);
        YoutubeLiveDots.prefs().edit().putBoolean("embed_enabled", enabled)
                .putBoolean("embed_new_feature", enabled && (!was || hasNewFeature())).apply();
    }
}
