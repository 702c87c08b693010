/*
 * Options for the AlviTia native channel with no fields beyond GenericOptions; the Builder only
 * fixes the built type.
 */
package app.alnerex.channel.cp;

import app.alnerex.options.GenericOptions;

public class CpNativeOptions extends GenericOptions {

    public CpNativeOptions(Builder builder) {
        super(builder);
    }

    static public class Builder extends GenericOptions.Builder<CpNativeOptions, Builder> {


        @Override
        public CpNativeOptions build() {
            return new CpNativeOptions(this);
        }
    }
}
