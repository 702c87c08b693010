/*
 * Read-only access to configuration for splash-screen ads and general settings: ad unit IDs,
 * whether each ad type is live, the splash type, ad priority, and keyed lookups with a fallback
 * default.
 */
package belvano.support;

public interface ILoadConfigRepo {
    String getAMNativeIdSplash();

    boolean isLiveNTSplash();

    boolean isLiveFANNativeSplashId();

    String getFANNativeSplashId();

    boolean isLiveFANInterstitialSplashId();

    String getFANInterstitialSplashId();

    boolean isLiveITSplash();

    boolean isLiveAMNativeSplash();

    String getAMInterIdSplash();

    boolean isLiveAMInterSplash();

    String getSplashType();

    String getKey(String key, String defaultValue);

    String getAdPriority();

}
