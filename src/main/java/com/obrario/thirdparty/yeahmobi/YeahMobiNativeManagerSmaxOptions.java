/*
 * Options for the batch native ad manager. Its Builder fixes the generic types so that build()
 * returns this concrete class.
 */
package com.obrario.thirdparty.yeahmobi;

import com.obrario.thirdparty.core.SmaxGenericNativeAdManagerOptions;

public class YeahMobiNativeManagerSmaxOptions extends SmaxGenericNativeAdManagerOptions {
    public YeahMobiNativeManagerSmaxOptions(Builder builder) {
        super(builder);
    }

    /**
     * The second type argument keeps chained setters returning this Builder.
     */
    public static class Builder extends SmaxGenericNativeAdManagerOptions.Builder<YeahMobiNativeManagerSmaxOptions, Builder> {
        @Override
        public YeahMobiNativeManagerSmaxOptions build() {
            return new YeahMobiNativeManagerSmaxOptions(this);
        }
    }
}
