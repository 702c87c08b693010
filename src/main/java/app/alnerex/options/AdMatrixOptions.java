/*
 * Holds start-up options built through the nested Builder: withCp sets isInitCp and stores the
 * image loader in one step, enableLogger sets logging, and build copies the builder's three values
 * into the public fields.
 */
package app.alnerex.options;

public final class AdMatrixOptions {
    public boolean isInitCp;
    public Object imageLoader;
    public boolean isEnableLogger;

    private AdMatrixOptions(Builder builder) {
        isInitCp = builder.isInitCp;
        imageLoader = builder.imageLoader;
        isEnableLogger = builder.isEnableLogger;
    }

    public static class Builder {
        private boolean isInitCp = false;
        private Object imageLoader = null;
        /**
         * Logging is on unless enableLogger(false) is called, while isInitCp stays off with no
         * loader until withCp runs.
         */
        private boolean isEnableLogger = true;

        /**
         * The only path that sets isInitCp; it becomes true even when the loader passed is null.
         */
        public Builder withCp(Object imageLoader) {
            isInitCp = true;
            this.imageLoader = imageLoader;
            return this;
        }

        public Builder enableLogger(boolean isEnableLogger) {
            this.isEnableLogger = isEnableLogger;
            return this;
        }

        public AdMatrixOptions build() {
            return new AdMatrixOptions(this);
        }
    }
}
