/*
 * Contract for the ad settings the splash screen reads through MngntApp.get().getConfig(),
 * implemented by AppAdConfig from remote config. Besides the splash-wide switches, the network
 * priority and the splash type, settings come in slot groups of four: a live flag and an id for
 * AM, and the same pair for FAN.
 */
package com.renlero.welcome;

public interface ILoadConfigRepo {

    /**
     * Builds a lookup key from a network prefix and a setting name.
     */
    String getKey(String netKey, String adUnitId);

    boolean isLiveITSplash();

    boolean isLiveNTSplash();

    String getAdPriority();



    String getSplashType();

    boolean isLiveAMITEditVideo();

    boolean isLiveFANITEditVideo();

    String getAMITEditVideo();

    String getFANITEditVideo();

    boolean isLiveAMITEditImage();

    boolean isLiveFANITEditImage();

    String getAMITEditImage();

    String getFANITEditImage();


    boolean isLiveAMNTHomeVideo();

    boolean isLiveFANNTHomeVideo();

    String getAMNTHomeVideo();

    String getFANNTHomeVideo();

    boolean isLiveAMNTResult();

    boolean isLiveFANNTResult();

    String getAMNTResult();

    String getFANNTResult();

    boolean isLiveAMNTToolsVideo();

    boolean isLiveFANNTToolsVideo();

    String getAMNTToolsVideo();

    String getFANNTToolsVideo();

    boolean isLiveAMInterSplash();

    boolean isLiveFANInterstitialSplashId();

    String getAMInterIdSplash();

    String getFANInterstitialSplashId();

    boolean isLiveAMNativeSplash();

    boolean isLiveFANNativeSplashId();

    String getAMNativeIdSplash();

    String getFANNativeSplashId();
}
