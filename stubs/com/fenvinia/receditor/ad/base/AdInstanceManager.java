// Stand-in for the DU ad platform SDK (not served): placements of the SDK; there is no placement config file, so every positive pid counts as configured.
package com.fenvinia.receditor.ad.base;

import android.content.Context;

public class AdInstanceManager {
    private static AdInstanceManager instance;
    private final Context context;

    private AdInstanceManager(Context context) {
        this.context = context;
    }

    public static synchronized AdInstanceManager getInstance(Context context) {
        if (instance == null) {
            instance = new AdInstanceManager(context.getApplicationContext());
        }
        return instance;
    }

    public boolean isPidConfigured(int pid) {
        return pid > 0;
    }

    public String getCacheKey(int pid) {
        return "dap_list_" + pid;
    }

    public String getInId() {
        return context.getPackageName();
    }
}
