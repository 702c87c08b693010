// Stand-in for YouTube's video-category list: YouTube can't be reached, so execute() answers onFailure.
package com.fenvinia.receditor.screenrecorder.api.server.live.request.youtube;

import android.os.Handler;
import android.os.Looper;

import com.fenvinia.receditor.screenrecorder.api.server.live.request.common.ApiCallbacks;
import com.fenvinia.receditor.screenrecorder.api.server.live.response.youtube.CategoryResponse;

public class CategoryRequest {
    private final ApiCallbacks.RequestCallback<CategoryResponse> callback;

    public CategoryRequest(ApiCallbacks.RequestCallback<CategoryResponse> callback) {
        this.callback = callback;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onFailure("request failed: no server"));
    }
}
