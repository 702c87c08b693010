package app.alnerex.channel.fan;

import app.alnerex.options.GenericOptions;

/**
 * Audience Network native options. It adds no fields beyond GenericOptions.
 */
public class FANNativeOptions extends GenericOptions {

    public FANNativeOptions(Builder builder) {
        super(builder);
    }

    static public class Builder extends GenericOptions.Builder<FANNativeOptions, Builder> {

        @Override
        public FANNativeOptions build() {
            return new FANNativeOptions(this);
        }
    }
}
