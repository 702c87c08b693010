/*
 * Sets up the ad kit in one static call. It registers an analytics tracker, installs third-party
 * ad configs, and configures the shared Picasso image loader. A null tracker or null configs are
 * skipped, but the image loader is configured on every call to init.
 */
package com.obrario;

import android.content.Context;

import com.obrario.thirdparty.core.AppKitThirdPartyAdConfig;
import com.obrario.thirdparty.core.SmaxThirdPartyAdConfigs;
import com.obrario.tracking.AppKitAnalytics;
import com.obrario.tracking.AppKitEventTracker;
import com.squareup.picasso.OkHttp3Downloader;
import com.squareup.picasso.Picasso;

public class AppKitManager {
    public static void init(Context appContext, AppKitEventTracker eventTracker) {
        // Same as the full init, with no third-party ad configs.
        init(appContext, eventTracker, null);
    }

    public static void init(Context appContext,
                            AppKitEventTracker eventTracker,
                            SmaxThirdPartyAdConfigs adConfigs) {
        // Init analytics
        if (eventTracker != null) {
            AppKitAnalytics.getInstance().addEventTracker(eventTracker);
        }

        // Init ad configs
        if (adConfigs != null) {
            AppKitThirdPartyAdConfig.getInstance().setConfigs(adConfigs);
        }

        // Config image loader(Picasso)
        initImageLoaderConfigs(appContext);
    }

    private static void initImageLoaderConfigs(Context context) {
        // Setup Picasso, using Okhttp3 client.
        Picasso.Builder builder = new Picasso.Builder(context);
        // The second argument is the disk-cache size in bytes, so Integer.MAX_VALUE caps the cache
        // only near 2 GB.
        OkHttp3Downloader downloader = new OkHttp3Downloader(context, Integer.MAX_VALUE);
        builder.downloader(downloader);
        Picasso built = builder.build();
        // Picasso throws IllegalStateException if the singleton is set twice, so init must run
        // once, and before any Picasso.get() call.
        Picasso.setSingletonInstance(built);
    }
}
