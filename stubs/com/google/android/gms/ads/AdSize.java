// Stand-in for Google Mobile Ads (not served): an ad slot size; FLUID takes the width it is given.
package com.google.android.gms.ads;

public final class AdSize {

    public static final AdSize FLUID = new AdSize();

    private AdSize() {
    }
}
