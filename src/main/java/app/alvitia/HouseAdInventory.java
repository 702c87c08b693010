/*
 * Loads a house ad for one placement. The fluent setters configure the placement, enabled flag,
 * dispatcher kind and listener; load then picks a dispatcher, tries the cached ads and fetches a
 * new list from the server when the cache has expired or yields no ad. Each path through load ends
 * in one listener callback, which arrives asynchronously when a fetch is made. nextAd serves only
 * after a successful load, and the log methods forward to the analytics object that load creates.
 */
package app.alvitia;

import android.content.Context;
import android.text.TextUtils;
import android.util.Log;

import app.alvitia.entity.Ad;
import app.alvitia.helper.CpAnalytics;
import app.alvitia.helper.Util;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.StringRequestListener;

import java.util.HashMap;
import java.util.List;
import java.util.Map;
import java.util.concurrent.TimeUnit;

public class HouseAdInventory {

    private AdCache adCache;
    private boolean enabled;
    private Context context;

    /**
     * True only after a listener has received an ad; load clears it first and nextAd refuses to
     * serve without it.
     */
    private boolean adLoaded = false;
    private Listener listener;
    /**
     * Keyed by AdDispatcherType values; dispatchers registered through the setters take precedence
     * over the defaults load would create.
     */
    private Map<String, AdDispatcher> dispatchers;
    private AdDispatcher currentDispatcher;
    /**
     * Created by each load once the enabled and placement checks pass; while it is null the log
     * methods do nothing.
     */
    private CpAnalytics analytics;
    private String placementName;

    private String dispatcherTypeName;

    private final String tag = HouseAdInventory.class.getSimpleName();

    private HouseAdInventory(Context context) {
        this.context = context;
        adCache = new AdCache(this.context);
        enabled = true;
        dispatchers = new HashMap<>();

    }

    /**
     * Sets the cache period through a fresh AdCache built from the context, independent of any
     * inventory instance.
     */
    public static void cachePeriod(Context context, long time, TimeUnit unit) {
        AdCache adCache = new AdCache(context);
        adCache.setCachePeriod(time, unit);
    }

    /**
     * Returns a new inventory on every call, so configuration is not shared between calls.
     */
    public static HouseAdInventory get(Context context) {
        return new HouseAdInventory(context);
    }

    public HouseAdInventory dispatcherType(@AdDispatcherType String typeName) {
        this.dispatcherTypeName = typeName;
        return HouseAdInventory.this;
    }

    public HouseAdInventory enabled(boolean enabled) {
        this.enabled = enabled;
        return HouseAdInventory.this;
    }


    public HouseAdInventory fixedDelayDispatcher(FixedDelayAdDispatcher fixedDelayDispatcher) {
        dispatchers.put(AdDispatcherType.FIXED_DELAY, fixedDelayDispatcher);
        return HouseAdInventory.this;
    }

    public List<Ad> getAdsFromCache(String placement) {
        return adCache.getAds(placement);
    }

    public HouseAdInventory listener(Listener listener) {
        this.listener = listener;
        return HouseAdInventory.this;
    }

    public void load() {

        // Cleared first so that a failed or still-pending load leaves nextAd refusing to serve.
        resetLoaded();

        if (!enabled) {
            getListener().onAdFailToLoad(new AdError("Placement is disabled", AdError.ERROR_PLACEMENT_DISABLED));
            return;
        }

        if (TextUtils.isEmpty(placementName)) {
            getListener().onAdFailToLoad(new AdError("Placement name must be set", AdError.ERROR_PLACEMENT_NAME_NOT_SET));
            return;
        }

        analytics = new CpAnalytics(context, placementName);

        // Anything other than PERIODIC, including null when dispatcherType was never called,
        // becomes FIXED_DELAY, so the switch below never receives null.
        if (!AdDispatcherType.PERIODIC.equals(dispatcherTypeName))
            dispatcherTypeName = AdDispatcherType.FIXED_DELAY;

        if (!dispatchers.containsKey(dispatcherTypeName)) {
            // Defaults when none is registered: periodic moves on every 5 minutes, fixed delay
            // every 3 calls.
            switch (dispatcherTypeName) {
                case AdDispatcherType.PERIODIC:
                    dispatchers.put(AdDispatcherType.PERIODIC, new PeriodicAdDispatcher(context, 5, TimeUnit.MINUTES));
                    break;
                default:
                    dispatchers.put(AdDispatcherType.FIXED_DELAY, new FixedDelayAdDispatcher(context, 3));
                    break;
            }
        }

        currentDispatcher = dispatchers.get(dispatcherTypeName);
        currentDispatcher.setPlacement(placementName);

        // Reading the cache first also advances the dispatcher's stored count or timestamp, even
        // when a server fetch follows.
        Ad ad = currentDispatcher.getAd();

        // Fetch from the server when the cache has expired or holds no usable ad
        if (adCache.isExpired(placementName) || ad == null) {
            requestAds();
        } else {
            // Connectivity is checked only on this cached path; the fetch path reports network
            // trouble through onError.
            if (!Util.isConnected(context)) {
                getListener().onAdFailToLoad(new AdError("No internet connection", AdError.ERROR_NO_INTERNET));
                return;
            }
            adLoaded = true;
            getListener().onAdLoaded(ad);
        }

    }

    public void logInterAdClick() {
        if (analytics != null) {
            analytics.logInterAdClick();
        }

    }

    public void logInterAdError() {
        if (analytics != null) {
            analytics.logInterAdError();
        }
    }

    public void logInterAdImpress() {
        if (analytics != null) {
            analytics.logInterAdImpress();
        }
    }

    public void logInterAdSuccess() {
        if (analytics != null) {
            analytics.logInterAdSuccess();
        }
    }

    public void logNativeAdClick() {
        if (analytics != null) {
            analytics.logNativeAdClick();
        }
    }

    public void logNativeAdError() {
        if (analytics != null) {
            analytics.logNativeAdError();
        }
    }

    public void logNativeAdImpress() {
        if (analytics != null) {
            analytics.logNativeAdImpress();
        }
    }

    public void logNativeAdSuccess() {
        if (analytics != null) {
            analytics.logNativeAdSuccess();
        }
    }

    /**
     * currentDispatcher is set in load before adLoaded can become true, so it is non-null whenever
     * this check passes.
     */
    public Ad nextAd() {
        if (!adLoaded) {
            getListener().onAdFailToLoad(new AdError("Ad has not been loaded", AdError.ERROR_AD_HAS_NOT_BEEN_LOADED));
            return null;
        }

        return currentDispatcher.nextAd();
    }

    public HouseAdInventory periodicDispatcher(PeriodicAdDispatcher periodicAdDispatcher) {
        dispatchers.put(AdDispatcherType.PERIODIC, periodicAdDispatcher);
        return HouseAdInventory.this;
    }

    public HouseAdInventory placement(String name) {
        placementName = name;
        return HouseAdInventory.this;
    }

    private void resetLoaded() {
        adLoaded = false;
    }

    /**
     * The query carries the app's package name as id and the placement as p, plus t=true when
     * Util.isTestVersion reports a test build.
     */
    private void requestAds() {
        Map<String, String> params = new HashMap<>();
        params.put("id", context.getPackageName());
        params.put("p", placementName);

        if (Util.isTestVersion(context)) {
            params.put("t", "true");
        }

        AndroidNetworking.get("https://api.adserver.example/campaigns")
                .addQueryParameter(params)
                .build()
                .getAsString(new StringRequestListener() {
                    @Override
                    public void onResponse(String response) {
                        // A blank body and a literal empty array are rejected before anything is
                        // cached; any other body is stored and read back through the dispatcher.
                        if (TextUtils.isEmpty(response) || response.trim().isEmpty()) {
                            getListener().onAdFailToLoad(new AdError("Response is blank!", AdError.ERROR_BLANK_RESPONSE));
                        } else if (response.equals("[]")) {
                            getListener().onAdFailToLoad(new AdError("Response is Ads empty", AdError.ERROR_ADS_EMPTY));
                        } else {

                            adCache.saveAds(placementName, response);

                            // Reset so the new list is served from its first ad with a fresh count
                            // or timer.
                            currentDispatcher.reset();

                            Ad ad = currentDispatcher.getAd();

                            // A stored body that yields no usable ad is reported with the same
                            // ADS_EMPTY code as a literal empty array.
                            if (ad != null) {
                                adLoaded = true;
                                getListener().onAdLoaded(ad);
                            } else {
                                getListener().onAdFailToLoad(new AdError("Ads empty", AdError.ERROR_ADS_EMPTY));
                            }

                        }
                    }

                    @Override
                    public void onError(ANError anError) {
                        Log.i("", "onError: ");
                        // The library's own detail text and code are passed through unchanged.
                        getListener().onAdFailToLoad(new AdError(anError.getErrorDetail(), anError.getErrorCode()));
                    }
                });
    }

    /**
     * Lazily installs a no-op listener, so callbacks need no null check when listener() was never
     * called or was given null.
     */
    private Listener getListener() {
        if (listener == null) {
            listener = new Listener() {

                @Override
                public void onAdLoaded(Ad ad) {
                }

                @Override
                public void onAdFailToLoad(AdError adError) {
                }
            };
        }
        return listener;
    }

    /**
     * load reports every outcome through one of these two calls.
     */
    public interface Listener {
        void onAdLoaded(Ad ad);

        void onAdFailToLoad(AdError adError);
    }
}
