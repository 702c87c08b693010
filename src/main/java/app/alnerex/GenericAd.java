package app.alnerex;

import android.content.Context;

import app.alnerex.options.GenericAdListener;

import java.lang.ref.WeakReference;

/**
 * Base for every ad format; T is the listener type the format reports to.
 */
public abstract class GenericAd<T extends GenericAdListener> {

    /**
     * Held weakly so an ad does not keep its context alive. getContext returns null once the
     * context is gone, so callers must check.
     */
    protected WeakReference<Context> weakReference;
    protected String adUnitId;
    protected boolean isEnabled;
    /**
     * Neither constructor sets this; it stays null until setChannel is called.
     */
    protected Channel channel;
    protected T listener;

    protected GenericAd(Context context, String adUnitId, T listener) {
        // Defaults isEnabled to true.
        this(context, adUnitId, true, listener);
    }

    protected GenericAd(Context context, String adUnitId, boolean isEnabled, T listener) {
        this.weakReference = new WeakReference<>(context);
        this.adUnitId = adUnitId;
        this.isEnabled = isEnabled;
        this.listener = listener;
    }

    protected Context getContext() {
        return weakReference.get();
    }


    /**
     * Gets ad unit id.
     *
     * @return the ad unit id
     */
    public String getAdUnitId() {
        return adUnitId;
    }

    /**
     * Is enabled.
     *
     * @return is enabled
     */
    public boolean isEnabled() {
        return isEnabled;
    }

    /**
     * Gets channel.
     *
     * @return the channel
     */
    public Channel getChannel() {
        return channel;
    }

    /**
     * Sets channel.
     *
     * @param channel the channel
     */
    public void setChannel(Channel channel) {
        this.channel = channel;
    }

    /**
     * Gets listener.
     *
     * @return the listener
     */
    public T getListener() {
        return listener;
    }

    /**
     * Sets listener.
     *
     * @param listener the listener
     */
    public void setListener(T listener) {
        this.listener = listener;
    }

    /**
     * Load.
     */
    public abstract void load();

    /**
     * Destroy.
     */
    public void destroy() {
        // Only the listener is dropped here. Subclasses that hold more should override this and
        // call super.
        listener = null;
    }
}
