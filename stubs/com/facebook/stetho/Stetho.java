// Stand-in for Stetho (not served): the Chrome DevTools bridge is not started.
package com.facebook.stetho;

import android.content.Context;

public class Stetho {

    private Stetho() {
    }

    public static void initializeWithDefaults(Context context) {
    }
}
