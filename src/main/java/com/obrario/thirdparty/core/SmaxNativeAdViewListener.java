package com.obrario.thirdparty.core;

import android.widget.ImageView;

/**
 * Loads the images of a third-party native ad into the views the ad view binds.
 */
public interface SmaxNativeAdViewListener {
    void loadIcon(String iconUrl, ImageView imageView);

    void loadAdChoice(String adChoiceUrl, ImageView imageView);

    void loadBanner(String bannerUrl, ImageView imageView);
}
