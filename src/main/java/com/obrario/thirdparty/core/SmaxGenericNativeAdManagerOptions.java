/*
 * Options for native ad managers that add an ad count to the base options. The count is carried by
 * the generic Builder and defaults to 1 when setAdNum is never called.
 */
package com.obrario.thirdparty.core;

public class SmaxGenericNativeAdManagerOptions extends SmaxGenericOptions {

    protected int adNum;

    public static abstract class Builder<T extends SmaxGenericNativeAdManagerOptions, B extends Builder<T, B>> extends SmaxGenericOptions.Builder<T, B> {

        private int adNum = 1;

        public B setAdNum(int adNum) {
            this.adNum = adNum;
            // The unchecked cast returns the concrete builder type B, so base and subclass setters
            // chain in any order.
            return (B) this;
        }
    }

    public int getAdNum() {
        return adNum;
    }

    public SmaxGenericNativeAdManagerOptions(SmaxGenericNativeAdManagerOptions.Builder builder) {
        super(builder);
        adUnitId =builder.adUnitId;
        isEnabled = builder.isEnabled;
        adNum = builder.adNum;
    }
}
