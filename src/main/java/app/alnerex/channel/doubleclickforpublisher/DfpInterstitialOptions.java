/*
 * Options for the publisher interstitial channel, adding a list of test device ids that the ad
 * matrix puts on its ad request.
 */
package app.alnerex.channel.doubleclickforpublisher;

import app.alnerex.options.GenericOptions;

import java.util.Collections;
import java.util.List;

public class DfpInterstitialOptions extends GenericOptions {

    private List<String> deviceList;

    public DfpInterstitialOptions(Builder builder) {
        super(builder);
        deviceList = builder.deviceList;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    static public class Builder extends GenericOptions.Builder<DfpInterstitialOptions, Builder> {

        /**
         * Defaults to an immutable empty list, but setDeviceList may store null, which the ad
         * matrix treats the same as empty.
         */
        private List<String> deviceList = Collections.emptyList();

        public Builder setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
            return this;
        }

        @Override
        public DfpInterstitialOptions build() {
            return new DfpInterstitialOptions(this);
        }
    }
}
