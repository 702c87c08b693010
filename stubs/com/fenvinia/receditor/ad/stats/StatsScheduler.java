// Stand-in for the DU ad platform SDK (not served): schedules ad statistics; the stand-in only logs them.
package com.fenvinia.receditor.ad.stats;

import android.content.Context;
import android.util.Log;

public class StatsScheduler {
    public static void reportShow(Context context, int pid) {
        Log.d("DuAdStats", "show pid=" + pid);
    }
}
