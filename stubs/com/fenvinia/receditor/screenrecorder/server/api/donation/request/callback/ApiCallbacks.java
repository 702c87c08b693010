// Stand-in for the maker's donation server client: the callback its requests answer through.
package com.fenvinia.receditor.screenrecorder.server.api.donation.request.callback;

public class ApiCallbacks {

    public interface RequestCallback<T> {
        void onSuccess(T response);

        void onError(String error);
    }
}
