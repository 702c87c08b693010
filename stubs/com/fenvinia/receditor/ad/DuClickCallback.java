// Stand-in for the DU ad platform SDK (not served): callback for the processing of a click url.
package com.fenvinia.receditor.ad;

public interface DuClickCallback {
    void onClickUrlProcessed(String url);
}
