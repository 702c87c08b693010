// Stand-in for Facebook Audience Network (not served): any loadable ad; see AdSettings.
package com.facebook.ads;

public interface Ad {

    void loadAd();

    void destroy();
}
