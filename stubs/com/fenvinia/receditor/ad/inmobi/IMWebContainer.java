// Stand-in for the DU ad platform SDK (not served): a WebView that runs the tracking html of InMobi ads.
package com.fenvinia.receditor.ad.inmobi;

import android.webkit.WebView;

public class IMWebContainer {
    public WebView webView;
    public boolean inUse;
}
