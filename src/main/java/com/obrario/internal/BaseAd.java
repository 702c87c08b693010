/*
 * Abstract base for ad formats that holds the Context and an optional mock payload, and leaves
 * tagging, loading, showing, load-state checks and teardown to subclasses.
 */
package com.obrario.internal;

import android.content.Context;

public abstract class BaseAd {

    public static final String EXTRA_MOCK_DATA = "mock_data";
    protected static final String NOTIFICATION_CHANNEL = "News";
    protected Context context;
    protected String mockData;

    public BaseAd(Context context) {
        this.context = context;
    }

    public Context getContext() {
        return context;
    }

    public void setContext(Context context) {
        this.context = context;
    }

    protected abstract String tag();

    public abstract void load();

    public abstract void show();

    /**
     * Returns this so the setter can be chained.
     */
    public BaseAd mockData(String mockData) {
        this.mockData = mockData;
        return this;
    }

    public abstract boolean isAdLoaded();

    public abstract void destroy();
}
