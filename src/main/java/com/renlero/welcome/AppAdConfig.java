/*
 * Serves ad settings from two remote config nodes. The default node from RxConfigApp holds
 * per-network live flags, unit ids and the network priority, while the node named "node2" holds
 * the splash-wide switches and the splash type. Most keys are built by getKey as a network prefix,
 * an underscore and a setting name. Boolean and plain string lookups pass their own default, so a
 * missing key yields that default. Several id getters replace an empty lookup with a fixed literal
 * id, and the rest return whatever getEString gives, which may be empty.
 */
package com.renlero.welcome;

import android.content.Context;
import android.text.TextUtils;

import com.rxconfig.app.RxConfigApp;
import com.rxconfig.app.RxConfigNode;

public class AppAdConfig implements ILoadConfigRepo {

    /**
     * Key prefixes: the AM getters read keys under GAD and the FAN getters under FAN, e.g.
     * "gad_nt_home" and "fan_nt_home".
     */
    private static final String GAD = "gad";
    private static final String FAN = "fan";
    /**
     * Read by every per-network getter and by getAdPriority.
     */
    private RxConfigNode rxConfigNode1;
    /**
     * Read only by the two splash switches and getSplashType, always under the "extra" prefix.
     */
    private RxConfigNode rxConfigExtra;

    /**
     * Both nodes are looked up once here and kept in fields; the getters never look them up again.
     */
    public AppAdConfig(Context context) {
        rxConfigNode1 = RxConfigApp.get().getNode1();
        rxConfigExtra = RxConfigApp.getNode(context, "node2");
    }

    @Override
    public String getKey(String netKey, String adUnitId) {
        // Example: getKey("extra", "it_splash_live") gives "extra_it_splash_live"; nothing is
        // escaped, so an underscore inside either part looks the same as the separator.
        return netKey + "_" + adUnitId;
    }

    @Override
    public boolean isLiveITSplash() {
        // Defaults to true, so the splash screen preloads an interstitial unless remote config
        // turns this off.
        return rxConfigExtra.getBool(getKey("extra", "it_splash_live"), true);
    }

    @Override
    public boolean isLiveNTSplash() {
        return rxConfigExtra.getBool(getKey("extra", "nt_splash_live"), true);
    }

    @Override
    public String getAdPriority() {
        // Passed unchanged to the ad builders as their network order; with no remote value it is
        // "gad,fan".
        return rxConfigNode1.getString("netPriority", "gad,fan");
    }

    @Override
    public String getSplashType() {
        // Defaults to "TEXT", which the splash screen handles by loading a native ad.
        return rxConfigExtra.getString(getKey("extra", "ad_splash_type"), "TEXT");
    }

    @Override
    public boolean isLiveAMITEditVideo() {
        return rxConfigNode1.getBool(getKey(GAD, "it_edit_video_live"), true);
    }

    @Override
    public boolean isLiveFANITEditVideo() {
        // FAN edit-screen flags default to false while the matching AM flags default to true, so
        // without remote values only the AM side is live.
        return rxConfigNode1.getBool(getKey(FAN, "it_edit_video_live"), false);
    }

    @Override
    public String getAMITEditVideo() {
        String value = rxConfigNode1.getEString(getKey(GAD, "it_edit_video"));
        // TextUtils.isEmpty treats null and "" alike, so either result is replaced by the fixed id
        // and this getter never returns an empty id.
        if (TextUtils.isEmpty(value)) {
            value = "YOUR_ADMOB_IT_EDIT_VIDEO_UNIT_ID";
        }
        return value;
    }

    @Override
    public String getFANITEditVideo() {
        return rxConfigNode1.getEString(getKey(FAN, "it_edit_video"));
    }

    @Override
    public boolean isLiveAMITEditImage() {
        return rxConfigNode1.getBool(getKey(GAD, "it_edit_image_live"), true);
    }

    @Override
    public boolean isLiveFANITEditImage() {
        return rxConfigNode1.getBool(getKey(FAN, "it_edit_image_live"), false);
    }

    @Override
    public String getAMITEditImage() {
        String value = rxConfigNode1.getEString(getKey(GAD, "it_edit_image"));
        if (TextUtils.isEmpty(value)) {
            value = "YOUR_ADMOB_IT_EDIT_IMAGE_UNIT_ID";
        }
        return value;
    }

    @Override
    public String getFANITEditImage() {
        return rxConfigNode1.getEString(getKey(FAN, "it_edit_image"));
    }


    @Override
    public boolean isLiveAMNTHomeVideo() {
        return rxConfigNode1.getBool(getKey(GAD, "nt_home_live"), true);
    }

    @Override
    public boolean isLiveFANNTHomeVideo() {
        return rxConfigNode1.getBool(getKey(FAN, "nt_home_live"), true);
    }

    @Override
    public String getAMNTHomeVideo() {
        String value = rxConfigNode1.getEString(getKey(GAD, "nt_home"));
        if (TextUtils.isEmpty(value)) {
            value = "YOUR_ADMOB_NT_HOME_UNIT_ID";
        }
        return value;
    }

    @Override
    public String getFANNTHomeVideo() {
        String value = rxConfigNode1.getEString(getKey(FAN, "nt_home"));
        if (TextUtils.isEmpty(value)) {
            value = "YOUR_FAN_NT_HOME_PLACEMENT_ID";
        }
        return value;
    }

    @Override
    public boolean isLiveAMNTResult() {
        // Defaults here are reversed from the other native slots: AM off, FAN on.
        return rxConfigNode1.getBool(getKey(GAD, "nt_result_edit_video_live"), false);
    }

    @Override
    public boolean isLiveFANNTResult() {
        return rxConfigNode1.getBool(getKey(FAN, "nt_result_edit_video_live"), true);
    }

    @Override
    public String getAMNTResult() {
        // No fallback: an empty lookup is returned unchanged, unlike getFANNTResult below.
        return rxConfigNode1.getEString(getKey(GAD, "nt_result_edit_video"));
    }

    @Override
    public String getFANNTResult() {
        String value = rxConfigNode1.getEString(getKey(FAN, "nt_result_edit_video"));
        if (TextUtils.isEmpty(value)) {
            value = "YOUR_FAN_NT_RESULT_PLACEMENT_ID";
        }
        return value;
    }

    @Override
    public boolean isLiveAMNTToolsVideo() {
        return rxConfigNode1.getBool(getKey(GAD, "nt_tool_live"), true);
    }

    @Override
    public boolean isLiveFANNTToolsVideo() {
        return rxConfigNode1.getBool(getKey(FAN, "nt_tool_live"), true);
    }

    @Override
    public String getAMNTToolsVideo() {
        String value = rxConfigNode1.getEString(getKey(GAD, "nt_tool"));
        if (TextUtils.isEmpty(value)) {
            value = "YOUR_ADMOB_NT_TOOL_UNIT_ID";
        }
        return value;

    }

    @Override
    public String getFANNTToolsVideo() {
        String value = rxConfigNode1.getEString(getKey(FAN, "nt_tool"));
        if (TextUtils.isEmpty(value)) {
            value = "YOUR_FAN_NT_TOOL_PLACEMENT_ID";
        }
        return value;
    }


    @Override
    public boolean isLiveAMInterSplash() {
        // Both splash interstitial flags default to false, so no network is enabled for it unless
        // remote config sets one.
        return rxConfigNode1.getBool(getKey(GAD, "it_splash_live"), false);
    }

    @Override
    public boolean isLiveFANInterstitialSplashId() {
        return rxConfigNode1.getBool(getKey(FAN, "it_splash_live"), false);
    }

    @Override
    public String getAMInterIdSplash() {
        return rxConfigNode1.getEString(getKey(GAD, "it_splash"));
    }

    @Override
    public String getFANInterstitialSplashId() {
        return rxConfigNode1.getEString(getKey(FAN, "it_splash"));
    }


    @Override
    public boolean isLiveAMNativeSplash() {
        // Written as a literal, but it is the same key that getKey(GAD, "nt_splash_text_live")
        // builds.
        return rxConfigNode1.getBool("gad_nt_splash_text_live", true);
    }

    @Override
    public boolean isLiveFANNativeSplashId() {
        return rxConfigNode1.getBool(getKey(FAN, "nt_splash_text_live"), true);
    }

    @Override
    public String getAMNativeIdSplash() {
        String value = rxConfigNode1.getEString(getKey(GAD, "nt_splash_text"));
        if (TextUtils.isEmpty(value)) {
            value = "YOUR_ADMOB_NT_SPLASH_UNIT_ID";
        }
        return value;
    }

    @Override
    public String getFANNativeSplashId() {
        String value = rxConfigNode1.getEString(getKey(FAN, "nt_splash_text"));
        if (TextUtils.isEmpty(value)) {
            value = "YOUR_FAN_NT_SPLASH_PLACEMENT_ID";
        }
        return value;
    }
}
