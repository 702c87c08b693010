/*
 * Abstract base for house ad types. It keeps the context only through a weak reference, along with
 * the placement, a loaded flag, the inventory and a typed listener. Subclasses supply
 * initHouseAdInventory and load. The self-type V lets setListener return the concrete subclass, so
 * calls can be chained.
 */
package app.alvitia.base;

import android.content.Context;
import android.util.Log;

import app.alvitia.HouseAdInventory;

import java.lang.ref.WeakReference;

/**
 * Base class for house ad implementations.
 *
 **/
public abstract class GenericAd<T extends GenericAdListener, V extends GenericAd<T, V>> {
    private final String tag = "GenericAd";

    protected WeakReference<Context> weakReference;
    protected String placement;
    protected boolean isLoaded;
    protected HouseAdInventory houseAdInventory;
    protected T listener;


    protected GenericAd(Context context, String placement) {
        Log.i(tag, "GenericAd: " + placement);
        this.weakReference = new WeakReference<>(context);
        this.placement = placement;
    }


    protected abstract void initHouseAdInventory();


    public abstract void load();


    /**
     * Returns null once the context has been garbage-collected, so callers must check the result
     * before using it.
     */
    protected Context getContext() {
        return weakReference.get();
    }


    public boolean isLoaded() {
        return isLoaded;
    }


    protected T getListener() {
        return listener;
    }


    /**
     * Sets a callback that's invoked during the ad lifecycle.
     */
    public V setListener(T listener) {
        this.listener = listener;

        //noinspection unchecked
        return (V) this;
    }
}
