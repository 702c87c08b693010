/*
 * Renders a SmaxGenericNativeAd into views the caller supplies. The caller registers the title,
 * body, icon, call-to-action, media and ad-choice views and the root layoutAd through the setters,
 * then calls setAdView. That call detaches layoutAd, clears this frame and branches on
 * ad.getChannel(). For GAD, a wrapper ad view built by reflection takes layoutAd, the assets and
 * the native ad. For YM, the texts are filled, images go through the SmaxNativeAdViewListener and
 * one click area is registered. The setters only store fields, so they must run before setAdView;
 * destroy later releases the GAD object kept in nativeAd.
 */
package com.obrario.thirdparty.core;

import android.content.Context;
import android.content.Intent;
import android.graphics.drawable.Drawable;
import android.net.Uri;
import android.text.TextUtils;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.TextView;

import java.lang.reflect.Constructor;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

/**
 * Holds the registered views and the click settings for each asset from the setter calls until
 * setAdView reads them; every flag defaults to true except adChoiceClickable.
 */
public final class SmaxNativeAdView extends FrameLayout {
    private Context context;

    private TextView adTitle;
    private TextView adBody;
    private ImageView adIcon;
    private SmaxNativeAdMediaView smaxNativeAdMediaView;

    private ViewGroup layoutAd;
    private ViewGroup layoutAdChoice;

    private SmaxNativeAdViewListener adViewListener;

    /**
     * Last ad passed to setAdView; destroy uses its channel and returns early while it is null.
     */
    private SmaxGenericNativeAd ad;

    /**
     * Click flags consulted only when no separate clickable view was given for that asset, so
     * one-argument setters leave the asset clickable.
     */
    private boolean adTitleClickable = true;
    private boolean adBodyClickable = true;
    private boolean adIconClickable = true;
    private boolean adCallToActionClickable = true;
    private boolean adMediaViewVideoEnable = true;
    private boolean adMediaViewClickable = true;
    private boolean adChoiceClickable;

    /**
     * Clickable views registered in place of the displayed asset; a non-null one wins over the
     * matching boolean flag, which the view-taking setters leave unchanged.
     */
    private View adCallToAction;
    private View adBodyClickableView;
    private View adIconClickableView;
    private View adTitleClickableView;
    private View adCallToActionClickableView;

    /**
     * GAD native ad pulled from the generic ad by reflection, kept so destroy can release it.
     */
    private Object nativeAd;

    public SmaxNativeAdView(Context context) {
        this(context, null);
    }

    public SmaxNativeAdView(Context context, AttributeSet attrs) {
        this(context, attrs, 0);
    }

    /**
     * The context is used for class loading, logging and starting the ad-choice link.
     */
    public SmaxNativeAdView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);

        this.context = context;
    }

    /**
     * The listener is stored before population so both channel paths can use it.
     */
    public void setAdView(SmaxGenericNativeAd ad, SmaxNativeAdViewListener adViewListener) {
        this.adViewListener = adViewListener;
        setAdView(ad);
    }

    public void setAdTitle(TextView adTitle) {
        setAdTitle(adTitle, true);
    }

    /**
     * The stored view, not the title, is registered as the headline on the GAD path, whatever
     * adTitleClickable says.
     */
    public void setAdTitle(TextView adTitle, View adTitleClickableView) {
        this.adTitle = adTitle;
        this.adTitleClickableView = adTitleClickableView;
    }

    /**
     * With clickable false and no clickable view, the GAD path still shows the headline text but
     * registers no headline view.
     */
    public void setAdTitle(TextView adTitle, boolean clickable) {
        this.adTitle = adTitle;
        adTitleClickable = clickable;
    }

    public void setAdBody(TextView adBody) {
        setAdBody(adBody, true);
    }

    /**
     * As with the title, a non-null clickable view replaces the body as the registered asset.
     */
    public void setAdBody(TextView adBody, View adBodyClickableView) {
        this.adBody = adBody;
        this.adBodyClickableView = adBodyClickableView;
    }

    public void setAdBody(TextView adBody, boolean clickable) {
        this.adBody = adBody;
        adBodyClickable = clickable;
    }

    public void setAdIcon(ImageView adIcon) {
        setAdIcon(adIcon, true);
    }

    /**
     * The icon is registered through this view only when the ad actually supplies an icon
     * drawable.
     */
    public void setAdIcon(ImageView adIcon, View adIconClickableView) {
        this.adIcon = adIcon;
        this.adIconClickableView = adIconClickableView;
    }

    public void setAdIcon(ImageView adIcon, boolean clickable) {
        this.adIcon = adIcon;
        adIconClickable = clickable;
    }

    public void setAdCallToAction(View adCallToAction) {
        setAdCallToAction(adCallToAction, true);
    }

    /**
     * Only TextView subclasses, Button included, are accepted, because population casts to set the
     * text; anything else fails at once with ClassCastException.
     */
    public void setAdCallToAction(View adCallToAction, View adCallToActionClickableView) {
        if (!(adCallToAction instanceof TextView)) {
            throw new ClassCastException("Ad Call To Action must be TextView or Button!");
        }
        this.adCallToAction = adCallToAction;
        this.adCallToActionClickableView = adCallToActionClickableView;
    }

    public void setAdCallToAction(View adCallToAction, boolean clickable) {
        if (!(adCallToAction instanceof TextView)) {
            throw new ClassCastException("Ad Call To Action must be TextView or Button!");
        }

        this.adCallToAction = adCallToAction;
        adCallToActionClickable = clickable;
    }

    public void setMediaView(SmaxNativeAdMediaView smaxNativeAdMediaView) {
        setMediaView(smaxNativeAdMediaView, true, true);
    }

    /**
     * videoEnable and clickable are passed unchanged to SmaxNativeAdMediaView.setAdView on the GAD
     * path only.
     */
    public void setMediaView(SmaxNativeAdMediaView smaxNativeAdMediaView, boolean videoEnable, boolean clickable) {
        this.smaxNativeAdMediaView = smaxNativeAdMediaView;
        adMediaViewVideoEnable = videoEnable;
        adMediaViewClickable = clickable;
    }

    /**
     * layoutAd is the root containing the asset views; setAdView throws while it is null, and each
     * population moves it under this frame or the GAD wrapper.
     */
    public void setLayoutAd(ViewGroup layoutAd) {
        this.layoutAd = layoutAd;
    }

    public void setLayoutAdChoice(ViewGroup layoutAdChoice) {
        setLayoutAdChoice(layoutAdChoice, true);
    }

    /**
     * The clickable flag is stored, but only visibility and children of this container are changed
     * during population.
     */
    public void setLayoutAdChoice(ViewGroup layoutAdChoice, boolean clickable) {
        this.layoutAdChoice = layoutAdChoice;
        adChoiceClickable = clickable;
    }

    public void setAdViewListener(SmaxNativeAdViewListener adViewListener) {
        this.adViewListener = adViewListener;
    }

    /**
     * Order matters: layoutAd is detached first because a view that already has a parent cannot be
     * added to another ViewGroup. Then this frame is cleared and the ad-choice container hidden,
     * so a previously shown ad leaves nothing behind. Population failures are logged, not thrown;
     * only a missing layoutAd escapes, as IllegalArgumentException.
     */
    public void setAdView(SmaxGenericNativeAd ad) {
        this.ad = ad;

        if (layoutAd == null) {
            throw new IllegalArgumentException("MatrixNativeAdView - layoutAd must be set");
        }

        // A failure while detaching is swallowed so population still goes ahead.
        try {
            if (layoutAd.getParent() != null) {
                ((ViewGroup) layoutAd.getParent()).removeView(layoutAd);
            }
        } catch (Exception ignore) {
        }

        try {
            removeAllViews();
            if (layoutAdChoice != null) {
                layoutAdChoice.setVisibility(View.GONE);
            }

            // Any other channel leaves this frame empty.
            switch (ad.getChannel()) {
                case GAD:
                    populateGadAdView(ad);
                    break;
                case YM:
                    populateYmAdView(ad);
                    break;
                default:
                    break;
            }

        } catch (Exception e) {
            SmaxThirdPartyLogger.getInstance(context).log(e);
        }
    }

    /**
     * Wraps layoutAd in an ad view created by reflection so the SDK can track the registered asset
     * views. Each asset is handled only when its field is set. A clickable view is registered
     * instead of the asset; otherwise the asset itself is registered when its flag is true.
     * Because the wrapper is added to this frame last, any reflection failure is logged and leaves
     * the frame empty.
     */
    private void populateGadAdView(final SmaxGenericNativeAd ad) {
        try {
            // The width and height are read before layoutAd is reparented; a layoutAd without
            // layout params throws NullPointerException here, which is logged.
            FrameLayout.LayoutParams layoutParams = new FrameLayout.LayoutParams(layoutAd.getLayoutParams().width, layoutAd.getLayoutParams().height);

            // getDeclaredMethod finds only methods declared on the ad's own runtime class, not
            // inherited ones.
            final Method getNativeAd = ad.getClass().getDeclaredMethod("getNativeAd");
            nativeAd = getNativeAd.invoke(ad);

            if (layoutAdChoice != null) {
                layoutAdChoice.setVisibility(View.GONE);
            }

            Class<?> nativeAdClazz = context.getClassLoader().loadClass(SmaxAdConstant.COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_UNIFIED_NATIVE_AD);
            // With no native ad nothing is added, and the frame stays empty from the earlier
            // removeAllViews.
            if (nativeAd != null) {
                Class<?> unifiedNativeAdViewClazz = context.getClassLoader().loadClass(SmaxAdConstant.COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_UNIFIED_NATIVE_AD_VIEW);
                final Constructor<?> unifiedNativeAdViewConstructor = unifiedNativeAdViewClazz.getDeclaredConstructor(Context.class);
                Object unifiedNativeAdView = unifiedNativeAdViewConstructor.newInstance(context);
                ((ViewGroup) unifiedNativeAdView).setLayoutParams(layoutParams);

                Method setHeadlineView = unifiedNativeAdViewClazz.getDeclaredMethod("setHeadlineView", View.class);
                Method setBodyView = unifiedNativeAdViewClazz.getDeclaredMethod("setBodyView", View.class);
                Method setIconView = unifiedNativeAdViewClazz.getDeclaredMethod("setIconView", View.class);
                Method setCallToActionView = unifiedNativeAdViewClazz.getDeclaredMethod("setCallToActionView", View.class);

                Method getHeadline = nativeAdClazz.getDeclaredMethod("getHeadline");
                Method getBody = nativeAdClazz.getDeclaredMethod("getBody");
                Method getIcon = nativeAdClazz.getDeclaredMethod("getIcon");

                Object icon = getIcon.invoke(nativeAd);

                Object drawable = null;
                // Icon visibility follows whether the ad has an icon image; the drawable is taken
                // out here and applied further down.
                if (icon == null) {
                    if (adIcon != null) {
                        adIcon.setVisibility(View.GONE);
                    }
                } else {
                    if (adIcon != null) {
                        adIcon.setVisibility(View.VISIBLE);
                    }
                    Class<?> nativeAdImageClazz = context.getClassLoader().loadClass(SmaxAdConstant.COM_GOOGLE_ANDROID_GMS_ADS_FORMATS_NATIVE_AD$_IMAGE);
                    Method getDrawable = nativeAdImageClazz.getDeclaredMethod("getDrawable");
                    drawable = getDrawable.invoke(icon);
                }
                Method getCallToAction = nativeAdClazz.getDeclaredMethod("getCallToAction");

                if (adTitle != null) {
                    adTitle.setText((CharSequence) getHeadline.invoke(nativeAd));

                    if (adTitleClickableView != null) {
                        setHeadlineView.invoke(unifiedNativeAdView, adTitleClickableView);
                    } else if (adTitleClickable) {
                        setHeadlineView.invoke(unifiedNativeAdView, adTitle);
                    }
                }

                if (adBody != null) {
                    adBody.setText((CharSequence) getBody.invoke(nativeAd));

                    if (adBodyClickableView != null) {
                        setBodyView.invoke(unifiedNativeAdView, adBodyClickableView);
                    } else if (adBodyClickable) {
                        setBodyView.invoke(unifiedNativeAdView, adBody);
                    }
                }

                if (adIcon != null) {
                    // Without a drawable, both drawable and bitmap are cleared so the view shows
                    // no image from an earlier ad, and no icon view is registered.
                    if (drawable != null) {
                        adIcon.setImageDrawable((Drawable) drawable);

                        if (adIconClickableView != null) {
                            setIconView.invoke(unifiedNativeAdView, adIconClickableView);
                        } else if (adIconClickable) {
                            setIconView.invoke(unifiedNativeAdView, adIcon);
                        }
                    } else {
                        adIcon.setImageDrawable(null);
                        adIcon.setImageBitmap(null);
                    }
                }

                if (adCallToAction != null) {
                    // Both branches set the same text, since Button extends TextView.
                    if (adCallToAction instanceof Button) {
                        ((Button) adCallToAction).setText((CharSequence) getCallToAction.invoke(nativeAd));
                    } else if (adCallToAction instanceof TextView) {
                        ((TextView) adCallToAction).setText((CharSequence) getCallToAction.invoke(nativeAd));
                    }

                    if (adCallToActionClickableView != null) {
                        setCallToActionView.invoke(unifiedNativeAdView, adCallToActionClickableView);
                    } else if (adCallToActionClickable) {
                        setCallToActionView.invoke(unifiedNativeAdView, adCallToAction);
                    }
                }

                if (smaxNativeAdMediaView != null) {
                    // A media view with its own listener is bound without a new one. Otherwise, if
                    // this view has a listener, a wrapper forwarding all three load callbacks is
                    // passed. With neither listener the media view is not bound.
                    if (smaxNativeAdMediaView.getListener() != null) {
                        smaxNativeAdMediaView.setAdView(ad, (ViewGroup) unifiedNativeAdView, adMediaViewVideoEnable, adMediaViewClickable);
                    } else if (adViewListener != null) {
                        smaxNativeAdMediaView.setAdView(ad, (ViewGroup) unifiedNativeAdView, adMediaViewVideoEnable, adMediaViewClickable, new SmaxNativeAdViewListener() {

                            @Override
                            public void loadIcon(String iconUrl, ImageView ivIcon) {
                                adViewListener.loadIcon(iconUrl, ivIcon);
                            }

                            @Override
                            public void loadAdChoice(String adChoiceIconUrl, ImageView ivAdChoice) {
                                adViewListener.loadAdChoice(adChoiceIconUrl, ivAdChoice);
                            }

                            @Override
                            public void loadBanner(String bannerUrl, ImageView ivBanner) {
                                adViewListener.loadBanner(bannerUrl, ivBanner);
                            }

                        });
                    }
                }

                // getMethod also finds public inherited methods. setNativeAd runs only after every
                // asset view is registered; then layoutAd goes inside the wrapper and the wrapper
                // into this frame.
                final Method setNativeAd = unifiedNativeAdViewClazz.getMethod("setNativeAd", nativeAdClazz);
                setNativeAd.invoke(unifiedNativeAdView, nativeAd);

                ((ViewGroup) unifiedNativeAdView).addView(layoutAd);
                addView((View) unifiedNativeAdView);
            }
        } catch (Exception e) {
            SmaxThirdPartyLogger.getInstance(context).log(e);
        }
    }

    /**
     * Only a GAD ad holds an object to release; other channels and a null nativeAd do nothing, and
     * reflection failures are printed rather than rethrown.
     */
    public void destroy() {
        if (ad == null) {
            return;
        }

        try {
            switch (ad.getChannel()) {
                case GAD:
                    if (nativeAd == null) {
                        break;
                    }
                    Method destroy = nativeAd.getClass().getMethod("destroy");
                    destroy.invoke(nativeAd);
                    break;
                default:
                    break;
            }
        } catch (IllegalAccessException | InvocationTargetException | NoSuchMethodException e) {
            e.printStackTrace();
        }
    }

    /**
     * Shows a YM ad directly in layoutAd, with no wrapper view. Images load only through
     * adViewListener, so without a listener the icon and ad-choice image are left unchanged.
     */
    private void populateYmAdView(final SmaxGenericNativeAd ad) {
        try {
            Method getCtAdvanceNative = ad.getClass().getDeclaredMethod("getCtAdvanceNative");
            Object ctAdvanceNative = getCtAdvanceNative.invoke(ad);

            Class<?> ctAdvanceNativeClazz = context.getClassLoader().loadClass(SmaxAdConstant.COM_CLOUDTECH_ADS_CORE_CTADVANCE_NATIVE);
            Method getTitle = ctAdvanceNativeClazz.getDeclaredMethod("getTitle");
            Method getDesc = ctAdvanceNativeClazz.getDeclaredMethod("getDesc");
            Method getIconUrl = ctAdvanceNativeClazz.getDeclaredMethod("getIconUrl");
            Method getButtonStr = ctAdvanceNativeClazz.getDeclaredMethod("getButtonStr");
            Method getAdChoiceIconUrl = ctAdvanceNativeClazz.getDeclaredMethod("getAdChoiceIconUrl");
            Method getAdChoiceLinkUrl = ctAdvanceNativeClazz.getDeclaredMethod("getAdChoiceLinkUrl");
            Method registeAdClickArea = ctAdvanceNativeClazz.getDeclaredMethod("registeADClickArea", View.class);

            // The ad-choice container is made visible only on this path, and a fresh ImageView
            // replaces its children on every call.
            if (layoutAdChoice != null) {
                layoutAdChoice.setVisibility(View.VISIBLE);

                ImageView ymAdChoiceView = new ImageView(context);
                ymAdChoiceView.setLayoutParams(new ViewGroup.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT));

                // The link is read once, at setup. A click with an empty or null link does
                // nothing; otherwise a VIEW intent opens it, and FLAG_ACTIVITY_NEW_TASK allows
                // starting it from a context that is not an Activity.
                final String adChoiceLinkUrl = (String) getAdChoiceLinkUrl.invoke(ctAdvanceNative);
                ymAdChoiceView.setOnClickListener(new OnClickListener() {
                    @Override
                    public void onClick(View v) {
                        try {
                            if (TextUtils.isEmpty(adChoiceLinkUrl)) {
                                return;
                            }
                            Intent intent = new Intent(Intent.ACTION_VIEW);
                            intent.setData(Uri.parse(adChoiceLinkUrl));
                            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                            context.startActivity(intent);
                        } catch (Exception e) {
                            SmaxThirdPartyLogger.getInstance(context).log(e);
                        }
                    }
                });

                if (adViewListener != null) {
                    adViewListener.loadAdChoice((String) getAdChoiceIconUrl.invoke(ctAdvanceNative), ymAdChoiceView);
                }
                layoutAdChoice.removeAllViews();
                layoutAdChoice.addView(ymAdChoiceView);
            }

            if (adTitle != null) {
                adTitle.setText((CharSequence) getTitle.invoke(ctAdvanceNative));
            }

            if (adBody != null) {
                adBody.setText((CharSequence) getDesc.invoke(ctAdvanceNative));
            }

            if (adIcon != null) {
                if (adViewListener != null) {
                    adViewListener.loadIcon((String) getIconUrl.invoke(ctAdvanceNative), adIcon);
                }
            }

            if (adCallToAction != null) {
                if (adCallToAction instanceof Button) {
                    ((Button) adCallToAction).setText((CharSequence) getButtonStr.invoke(ctAdvanceNative));
                } else if (adCallToAction instanceof TextView) {
                    ((TextView) adCallToAction).setText((CharSequence) getButtonStr.invoke(ctAdvanceNative));
                }
            }

            if (smaxNativeAdMediaView != null) {
                if (smaxNativeAdMediaView.getListener() != null) {
                    smaxNativeAdMediaView.setAdView(ad);
                } else if (adViewListener != null) {
                    // Icon and ad-choice images are already loaded above through adViewListener,
                    // so this wrapper forwards only banner loads.
                    smaxNativeAdMediaView.setAdView(ad, new SmaxNativeAdViewListener() {

                        @Override
                        public void loadIcon(String iconUrl, ImageView ivIcon) {
                        }

                        @Override
                        public void loadAdChoice(String adChoiceIconUrl, ImageView ivAdChoice) {
                        }

                        @Override
                        public void loadBanner(String bannerUrl, ImageView ivBanner) {
                            adViewListener.loadBanner(bannerUrl, ivBanner);
                        }

                    });
                }
            }

            // Unlike the GAD path, layoutAd is added straight to this frame.
            addView(layoutAd);

            // One click area at most, picked in this order. With the default flags
            // adTitleClickable is true, so the whole layoutAd becomes clickable. After
            // setAdTitle(title, false) with a call-to-action clickable view set, that view is
            // registered instead. With every title and call-to-action option off, none is
            // registered.
            if (adTitleClickableView != null || adTitleClickable) {
                registeAdClickArea.invoke(ctAdvanceNative, layoutAd);
            } else if (adCallToActionClickableView != null) {
                registeAdClickArea.invoke(ctAdvanceNative, adCallToActionClickableView);
            } else if (adCallToActionClickable) {
                registeAdClickArea.invoke(ctAdvanceNative, adCallToAction);
            }

        } catch (Exception e) {
            SmaxThirdPartyLogger.getInstance(context).log(e);
        }
    }

}
