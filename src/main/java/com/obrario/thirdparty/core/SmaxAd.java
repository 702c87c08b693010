/*
 * Base for ad placements that own one network ad, chosen by channel and made by the subclass's
 * createAd. It keeps options per channel, the initial and current channel and a loaded flag, and
 * logs events under names built from the subclass's prefix, placement name and event. The network
 * ad is recreated whenever the channel is set, including at the start of every load.
 */
package com.obrario.thirdparty.core;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import java.util.HashMap;
import java.util.Map;

public abstract class SmaxAd<G extends SmaxGenericAd, L extends SmaxGenericAdListener> {
    private final static String TAG = "AdMatrix";
    protected final String SUCCESS = "success";
    protected final String IMPRESS = "impress";
    protected final String CLICK = "click";
    protected final String DISMISS = "dismiss";
    protected final String ERROR = "error";

    protected SmaxChannel channel;
    protected G ad;
    protected String adPlacementName;
    protected L listener;
    protected Context context;
    protected boolean isEnabled;
    protected boolean isAdLoaded;
    protected Map<SmaxChannel, SmaxGenericOptions> options;
    protected SmaxChannel initChannel;

    protected SmaxAd() {

    }

    /**
     * setChannel runs createAd inside this base constructor, so a subclass's createAd runs before
     * the subclass constructor body. An empty placement name is only logged; construction goes on,
     * and any exception is logged, leaving later fields at their defaults.
     */
    protected SmaxAd(Builder builder) {
        try {
            context = builder.context;
            isEnabled = builder.isEnabled;
            options = builder.options;
            initChannel = builder.channel;
            listener = (L) builder.listener;
            setChannel(initChannel);
            isAdLoaded = false;
            adPlacementName = builder.adPlacementName;
            if (TextUtils.isEmpty(adPlacementName)) {
                Log.e(TAG, "SmaxAd: AdPlacementName must be set");
            }
        } catch (Exception e) {
            SmaxThirdPartyLogger.getInstance(context).log(e);
        }
    }

    public Context getContext() {
        return context;
    }

    protected void setContext(Context context) {
        this.context = context;
    }

    public L getListener() {
        return listener;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public SmaxChannel getInitChannel() {
        return initChannel;
    }

    public SmaxChannel getChannel() {
        return channel;
    }

    /**
     * A null result leaves ad null and skips the channel copy; an exception from createAd is
     * logged and keeps the previous ad.
     */
    public void setChannel(SmaxChannel matrixChannel) {
        try {
            this.channel = matrixChannel;
            this.ad = createAd();
            if (this.ad != null) {
                this.ad.setChannel(this.channel);
            }
        } catch (Exception e) {
            SmaxThirdPartyLogger.getInstance(context).log(e);
        }
    }

    public G getAd() {
        return ad;
    }

    public boolean isAdLoaded() {
        return isAdLoaded;
    }

    public String getAdPlacementName() {
        return adPlacementName;
    }

    public void setAdPlacementName(String adPlacementName) {
        this.adPlacementName = adPlacementName;
    }

    /**
     * Clears the listener on this wrapper and on its network ad, so no further callbacks reach the
     * caller.
     */
    public void releaseListener() {
        listener = null;
        if (ad != null) {
            ad.setListener(null);
        }
    }

    public void reset() {
        isAdLoaded = false;
        // reset returns to the builder's channel, so reload always loads on that initial channel
        // even after setChannel changed it.
        setChannel(initChannel);
    }

    public void reload() {
        reset();
        load();
    }

    public void load() {
        try {
            if (!isEnabled) {
                if (listener != null) {
                    String errorMessage = "This ad is not activated";
                    // A disabled placement never starts a request; the failure carries code 0 and
                    // the current ad, which may be null.
                    listener.onAdFailedToLoad(ad, channel, errorMessage, 0);
                }
                return;
            }
            // Re-setting the same channel recreates the ad so each load starts fresh; if createAd
            // gave null, the call below throws and the catch reports failure with code 0.
            setChannel(channel);
            this.ad.load();
        } catch (Exception ex) {
            if (listener != null) {
                listener.onAdFailedToLoad(ad, channel, ex.getMessage(), 0);
            }
        }
    }

    protected abstract G createAd();

    protected abstract String getEventPrefix();

    protected abstract String getType();

    protected void log(String event) {
        log(event, "");
    }

    /**
     * Writes two records: an event name, where prefix "P", placement "home" and event "click" give
     * "Phome_click", and a structured one with type, channel name, placement, event and ad unit
     * id; both dereference channel and ad.
     */
    protected void log(String event, String message) {
        SmaxThirdPartyLogger.getInstance(context).log(getEventPrefix() + adPlacementName + "_" + event, message);
        SmaxThirdPartyLogger.getInstance(context).log(getType(), channel.getName(), adPlacementName, event, ad.getAdUnitId(), message);
    }

    public static abstract class Builder<M extends SmaxAd, B extends Builder<M, B, L>, L extends SmaxGenericAdListener> {
        protected L listener;
        protected Context context;
        protected Map<SmaxChannel, SmaxGenericOptions> options;
        protected boolean isEnabled;
        protected String adPlacementName;
        protected SmaxChannel channel;

        public Builder() {
            throw new RuntimeException("Can not create Builder!");
        }

        public Builder(Context context) {
            this.context = context;
            this.isEnabled = true;
            // Defaults are enabled, no network options and an empty placement name, which the
            // SmaxAd constructor logs as an error.
            this.options = new HashMap<>();
            this.adPlacementName = "";
        }

        public B setEnabled(boolean enabled) {
            this.isEnabled = enabled;
            return (B) this;
        }

        public B setYeahMobiOptions(SmaxGenericOptions options) {
            // Options are keyed by channel, so setting them twice for one network keeps only the
            // last.
            this.options.put(SmaxChannel.YM, options);
            return (B) this;
        }

        public B setAdMobOptions(SmaxGenericOptions options) {
            this.options.put(SmaxChannel.GAD, options);
            return (B) this;
        }

        public B setChannel(SmaxChannel matrixChannel) {
            this.channel = matrixChannel;
            return (B) this;
        }

        public B setListener(L listener) {
            this.listener = listener;
            return (B) this;
        }

        public B setAdPlacementName(String adPlacementName) {
            this.adPlacementName = adPlacementName;
            return (B) this;
        }

        public abstract M build();
    }
}
