// Stand-in for the DU ad platform SDK (not served): result of a request to the ad server.
package com.fenvinia.receditor.ad.base;

public interface CacheLoadCallback<T> {
    void onStart();

    void onSuccess(int code, T data);

    void onFailure(int code, String message);
}
