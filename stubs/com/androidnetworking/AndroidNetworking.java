// Stand-in for Fast Android Networking (not served): sends requests through OkHttp.
package com.androidnetworking;

import android.content.Context;

import com.androidnetworking.common.ANRequest;

import java.io.File;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.OkHttpClient;

public class AndroidNetworking {

    private static final long CACHE_SIZE = 10 * 1024 * 1024;

    private static OkHttpClient client;

    private AndroidNetworking() {
    }

    /**
     * Sets up the shared OkHttp client, with a response cache in the app's cache directory.
     */
    public static synchronized void initialize(Context context) {
        OkHttpClient.Builder builder = newClientBuilder();
        File cacheDir = context.getApplicationContext().getCacheDir();
        if (cacheDir != null) {
            builder.cache(new Cache(new File(cacheDir, "android-networking"), CACHE_SIZE));
        }
        client = builder.build();
    }

    /**
     * The client every request goes through; one without a cache when initialize was not called.
     */
    public static synchronized OkHttpClient getClient() {
        if (client == null) {
            client = newClientBuilder().build();
        }
        return client;
    }

    public static ANRequest.GetRequestBuilder get(String url) {
        return new ANRequest.GetRequestBuilder(url);
    }

    /**
     * Cancels every request in flight that carries this tag.
     */
    public static void forceCancel(Object tag) {
        ANRequest.cancelTagged(tag);
    }

    private static OkHttpClient.Builder newClientBuilder() {
        return new OkHttpClient.Builder()
                .connectTimeout(60, TimeUnit.SECONDS)
                .readTimeout(60, TimeUnit.SECONDS)
                .writeTimeout(60, TimeUnit.SECONDS);
    }
}
