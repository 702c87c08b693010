/*
 * Holds, as a process-wide singleton, the third-party ad configs an app registers, and copies
 * their per-network options into a NativeAdSmax.Builder. Until setConfigs is called the default
 * configs return an empty array, so populating adds nothing.
 */
package com.obrario.thirdparty.core;

import com.obrario.thirdparty.admob.AdMobNativeSmaxOptions;
import com.obrario.thirdparty.yeahmobi.YeahMobiNativeSmaxOptions;

public class AppKitThirdPartyAdConfig {
    private SmaxThirdPartyAdConfigs thirdPartyAdConfigs = new SmaxThirdPartyAdConfigs() {
        @Override
        public SmaxGenericOptions[] getOptions() {
            return new SmaxGenericOptions[0];
        }
    };

    /**
     * volatile lets the double-checked lock in getInstance publish a fully built instance to other
     * threads.
     */
    private static volatile AppKitThirdPartyAdConfig instance;

    public static AppKitThirdPartyAdConfig getInstance() {
        if (instance == null) {
            synchronized (AppKitThirdPartyAdConfig.class) {
                if (instance == null) {
                    instance = new AppKitThirdPartyAdConfig();
                }
            }
        }
        return instance;
    }

    public void setConfigs(SmaxThirdPartyAdConfigs ttYAdConfigs) {
        this.thirdPartyAdConfigs = ttYAdConfigs;
    }

    public void populateNativeAdConfigs(NativeAdSmax.Builder builder) {
        if (thirdPartyAdConfigs == null) return;
        for (SmaxGenericOptions option : thirdPartyAdConfigs.getOptions()) {
            // Options are matched by type, YeahMobi ones going under channel YM and AdMob ones
            // under GAD; other types are ignored, and a later option of the same type replaces an
            // earlier one.
            if (option instanceof YeahMobiNativeSmaxOptions) builder.setYeahMobiOptions(option);
            else if (option instanceof AdMobNativeSmaxOptions) builder.setAdMobOptions(option);
        }
    }

    public SmaxThirdPartyAdConfigs getThirdPartyAdConfigs() {
        return thirdPartyAdConfigs;
    }
}
