package app.alnerex.interstitial;

import android.content.Context;

import app.alnerex.AdMatrixLogger;
import app.alnerex.Constant;
import app.alnerex.MatrixAd;
import app.alnerex.options.GenericOptions;

import java.lang.reflect.Constructor;

/**
 * Placement-level interstitial. It creates each channel's ad by reflection from the names in
 * Channel, relays that ad's callbacks to the app listener and logs each event.
 */
public class MatrixInterstitialAd extends MatrixAd<GenericInterstitialAd, MatrixInterstitialAdListener>
        implements MatrixInterstitialAdListener {

    private boolean isAdShowed;

    private MatrixInterstitialAd(Builder builder) {
        super(builder);
        isAdShowed = false;
    }

    /**
     * True from show() until reset(), so a screen can tell on resume that the ad was shown.
     */
    public boolean isAdShowed() {
        return isAdShowed;
    }

    /**
     * Does nothing until an ad has loaded.
     */
    public void show() {
        if (ad != null && isAdLoaded) {
            ad.show();
            isAdShowed = true;
        }
    }

    @Override
    public void reset() {
        super.reset();
        isAdShowed = false;
    }

    @Override
    protected String getEventPrefix(boolean status) {
        return status ? channel.getName() + "_" + getType() + "_" : getType() + "_";
    }

    @Override
    protected String getType() {
        return Constant.INTERSTITIAL;
    }

    /**
     * The ad class must declare a (Context, options class, MatrixInterstitialAdListener)
     * constructor; it may be protected. With no options for the channel, no ad is created.
     */
    @Override
    protected GenericInterstitialAd createAd() {
        GenericInterstitialAd ad = null;
        try {
            GenericOptions channelOptions = options == null ? null : options.get(channel);
            if (channelOptions == null) {
                return null;
            }
            Context context = getContext();
            Class<?> adClass = context.getClassLoader().loadClass(channel.getInterstitialClassName());
            Class<?> optionsClass = context.getClassLoader().loadClass(channel.getInterstitialOptionsClassName());
            Constructor<?> constructor = adClass.getDeclaredConstructor(Context.class, optionsClass, MatrixInterstitialAdListener.class);
            constructor.setAccessible(true);
            ad = (GenericInterstitialAd) constructor.newInstance(context, channelOptions, this);
        } catch (Exception e) {
            AdMatrixLogger.getInstance(getContext()).log(e);
        }
        return ad;
    }

    @Override
    public void onAdLoaded(GenericInterstitialAd ad) {
        isAdLoaded = true;
        log(SUCCESS);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdClicked(GenericInterstitialAd ad) {
        log(CLICK);
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdImpression(GenericInterstitialAd ad) {
        log(IMPRESS);
        if (listener != null) {
            listener.onAdImpression(ad);
        }
    }

    @Override
    public void onAdDismissed(GenericInterstitialAd ad) {
        log(DISMISS);
        if (listener != null) {
            listener.onAdDismissed(ad);
        }
    }

    public static class Builder extends MatrixAd.Builder<MatrixInterstitialAd, Builder, MatrixInterstitialAdListener> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MatrixInterstitialAd build() {
            return new MatrixInterstitialAd(this);
        }
    }
}
