package com.fenvinia.receditor.screen.recorder.main.live.tools;

import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.util.LiveEmbedSupport;
import com.fenvinia.receditor.screenrecorder.api.server.live.response.youtube.EmbedStatusResponse;

/**
 * Applies the server's embed status: the embed feature flag and the VIP request state.
 */
public class LiveEmbedHelper {

    public static void apply(EmbedStatusResponse.EmbedInfo info) {
        LiveEmbedSupport.setEmbedEnabled(info.embedEnabled);
        LiveAccountStore.setVipRequestState(info.vipRequestState);
    }
}
