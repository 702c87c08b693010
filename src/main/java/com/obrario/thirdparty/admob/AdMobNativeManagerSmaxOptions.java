/*
 * Immutable settings for the native ad manager, built through a fluent Builder that extends the
 * generic manager options builder so shared and AdMob-specific settings chain in one sequence. The
 * constructor copies the builder's fields, so reassigning a builder field after build does not
 * change the built object.
 */
package com.obrario.thirdparty.admob;

import com.obrario.thirdparty.core.SmaxGenericNativeAdManagerOptions;

import java.util.Collections;
import java.util.List;

public class AdMobNativeManagerSmaxOptions extends SmaxGenericNativeAdManagerOptions {
    private boolean isEnabledAppInstall;
    private boolean isEnabledContent;
    private List<String> deviceList;

    public AdMobNativeManagerSmaxOptions(Builder builder) {
        super(builder);
        isEnabledAppInstall = builder.isEnabledAppInstall;
        isEnabledContent = builder.isEnabledContent;
        deviceList = builder.deviceList;
    }

    public boolean isEnabledAppInstall() {
        return isEnabledAppInstall;
    }

    public boolean isEnabledContent() {
        return isEnabledContent;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public static class Builder extends SmaxGenericNativeAdManagerOptions.Builder<AdMobNativeManagerSmaxOptions, Builder> {

        private boolean isEnabledAppInstall = true;
        private boolean isEnabledContent = true;
        /**
         * Defaults to an empty list so the manager adds no test devices; setDeviceList also
         * accepts null, which the manager's null check tolerates.
         */
        private List<String> deviceList = Collections.emptyList();

        public Builder setEnabledAppInstall(boolean enabledAppInstall) {
            isEnabledAppInstall = enabledAppInstall;
            return this;
        }

        public Builder setEnabledContent(boolean enabledContent) {
            isEnabledContent = enabledContent;
            return this;
        }

        public Builder setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
            return this;
        }

        @Override
        public AdMobNativeManagerSmaxOptions build() {
            return new AdMobNativeManagerSmaxOptions(this);
        }
    }
}
