/*
 * Runs one ad placement across an ordered list of ad channels, falling back to the next channel
 * whenever the current one yields no usable ad or reports a load failure. The subclass's createAd
 * builds the channel ad for the current channel. load walks adPriority through processAd,
 * validateAd and dispatchChannel until an enabled ad exists, then starts it. The class is itself a
 * GenericAdListener, so a failure passed to onAdFailedToLoad either advances to the next channel
 * and loads again or, once the list is exhausted, ends in an all-fail error and a reset. The
 * nested Builder holds the defaults and parses a comma-separated priority string.
 */
package app.alnerex;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.alnerex.options.GenericAdListener;
import app.alnerex.options.GenericOptions;

import java.lang.ref.WeakReference;
import java.util.ArrayList;
import java.util.HashMap;
import java.util.LinkedList;
import java.util.List;
import java.util.Map;

public abstract class MatrixAd<G extends GenericAd, L extends GenericAdListener> implements GenericAdListener<G> {

    private static final String TAG = "AdMatrix";

    /**
     * Matrix-level error codes: log() and onAdFailedToLoad compare errorTag against these two to
     * tell a placement-wide failure from a single channel's failure.
     */
    public static final int ERROR_CODE_ALL_FAIL = 20181214;
    public static final int ERROR_CODE_PLACEMENT_DISABLE = 20181215;

    protected final String SUCCESS = "success";
    protected final String IMPRESS = "impress";
    protected final String CLICK = "click";
    protected final String DISMISS = "dismiss";
    protected final String ERROR = "error";
    protected L listener;
    protected Channel initChannel;
    protected Channel channel;
    /**
     * Fallback order. currentAdIndex indexes into it and restarts at 0 on reset, even when
     * initChannel is not the list's first entry.
     */
    protected List<Channel> adPriority;
    protected G ad;
    /**
     * Held weakly, so getContext returns null once the context has been collected, and the logger
     * calls then receive null.
     */
    protected WeakReference<Context> weakReference;
    protected String adPlacementName;
    protected int currentAdIndex = 0;
    protected boolean isEnabled;
    protected boolean isAdLoaded;
    /**
     * Per-channel options filled by the Builder's option setters, keyed by Channel.
     */
    protected Map<Channel, GenericOptions> options;

    protected MatrixAd(Context context) {
        weakReference = new WeakReference<>(context);
    }

    protected MatrixAd(MatrixAd.Builder builder) {
        // Any exception while copying from the builder is logged through AdMatrixLogger rather
        // than thrown, so construction still returns an object.
        try {
            weakReference = builder.weakReference;
            isEnabled = builder.isEnabled;
            options = builder.options;
            initChannel = builder.initChannel;
            adPriority = builder.adPriority;
            listener = (L) builder.listener;
            // The walk starts at initChannel with currentAdIndex 0, the same state reset()
            // restores.
            setChannel(initChannel);
            isAdLoaded = false;
            adPlacementName = builder.adPlacementName;
            // An empty placement name is only reported here, yet it still becomes part of every
            // log key built in log().
            if (TextUtils.isEmpty(adPlacementName)) {
                Log.e(TAG, "MatrixAd: AdPlacementName must be set");
            }
        } catch (Exception e) {
            AdMatrixLogger.getInstance(getContext()).log(e);
        }
    }

    protected abstract G createAd();

    public Context getContext() {
        if (weakReference != null) {
            return weakReference.get();
        }
        return null;
    }

    public L getListener() {
        return listener;
    }

    public void setListener(L listener) {
        this.listener = listener;
    }

    public Channel getInitChannel() {
        return initChannel;
    }

    public Channel getChannel() {
        return channel;
    }

    public void setChannel(Channel channel) {
        try {
            this.channel = channel;
        } catch (Exception e) {
            AdMatrixLogger.getInstance(getContext()).log(e);
        }
    }

    public List<Channel> getAdPriority() {
        return adPriority;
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

    protected abstract String getEventPrefix(boolean status);

    protected abstract String getType();

    protected void log(String event) {
        log(event, null, 0);
    }

    protected void log(String event, String errorMessage, int errorTag) {
        // status is false only for the matrix-level error codes
        var status = !(errorTag == ERROR_CODE_PLACEMENT_DISABLE || errorTag == ERROR_CODE_ALL_FAIL);
        // The key is the status-dependent prefix followed by placement and event; for example,
        // placement "home" and event "error" give the prefix plus "home_error".
        var logKey = getEventPrefix(status) + String.format("%s_%s", adPlacementName, event);
        String message = "";
        // The message stays empty for the one-argument log(event) overload, which passes null and
        // errorTag 0, so its status is true.
        if (errorMessage != null) {
            message = String.format("errorMessage: %s - errorCode: %s", errorMessage, errorTag);
        }
        AdMatrixLogger.getInstance(getContext()).log(logKey, message);
        // Falls back to an empty unit id when no ad exists yet, as when load reports a disabled
        // placement before processAd has run.
        var adUnit = (ad != null && !TextUtils.isEmpty(ad.getAdUnitId()))? ad.getAdUnitId() : "";
        AdMatrixLogger.getInstance(getContext()).log(getType(), channel.getName(), adPlacementName, event, adUnit, message);
    }

    public void setAdPlacementName(String adPlacementName) {
        this.adPlacementName = adPlacementName;
    }

    /**
     * Detaches the listener from both this object and the current channel ad, so neither forwards
     * any more callbacks.
     */
    public void releaseListener() {
        listener = null;
        if (ad != null) {
            ad.setListener(null);
        }
    }

    /**
     * Rewinds the fallback walk to the first priority slot and to initChannel; the current ad
     * object is kept until the next load replaces it.
     */
    public void reset() {
        isAdLoaded = false;
        currentAdIndex = 0;
        setChannel(initChannel);
    }

    public void reload() {
        reset();
        load();
    }

    /**
     * An ad is usable only when createAd returned one and its isEnabled flag is set.
     */
    protected boolean validateAd() {
        return ad != null && ad.isEnabled;
    }

    /**
     * Moves to the next priority slot. With priority [GAD, FAN] and index 0 it selects FAN and
     * returns true; a second call reaches index 2 and returns false without changing the channel.
     */
    protected boolean dispatchChannel() {
        currentAdIndex++;
        if (currentAdIndex >= adPriority.size()) {
            return false;
        }
        var channel = adPriority.get(currentAdIndex);
        setChannel(channel);
        return true;
    }

    /**
     * The old ad's listener is cleared before destroy, so its late callbacks cannot reach this
     * matrix; then a fresh ad is created and tagged with the current channel.
     */
    private void processAd() {
        if (ad != null) {
            ad.setListener(null);
            ad.destroy();
        }
        ad = createAd();
        if (ad != null) {
            ad.setChannel(channel);
        }
    }

    public void load() {
        try {
            // A disabled placement reports ERROR_CODE_PLACEMENT_DISABLE, which onAdFailedToLoad
            // answers with reset() instead of a channel fallback.
            if (!isEnabled) {
                var errorMsg = "This ad placement is disabled";
                onAdFailedToLoad(ad, channel, errorMsg, ERROR_CODE_PLACEMENT_DISABLE);
                return;
            }
            processAd();
            // Skips channels whose createAd returned null or a disabled ad, creating a new ad for
            // each next channel until one validates or the list runs out.
            while (!validateAd()) {
                if (!dispatchChannel()) {
                    var errorMsg = "All ads channel are disabled/failed to load";
                    onAdFailedToLoad(ad, channel, errorMsg, ERROR_CODE_ALL_FAIL);
                    return;
                } else {
                    processAd();
                }
            }
            // This only starts the request; the outcome arrives later through listener callbacks
            // such as onAdFailedToLoad.
            ad.load();
        } catch (Exception e) {
            AdMatrixLogger.getInstance(getContext()).log(e);
        }
    }

    public void destroy() {
        if (ad != null) {
            ad.setListener(null);
            ad.destroy();
        }
        setListener(null);
    }

    @Override
    public void onAdFailedToLoad(G ad, Channel channel, final String errorMessage, final int errorTag) {
        log(ERROR, errorMessage, errorTag);
        if (listener != null) {
            listener.onAdFailedToLoad(ad, channel, errorMessage, errorTag);
        }
        // Matrix-level codes end the walk. Any other code advances one channel and reloads; if no
        // channel remains, this method calls itself with ERROR_CODE_ALL_FAIL, so the listener gets
        // the channel error and then the all-fail error before reset() rewinds.
        if (errorTag == ERROR_CODE_ALL_FAIL || errorTag == ERROR_CODE_PLACEMENT_DISABLE) {
            reset();
        } else {
            // fall back to the next channel in the priority list
            if (dispatchChannel()) {
                load();
            } else {
                var errorMsg = "All ads channel are disabled/failed to load";
                onAdFailedToLoad(ad, channel, errorMsg, ERROR_CODE_ALL_FAIL);
            }
        }
    }

    public static abstract class Builder<M extends MatrixAd, B extends Builder<M, B, L>, L extends GenericAdListener> {
        protected WeakReference<Context> weakReference;
        protected boolean isEnabled;
        protected Map<Channel, GenericOptions> options;
        protected Channel initChannel;
        protected List<Channel> adPriority;
        protected String adPlacementName;
        protected L listener;

        /**
         * The no-argument constructor always throws, so a Builder can only be made from a Context.
         */
        public Builder() {
            throw new RuntimeException("Can not create Builder!");
        }

        public Builder(Context context) {
            weakReference = new WeakReference<>(context);
            isEnabled = true;
            options = new HashMap<>();
            // By default the priority is GAD then FAN, initChannel is the first of them, and the
            // placement is enabled.
            adPriority = new ArrayList<>() {{
                add(Channel.GAD);
                add(Channel.FAN);
            }};
            initChannel = adPriority.get(0);
            adPlacementName = "";
        }

        public B setEnabled(boolean isEnabled) {
            this.isEnabled = isEnabled;
            return (B) this;
        }

        public B setFANOptions(GenericOptions fanOptions) {
            options.put(Channel.FAN, fanOptions);
            return (B) this;
        }

        public B setAdMobOptions(GenericOptions adMobOptions) {
            options.put(Channel.GAD, adMobOptions);
            return (B) this;
        }

        public B setDfpOptions(GenericOptions dfpOptions) {
            options.put(Channel.DFP, dfpOptions);
            return (B) this;
        }

        public B setCpOptions(GenericOptions cpOptions) {
            options.put(Channel.CP, cpOptions);
            return (B) this;
        }

        /**
         * A later setAdPriority call that parses at least one channel overwrites this with the
         * list's first entry, so call this after it to start somewhere else.
         */
        public B setChannel(Channel channel) {
            initChannel = channel;
            return (B) this;
        }

        /**
         * For "FAN, GAD" the entries are trimmed and mapped through Channel.fromString, giving
         * [FAN, GAD] with initChannel FAN. Entries that throw are logged and dropped, and an empty
         * string or one with no valid entry keeps the previous list.
         */
        public B setAdPriority(final String adPriority) {
            if (!adPriority.isEmpty()) {
                List<Channel> tempAdPriority = new LinkedList<>();
                String[] adPriorityList = adPriority.split(",");
                for (String adNetwork : adPriorityList) {
                    try {
                        Channel channel = Channel.fromString(adNetwork.trim());
                        tempAdPriority.add(channel);
                    } catch (Exception e) {
                        AdMatrixLogger.getInstance(weakReference.get()).log(e);
                    }
                }
                if (tempAdPriority.size() > 0) {
                    this.adPriority = tempAdPriority;
                    setChannel(this.adPriority.get(0));
                }
            }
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
