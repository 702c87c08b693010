/*
 * Decides, for each failure seen by RetryWhenFunction's takeWhile, whether another attempt is
 * allowed; returning false ends the retry stream, so no further resubscription happens.
 */
package com.fenvinia.receditor.firelytics.event;

import com.androidnetworking.error.ANError;
import com.fenvinia.receditor.firelytics.Util;

import io.reactivex.functions.Predicate;

/**
 * Class which implement Predicate,
 * which use to determine whether retry request or not
 */
class RetryPredicate implements Predicate<Throwable> {

    final RetryWhenFunction retryWhen;
    int attemptCount = 0;

    RetryPredicate(final RetryWhenFunction retryWhen) {
        this.retryWhen = retryWhen;
    }

    @Override
    public boolean test(final Throwable throwable) {
        final boolean disabled = FirelyticEvent.disabled;
        // The counter advances on every call, even when a retry is refused; with a retry count of
        // 2, attempts 0 and 1 pass and the third failure stops.
        final int attempt = attemptCount++;
        final boolean canRetry = attempt < retryWhen.event.getRetryCount();
        if (disabled) return throwable instanceof ANError && canRetry;
        if (throwable instanceof ANError) {
            // Network errors are retried only while the network is available
            if (!Util.isNetworkAvailable(retryWhen.event.context)) {
                return false;
            }
            return canRetry;
        }
        if (!Util.isNetworkAvailable(retryWhen.event.context)) {
            return false;
        }
        // Non-network failures stop retrying once the event is already recorded.
        if (retryWhen.event.isEventRecorded()) {
            return false;
        }
        return canRetry;
    }
}
