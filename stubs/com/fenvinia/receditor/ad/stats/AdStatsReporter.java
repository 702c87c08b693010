// Stand-in for the DU ad platform SDK (not served): ad statistics; no stats server, the stand-in only logs them.
package com.fenvinia.receditor.ad.stats;

import android.content.Context;
import android.util.Log;

public class AdStatsReporter {
    public static void reportEmpty(Context context, int pid) {
        Log.d("DuAdStats", "empty pid=" + pid);
    }

    public static void reportPoll(Context context, String result, int pid) {
        Log.d("DuAdStats", "poll " + result + " pid=" + pid);
    }

    public static void reportCacheFetch(Context context, String result, int pid) {
        Log.d("DuAdStats", "cacheFetch " + result + " pid=" + pid);
    }

    public static void reportFetch(Context context, String result, int pid) {
        Log.d("DuAdStats", "fetch " + result + " pid=" + pid);
    }
}
