package com.obrario.views.smarttab.utils.v4;

import android.os.Bundle;

/**
 * Chained builder of fragment argument bundles.
 */
public class Bundler {

    private final Bundle bundle = new Bundle();

    public Bundler putByteArray(String key, byte[] value) {
        bundle.putByteArray(key, value);
        return this;
    }

    public Bundler putInt(String key, int value) {
        bundle.putInt(key, value);
        return this;
    }

    public Bundle get() {
        return bundle;
    }
}
