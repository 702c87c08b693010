/*
 * Names the ad networks the library can route to and, for each, the fully qualified class names of
 * its ad and options implementations per ad format, taken from Constant. Each getter looks the
 * channel up in a static map and returns an empty string when that channel has no class for the
 * format, so callers get "" rather than null. fromString turns a configured name such as "gad"
 * into its constant.
 */
package app.alnerex;

import java.util.HashMap;
import java.util.Map;

import static app.alnerex.Constant.*;

public enum Channel {
    /**
     * The Fan.
     */
    FAN("fan"),
    /**
     * The Gad.
     */
    GAD("gad"),
    /**
     * The Dfp.
     */
    DFP("dfp"),

    /**
     * The Cp.
     */
    CP("cp");

    /**
     * Banner classes exist only for FAN and GAD; DFP and CP get an empty string from
     * getBannerClassName and getBannerOptionsClassName.
     */
    private static final Map<Channel, String> bannerClassNameMap = new HashMap<Channel, String>() {{
        put(FAN, COM_ADMATRIX_CHANNEL_FAN_FAN_BANNER_AD_MATRIX);
        put(GAD, COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_BANNER_AD_MATRIX);
    }};

    private static final Map<Channel, String> bannerOptionsClassNameMap = new HashMap<Channel, String>() {{
        put(FAN, COM_ADMATRIX_CHANNEL_FAN_FAN_BANNER_OPTIONS);
        put(GAD, COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_BANNER_OPTIONS);
    }};

    /**
     * Interstitial classes, like the native ones below, are registered for all four channels, so
     * their getters return a class name for every constant.
     */
    private static final Map<Channel, String> interstitialClassNameMap = new HashMap<Channel, String>() {{
        put(FAN, COM_ADMATRIX_CHANNEL_FAN_FAN_INTERSTITIAL_AD_MATRIX);
        put(GAD, COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_INTERSTITIAL_AD_MATRIX);
        put(DFP, COM_ADMATRIX_CHANNEL_DOUBLECLICKFORPUBLISHER_DFP_INTERSTITIAL_AD_MATRIX);
        put(CP, COM_ADMATRIX_CHANNEL_CP_CP_INTERSTITIAL_AD_MATRIX);
    }};

    private static final Map<Channel, String> interstitialOptionsClassNameMap = new HashMap<Channel, String>() {{
        put(FAN, COM_ADMATRIX_CHANNEL_FAN_FAN_INTERSTITIAL_OPTIONS);
        put(GAD, COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_INTERSTITIAL_OPTIONS);
        put(DFP, COM_ADMATRIX_CHANNEL_DOUBLECLICKFORPUBLISHER_DFP_INTERSTITIAL_OPTIONS);
        put(CP, COM_ADMATRIX_CHANNEL_CP_CP_INTERSTITIAL_OPTIONS);
    }};

    private static final Map<Channel, String> nativeClassNameMap = new HashMap<Channel, String>() {{
        put(FAN, COM_ADMATRIX_CHANNEL_FAN_FAN_NATIVE_AD_MATRIX);
        put(GAD, COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_NATIVE_AD_MATRIX);
        put(DFP, COM_ADMATRIX_CHANNEL_DOUBLECLICKFORPUBLISHER_DFP_NATIVE_AD_MATRIX);
        put(CP, COM_ADMATRIX_CHANNEL_CP_CP_NATIVE_AD_MATRIX);
    }};

    private static final Map<Channel, String> nativeOptionsClassNameMap = new HashMap<Channel, String>() {{
        put(FAN, COM_ADMATRIX_CHANNEL_FAN_FAN_NATIVE_OPTIONS);
        put(GAD, COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_NATIVE_OPTIONS);
        put(DFP, COM_ADMATRIX_CHANNEL_DOUBLECLICKFORPUBLISHER_DFP_NATIVE_OPTIONS);
        put(CP, COM_ADMATRIX_CHANNEL_CP_CP_NATIVE_OPTIONS);
    }};


    /**
     * Native manager classes, like banners, exist only for FAN and GAD.
     */
    private static final Map<Channel, String> nativeManagerClassNameMap = new HashMap<Channel, String>() {{
        put(FAN, COM_ADMATRIX_CHANNEL_FAN_FANNATIVE_MANAGER_AD_MATRIX);
        put(GAD, COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_NATIVE_MANAGER_AD_MATRIX);
    }};

    private static final Map<Channel, String> nativeManagerOptionssClassNameMap = new HashMap<Channel, String>() {{
        put(FAN, COM_ADMATRIX_CHANNEL_FAN_FANNATIVE_MANAGER_OPTIONS);
        put(GAD, COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_NATIVE_MANAGER_OPTIONS);
    }};

    /**
     * Both appwall maps are empty, so getAppwallClassName and getAppwallOptionClassName return an
     * empty string for every channel.
     */
    private static final Map<Channel, String> appwallClassNameMap = new HashMap<Channel, String>() {{
    }};

    private static final Map<Channel, String> appwallOptionsClassNameMap = new HashMap<Channel, String>() {{
    }};

    /**
     * Ad mapper classes are registered for all four channels; GAD is put first here, but HashMap
     * order does not matter since lookups are by key.
     */
    private static final Map<Channel, String> adMapperClassNameMap = new HashMap<Channel, String>() {{
        put(GAD, COM_ADMATRIX_CHANNEL_ADMOB_AD_MOB_NATIVE_AD_MAPPER);
        put(FAN, COM_ADMATRIX_CHANNEL_FAN_FAN_NATIVE_AD_MAPPER);
        put(DFP, COM_ADMATRIX_CHANNEL_DOUBLECLICKFORPUBLISHER_DFP_NATIVE_AD_MAPPER);
        put(CP, COM_ADMATRIX_CHANNEL_CP_CP_NATIVE_AD_MAPPER);
    }};

    /**
     * Lower-case key matched by fromString and returned by getName.
     */
    private String name;

    Channel(String name) {
        this.name = name;
    }

    /**
     * From string channel.
     *
     * @param text the text
     * @return the channel
     */
    public static Channel fromString(String text) {
        // Matching ignores case, so "GAD", "Gad" and "gad" all give GAD; the scan follows
        // declaration order and stops at the first match.
        for (Channel channel : Channel.values()) {
            if (channel.getName().equalsIgnoreCase(text)) {
                return channel;
            }
        }
        // Unknown names, including null since equalsIgnoreCase(null) is false, end here with an
        // IllegalArgumentException rather than a null result.
        throw new IllegalArgumentException("No constant with text " + text + " found!");
    }

    public String getName() {
        return name;
    }

    public String getInterstitialClassName() {
        // Every getter follows this pattern: containsKey guards get, so a channel missing from the
        // map yields an empty string rather than null.
        return interstitialClassNameMap.containsKey(this) ? interstitialClassNameMap.get(this) : "";
    }

    public String getInterstitialOptionsClassName() {
        return interstitialOptionsClassNameMap.containsKey(this) ? interstitialOptionsClassNameMap.get(this) : "";
    }

    public String getBannerClassName() {
        // For example DFP.getBannerClassName() returns "" because bannerClassNameMap holds only
        // FAN and GAD.
        return bannerClassNameMap.containsKey(this) ? bannerClassNameMap.get(this) : "";
    }

    public String getBannerOptionsClassName() {
        return bannerOptionsClassNameMap.containsKey(this) ? bannerOptionsClassNameMap.get(this) : "";
    }

    public String getNativeClassName() {
        return nativeClassNameMap.containsKey(this) ? nativeClassNameMap.get(this) : "";
    }

    public String getNativeOptionsClassName() {
        return nativeOptionsClassNameMap.containsKey(this) ? nativeOptionsClassNameMap.get(this) : "";
    }

    public String getNativeManagerClassName() {
        return nativeManagerClassNameMap.containsKey(this) ? nativeManagerClassNameMap.get(this) : "";
    }

    public String getNativeManagerOptionsClassName() {
        // Reads nativeManagerOptionssClassNameMap, the map whose name carries the doubled s.
        return nativeManagerOptionssClassNameMap.containsKey(this) ? nativeManagerOptionssClassNameMap.get(this) : "";
    }

    public String getAppwallClassName() {
        return appwallClassNameMap.containsKey(this) ? appwallClassNameMap.get(this) : "";
    }

    public String getAppwallOptionClassName() {
        return appwallOptionsClassNameMap.containsKey(this) ? appwallOptionsClassNameMap.get(this) : "";
    }

    public String getAdMapperClassName() {
        return adMapperClassNameMap.containsKey(this) ? adMapperClassNameMap.get(this) : "";
    }
}
