/*
 * Holds string constants: two public tracking keys, two package-private short codes, and fully
 * qualified class names that other code resolves at run time from text. The Google ads and
 * CloudTech names are loaded through a class loader in SmaxNativeAdMediaView. The per-channel
 * wrapper names are handed out by SmaxChannel, so neither set of classes is referenced directly in
 * code.
 */
package com.obrario.thirdparty.core;

public class SmaxAdConstant {

    public static final String OW_TRACKING_KEY = "smax_ow";
    public static final String AW_TRACKING_KEY = "smax_aw";

    static final String ADS = "ads";
    static final String NATIVE = "nt";

    //Google Classes
    static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_UNIFIED_NATIVE_AD = "com.google.android.gms.ads.formats.UnifiedNativeAd";
    /**
     * Loaded by SmaxNativeAdMediaView, which looks up its setMediaView method with the MediaView
     * class as the parameter type.
     */
    static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_UNIFIED_NATIVE_AD_VIEW = "com.google.android.gms.ads.formats.UnifiedNativeAdView";
    /**
     * Used twice in SmaxNativeAdMediaView: as the parameter type for setMediaView, and as the
     * class whose Context-only constructor builds the media view.
     */
    static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_MEDIA_VIEW = "com.google.android.gms.ads.formats.MediaView";
    /**
     * The `$` form is the binary name of the nested Image class inside NativeAd, which is what
     * class loaders expect.
     */
    static final String COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_NATIVE_AD$_IMAGE = "com.google.android.gms.ads.formats.NativeAd$Image";

    /**
     * Loaded for the YM channel so that its getImageUrl method can be looked up and invoked on the
     * wrapped native object.
     */
    static final String COM_CLOUDTECH_ADS_CORE_CTADVANCE_NATIVE = "com.cloudtech.ads.core.CTAdvanceNative";

    //SMAX Admob
    static final String COM_SMAX_THIRDPARTY_ADMOB_ADMOB_NATIVE_SMAX = "com.obrario.thirdparty.admob.AdMobNativeSmax";
    /**
     * The four AdMob wrapper names are returned by SmaxChannel.GAD from its getNative...ClassName
     * methods.
     */
    static final String COM_SMAX_THIRDPARTY_ADMOB_ADMOB_NATIVE_SMAX_OPTIONS = "com.obrario.thirdparty.admob.AdMobNativeSmaxOptions";
    static final String COM_SMAX_THIRDPARTY_ADMOB_ADMOB_NATIVE_MANAGER_SMAX = "com.obrario.thirdparty.admob.AdMobNativeManagerSmax";
    static final String COM_SMAX_THIRDPARTY_ADMOB_ADMOB_NATIVE_MANAGER_SMAX_OPTIONS= "com.obrario.thirdparty.admob.AdMobNativeManagerSmaxOptions";

    //SMAX YeahMobi
    static final String COM_SMAX_THIRDPARTY_YEAHMOBI_YEAH_MOBI_NATIVE_SMAX = "com.obrario.thirdparty.yeahmobi.YeahMobiNativeSmax";
    /**
     * The four YeahMobi wrapper names are returned by SmaxChannel.YM from the same methods.
     */
    static final String COM_SMAX_THIRDPARTY_YEAHMOBI_YEAH_MOBI_NATIVE_SMAX_OPTIONS = "com.obrario.thirdparty.yeahmobi.YeahMobiNativeSmaxOptions";
    static final String COM_SMAX_THIRDPARTY_YEAHMOBI_YEAH_MOBI_NATIVE_MANAGER_SMAX = "com.obrario.thirdparty.yeahmobi.YeahMobiNativeManagerSmax";
    static final String COM_SMAX_THIRDPARTY_YEAHMOBI_YEAH_MOBI_NATIVE_MANAGER_SMAX_OPTIONS= "com.obrario.thirdparty.yeahmobi.YeahMobiNativeManagerSmaxOptions";

}
