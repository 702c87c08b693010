/*
 * Options for the publisher native channel: whether to use the advanced AdLoader path, the ad size
 * for the view path, and test device ids for either request.
 */
package app.alnerex.channel.doubleclickforpublisher;

import app.alnerex.options.GenericOptions;

import com.google.android.gms.ads.AdSize;

import java.util.Collections;
import java.util.List;

public class DfpNativeOptions extends GenericOptions {

    private boolean isAdvanced;
    private List<String> deviceList;
    private AdSize adSize;

    public DfpNativeOptions(Builder builder) {
        super(builder);
        deviceList = builder.deviceList;
        isAdvanced = builder.isAdvanced;
        adSize = builder.adSize;
    }

    public AdSize getAdSize() {
        return adSize;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public boolean isAdvanced() {
        return isAdvanced;
    }

    static public class Builder extends GenericOptions.Builder<DfpNativeOptions, Builder> {

        /**
         * Empty by default; a null passed to setDeviceList is stored as is, and the ad matrix
         * treats it as empty.
         */
        private List<String> deviceList = Collections.emptyList();
        /**
         * Defaults to true, so unless setAdvanced(false) is called the unified native path is used
         * and adSize has no effect.
         */
        public boolean isAdvanced = true;
        /**
         * Defaults to FLUID and is read only when advanced is false, as the size given to the
         * PublisherAdView.
         */
        private AdSize adSize = AdSize.FLUID;

        public Builder setAdSize(AdSize adSize) {
            this.adSize = adSize;
            return this;
        }

        public Builder setAdvanced(boolean advanced) {
            isAdvanced = advanced;
            return this;
        }

        public Builder setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
            return this;
        }

        @Override
        public DfpNativeOptions build() {
            return new DfpNativeOptions(this);
        }
    }
}
