package app.alnerex.channel.fan;

import app.alnerex.options.GenericOptions;

/**
 * Audience Network interstitial options. It adds no fields beyond GenericOptions.
 */
public class FANInterstitialOptions extends GenericOptions {

    public FANInterstitialOptions(Builder builder) {
        super(builder);
    }

    static public class Builder extends GenericOptions.Builder<FANInterstitialOptions, Builder> {

        @Override
        public FANInterstitialOptions build() {
            return new FANInterstitialOptions(this);
        }
    }
}
