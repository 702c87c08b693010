package com.fenvinia.receditor.firelytics.event;

import io.reactivex.functions.Action;

/**
 * Action class which is used to dispose the event's request observer.
 */
class DisposeObserverAction implements Action {

    final FirelyticBaseEvent event;

    DisposeObserverAction(final FirelyticBaseEvent event) {
        this.event = event;
    }

    @Override
    public void run() {
        if (FirelyticEvent.disabled || !event.request.isDisposed()) event.request.dispose();
    }
}
