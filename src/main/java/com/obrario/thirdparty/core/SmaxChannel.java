/*
 * Enumerates the two ad channels, each with a lowercase short code. It maps each channel to the
 * class names of its native, native options, native manager and manager options wrappers, and to
 * event-name prefixes built from the code. fromString turns a code back into a constant, ignoring
 * case.
 */
package com.obrario.thirdparty.core;

public enum SmaxChannel {
    /**
     * These codes feed both fromString and every event prefix below.
     */
    GAD("gad"), YM("ym");
    private String name;

    SmaxChannel(String name) {
    	this.name = name;
    }

    public String getName() {
    	return this.name;
    }

    /**
     * A switch statement over an enum does not count as exhaustive, so the default branch supplies
     * the required return. A constant added without a case silently gets "" here and in the three
     * methods below.
     */
    public String getNativeClassName() {
        switch (this) {
            case GAD:
                return SmaxAdConstant.COM_SMAX_THIRDPARTY_ADMOB_ADMOB_NATIVE_SMAX;
            case YM:
                return SmaxAdConstant.COM_SMAX_THIRDPARTY_YEAHMOBI_YEAH_MOBI_NATIVE_SMAX;
            default:
                return "";
        }
    }

    public String getNativeOptionsClassName() {
        switch (this) {
            case GAD:
                return SmaxAdConstant.COM_SMAX_THIRDPARTY_ADMOB_ADMOB_NATIVE_SMAX_OPTIONS;
            case YM:
                return SmaxAdConstant.COM_SMAX_THIRDPARTY_YEAHMOBI_YEAH_MOBI_NATIVE_SMAX_OPTIONS;
            default:
                return "";
        }
    }

    public String getNativeManagerClassName() {
        switch (this) {
            case GAD:
                return SmaxAdConstant.COM_SMAX_THIRDPARTY_ADMOB_ADMOB_NATIVE_MANAGER_SMAX;
            case YM:
                return SmaxAdConstant.COM_SMAX_THIRDPARTY_YEAHMOBI_YEAH_MOBI_NATIVE_MANAGER_SMAX;
            default:
                return "";
        }
    }

    public String getNativeManagerOptionsClassName() {
        switch (this) {
            case GAD:
                return SmaxAdConstant.COM_SMAX_THIRDPARTY_ADMOB_ADMOB_NATIVE_MANAGER_SMAX_OPTIONS;
            case YM:
                return SmaxAdConstant.COM_SMAX_THIRDPARTY_YEAHMOBI_YEAH_MOBI_NATIVE_MANAGER_SMAX_OPTIONS;
            default:
                return "";
        }
    }
    /**
     * For example, YM yields "ym_it_".
     */
    public String getInterstitialEventPrefix() {
        return getName() + "_it_";
    }

    /**
     * For example, GAD yields "gad_nt_".
     */
    public String getNativeEventPrefix() {
        return getName() + "_nt_";
    }

    /**
     * GAD yields "gad_ntm_". This differs from the native prefix "gad_nt_" at its seventh
     * character, so neither prefix matches the other's events.
     */
    public String getNativeManagerEventPrefix() {
        return getName() + "_ntm_";
    }

    /**
     * Performs a linear scan over values(), so "YM", "ym" and "Ym" all return YM. A null argument
     * never matches, because equalsIgnoreCase(null) is false, and ends in the exception below;
     * callers must handle IllegalArgumentException rather than expect null.
     */
    public static SmaxChannel fromString(String text) {
        for (SmaxChannel b : SmaxChannel.values()) {
            if (b.getName().equalsIgnoreCase(text)) {
                return b;
            }
        }
        throw new IllegalArgumentException("No constant with text " + text + " found!");
    }
}
