/*
 * Base options holding an enabled flag and an ad unit id, copied from a builder whose setters
 * return its own subtype B so that subclass builders can chain them.
 */
package app.alnerex.options;

public class GenericOptions<B extends GenericOptions.Builder> {

    protected boolean isEnabled;
    protected String adUnitId;

    public GenericOptions(B builder) {
        adUnitId = builder.adUnitId;
        isEnabled = builder.isEnabled;
    }

    public boolean isEnabled() {
        return isEnabled;
    }

    public String getAdUnitId() {
        return adUnitId;
    }

    public static abstract class Builder<T extends GenericOptions, B extends Builder> {
        /**
         * Built options are disabled with an empty id unless the setters are called.
         */
        protected boolean isEnabled = false;
        protected String adUnitId = "";

        /**
         * The cast to B is unchecked and holds only when each concrete builder names itself as B.
         */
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
}
