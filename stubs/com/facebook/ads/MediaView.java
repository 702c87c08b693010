// Stand-in for Facebook Audience Network (not served): the ad's media slot; it stays empty.
package com.facebook.ads;

import android.content.Context;
import android.widget.FrameLayout;

public class MediaView extends FrameLayout {

    public MediaView(Context context) {
        super(context);
    }
}
