// Stand-in for the maker's live server (channel embed status): the server can't be reached, so execute() answers onFailure.
package com.fenvinia.receditor.screenrecorder.api.server.live.request.youtube;

import android.os.Handler;
import android.os.Looper;

import com.fenvinia.receditor.screenrecorder.api.server.live.request.common.ApiCallbacks;
import com.fenvinia.receditor.screenrecorder.api.server.live.response.youtube.EmbedStatusResponse;

public class EmbedStatusRequest {
    private final ApiCallbacks.RequestCallback<EmbedStatusResponse> callback;
    private final String channelId;
    private boolean loading;

    public EmbedStatusRequest(ApiCallbacks.RequestCallback<EmbedStatusResponse> callback, String channelId) {
        this.callback = callback;
        this.channelId = channelId;
    }

    public void execute() {
        loading = true;
        new Handler(Looper.getMainLooper()).post(() -> {
            loading = false;
            callback.onFailure("request failed: no server for channel " + channelId);
        });
    }

    public boolean isLoading() {
        return loading;
    }
}
