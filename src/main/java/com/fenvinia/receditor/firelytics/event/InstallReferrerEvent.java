package com.fenvinia.receditor.firelytics.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;
import android.util.Base64;
import android.util.Log;

import com.android.installreferrer.api.InstallReferrerClient;
import com.android.installreferrer.api.InstallReferrerStateListener;
import com.android.installreferrer.api.ReferrerDetails;
import com.fenvinia.receditor.firelytics.Firelytic;
import com.fenvinia.receditor.firelytics.FirelyticsIID;
import com.fenvinia.receditor.firelytics.Util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

public final class InstallReferrerEvent extends FirelyticBaseEvent<ReferrerInfo> implements InstallReferrerStateListener {
	private static final String[] strings3;
	private InstallReferrerClient referrerClient = InstallReferrerClient.newBuilder(context).build();
	private ReferrerDetails referrerDetails;

	// Decodes the XOR-encoded string table; each chunk is prefixed by its length.
	static {
		String[] decoded = new String[15];
		int count = 0;
		String encoded = "";
		int length = encoded.length();
		char chunkLength = '\u0019';
		int position = -1;
		boolean secondPart = false;
		while (true) {
			int start = position + 1;
			// A blank pack yields no chunks: its strings stay absent.
			if (length > 0) {
				char[] chars = encoded.substring(start, start + chunkLength).toCharArray();
				int index = 0;
				do {
					int mask;
					switch (index % 7) {
						case 0:
							mask = 90;
							break;
						case 1:
							mask = 117;
							break;
						case 2:
							mask = 80;
							break;
						case 3:
							mask = 60;
							break;
						case 4:
							mask = 113;
							break;
						case 5:
							mask = 106;
							break;
						default:
							mask = 15;
							break;
					}
					chars[index] = (char) (mask ^ chars[index]);
					index++;
				} while (index < chars.length);
				decoded[count++] = new String(chars).intern();
			}
			position = start + chunkLength;
			if (position < length) {
				chunkLength = encoded.charAt(position);
				continue;
			}
			if (secondPart) {
				break;
			}
			secondPart = true;
			encoded = "";
			length = encoded.length();
			chunkLength = '\u0005';
			position = -1;
		}
		strings3 = decoded;
	}

	private InstallReferrerEvent(Context context, String source) {
		super(context, source);
	}

	public static InstallReferrerEvent with(Context context, String source) {
		return new InstallReferrerEvent(context, source);
	}

	ReferrerInfo buildPayload() {
		final boolean disabled = FirelyticEvent.disabled;
		String installReferrer = "";
		long installBeginTimestampSeconds = 0L;
		long referrerClickTimestampSeconds = 0L;
		if (disabled) {
			referrerClickTimestampSeconds = referrerDetails.getReferrerClickTimestampSeconds();
		} else if (referrerDetails != null) {
			installReferrer = referrerDetails.getInstallReferrer();
			installBeginTimestampSeconds = referrerDetails.getInstallBeginTimestampSeconds();
			referrerClickTimestampSeconds = referrerDetails.getReferrerClickTimestampSeconds();
		}
		if (!disabled && TextUtils.isEmpty(installReferrer)) {
			installReferrer = strings3[2];
		}
		ReferrerInfo data = new ReferrerInfo();
		data.setUuid(FirelyticsIID.getUUID());
		data.setAndroidId(FirelyticsIID.getAndroidId(context));
		data.setAppInstallationId(FirelyticsIID.getInstallationId(context));
		data.setAppId(context.getPackageName());
		data.setVersionCode(Util.getVersionCode(context));
		data.setVersionName(Util.getVersionName(context));
		data.setTargetSdk(Util.getTargetSdk(context));
		data.setSdkInt(Util.getOsSdk());
		data.setLanguage(Locale.getDefault().getLanguage());
		data.setInstallSrc(Util.getInstallSource(context));
		data.setBeginTimestamp(installBeginTimestampSeconds);
		data.setClickTimestamp(referrerClickTimestampSeconds);
		data.setReferrer(installReferrer);
		if (disabled) {
			Firelytic.stateFlag = !Firelytic.stateFlag;
		}
		return data;
	}

	@Override
	void setRecorded(boolean eventRecorded) {
		SharedPreferences.Editor editor = prefs.edit();
		editor.putBoolean(strings3[11], eventRecorded);
		editor.putInt(strings3[12], Util.getToday());
		editor.apply();
	}

	@Override
	protected String getUrl() {
		String url = strings3[3];
		if (prefs.getBoolean(strings3[0], false))
			url = strings3[6];
		return new String(Base64.decode(url, Base64.URL_SAFE));
	}

	@Override
	protected void handleResponse(Object response)
			throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException, JSONException {
		byte[] aesBytes = AesCrypto.decodeAndDecrypt((String) response, appKey);
		JSONObject json = new JSONObject(new String(aesBytes, strings3[13]));
		context.getSharedPreferences(strings3[4], Context.MODE_PRIVATE)
				.edit()
				.putString(strings3[14], json.toString())
				.apply();
	}

	@Override
	protected String getTag() {
		return strings3[5];
	}

	@Override
	public boolean isEventRecorded() {
		boolean eventRecorded = false;
		int eventDay = prefs.getInt(strings3[9], 0);
		int nowDay = Util.getToday();
		if (prefs.getBoolean(strings3[11], false) && eventDay >= nowDay)
			eventRecorded = true;
		return eventRecorded;
	}

	@Override
	public void onInstallReferrerServiceDisconnected() {
		Log.e(getTag(), strings3[8]);
	}

	@Override
	public void onInstallReferrerSetupFinished(int responseCode) {
		final boolean disabled = FirelyticEvent.disabled;
		try {
			if (!disabled) {
				switch (responseCode) {
					case InstallReferrerClient.InstallReferrerResponse.OK:
						referrerDetails = referrerClient.getInstallReferrer();
						sendRequest(buildPayload());
						break;
					default:
						String msg = strings3[1] + responseCode;
						Log.e(strings3[10], msg);
						throw new RuntimeException(msg);
				}
			}
		} catch (Exception e) {
			e.printStackTrace();
			Log.e(getTag(), strings3[7] + e.getMessage());
		} finally {
			if (disabled || referrerClient != null && referrerClient.isReady()) {
				referrerClient.endConnection();
			}
		}
	}

	@Override
	public void record() {
		referrerClient.startConnection(this);
	}
}
