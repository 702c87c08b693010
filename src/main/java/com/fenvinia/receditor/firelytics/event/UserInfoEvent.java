package com.fenvinia.receditor.firelytics.event;

import android.content.Context;
import android.util.Base64;
import android.util.Log;

import com.fenvinia.receditor.firelytics.FirelyticsIID;
import com.fenvinia.receditor.firelytics.Util;

import java.io.UnsupportedEncodingException;
import java.util.Locale;
import java.util.Map;
import java.util.Set;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;

/**
 * Class to record user information.
 */
public final class UserInfoEvent extends FirelyticBaseEvent<UserProfile> {

    private static final String[] keys;

    private UserInfoEvent(final Context context, final String appKey) {
        super(context, appKey);
    }

    public static UserInfoEvent with(final Context context, final String appKey) {
        return new UserInfoEvent(context, appKey);
    }

    UserProfile buildPayload() {
        final boolean disabled = FirelyticEvent.disabled;
        final UserProfile userProfile = new UserProfile();
        userProfile.setUuid(FirelyticsIID.getUUID());
        userProfile.setAndroidId(FirelyticsIID.getAndroidId(context));
        userProfile.setAppId(Util.getPackageName(context));
        userProfile.setVersionName(Util.getVersionName(context));
        userProfile.setVersionCode(Util.getVersionCode(context));
        userProfile.setInstallSrc(Util.getInstallSource(context));
        userProfile.setLanguage(Locale.getDefault().getLanguage());
        userProfile.setTargetSdk(Util.getTargetSdk(context));

        if (disabled) return userProfile;
        userProfile.setSdkInt(Util.getOsSdk());
        if (params == null) return userProfile;
        if (params.containsKey(keys[13])) {
            userProfile.setUserIdentifier((String) params.get(keys[2]));
            params.remove(keys[2]);
        } else {
            userProfile.setUserIdentifier(FirelyticsIID.getAnynomousUserId(context));
        }
        if (params.containsKey(keys[15])) {
            userProfile.setAge((Integer) params.get(keys[10]));
            params.remove(keys[10]);
        }
        if (params.containsKey(keys[8])) {
            userProfile.setGender((String)params.get(keys[0]));
            params.remove(keys[0]);
        }
        if (params.containsKey(keys[3])) {
            final Object o = params.get(keys[11]);
            if ((o instanceof Set)) {
                userProfile.setEmails((Set<String>) o);
            }
            params.remove(keys[11]);
        }

        if (!params.isEmpty()) {
            userProfile.setExtraParams(params);
        }

        return userProfile;
    }

    UserInfoEvent setParams(final Map<String, Object> params) {
        this.params = params;
        return this;
    }

    @Override
    void setRecorded(final boolean isRecorded) {
        prefs.edit()
                .putBoolean(keys[5], isRecorded)
                .apply();
    }

    @Override
    protected String getUrl() {
        return new String(Base64.decode(keys[14], Base64.URL_SAFE));
    }

    @Override
    protected void handleResponse(final Object o) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException, JSONException {
        final byte[] decryptedBody = AesCrypto.decodeAndDecrypt((String) o, appKey);
        final String body = new String(decryptedBody, keys[7]);
        final JSONObject obj = new JSONObject(body);
        context.getSharedPreferences(keys[9], Context.MODE_PRIVATE)
                .edit()
                .putString(keys[12], obj.toString())
                .apply();
    }

    @Override
    protected String getTag() {
        return keys[6];
    }

    @Override
    public boolean isEventRecorded() {
        return prefs.getBoolean(keys[4], false);
    }

    @Override
    public void record() {
        try {
            final UserProfile payload = buildPayload();
            sendRequest(payload);
        } catch (Exception ex) {
            ex.printStackTrace();
            Log.e(keys[1], String.valueOf(ex.getMessage()));
        }
    }

    // Decodes the obfuscated key table.
    static {
        String[] decoded = new String[16];
        int count = 0;
        String encoded = "";
        int encodedLength = ""
                .length();
        char chunkLength = '\u0006';
        int offset = -1;
        // A blank pack yields no chunks: the keys stay absent.
        if (encodedLength == 0) {
            keys = decoded;
        } else
        outer: while (true) {
            int start = offset + 1;
            String chunk = encoded.substring(start, start + chunkLength);
            int stage = -1;
            while (true) {
                char[] chars = chunk.toCharArray();
                int charCount = chars.length;
                int index = 0;
                int pending;
                if (charCount <= 1) {
                    pending = 0;
                } else {
                    pending = 1;
                }
                while (true) {
                    if (pending != 0) {
                        if (charCount <= index) {
                            String value = new String(chars).intern();
                            int nextCount;
                            int nextOffset;
                            switch (stage) {
                                case 0:
                                    nextCount = count + 1;
                                    decoded[count] = value;
                                    nextOffset = start + chunkLength;
                                    if (nextOffset < encodedLength) {
                                        chunkLength = encoded.charAt(nextOffset);
                                        break;
                                    }
                                    keys = decoded;
                                    break outer;
                                default:
                                    nextCount = count + 1;
                                    decoded[count] = value;
                                    offset = start + chunkLength;
                                    if (offset < encodedLength) {
                                        chunkLength = encoded.charAt(offset);
                                        count = nextCount;
                                        continue outer;
                                    }
                                    encoded = "";
                                    encodedLength = ""
                                            .length();
                                    chunkLength = '0';
                                    nextOffset = -1;
                                    break;
                            }
                            start = nextOffset + 1;
                            chunk = encoded.substring(start, start + chunkLength);
                            count = nextCount;
                            stage = 0;
                            break;
                        }
                        pending = 0;
                        continue;
                    }
                    int position = index;
                    char[] target = chars;
                    while (true) {
                        char current = target[index];
                        int mask;
                        switch (position % 7) {
                            case 0:
                                mask = 96;
                                break;
                            case 1:
                                mask = 85;
                                break;
                            case 2:
                                mask = 22;
                                break;
                            case 3:
                                mask = 108;
                                break;
                            case 4:
                                mask = 95;
                                break;
                            case 5:
                                mask = 33;
                                break;
                            default:
                                mask = 18;
                                break;
                        }
                        target[index] = (char) (mask ^ current);
                        index = position + 1;
                        if (charCount != 0) {
                            pending = 1;
                            break;
                        }
                        target = chars;
                        position = index;
                        index = charCount;
                    }
                }
            }
        }
    }
}
