/*
 * Builds the key-value list sent with ad requests. Fixed device, screen and app fields are
 * collected once into a shared static list. buildRequestParams copies that list and appends
 * per-call values: operator, encoded advertising ID, locale, network type, launch source, Android
 * ID, pk and lc. Because it fetches the advertising ID, buildRequestParams must run off the main
 * thread.
 */
package com.fenvinia.receditor.ad.base;

import android.content.Context;
import android.text.TextUtils;

import com.fenvinia.receditor.ad.internal.utils.AdConfigUtils;

import java.util.ArrayList;
import java.util.List;

import org.apache.http.NameValuePair;
import org.apache.http.message.BasicNameValuePair;

public final class CommonParams {
    /**
     * The list is filled once under the class lock and only read after that. Callers get copies,
     * never this list itself.
     */
    private static final List<NameValuePair> commonParams = new ArrayList<NameValuePair>();
    private static boolean initialized;

    private CommonParams() {
    }

    public static void initCommonParams(Context context) {
        synchronized (CommonParams.class) {
            // This check keeps repeated calls cheap and stops the list from gaining duplicate
            // entries.
            if (initialized) {
                return;
            }

            commonParams.add(new BasicNameValuePair("h", DeviceUtils.getScreenHeight(context)));
            commonParams.add(new BasicNameValuePair("w", DeviceUtils.getScreenWidth(context)));
            commonParams.add(new BasicNameValuePair("model", DeviceUtils.getModel()));
            commonParams.add(new BasicNameValuePair("vendor", DeviceUtils.getVendor()));
            commonParams.add(new BasicNameValuePair("sdk", DeviceUtils.getSdkVersion()));
            commonParams.add(new BasicNameValuePair("dpi", DeviceUtils.getDpi(context)));
            commonParams.add(new BasicNameValuePair("sv", "1.1.1.5"));
            commonParams.add(new BasicNameValuePair("svn", "HW-1.1.1.5"));
            commonParams.add(new BasicNameValuePair("pkg", DeviceUtils.getPackageName(context)));
            // The int version code is sent as its decimal string, for example 42 becomes "42".
            String v = String.valueOf(DeviceUtils.getVersionCode(context));
            commonParams.add(new BasicNameValuePair("v", v));
            commonParams.add(new BasicNameValuePair("vn", DeviceUtils.getVersionName(context)));

            initialized = true;
        }
    }

    public static List<NameValuePair> buildRequestParams(Context context, String launchSource, boolean excludePublicTag) {

        initCommonParams(context);

        List<NameValuePair> resultParams = new ArrayList<NameValuePair>();
        // Copying lets each call add its own fields without altering the shared list.
        resultParams.addAll(commonParams);

        String op;
        op = DeviceUtils.getOperator(context);

        // op, goid, aid and lc are added only when non-empty, so the list holds no blank values
        // for them.
        if (!TextUtils.isEmpty(op)) {
            resultParams.add(new BasicNameValuePair("op", op));
        }

        String adId;
        adId = AdvertisingIdHelper.getAdvertisingId(context);
        if(!TextUtils.isEmpty(adId)){
            // The ID is encoded first and then prefixed, so an encoded value X is sent as "RSB_X".
            adId = AdConfigUtils.encode(adId);
            resultParams.add(new BasicNameValuePair("goid", "RSB_" + adId));
        }


        resultParams.add(new BasicNameValuePair("locale", DeviceUtils.getLocale(context)));
        resultParams.add(new BasicNameValuePair("ntt", DeviceUtils.getNetworkType(context)));
        // launchSource is added as given, even if it is null or empty.
        resultParams.add(new BasicNameValuePair("ls", launchSource));

        String aid = AdConfigUtils.getAndroidId(context);
        if (!TextUtils.isEmpty(aid)) {
            resultParams.add(new BasicNameValuePair("aid", aid));
        }

        // When true, the pk entry is added even if its value is empty. When false, pk is left out.
        if (excludePublicTag) {
            String pk = AdConfig.getPk(context);
            resultParams.add(new BasicNameValuePair("pk",pk));
        }

        String lc = DuAdNetwork.getLc();
        if (!TextUtils.isEmpty(lc)) {
            resultParams.add(new BasicNameValuePair("lc", lc));
        }
        return resultParams;
    }

}
