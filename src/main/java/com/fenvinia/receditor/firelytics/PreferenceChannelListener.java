/*
 * Re-runs channel subscription when one particular SharedPreferences key changes, using the
 * channels and listener held by the Firelytic it was built with.
 */
package com.fenvinia.receditor.firelytics;

import android.content.SharedPreferences;
import android.text.TextUtils;

class PreferenceChannelListener implements SharedPreferences.OnSharedPreferenceChangeListener {
    private static final String preferenceKey;

    static {
        // The key is computed once by XORing each char of the literal with a key chosen by its
        // index mod 7, so index 8 uses case 1, and is then interned.
        char[] data = "".toCharArray();
        int index = 0;
        // A blank string yields no chars.
        while (index < data.length) {
            int key;
            switch (index % 7) {
                case 0:
                    key = 124;
                    break;
                case 1:
                    key = 22;
                    break;
                case 2:
                    key = 37;
                    break;
                case 3:
                    key = 87;
                    break;
                case 4:
                    key = 49;
                    break;
                case 5:
                    key = 67;
                    break;
                default:
                    key = 106;
                    break;
            }
            data[index] = (char) (key ^ data[index]);
            index++;
        }
        preferenceKey = new String(data).intern();
    }

    final Firelytic firelytic;

    PreferenceChannelListener(Firelytic firelytic) {
        this.firelytic = firelytic;
    }

    @Override
    public void onSharedPreferenceChanged(SharedPreferences sharedPreferences, String key) {
        // TextUtils.equals is null-safe, so a null key, as passed after a preferences clear,
        // simply fails the match.
        if (TextUtils.equals(key, preferenceKey)) {
            // Subscribes again to the current channel list, reporting to the same subscription
            // listener.
            firelytic.subcribeChannels(firelytic.getSubcribeChannels(), firelytic.subcribeListener);
        }
    }
}
