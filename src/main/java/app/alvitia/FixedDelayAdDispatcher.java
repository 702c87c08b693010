/*
 * Rotates through a placement's cached ads, serving each one for a fixed number of getAd calls
 * before moving on. Position and call count are read from and written to alviTiaCache for the
 * placement on every call rather than held in fields, and nextAd and reset change that same state.
 */
package app.alvitia;

import android.content.Context;

import app.alvitia.entity.Ad;

import java.security.InvalidParameterException;

public class FixedDelayAdDispatcher extends AdDispatcher {

    private int delay;
    private final String TAG = FixedDelayAdDispatcher.class.getSimpleName();

    public FixedDelayAdDispatcher(Context context, int delay) {
        super(context);
        if (delay <= 0)
            throw new InvalidParameterException("Invalid Fixed Delay Value. Must be > 0");

        this.delay = delay;
    }

    @Override
    public Ad getAd() {

        this.ads = alviTiaCache.getAds(placement);


        if (ads == null || ads.isEmpty() || !containValidAd())
            return null;

        int count = alviTiaCache.getCount(placement);
        int currentPosition = alviTiaCache.getPosition(placement);

        // With delay 3: calls that read stored counts 0, 1 and 2 return the same ad and store 1, 2
        // and 3; the fourth reads 3, moves to the next position and stores count 1.
        if (count >= delay) {
            currentPosition++;
            count = 0;
        }

        //-------------------------------- Loop -------------------------------

        if (currentPosition >= ads.size())
            currentPosition = 0;

        //---------------------------------------------------------------------

        Ad ad = ads.get(currentPosition);

        // An invalid ad is skipped by storing the following position with count 0 and recursing,
        // which rereads the list and the cache.
        if (!isValidAd(ad)) {
            advancePosition(currentPosition);
            return getAd();
        }

        // Position and count are saved only when an ad is actually returned.
        alviTiaCache.setPosition(placement, currentPosition);
        alviTiaCache.setCount(placement, count + 1);

        ad.setPlacement(placement);

        return ad;

    }


    @Override
    public Ad nextAd() {
        // Moves on at once whatever the count is, then serves through getAd, which wraps past the
        // end back to position 0.
        advancePosition(alviTiaCache.getPosition(placement));
        return getAd();
    }

    private void advancePosition(int currentPosition) {
        alviTiaCache.setPosition(placement, currentPosition + 1);
        alviTiaCache.setCount(placement, 0);
    }


    @Override
    public void reset() {
        // Restarts rotation at the first ad with a fresh count; HouseAdInventory calls this after
        // caching a new server response.
        alviTiaCache.setPosition(placement, 0);
        alviTiaCache.setCount(placement, 0);
    }


}
