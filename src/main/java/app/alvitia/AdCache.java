package app.alvitia;

import android.content.Context;
import android.content.SharedPreferences;

import app.alvitia.entity.Ad;
import app.alvitia.helper.Util;

import java.util.List;
import java.util.concurrent.TimeUnit;

/**
 * SharedPreferences store of each placement's ads (the server's JSON as received), the time they
 * were saved, and the dispatchers' rotation state. The cache period is shared by all placements.
 */
public class AdCache {

    private static final String PREF_NAME = "alvitia_cache";
    private static final String KEY_CACHE_PERIOD = "cache_period";
    private static final long DEFAULT_CACHE_PERIOD = TimeUnit.MINUTES.toMillis(5);

    private final SharedPreferences pref;

    public AdCache(Context context) {
        pref = context.getApplicationContext().getSharedPreferences(PREF_NAME, Context.MODE_PRIVATE);
    }

    public void setCachePeriod(long time, TimeUnit unit) {
        pref.edit().putLong(KEY_CACHE_PERIOD, unit.toMillis(time)).apply();
    }

    public void saveAds(String placement, String json) {
        pref.edit()
                .putString(placement + "_ads", json)
                .putLong(placement + "_saved", System.currentTimeMillis())
                .apply();
    }

    /**
     * Null when nothing is stored for the placement.
     */
    public List<Ad> getAds(String placement) {
        String json = pref.getString(placement + "_ads", null);
        return json == null ? null : Util.parseJson(json);
    }

    /**
     * A placement that was never saved counts as expired.
     */
    public boolean isExpired(String placement) {
        long saved = pref.getLong(placement + "_saved", 0);
        return System.currentTimeMillis() - saved >= pref.getLong(KEY_CACHE_PERIOD, DEFAULT_CACHE_PERIOD);
    }

    public int getCount(String placement) {
        return pref.getInt(placement + "_count", 0);
    }

    public void setCount(String placement, int count) {
        pref.edit().putInt(placement + "_count", count).apply();
    }

    public int getPosition(String placement) {
        return pref.getInt(placement + "_position", 0);
    }

    public void setPosition(String placement, int position) {
        pref.edit().putInt(placement + "_position", position).apply();
    }

    public long getTimestamp(String placement) {
        return pref.getLong(placement + "_timestamp", 0L);
    }

    public void setTimestamp(String placement, long timestamp) {
        pref.edit().putLong(placement + "_timestamp", timestamp).apply();
    }
}
