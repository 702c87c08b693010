/*
 * Turns each failure let through by RetryWhenFunction into a one-shot timer, so the request is
 * resubscribed only once that timer fires.
 */
package com.fenvinia.receditor.firelytics.event;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import java.util.concurrent.TimeUnit;

import org.reactivestreams.Publisher;

/**
 * Class which implement Function a delay before retry
 */
class RetryDelayFunction implements Function<Throwable, Publisher<?>> {

    final RetryWhenFunction retryWhen;

    RetryDelayFunction(final RetryWhenFunction retryWhen) {
        this.retryWhen = retryWhen;
    }

    @Override
    public Publisher<?> apply(final Throwable throwable) {
        // The delay in seconds is the event's getMaxAttempts() value; for example, 3 makes each
        // retry wait three seconds.
        return Flowable.timer(this.retryWhen.event.getMaxAttempts(), TimeUnit.SECONDS);
    }
}
