/*
 * Callback pair for one GenericAd subtype, with a success call and a failure call carrying
 * channel, message and error code.
 */
package app.alnerex.options;

import app.alnerex.Channel;
import app.alnerex.GenericAd;

public interface GenericAdListener<T extends GenericAd> {
    void onAdLoaded(T ad);

    void onAdFailedToLoad(T ad, Channel channel, String message, int errorCode);
}
