// Stand-in for Google Mobile Ads (not served): the content native ad format.
package com.google.android.gms.ads.formats;

public abstract class NativeContentAd extends NativeAd {
}
