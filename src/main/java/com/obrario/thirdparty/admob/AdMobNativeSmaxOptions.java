/*
 * Options for a single AdMob native ad: the generic options plus test device ids, built through a
 * fluent Builder whose list defaults to empty, so omitting setDeviceList adds no test devices.
 */
package com.obrario.thirdparty.admob;

import com.obrario.thirdparty.core.SmaxGenericOptions;

import java.util.Collections;
import java.util.List;

public class AdMobNativeSmaxOptions extends SmaxGenericOptions {
    private List<String> deviceList;

    public AdMobNativeSmaxOptions(Builder builder) {
        super(builder);
        deviceList = builder.deviceList;
    }

    public List<String> getDeviceList() {
        return deviceList;
    }

    public static class Builder extends SmaxGenericOptions.Builder<AdMobNativeSmaxOptions, Builder> {
        private List<String> deviceList = Collections.emptyList();

        public Builder setDeviceList(List<String> deviceList) {
            this.deviceList = deviceList;
            return this;
        }

        @Override
        public AdMobNativeSmaxOptions build() {
            return new AdMobNativeSmaxOptions(this);
        }
    }
}
