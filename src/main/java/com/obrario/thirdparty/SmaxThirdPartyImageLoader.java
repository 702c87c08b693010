/*
 * Loads the images of native ad views by handing icon, ad-choice and banner URLs to Picasso, which
 * loads each into the given ImageView. Icons and banners show a placeholder resource from
 * ResourceUtils while loading, and ad-choice images show none.
 */
package com.obrario.thirdparty;

import android.content.Context;
import android.widget.ImageView;

import app.alvitia.helper.ResourceUtils;
import com.obrario.thirdparty.core.SmaxNativeAdViewListener;
import com.squareup.picasso.Picasso;

public class SmaxThirdPartyImageLoader implements SmaxNativeAdViewListener {

    private Context context;

    public SmaxThirdPartyImageLoader(Context context) {

        this.context = context;
    }

    @Override
    public void loadIcon(String iconUrl, ImageView imageView) {
        Picasso.get().load(iconUrl).placeholder(ResourceUtils.getPlaceholderIconResourceId(context)).into(imageView);
    }

    @Override
    public void loadAdChoice(String adChoiceUrl, ImageView imageView) {
        Picasso.get().load(adChoiceUrl).into(imageView);
    }

    @Override
    public void loadBanner(String bannerUrl, ImageView imageView) {
        Picasso.get().load(bannerUrl).placeholder(ResourceUtils.getPlaceholderBannerResourceId(context)).into(imageView);
    }
}
