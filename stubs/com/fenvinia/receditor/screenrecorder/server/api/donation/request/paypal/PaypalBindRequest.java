// Stand-in for the maker's donation server (bind a PayPal email): the server can't be reached, so execute() answers onError.
package com.fenvinia.receditor.screenrecorder.server.api.donation.request.paypal;

import android.os.Handler;
import android.os.Looper;

import com.fenvinia.receditor.screenrecorder.server.api.donation.request.callback.ApiCallbacks;
import com.fenvinia.receditor.screenrecorder.server.api.donation.response.paypal.BindResponse;

public class PaypalBindRequest {
    private final ApiCallbacks.RequestCallback<BindResponse> callback;
    private final String email;

    public PaypalBindRequest(ApiCallbacks.RequestCallback<BindResponse> callback, String email) {
        this.callback = callback;
        this.email = email;
    }

    public void execute() {
        new Handler(Looper.getMainLooper()).post(() -> callback.onError("request failed"));
    }
}
