/*
 * Holds the string constants the library shares: short codes for each ad format and the fully
 * qualified names of the per-network ad, options, native manager, mapper and configuration
 * classes. The class names are plain strings so that Channel can map them and AdMatrix can load
 * them by name at run time; the compiler does not check them, so renaming or moving any listed
 * class means editing its string here.
 */
package app.alnerex;

public class Constant {

    /**
     * Short code strings, one per ad format plus ADS, each value different from the others.
     */
    public static final String INTERSTITIAL = "it";
    public static final String BANNER = "bn";
    public static final String NATIVE = "nt";
    public static final String NATIVE_MANAGER = "nm";
    public static final String APPWALL = "aw";
    public static final String ADS = "ads";

    /**
     * FAN has a class for every format Channel maps except appwall: interstitial, banner, native,
     * native manager and ad mapper, each with an options class where Channel pairs one.
     */
    public static final String COM_ADMATRIX_CHANNEL_FAN_FAN_INTERSTITIAL_AD_MATRIX = "app.alnerex.channel.fan.FANInterstitialAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_FAN_FAN_INTERSTITIAL_OPTIONS = "app.alnerex.channel.fan.FANInterstitialOptions";
    public static final String COM_ADMATRIX_CHANNEL_FAN_FAN_BANNER_AD_MATRIX = "app.alnerex.channel.fan.FANBannerAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_FAN_FAN_BANNER_OPTIONS = "app.alnerex.channel.fan.FANBannerOptions";
    public static final String COM_ADMATRIX_CHANNEL_FAN_FAN_NATIVE_AD_MATRIX = "app.alnerex.channel.fan.FANNativeAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_FAN_FAN_NATIVE_OPTIONS = "app.alnerex.channel.fan.FANNativeOptions";
    public static final String COM_ADMATRIX_CHANNEL_FAN_FANNATIVE_MANAGER_AD_MATRIX = "app.alnerex.channel.fan.FANNativeManagerAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_FAN_FANNATIVE_MANAGER_OPTIONS = "app.alnerex.channel.fan.FANNativeManagerOptions";
    public static final String COM_ADMATRIX_CHANNEL_FAN_FAN_NATIVE_AD_MAPPER = "app.alnerex.channel.fan.FANNativeAdMapper";

    /**
     * The AdMob classes back the GAD channel, so Channel.GAD resolves to these strings, which sit
     * in the admob package rather than one named gad.
     */
    public static final String COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_INTERSTITIAL_AD_MATRIX = "app.alnerex.channel.admob.AdMobInterstitialAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_INTERSTITIAL_OPTIONS = "app.alnerex.channel.admob.AdMobInterstitialOptions";
    public static final String COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_BANNER_AD_MATRIX = "app.alnerex.channel.admob.AdMobBannerAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_BANNER_OPTIONS = "app.alnerex.channel.admob.AdMobBannerOptions";
    public static final String COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_NATIVE_AD_MATRIX = "app.alnerex.channel.admob.AdMobNativeAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_NATIVE_OPTIONS = "app.alnerex.channel.admob.AdMobNativeOptions";
    public static final String COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_NATIVE_MANAGER_AD_MATRIX = "app.alnerex.channel.admob.AdMobNativeManagerAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_NATIVE_MANAGER_OPTIONS = "app.alnerex.channel.admob.AdMobNativeManagerOptions";
    public static final String COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_CONFIGURATION = "app.alnerex.channel.admob.AdMobConfiguration";
    public static final String COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_NATIVE_AD_MAPPER = "app.alnerex.channel.admob.AdMobNativeAdMapper";

    /**
     * DFP has interstitial, native and mapper classes only, so Channel gives DFP no banner or
     * native manager entries.
     */
    public static final String COM_ADMATRIX_CHANNEL_DOUBLECLICKFORPUBLISHER_DFP_INTERSTITIAL_AD_MATRIX = "app.alnerex.channel.doubleclickforpublisher.DfpInterstitialAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_DOUBLECLICKFORPUBLISHER_DFP_INTERSTITIAL_OPTIONS = "app.alnerex.channel.doubleclickforpublisher.DfpInterstitialOptions";
    public static final String COM_ADMATRIX_CHANNEL_DOUBLECLICKFORPUBLISHER_DFP_NATIVE_AD_MATRIX = "app.alnerex.channel.doubleclickforpublisher.DfpNativeAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_DOUBLECLICKFORPUBLISHER_DFP_NATIVE_OPTIONS = "app.alnerex.channel.doubleclickforpublisher.DfpNativeOptions";
    public static final String COM_ADMATRIX_CHANNEL_DOUBLECLICKFORPUBLISHER_DFP_NATIVE_AD_MAPPER = "app.alnerex.channel.doubleclickforpublisher.DfpNativeAdMapper";

    /**
     * AdMatrix loads this class with the context class loader and calls its static initSdk when
     * options.isInitCp is set.
     */
    public static final String COM_ADMATRIX_CHANNEL_CP_CPCONFIGURATION = "app.alnerex.channel.cp.CpConfiguration";
    /**
     * This one sits in app.alvitia, outside app.alnerex. AdMatrix uses it as the exact
     * parameter type when looking up CpConfiguration.initSdk, so moving either class breaks that
     * lookup.
     */
    public static final String COM_ADMATRIX_CHANNEL_CP_IMAGELOADER = "app.alvitia.ImageLoader";
    /**
     * CP lists interstitial, native and mapper classes like DFP; the two CP constants above are
     * used only by AdMatrix for SDK start-up, not by Channel.
     */
    public static final String COM_ADMATRIX_CHANNEL_CP_CP_INTERSTITIAL_AD_MATRIX = "app.alnerex.channel.cp.CpInterstitialAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_CP_CP_INTERSTITIAL_OPTIONS = "app.alnerex.channel.cp.CpInterstitialOptions";
    public static final String COM_ADMATRIX_CHANNEL_CP_CP_NATIVE_AD_MATRIX = "app.alnerex.channel.cp.CpNativeAdMatrix";
    public static final String COM_ADMATRIX_CHANNEL_CP_CP_NATIVE_OPTIONS = "app.alnerex.channel.cp.CpNativeOptions";
    public static final String COM_ADMATRIX_CHANNEL_CP_CP_NATIVE_AD_MAPPER = "app.alnerex.channel.cp.CpNativeAdMapper";
}
