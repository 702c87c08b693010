/*
 * AdMob options for the native format; its Builder's build() returns an AdMobNativeOptions
 * carrying the shared AdMob and generic settings.
 */
package app.alnerex.channel.admob;

public class AdMobNativeOptions extends AdMobOptions<AdMobNativeOptions.Builder> {

    public AdMobNativeOptions(Builder builder) {
        super(builder);
    }

    public static class Builder extends AdMobOptions.Builder<AdMobNativeOptions, Builder> {

        @Override
        public AdMobNativeOptions build() {
            return new AdMobNativeOptions(this);
        }
    }
}
