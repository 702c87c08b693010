/*
 * Options for the AlviTia interstitial channel that add nothing to GenericOptions; the Builder
 * only fixes the built type.
 */
package app.alnerex.channel.cp;

import app.alnerex.options.GenericOptions;

public class CpInterstitialOptions extends GenericOptions {

    public CpInterstitialOptions(Builder builder) {
        super(builder);
    }

    static public class Builder extends GenericOptions.Builder<CpInterstitialOptions, Builder> {


        @Override
        public CpInterstitialOptions build() {
            return new CpInterstitialOptions(this);
        }
    }
}
