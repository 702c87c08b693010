/*
 * Routes ad clicks and store links to activities outside the app. onAdClicked launches the
 * advertised app when it is installed; otherwise it logs a click and opens the item's URL, a
 * YouTube search for video campaigns without a URL, or the store page for the item's id. Store and
 * ad URLs get a URL-encoded utm referrer naming the ad format and the host package. Activity start
 * failures are caught and printed.
 */
package com.obrario.internal;

import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.text.TextUtils;
import android.util.Log;

import com.obrario.appkit.model.AdItem;
import com.obrario.appkit.model.AdType;
import com.obrario.appkit.model.CampaignType;
import com.obrario.tracking.AppKitAnalytics;
import com.obrario.tracking.AppKitEvent;

import java.net.URLEncoder;

public class MarketUtil {

    /**
     * NEW_TASK is added because startActivity may be called from a non-Activity context; failures
     * such as no handler for the URL are printed and swallowed.
     */
    public static void openUrl(Context context, String url) {
        Log.i("Market", "openUrl: " + url);
        try {
            Intent intent = new Intent(Intent.ACTION_VIEW);
            intent.setData(Uri.parse(url));
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(intent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }

    /**
     * The tracking URL is built on every call but used only for recognised ad types;
     * UNKNOWN_ADTYPE and UNRECOGNIZED open the raw URL.
     */
    public static void openUrl(Context context, String url, AdType adType) {
        String urlTracking = getMarketTrackingUrl(context, url, adType);
        if (AdType.UNKNOWN_ADTYPE.equals(adType) || AdType.UNRECOGNIZED.equals(adType)) {
            openUrl(context, url);
        } else {
            openUrl(context, urlTracking);
        }
    }

    private static String getMarketTrackingUrl(Context context, String intentUri, AdType adType) {
        try {
            return intentUri + "&referrer=" + URLEncoder.encode(
                    String.format("utm_source=%s&utm_medium=%s&utm_campaign=%s", "appkit", getKeyTrackingByAdType(adType), context.getPackageName()), "UTF-8");
        } catch (Exception e) {
            e.printStackTrace();
            AppKitAnalytics.getInstance().getEventTracker().logNonFatal(e);
            return intentUri;
        }
    }

    /**
     * Short utm_medium code per format; any other type yields unknown.
     */
    private static String getKeyTrackingByAdType(AdType adType) {
        switch (adType) {
            case NATIVE:
                return "nt";
            case APP_WALL:
                return "aw";
            case OFFER_WALL:
                return "ow";
            case INTERSTITIAL:
                return "it";
            default:
                return "unknown";
        }
    }

    /**
     * An empty package name does nothing; an installed app is launched instead of its store page.
     */
    public static void openMarketByPackageName(Context context, String packageName, AdType adType) {
        if (TextUtils.isEmpty(packageName)) {
            return;
        }
        if (isAppInstalled(context.getPackageManager(), packageName)) {
            openAppUsingPackageName(context, packageName);
        } else {
            try {
                Intent intent = new Intent(Intent.ACTION_VIEW);
                Uri data = Uri.parse(getMarketTrackingUrl(context, "market://details?id=" + packageName, adType));
                intent.setData(data);
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
                context.startActivity(intent);
            } catch (Exception e) {
                e.printStackTrace();
            }
        }
    }

    /**
     * Tries the YouTube app's search first; if that cannot start, falls back to a web search URL
     * with the title encoded.
     */
    private static void openYoutubeWithSearch(Context context, String title) {
        try {
            Intent search = new Intent(Intent.ACTION_SEARCH);
            search.setPackage("com.google.android.youtube");
            search.putExtra("query", title);
            search.setFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            context.startActivity(search);
        } catch (Exception e) {
            e.printStackTrace();
            title = "https://www.youtube.com/results?search_query=" + Uri.encode(title);
            openUrl(context, title);
        }
    }

    /**
     * The item id is treated as a package name. A click that only reopens an installed app is not
     * logged.
     */
    public static void onAdClicked(Context context, AdItem adItem, AdType adType) {
        final String appId = adItem.getId();
        if (isAppInstalled(context.getPackageManager(), appId)) {
            openAppUsingPackageName(context, appId);
        } else {
            logEventClick(adItem, adType);
            String url = adItem.getUrl();
            // VIDEO is tested before the plain empty-URL case because both branches share the
            // empty-URL condition.
            if (TextUtils.isEmpty(url) && adItem.getCampaignType() == CampaignType.VIDEO) {
                openYoutubeWithSearch(context, adItem.getTitle());
            } else if (TextUtils.isEmpty(url)) {
                openMarketByPackageName(context, adItem.getId(), adType);
            } else {
                openUrl(context, url, adType);
            }
        }
    }

    /**
     * Falls back to the MD5 of the item id when there is no campaign id; only app wall and offer
     * wall clicks are logged, and other types record nothing.
     */
    private static void logEventClick(AdItem adItem, AdType adType) {
        String id = adItem.getCampaignId();
        if (TextUtils.isEmpty(id)) {
            id = EncryptionUtils.encodeMd5(adItem.getId());
        }
        switch (adType) {
            case APP_WALL:
                TrackingUtils.logAppWallEvent(id, AppKitEvent.CLK);
                break;
            case OFFER_WALL:
                TrackingUtils.logOfferWallEvent(id, AppKitEvent.CLK);
                break;
        }
    }

    /**
     * getPackageInfo throws NameNotFoundException for an absent package, which maps to false.
     */
    public static boolean isAppInstalled(PackageManager packageManager, String packageName) {
        try {
            packageManager.getPackageInfo(packageName, 0);
            return true;
        } catch (PackageManager.NameNotFoundException e) {
            return false;
        }
    }

    /**
     * getLaunchIntentForPackage returns null when the package has no launcher entry; the resulting
     * startActivity failure is caught.
     */
    public static void openAppUsingPackageName(Context context, String packageName) {
        try {
            Intent launchIntent = context.getPackageManager().getLaunchIntentForPackage(packageName);
            context.startActivity(launchIntent);
        } catch (Exception e) {
            e.printStackTrace();
        }
    }
}
