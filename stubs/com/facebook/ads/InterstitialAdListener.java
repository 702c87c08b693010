// Stand-in for Facebook Audience Network (not served): interstitial callbacks; see AdSettings.
package com.facebook.ads;

public interface InterstitialAdListener extends AdListener {

    void onInterstitialDisplayed(Ad ad);

    void onInterstitialDismissed(Ad ad);
}
