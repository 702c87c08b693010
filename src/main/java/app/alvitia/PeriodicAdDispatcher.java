/*
 * Rotates through a placement's cached ads by time: the ad at the stored position is served until
 * more than the configured period has passed since the stored timestamp, and then the next one is.
 * Position and timestamp live in alviTiaCache for the placement, and reset zeroes both so that the
 * following getAd restarts at the first ad.
 */
package app.alvitia;

import android.content.Context;

import app.alvitia.entity.Ad;

import java.util.concurrent.TimeUnit;

public class PeriodicAdDispatcher extends AdDispatcher {
    private long period = 0;
    private TimeUnit unit = TimeUnit.MINUTES;

    public PeriodicAdDispatcher(Context context, long period, TimeUnit unit) {
        super(context);
        this.period = period;
        this.unit = unit;
    }


    @Override
    public Ad getAd() {

        ads = alviTiaCache.getAds(placement);

        if (ads == null || ads.isEmpty() || !containValidAd())
            return null;

        long ms = unit.toMillis(period);

        long timestamp = alviTiaCache.getTimestamp(placement);

        // A stored 0, as written by reset, means timing has not started, so the period begins now.
        if (timestamp == 0)
            timestamp = System.currentTimeMillis();

        int currentPosition = alviTiaCache.getPosition(placement);

        // For 5 minutes ms is 300000: a call 300001 ms after the stored timestamp advances one
        // position and restarts the timer, while a call at exactly 300000 ms does not.
        if (System.currentTimeMillis() - timestamp > ms) {
            currentPosition++;
            timestamp = System.currentTimeMillis();
        }

        //-------------------------------- Loop -------------------------------

        if (currentPosition >= ads.size())
            currentPosition = 0;

        //---------------------------------------------------------------------

        Ad ad = ads.get(currentPosition);

        // An invalid ad is skipped by storing the following position with the current time and
        // recursing.
        if (!isValidAd(ad)) {
            advancePosition(currentPosition);
            return getAd();
        }

        // Storing the timestamp here also persists the start time chosen when the stored value was
        // 0, so the period runs from the first ad served after reset.
        alviTiaCache.setPosition(placement, currentPosition);
        alviTiaCache.setTimestamp(placement, timestamp);

        ad.setPlacement(placement);

        return ad;

    }


    @Override
    public Ad nextAd() {
        // Moves on at once and restarts the period, whatever time has passed.
        advancePosition(alviTiaCache.getPosition(placement));
        return getAd();
    }

    private void advancePosition(int currentPosition) {
        alviTiaCache.setPosition(placement, currentPosition + 1);
        alviTiaCache.setTimestamp(placement, System.currentTimeMillis());
    }


    @Override
    public void reset() {
        alviTiaCache.setPosition(placement, 0);
        alviTiaCache.setTimestamp(placement, 0L);
    }


}
