/*
 * Adds an ad count to the generic options; the self-typed builder lets setAdNum chain with the
 * inherited setters, and concrete subclasses supply build.
 */
package app.alnerex.options;

public class GenericNativeAdManagerOptions extends GenericOptions {

    protected int adNum;

    public GenericNativeAdManagerOptions(Builder builder) {
        super(builder);
        this.adUnitId = builder.adUnitId;
        this.isEnabled = builder.isEnabled;
        this.adNum = builder.adNum;
    }

    public int getAdNum() {
        return adNum;
    }

    public static abstract class Builder<T extends GenericNativeAdManagerOptions, B extends Builder<T, B>> extends GenericOptions.Builder<T, B> {
        /**
         * One ad unless setAdNum is called, and setAdNum stores any int as given.
         */
        private int adNum = 1;

        public B setAdNum(int adNum) {
            this.adNum = adNum;
            return (B) this;
        }
    }
}
