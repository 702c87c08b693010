package com.fenvinia.receditor.screen.recorder.main.live.tools;

import android.content.Intent;
import android.support.v4.content.LocalBroadcastManager;

import com.fenvinia.receditor.screen.recorder.main.live.platforms.youtube.util.LiveEmbedSupport;
import com.fenvinia.receditor.screenrecorder.api.server.live.response.youtube.EmbedStatusResponse;
import com.fenvinia.receditor.screenrecorder.application.MyApplication;

/**
 * Applies the server's embed status: the embed feature flag and the VIP request state. A changed
 * VIP state is broadcast (VIP_REQUEST_STATUS_CHANGED with "status" and "status_old").
 */
public class LiveEmbedHelper {

    public static void apply(EmbedStatusResponse.EmbedInfo info) {
        LiveEmbedSupport.setEmbedEnabled(info.embedEnabled);
        int old = LiveAccountStore.getVipRequestState();
        LiveAccountStore.setVipRequestState(info.vipRequestState);
        if (old != info.vipRequestState) {
            Intent intent = new Intent("com.fenvinia.receditor.screenrecorder.action.VIP_REQUEST_STATUS_CHANGED");
            intent.putExtra("status", info.vipRequestState);
            intent.putExtra("status_old", old);
            LocalBroadcastManager.getInstance(MyApplication.getAppContext()).sendBroadcast(intent);
        }
    }
}
