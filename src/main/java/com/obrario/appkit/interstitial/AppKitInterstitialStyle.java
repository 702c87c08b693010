/*
 * Maps a one-based style number to one of four constants, each naming the layout resource for that
 * interstitial style.
 */
package com.obrario.appkit.interstitial;

public enum AppKitInterstitialStyle {
    IT_1 {
        @Override
        public String getLayoutName() {
            return "smax_activity_inter_style_1";
        }
    },
    IT_2 {
        @Override
        public String getLayoutName() {
            return "smax_activity_inter_style_2";
        }
    },
    IT_3 {
        @Override
        public String getLayoutName() {
            return "smax_activity_inter_style_3";
        }
    },
    IT_4 {
        @Override
        public String getLayoutName() {
            return "smax_activity_inter_style_4";
        }
    };

    public static AppKitInterstitialStyle getStyle(int style) {
        final AppKitInterstitialStyle[] values = AppKitInterstitialStyle.values();
        // Relies on declaration order: getStyle(1) gives IT_1, and any number outside 1 to 4
        // throws ArrayIndexOutOfBoundsException.
        return values[style - 1];
    }

    public abstract String getLayoutName();
}
