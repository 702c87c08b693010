/*
 * An RxJava single observer that passes a string result back to its FirelyticBaseEvent: on success
 * it calls handleResponse, then marks the event recorded. An error from the source, or an
 * exception from either call, goes to handleError.
 */
package com.fenvinia.receditor.firelytics.event;

import io.reactivex.observers.DisposableSingleObserver;

class ResultObserver extends DisposableSingleObserver<String> {
    final FirelyticBaseEvent owner;

    ResultObserver(FirelyticBaseEvent owner) {
        this.owner = owner;
    }

    @Override
    public void onError(Throwable throwable) {
        owner.handleError(throwable);
    }

    @Override
    public void onSuccess(String data) {
        try {
            owner.handleResponse(data);
            // Runs only if handleResponse returns normally, so a response that fails to handle
            // leaves the event unmarked.
            owner.setRecorded(true);
        } catch (Exception e) {
            onError(e);
        }
    }
}
