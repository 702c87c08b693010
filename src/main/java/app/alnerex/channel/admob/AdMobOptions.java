/*
 * Extends GenericOptions with a test-device list, taken from the builder when the options are
 * constructed.
 */
package app.alnerex.channel.admob;

import app.alnerex.options.GenericOptions;

import java.util.Collections;
import java.util.List;

public class AdMobOptions<B extends AdMobOptions.Builder> extends GenericOptions<AdMobOptions.Builder> {

    private List<String> deviceList;

    public AdMobOptions(B builder) {
        super(builder);
        deviceList = builder.deviceList;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public static abstract class Builder<A extends AdMobOptions, B extends Builder> extends GenericOptions.Builder<A, B> {
        protected List<String> deviceList;

        /**
         * Defaults to an empty list, so getDeviceList returns null only after setDeviceList(null).
         */
        public Builder() {
            deviceList = Collections.emptyList();
        }

        public B setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
            return (B) this;
        }
    }
}
