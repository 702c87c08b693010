/*
 * Options for loading a single native ad. The Builder's build() returns this concrete type so that
 * chained generic setters work.
 */
package com.obrario.thirdparty.yeahmobi;

import com.obrario.thirdparty.core.SmaxGenericOptions;

public class YeahMobiNativeSmaxOptions extends SmaxGenericOptions {
    public YeahMobiNativeSmaxOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends SmaxGenericOptions.Builder<YeahMobiNativeSmaxOptions, Builder> {
        @Override
        public YeahMobiNativeSmaxOptions build() {
            return new YeahMobiNativeSmaxOptions(this);
        }
    }
}
