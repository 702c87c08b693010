/*
 * Custom FrameLayout that displays an ad's media. On creation it inflates a layout found by
 * resource name and picks up a banner ImageView. Each setAdView call first removes media views it
 * added earlier and hides the banner. It then does one of three things: loads a banner URL through
 * a SmaxNativeAdViewListener; for GAD, builds a Google MediaView by reflection and binds it into
 * the caller's ad view; or for YM, reads an image URL from the ad by reflection and passes it to
 * the listener. The overloads fill in the stored listener, a null ad view, and true for the two
 * flags.
 */
package com.obrario.thirdparty.core;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.FrameLayout;
import android.widget.ImageView;

import java.lang.reflect.Constructor;
import java.lang.reflect.Method;

@SuppressWarnings("ALL")
public final class SmaxNativeAdMediaView extends FrameLayout {

    private View rootView;

    /**
     * Holds the media view added for the GAD channel so that the next reset can remove it.
     */
    private ViewGroup adMobMediaView;
    private ViewGroup fbMediaView;
    private ImageView ivAdBanner;
    private ViewGroup mobVistaMediaView;
    private Context context;

    public ImageView getIvAdBanner() {
        return ivAdBanner;
    }

    public ViewGroup getFbMediaView() {
        return fbMediaView;
    }

    /**
     * Overloads that take no listener fall back to this one. If it is null, the banner and YM
     * paths throw IllegalArgumentException.
     */
    private SmaxNativeAdViewListener listener;

    public SmaxNativeAdMediaView(Context context) {
        super(context);
        this.context = context;
        init();
    }

    public SmaxNativeAdMediaView(Context context, AttributeSet attrs) {
        super(context, attrs);
        this.context = context;
        init();
    }

    public SmaxNativeAdMediaView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        this.context = context;
        init();
    }

    public SmaxNativeAdViewListener getListener() {
        return listener;
    }

    public void setListener(SmaxNativeAdViewListener listener) {
        this.listener = listener;
    }

    private void init() {
        // The layout and the id below are found by name in the app's package, so the app must ship
        // smax_layout_native_ad_media containing an ImageView named iv_ad_banner. getIdentifier
        // returns 0 for a missing name.
        rootView = View.inflate(getContext(), getResources().getIdentifier("smax_layout_native_ad_media", "layout", getContext().getPackageName()), this);
        ivAdBanner = (ImageView) rootView.findViewById(getResources().getIdentifier("iv_ad_banner", "id", getContext().getPackageName()));
    }

    public void setAdView(String adBannerUrl) {
        setAdView(adBannerUrl, listener);
    }

    public void setAdView(String adBannerUrl, SmaxNativeAdViewListener listener) {
        // The banner is made visible before the null check, so a null listener leaves it shown and
        // then throws.
        resetVisibleViews();
        ivAdBanner.setVisibility(View.VISIBLE);

        if (listener == null) {
            throw new IllegalArgumentException("MatrixNativeAdMediaView listener is null");
        }

        // The listener does the actual image loading; this view only supplies the target
        // ImageView.
        listener.loadBanner(adBannerUrl, ivAdBanner);
    }

    public void setAdView(SmaxGenericAd ad) {
        setAdView(ad, listener);
    }

    public void setAdView(SmaxGenericAd ad, SmaxNativeAdViewListener listener) {
        setAdView(ad, true, true, listener);
    }

    public void setAdView(SmaxGenericAd ad, boolean enableVideoAd) {
        setAdView(ad, enableVideoAd, listener);
    }

    public void setAdView(SmaxGenericAd ad, boolean enableVideoAd, SmaxNativeAdViewListener listener) {
        setAdView(ad, enableVideoAd, true, listener);
    }

    public void setAdView(SmaxGenericAd ad, boolean enableVideoAd, boolean clickable) {
        setAdView(ad, enableVideoAd, clickable, listener);
    }

    /**
     * Passes a null ad view. For a GAD ad this leads to the IllegalArgumentException in
     * populateAdMobAdMediaView, so GAD needs an overload that takes adView.
     */
    public void setAdView(SmaxGenericAd ad, boolean enableVideoAd, boolean clickable, SmaxNativeAdViewListener listener) {
        setAdView(ad, null, enableVideoAd, clickable, listener);
    }

    public void setAdView(SmaxGenericAd ad, ViewGroup adView, boolean enableVideoAd, boolean clickable) {
        setAdView(ad, adView, enableVideoAd, clickable, listener);
    }

    public void setAdView(SmaxGenericAd ad, ViewGroup adView, boolean enableVideoAd, boolean clickable, SmaxNativeAdViewListener listener) {
        resetVisibleViews();

        // Switching on a null channel throws NullPointerException, so setChannel must have been
        // called on the ad first.
        switch (ad.getChannel()) {
            case GAD:
                populateAdMobAdMediaView(adView);
                break;
            case YM:
                populateYmAdMediaView(ad, listener);
                break;
        }
    }

    private void resetVisibleViews() {
        // removing FBMediaView, if exists.
        if (fbMediaView != null && fbMediaView.getParent().equals(this)) {
            removeView(fbMediaView);
            fbMediaView = null;
        }

        // removing AdMobMediaView, if exists.
        if (adMobMediaView != null && adMobMediaView.getParent().equals(this)) {
            removeView(adMobMediaView);
            adMobMediaView = null;
        }

        // removing MobVistaMediaView, if exists.
        if (mobVistaMediaView != null && mobVistaMediaView.getParent().equals(this)) {
            removeView(mobVistaMediaView);
            mobVistaMediaView = null;
        }

        if (ivAdBanner != null) {
            ivAdBanner.setVisibility(View.GONE);
        }
    }

    private void populateAdMobAdMediaView(ViewGroup adView) {
        // This check sits outside the try, so the exception reaches the caller instead of being
        // logged.
        if (adView == null) {
            throw new IllegalArgumentException("adView param for AdMobNativeAd is missing!");
        }
        try {
            // Loading through the context's class loader means the Google ads SDK only has to be
            // present at run time. A missing class, method or constructor is caught below and
            // logged, and no media view is shown.
            Class<?> mediaViewClazz = context.getClassLoader().loadClass(SmaxAdConstant.COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_MEDIA_VIEW);

            Class<?> unifiedNativeAdViewClazz = context.getClassLoader().loadClass(SmaxAdConstant.COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_UNIFIED_NATIVE_AD_VIEW);

            // getDeclaredMethod only finds methods declared on that exact class, not inherited
            // ones.
            Method setMediaView = unifiedNativeAdViewClazz.getDeclaredMethod("setMediaView", mediaViewClazz);

            // This is the same class as mediaViewClazz, loaded again here for its Context
            // constructor.
            Class<?> adMobClazz = context.getClassLoader().loadClass(SmaxAdConstant.COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_MEDIA_VIEW);
            Constructor<?> constructor = adMobClazz.getDeclaredConstructor(Context.class);
            adMobMediaView = (ViewGroup) constructor.newInstance(context);
            adMobMediaView.setLayoutParams(new LayoutParams(ViewGroup.LayoutParams.MATCH_PARENT, ViewGroup.LayoutParams.MATCH_PARENT));
            // The view is added before binding. If the invoke below fails, the view stays attached
            // and tracked, and the next reset removes it.
            addView(adMobMediaView);

            // invoke setMediaView() method to bind MediaView
            setMediaView.invoke(adView, adMobMediaView);
        } catch (Exception exception) {
            // Failures are logged and not rethrown, so the caller gets no signal that binding
            // failed.
            SmaxThirdPartyLogger.getInstance(context).log(exception);
        }
    }

    private void populateYmAdMediaView(SmaxGenericAd ad, SmaxNativeAdViewListener listener) {
        // As in the URL path, the banner is shown before the listener check.
        ivAdBanner.setVisibility(View.VISIBLE);

        if (listener == null) {
            throw new IllegalArgumentException("MatrixNativeAdMediaView listener is null");
        }

        try {

            Class<?> ctAdvanceNativeClazz = context.getClassLoader().loadClass(SmaxAdConstant.COM_CLOUDTECH_ADS_CORE_CTADVANCE_NATIVE);
            Method getImageUrl = ctAdvanceNativeClazz.getDeclaredMethod("getImageUrl");

            // Looked up with getDeclaredMethod on the ad's runtime class, so getCtAdvanceNative
            // must be declared on that concrete class rather than a superclass.
            Method getCTAdvanceNative = ad.getClass().getDeclaredMethod("getCtAdvanceNative");
            Object ctAdvanceNative = getCTAdvanceNative.invoke(ad);

            // getImageUrl's result is cast to String and handed, with the banner view, to the
            // listener for loading.
            listener.loadBanner((String) getImageUrl.invoke(ctAdvanceNative), ivAdBanner);
        } catch (Exception exception) {
            // Reflection errors and exceptions thrown by the listener are logged and swallowed,
            // which leaves the banner visible but unfilled.
            SmaxThirdPartyLogger.getInstance(context).log(exception);
        }
    }
}
