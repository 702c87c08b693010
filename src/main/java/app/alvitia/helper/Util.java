/*
 * Static helpers for the ad code. They read app metadata from the PackageManager, check which
 * packages are installed, launch apps, store listings and URLs, test network reachability, and
 * parse a JSON ad list with Gson. openMarket builds a store link through buildTrackingLink, which
 * appends a URL-encoded utm referrer to the ad's id, then falls back from the store app to a web
 * page. Most failures are caught and printed rather than thrown to the caller.
 */
package app.alvitia.helper;

import android.content.Context;
import android.content.Intent;
import android.content.pm.ApplicationInfo;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.Network;
import android.net.NetworkCapabilities;
import android.net.NetworkInfo;
import android.net.Uri;
import android.os.Build;
import android.text.TextUtils;
import android.util.Log;
import android.widget.Toast;

import app.alvitia.entity.Ad;

import com.google.gson.Gson;
import com.google.gson.reflect.TypeToken;

import java.lang.reflect.Type;
import java.net.URLEncoder;
import java.util.Collections;
import java.util.List;

public class Util {

    public static String getApplicationName(Context context) {
        ApplicationInfo applicationInfo = context.getApplicationInfo();
        int stringId = applicationInfo.labelRes;
        // labelRes is 0 when the label was given as literal text, which nonLocalizedLabel then
        // holds.
        return stringId == 0
                ? applicationInfo.nonLocalizedLabel.toString()
                : context.getString(stringId);
    }


    private static String getVersionName(Context context) {
        // Stays empty when package info can't be read; isTestVersion counts an empty name as a
        // test build.
        String versionName = "";
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException ignore) {
            ignore.printStackTrace();
        }
        return versionName;
    }


    public static boolean isAppInstalled(PackageManager pm, String packageName) {
        boolean isInstalled;
        try {
            // getPackageInfo throws NameNotFoundException for an unknown package, so reaching the
            // next line means the package is installed.
            pm.getPackageInfo(packageName, 0);
            isInstalled = true;
        } catch (PackageManager.NameNotFoundException e) {
            isInstalled = false;
        }
        return isInstalled;
    }


    /**
     * Returns true as soon as one package is missing. An empty list returns false.
     */
    public static boolean containNotInstalledApp(PackageManager pm, List<String> packageNames) {
        for (String packageName : packageNames) {
            try {
                pm.getPackageInfo(packageName, 0);
            } catch (PackageManager.NameNotFoundException e) {
                return true;
            }
        }
        return false;
    }


    public static void openApp(Context context, String url) {
        try {
            // The url argument is used as a package name for the launch intent. Any exception from
            // starting it is caught and printed.
            context.startActivity(context.getPackageManager().getLaunchIntentForPackage(url));
        } catch (Exception e) {
            e.printStackTrace();
        }
    }


    public static void openMarket(Context context, Ad ad) {
        // Without an ad id there is no listing to point at, because the id becomes the id= value
        // of the store link.
        if (ad == null || ad.getId() == null || TextUtils.isEmpty(ad.getId())) {
            return;
        }

        String trackingLink = buildTrackingLink(context, ad);
        Log.i("Util", "openMarket: trackingLink = " + trackingLink);

        Intent intent = new Intent(Intent.ACTION_VIEW);
        intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

        String gpListingPage;
        PackageManager packageManager = context.getPackageManager();
        if (Util.isAppInstalled(packageManager, "com.android.vending")) {
            intent.setClassName("com.android.vending", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");

            gpListingPage = String.format("market://details?id=%s", trackingLink);
        } else if (Util.isAppInstalled(packageManager, "com.google.market")) {
            intent.setClassName("com.google.market", "com.google.android.finsky.activities.LaunchUrlHandlerActivity");

            gpListingPage = String.format("market://details?id=%s", trackingLink);
        } else {
            gpListingPage = String.format("https://play.google.com/store/apps/details?id=%s", trackingLink);
        }
        intent.setData(Uri.parse(gpListingPage));

        // If the chosen activity can't start, this retries with a plain web listing intent.
        // Exceptions from this second start reach the caller.
        try {
            context.startActivity(intent);
        } catch (Exception e) {
            intent = new Intent(Intent.ACTION_VIEW);
            intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);
            intent.setData(Uri.parse("https://play.google.com/store/apps/details?id=" + trackingLink));

            context.startActivity(intent);
        }
    }


    /**
     * Example: id com.example.game, host package com.host, medium nt_home and campaign 7 give the
     * referrer utm_source=cp_com.host&utm_medium=nt_home&utm_campaign=7. The result is then
     * com.example.game&referrer=utm_source%3Dcp_com.host%26utm_medium%3Dnt_home%26utm_campaign%3D7.
     * Any exception leaves the empty string.
     */
    private static String buildTrackingLink(Context context, Ad ad) {
        String trackingLink = "";

        try {
            String packageName = context.getPackageName();
            String appLink = ad.getId();

            String source = String.format("cp_%s", packageName);
            String medium = ad.getUtmMedium();
            String campaign = ad.getCampaignId();
            String referrer = String.format("utm_source=%s&utm_medium=%s&utm_campaign=%s", source, medium, campaign);

            // Only the referrer is encoded, so its = and & signs stay inside one referrer
            // parameter instead of splitting the store URL's query.
            trackingLink = String.format("%s&referrer=%s", appLink, URLEncoder.encode(referrer, "UTF-8"));

        } catch (Exception e) {
            e.printStackTrace();
        }

        return trackingLink;
    }


    public static void openUrl(Context context, String url) {
        try {
            Intent i = new Intent(Intent.ACTION_VIEW);
            i.setData(Uri.parse(url));
            i.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK);

            context.startActivity(i);
        } catch (Exception e) {
            e.printStackTrace();

            // On failure, shows a short toast whose text is looked up by resource name.
            Toast.makeText(context,
                    ResourceUtils.getStringRes(context, "cp_all_error_occurred"),
                    Toast.LENGTH_SHORT).show();
        }
    }


    /**
     * Counts Wi-Fi, cellular or VPN as connected; other transports, such as Ethernet, give false.
     * On API 23 and up it reads the active network's capabilities, which are null when there is no
     * active network. Below that it checks the legacy NetworkInfo type.
     */
    public static boolean isConnected(Context context) {
        boolean connected = false;

        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(Context.CONNECTIVITY_SERVICE);

        if (cm != null) {
            if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.M) {
                Network network = cm.getActiveNetwork();
                NetworkCapabilities capabilities = cm.getNetworkCapabilities(network);
                if (capabilities != null) {
                    if ((capabilities.hasTransport(NetworkCapabilities.TRANSPORT_WIFI))      ||
                            (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_CELLULAR)) ||
                            (capabilities.hasTransport(NetworkCapabilities.TRANSPORT_VPN))) {
                        connected = true;
                    }
                }
            }
            else {
                NetworkInfo nwInfo = cm.getActiveNetworkInfo();
                if ((nwInfo != null)                                      &&
                        ((nwInfo.getType() == ConnectivityManager.TYPE_WIFI)     ||
                                (nwInfo.getType() == ConnectivityManager.TYPE_MOBILE)   ||
                                (nwInfo.getType() == ConnectivityManager.TYPE_VPN))) {
                    connected = true;
                }
            }
        }

        return connected;
    }


    /**
     * Matching ignores case. For example, 1.2-TEST and 2.0-develop return true, while 1.2.0
     * returns false.
     */
    public static boolean isTestVersion(Context context) {
        String versionName = getVersionName(context);
        if (TextUtils.isEmpty(versionName)) {
            return true;
        } else if (versionName.toLowerCase().contains("develop")) {
            return true;
        } else return versionName.toLowerCase().contains("test");
    }


    /**
     * The TypeToken keeps the List<Ad> element type for Gson at runtime. Malformed JSON, or any
     * other exception, returns an empty immutable list.
     */
    public static List<Ad> parseJson(String jsonString) {
        try {
            Type typeOfT = new TypeToken<List<Ad>>() {}.getType();

            Gson gson = new Gson();

            return gson.fromJson(jsonString, typeOfT);
        } catch (Exception e) {
            e.printStackTrace();
        }

        return Collections.emptyList();
    }
}
