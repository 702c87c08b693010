package com.renlero.welcome;

/**
 * Kind of ad the splash shows, named by the "ad_splash_type" config value.
 */
public enum SplashType {
    INTERSTITIAL,
    TEXT;

    /**
     * Matches the name case-insensitively. An unknown or missing name gives TEXT, the native ad.
     */
    public static SplashType getType(String name) {
        for (SplashType type : values()) {
            if (type.name().equalsIgnoreCase(name)) {
                return type;
            }
        }
        return TEXT;
    }
}
