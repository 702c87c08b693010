// Stand-in for Google Mobile Ads (not served): the app-install native ad format.
package com.google.android.gms.ads.formats;

public abstract class NativeAppInstallAd extends NativeAd {
}
