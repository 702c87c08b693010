/*
 * Builds GET requests for the four ad endpoints; every request carries the host package name as ai
 * and a language code as l, and app wall requests add the page as t.
 */
package com.obrario.internal;

import android.content.Context;

import com.rx2androidnetworking.Rx2ANRequest;

import java.util.Locale;

public class RequestHelper {

    private static final String SMAX_DOMAIN = "https://api.adkit.example/v2";
    private static final String OFFER_WALL_API = SMAX_DOMAIN + "/mkad/ow";
    private static final String APP_WALL_API = SMAX_DOMAIN + "/mkad/aw";
    private static final String NATIVE_API = SMAX_DOMAIN + "/mead/nt";
    private static final String INTERSTITIAL_API = SMAX_DOMAIN + "/mead/it";

    private static final String PARAM_APP_ID = "ai";
    private static final String PARAM_LANGUAGE = "l";
    private static final String PARAM_PAGE = "t";

    public static Rx2ANRequest getOfferWallRequester(Context context) {
        return generateApiRequestBuilder(context, OFFER_WALL_API).build();
    }

    /**
     * Example: page 2 on an English-locale device gives the app wall URL with ai set to the
     * package, l=en and t=2.
     */
    public static Rx2ANRequest getAppWallRequester(Context context, int page) {
        return generateApiRequestBuilder(context, APP_WALL_API)
                .addQueryParameter(PARAM_PAGE, String.valueOf(page))
                .build();
    }

    public static Rx2ANRequest getInterstitialRequester(Context context) {
        return generateApiRequestBuilder(context, INTERSTITIAL_API)
                .build();
    }

    public static Rx2ANRequest getNativeRequester(Context context) {
        return generateApiRequestBuilder(context, NATIVE_API)
                .build();
    }

    /**
     * Returns the unbuilt builder so callers can add parameters before build().
     */
    private static Rx2ANRequest.GetRequestBuilder generateApiRequestBuilder(Context context, String domainApi) {
        return new Rx2ANRequest.GetRequestBuilder(domainApi)
                .addQueryParameter(PARAM_APP_ID, context.getPackageName())
                .addQueryParameter(PARAM_LANGUAGE, getLanguage(context));
    }

    /**
     * Test mode sends the literal test instead of the locale's language code; each call re-reads
     * the config asset.
     */
    private static String getLanguage(Context context) {
        return SmaxTestHelper.isTestMode(context) ? "test" : Locale.getDefault().getLanguage();
    }
}
