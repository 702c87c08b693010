/*
 * Serializable base for ad options, built through a self-typed generic Builder whose setters
 * return B so that subclass builders can chain. The constructor copies the unit id and enabled
 * flag from the builder.
 */
package com.obrario.thirdparty.core;

import java.io.Serializable;

public class SmaxGenericOptions implements Serializable{

    public static abstract class Builder<T extends SmaxGenericOptions, B extends Builder<T,B>> {

        /**
         * Options default to disabled with an empty unit id, unlike SmaxGenericAd, whose short
         * constructor enables the ad.
         */
        protected boolean isEnabled = false;
        protected String adUnitId = "";

        public B setEnabled(boolean enabled) {
            isEnabled = enabled;
            return (B) this;
        }

        public B setAdUnitId(String adUnitId) {
            this.adUnitId = adUnitId;
            return (B) this;
        }

        public abstract T build();
    }

    protected String adUnitId;
    protected boolean isEnabled;

    public SmaxGenericOptions(Builder builder) {
        adUnitId = builder.adUnitId;
        isEnabled = builder.isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getAdUnitId() {
        return adUnitId;
    }
}
