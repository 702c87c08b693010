package app.alnerex.nativead;

import android.content.Context;

import app.alnerex.AdMatrixLogger;
import app.alnerex.Constant;
import app.alnerex.MatrixAd;
import app.alnerex.options.GenericOptions;

import java.lang.reflect.Constructor;

/**
 * Placement-level native ad. It creates each channel's ad by reflection from the names in
 * Channel, relays that ad's callbacks to the app listener and logs each event.
 */
public class MatrixNativeAd extends MatrixAd<GenericNativeAd, MatrixNativeAdListener>
        implements MatrixNativeAdListener {

    private boolean isAdClicked;

    private MatrixNativeAd(Builder builder) {
        super(builder);
        isAdClicked = false;
    }

    /**
     * Stays true from a click until reset().
     */
    public boolean isAdClicked() {
        return isAdClicked;
    }

    @Override
    public void reset() {
        super.reset();
        isAdClicked = false;
    }

    @Override
    protected String getEventPrefix(boolean status) {
        return status ? channel.getName() + "_" + getType() + "_" : getType() + "_";
    }

    @Override
    protected String getType() {
        return Constant.NATIVE;
    }

    /**
     * The ad class must declare a (Context, options class, MatrixNativeAdListener) constructor; it
     * may be protected. With no options for the channel, no ad is created.
     */
    @Override
    protected GenericNativeAd createAd() {
        GenericNativeAd ad = null;
        try {
            GenericOptions channelOptions = options == null ? null : options.get(channel);
            if (channelOptions == null) {
                return null;
            }
            Context context = getContext();
            Class<?> adClass = context.getClassLoader().loadClass(channel.getNativeClassName());
            Class<?> optionsClass = context.getClassLoader().loadClass(channel.getNativeOptionsClassName());
            Constructor<?> constructor = adClass.getDeclaredConstructor(Context.class, optionsClass, MatrixNativeAdListener.class);
            constructor.setAccessible(true);
            ad = (GenericNativeAd) constructor.newInstance(context, channelOptions, this);
        } catch (Exception e) {
            AdMatrixLogger.getInstance(getContext()).log(e);
        }
        return ad;
    }

    @Override
    public void onAdLoaded(GenericNativeAd ad) {
        isAdLoaded = true;
        log(SUCCESS);
        if (listener != null) {
            listener.onAdLoaded(ad);
        }
    }

    @Override
    public void onAdClicked(GenericNativeAd ad) {
        log(CLICK);
        isAdClicked = true;
        if (listener != null) {
            listener.onAdClicked(ad);
        }
    }

    @Override
    public void onAdImpression(GenericNativeAd ad) {
        log(IMPRESS);
        if (listener != null) {
            listener.onAdImpression(ad);
        }
    }

    public static class Builder extends MatrixAd.Builder<MatrixNativeAd, Builder, MatrixNativeAdListener> {

        public Builder(Context context) {
            super(context);
        }

        @Override
        public MatrixNativeAd build() {
            return new MatrixNativeAd(this);
        }
    }
}
