/*
 * AdMob options for the interstitial format with no fields of their own; the nested Builder
 * inherits every setter, and build() wraps the builder's values.
 */
package app.alnerex.channel.admob;

public class AdMobInterstitialOptions extends AdMobOptions<AdMobInterstitialOptions.Builder> {

    public AdMobInterstitialOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdMobOptions.Builder<AdMobInterstitialOptions, Builder> {

        @Override
        public AdMobInterstitialOptions build() {
            return new AdMobInterstitialOptions(this);
        }
    }
}
