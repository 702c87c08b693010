package com.fenvinia.receditor.firelytics.event;

import com.androidnetworking.AndroidNetworking;

import io.reactivex.functions.Action;

/**
 * Action class to cancel ongoing requests of the event.
 */
class CancelRequestAction implements Action {

    final FirelyticBaseEvent event;

    CancelRequestAction(final FirelyticBaseEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        AndroidNetworking.forceCancel(event.getTag());
    }
}
