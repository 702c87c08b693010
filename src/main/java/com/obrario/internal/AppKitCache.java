/*
 * Stores string or byte payloads in a per-app SharedPreferences file and tracks, per caller key,
 * when each write happened and when it stops being fresh. A put records the payload together with
 * a write time and an expiry worked out from the configured amount and Calendar unit, and
 * isExpired later compares the clock with that expiry. Reads are RxJava Singles that read
 * preferences when subscribed and fail when nothing is stored. Byte payloads pass through Base64
 * on the way in and out, so getBytes gives back the original bytes only for data written by a
 * byte[] put.
 */
package com.obrario.internal;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import io.reactivex.Single;
import io.reactivex.SingleEmitter;
import io.reactivex.SingleOnSubscribe;

import java.util.Calendar;
import java.util.Date;

public class AppKitCache {

    public static final String CACHE_NATIVE = "smax_native";
    public static final String CACHE_INTERSTITIAL = "smax_interstitial";
    public static final String CACHE_APPWALL = "smax_appwall";
    public static final String CACHE_APPWALL_FORMAT = "smax_appwall-tab-%s";
    public static final String CACHE_OFFER_WALL = "smax_offer_wall";

    /**
     * Key suffixes: a non-empty caller key is prefixed to both timestamp keys, so each caller
     * keeps its own write time and expiry.
     */
    private static final String KEY_HIT_VALID_TIME = "hit_valid_time";
    private static final String KEY_LAST_HIT = "last_hit_timestamp";
    /**
     * Payload key used when no caller key is given.
     */
    private static final String KEY_LAST_CONFIGS = "last_appconfigs";
    private final Context context;
    private SharedPreferences pref;
    /**
     * Holds a Calendar field constant; calculateNextTime accepts only SECOND, MINUTE, HOUR and
     * DAY_OF_MONTH, and any other value makes put throw once it passes its enable and null checks.
     */
    private int timeUnit;
    private int timeAmount;

    /**
     * Defaults to a five-minute freshness window.
     */
    public AppKitCache(Context context, String fileName) {
        this(context, fileName, 5, Calendar.MINUTE);
    }

    public AppKitCache(Context context, String fileName, int timeAmount, int timeUnit) {
        this.context = context;
        // The preferences file is named by the MD5 of package name plus fileName, so instances
        // built with the same fileName share one file within an app.
        fileName = EncryptionUtils.encodeMd5(context.getPackageName() + fileName);
        pref = context.getSharedPreferences(fileName, Context.MODE_PRIVATE);
        this.timeAmount = timeAmount;
        this.timeUnit = timeUnit;
    }

    public boolean isNotStored() {
        return isNotStored(KEY_LAST_CONFIGS);
    }

    /**
     * An absent key and an empty string both count as not stored.
     */
    public boolean isNotStored(String key) {
        return TextUtils.isEmpty(pref.getString(key, ""));
    }

    public void put(String data) {
        put("", data);
    }

    /**
     * calledFrom both prefixes the timestamp keys and names the payload key. Example:
     * put("smax_native", d) writes smax_nativelast_hit_timestamp, smax_nativehit_valid_time and
     * smax_native mapped to d; an empty calledFrom writes the bare suffixes and last_appconfigs.
     */
    public void put(String calledFrom, String data) {
        // Nothing is written while caching is off, so isExpired keeps reporting true for keys that
        // were never stored.
        if (!SmaxTestHelper.isCacheEnable(context)) {
            Log.i("AppKitCache", "Cache mode is disable. Check properties file!");
            return;
        }
        if (data == null) {
            Log.e("AppKitCache", "input data is null!");
            return;
        }
        // All three values go through one editor and one apply(), so they are committed together;
        // apply writes to disk asynchronously.
        pref.edit()
                .putLong(calledFrom + KEY_LAST_HIT, Calendar.getInstance().getTimeInMillis())
                .putLong(calledFrom + KEY_HIT_VALID_TIME, calculateNextTime().getTime())
                .putString(TextUtils.isEmpty(calledFrom) ? KEY_LAST_CONFIGS : calledFrom, data)
                .apply();
    }

    /**
     * Encoded without line breaks so getBytes can decode with the same flag.
     */
    public void put(byte[] data) {
        put("", Base64.encodeToString(data, Base64.NO_WRAP));
    }

    public void put(String fromCalled, byte[] data) {
        put(fromCalled, Base64.encodeToString(data, Base64.NO_WRAP));
    }

    /**
     * Reads only the default payload key; no string reader takes a caller key.
     */
    public Single<String> get() {
        return Single.create(new SingleOnSubscribe<String>() {
            @Override
            public void subscribe(SingleEmitter<String> emitter) {
                // The read happens on each subscription, so a Single obtained earlier still sees
                // later puts.
                final String jsonString = pref.getString(KEY_LAST_CONFIGS, "");
                if (TextUtils.isEmpty(jsonString)) {
                    emitter.onError(new NullPointerException("Cache data is empty"));
                    return;
                }

                emitter.onSuccess(jsonString);
            }
        });
    }

    public Single<byte[]> getBytes() {
        return getBytes(KEY_LAST_CONFIGS);
    }

    public Single<byte[]> getBytes(final String key) {
        return Single.create(new SingleOnSubscribe<byte[]>() {
            @Override
            public void subscribe(SingleEmitter<byte[]> emitter) {
                final String jsonString = pref.getString(key, "");
                if (TextUtils.isEmpty(jsonString)) {
                    emitter.onError(new NullPointerException("Cache data is empty"));
                    return;
                }
                // Decodes with NO_WRAP to match the byte[] put methods.
                emitter.onSuccess(Base64.decode(jsonString.getBytes(), Base64.NO_WRAP));
            }
        });
    }

    public boolean isExpired() {
        return isExpired("");
    }

    /**
     * A key with no stored expiry reads as 0, which any current time passes, so never-written keys
     * count as expired. Example: a put at 10:00 with the default window stores 10:05; a check at
     * 10:04 gives false and one at 10:05 gives true.
     */
    public boolean isExpired(String fromCalled) {
        long currentTime = Calendar.getInstance().getTimeInMillis();
        long nextValidCacheTime = pref.getLong(fromCalled + KEY_HIT_VALID_TIME, 0);
        final boolean isExpired = currentTime >= nextValidCacheTime;
        // Every expired check also clears the image disk cache as a side effect.
        if (isExpired) {
            SmaxImageCacheUtil.clearImageDiskCache(context);
        }
        return isExpired;
    }

    /**
     * Returns now plus timeAmount units; the HOUR case is applied through HOUR_OF_DAY, which adds
     * the same number of hours.
     */
    private Date calculateNextTime() {
        final Date current = new Date();
        switch (timeUnit) {
            case Calendar.SECOND:
                return addSeconds(current, timeAmount);
            case Calendar.MINUTE:
                return addMinutes(current, timeAmount);
            case Calendar.HOUR:
                return addHours(current, timeAmount);
            case Calendar.DAY_OF_MONTH:
                return addDays(current, timeAmount);
            default:
                throw new RuntimeException("Invalid Schedule Timer, only: Calendar.SECOND/MINUTE/HOUR/DAY_OF_MONTH");
        }
    }

    private Date addDays(Date date, int days) {
        return add(date, Calendar.DAY_OF_MONTH, days);
    }

    private Date addHours(Date date, int hours) {
        return add(date, Calendar.HOUR_OF_DAY, hours);
    }

    private Date addMinutes(Date date, int minutes) {
        return add(date, Calendar.MINUTE, minutes);
    }

    private Date addSeconds(Date date, int seconds) {
        return add(date, Calendar.SECOND, seconds);
    }

    /**
     * Calendar.add carries into larger fields, so adding 90 minutes to 10:45 gives 12:15.
     */
    private Date add(Date date, int calendarField, int amount) {
        if (date == null) {
            throw new IllegalArgumentException("The date must not be null");
        } else {
            Calendar c = Calendar.getInstance();
            c.setTime(date);
            c.add(calendarField, amount);
            return c.getTime();
        }
    }
}
