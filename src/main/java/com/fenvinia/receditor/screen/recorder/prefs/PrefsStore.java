package com.fenvinia.receditor.screen.recorder.prefs;

import android.content.SharedPreferences;

/**
 * Typed access to the preferences a subclass names.
 */
public abstract class PrefsStore {

    protected abstract SharedPreferences getPreferences();

    public boolean getBoolean(String key, boolean defValue) {
        return getPreferences().getBoolean(key, defValue);
    }

    public void putBoolean(String key, boolean value) {
        getPreferences().edit().putBoolean(key, value).apply();
    }
}
