/*
 * Builds the retryWhen handler for an event: each failure is tested by RetryPredicate and, if
 * allowed, delayed by RetryDelayFunction before the request is retried.
 */
package com.fenvinia.receditor.firelytics.event;

import io.reactivex.Flowable;
import io.reactivex.functions.Function;

import org.reactivestreams.Publisher;

/**
 * Class which implement Function,
 * which use to retry requests which failed
 */
class RetryWhenFunction implements Function<Flowable<Throwable>, Publisher<?>> {

    final FirelyticBaseEvent event;

    RetryWhenFunction(final FirelyticBaseEvent event) {
        this.event = event;
    }

    @Override
    public Publisher<?> apply(final Flowable<Throwable> throwableFlowable) {
        // Each apply call creates a new predicate, so each subscription gets its own attempt
        // counter starting at zero.
        return throwableFlowable
                .takeWhile(new RetryPredicate(this))
                .flatMap(new RetryDelayFunction(this));
    }
}
