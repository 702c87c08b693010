// Stand-in for the maker's donation server (unbind the PayPal email): the server can't be reached, so execute() answers onError.
package com.fenvinia.receditor.screenrecorder.server.api.donation.request.paypal;

import android.os.Handler;
import android.os.Looper;

import com.fenvinia.receditor.screenrecorder.server.api.donation.request.callback.ApiCallbacks;
import com.fenvinia.receditor.screenrecorder.server.api.donation.response.common.UnbindResponse;

public class PaypalUnbindRequest {
    private final ApiCallbacks.RequestCallback<UnbindResponse> callback;

    public PaypalUnbindRequest(ApiCallbacks.RequestCallback<UnbindResponse> callback) {
        this.callback = callback;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError("request failed"));
    }
}
