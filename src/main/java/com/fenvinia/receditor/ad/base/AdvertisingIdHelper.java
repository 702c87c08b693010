/*
 * Returns the advertising ID by first trying a reflective lookup. If that gives null or an empty
 * string, it falls back to AdInfoFetcher's direct binder query. Both paths block, so callers must
 * stay off the main thread.
 */
package com.fenvinia.receditor.ad.base;

import android.content.Context;
import android.os.Looper;
import android.text.TextUtils;

import com.fenvinia.receditor.ad.internal.utils.AdConfigUtils;

import java.lang.reflect.Method;

public final class AdvertisingIdHelper {

	public static String getAdvertisingId(Context context){

		if (Looper.myLooper() == Looper.getMainLooper()) {
			throw new IllegalStateException("Cannot get advertising info on main thread.");
		}

		String adId = getIdViaReflection(context);
		if(TextUtils.isEmpty(adId)){
			adId = getIdViaBinder(context);
		}

		LogHelper.d("GMS","getAdvertisingId = " + adId);
		return adId;
	}

	/**
	 * Finds a static method taking a Context, invokes it with a null receiver, and calls getId on
	 * the returned object. Any missing method or null result gives null, which sends the caller to
	 * the binder path.
	 */
	private static String getIdViaReflection(Context context){
		Method m = AdConfigUtils.findMethodByClassName(".", "getAdvertisingIdInfo",
				new Class[] { Context.class });
		if(m == null){
			LogHelper.d("GMS","getAdvertisingIdInfo =  null");
			return null;
		}
		Object advertisingInfo = AdConfigUtils.invokeMethod(null, m,
				new Object[] { context });

		if(advertisingInfo == null){
			LogHelper.d("GMS","advertisingInfo =  null");
			return null;
		}

		Method getIdMethod = AdConfigUtils
				.findMethod(advertisingInfo.getClass(), "getId"
				,new Class[]{});
		Method isLimitAdTrackingEnabledMethod = AdConfigUtils
				.findMethod(advertisingInfo.getClass(),
						"isLimitAdTrackingEnabled",
						new Class[]{});

		// isLimitAdTrackingEnabled is only checked for presence and its value is never read, yet
		// its absence still aborts this path.
		if(getIdMethod == null || isLimitAdTrackingEnabledMethod == null){
			LogHelper.d("GMS","getId =  null or isLimitAdTrackingEnabled = null");
			return null;
		}

		return (String) AdConfigUtils.invokeMethod(advertisingInfo, getIdMethod, new Object[0]);
	}

	private static String getIdViaBinder(Context context){
		try {
			AdInfoFetcher.AdInfo adInfo = AdInfoFetcher.queryAdInfo(context);
			return (adInfo == null)?null: adInfo.getAdvertisingId();
		} catch (Exception e) {
			e.printStackTrace();
		}
		return null;
	}

}
