// Stand-in for the maker's live server client: the callback its requests answer through.
package com.fenvinia.receditor.screenrecorder.api.server.live.request.common;

public class ApiCallbacks {

    public interface RequestCallback<T> {
        void onSuccess(T response);

        void onFailure(String errMessage);
    }
}
