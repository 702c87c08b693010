// Stand-in for the DU ad platform SDK (not served): the "AdChoices" mark shown on an ad.
package com.fenvinia.receditor.ad;

import android.content.Context;
import android.widget.TextView;

public class DuAdChoicesView extends TextView {
    public DuAdChoicesView(Context context, DuNativeAd ad, boolean expandable) {
        super(context);
        setText("AdChoices");
        setTextSize(10);
    }
}
