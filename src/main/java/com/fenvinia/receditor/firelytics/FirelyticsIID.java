/*
 * Supplies identifiers for analytics: the secure-settings Android ID, a random per-install UUID
 * and an anonymous user ID kept in SharedPreferences, and a UUID derived from build properties. A
 * static initialiser fills a string table once at class load, and every method takes its
 * preference names, keys and fallbacks from it. All methods are static and synchronized on the
 * class, so concurrent calls run one at a time.
 */
package com.fenvinia.receditor.firelytics;

import android.content.Context;
import android.content.SharedPreferences;
import android.os.Build;
import android.provider.Settings;
import android.text.TextUtils;

import java.util.UUID;

public class FirelyticsIID {
    static {
        // Decodes two encoded strings chunk by chunk into the string table.
        String[] s = new String[13];
        // Each chunk's length precedes it: the first is 13 long ('\r'), spanning indices 0 to 12;
        // the char at 13 holds the next length, and that chunk starts at 14.
        int valueIndex = 0;
        String decodeString = "";
        int decodeStringLen = decodeString.length();
        char next = '\r';
        int pad = -1;
        boolean secondPart = false;
        while (true) {
            int start = pad + 1;
            // A blank pack yields no chunks: its strings stay absent.
            if (decodeStringLen > 0) {
                char[] chars = decodeString.substring(start, start + next).toCharArray();
                int index = 0;
                do {
                    int key;
                    // Each char is XORed with a key picked by its index mod 7, so index 9 uses
                    // case 2.
                    switch (index % 7) {
                        case 0:
                            key = 104;
                            break;
                        case 1:
                            key = 85;
                            break;
                        case 2:
                            key = 66;
                            break;
                        case 3:
                            key = 123;
                            break;
                        case 4:
                            key = 31;
                            break;
                        case 5:
                            key = 114;
                            break;
                        default:
                            key = 123;
                            break;
                    }
                    chars[index] = (char) (key ^ chars[index]);
                    index++;
                } while (index < chars.length);
                s[valueIndex++] = new String(chars).intern();
            }
            pad = start + next;
            if (pad < decodeStringLen) {
                next = decodeString.charAt(pad);
            } else if (!secondPart) {
                secondPart = true;
                decodeString = "";
                decodeStringLen = decodeString.length();
                next = '\t';
                pad = -1;
            } else {
                break;
            }
        }
        stringTable = s;
    }

    private static final String[] stringTable;

    /**
     * Returns a tabled fallback when the setting is null or empty, and an empty string if the
     * lookup throws.
     */
    public synchronized static String getAndroidId(Context context) {
        String settingKey = stringTable[5];
        String str = "";
        try {
            str = Settings.Secure.getString(context.getApplicationContext().getContentResolver(), settingKey);
            if (TextUtils.isEmpty(str)) {
                str = stringTable[11];
            }
        } catch (Exception ignore) {
        }
        return str;
    }

    public synchronized static String getAnynomousUserId(Context context) {
        int flag = Util.guardFlag;
        String str;
        if (flag == 0 && context == null) {
            str = stringTable[2];
        } else {
            SharedPreferences sp = context.getSharedPreferences(stringTable[0], 0);
            str = sp.getString(stringTable[12], "");
            // Only with guardFlag at 0 is a missing value replaced by getUUID's result and stored;
            // apply() writes asynchronously.
            if (flag == 0) {
                if (TextUtils.isEmpty(str)) {
                    str = getUUID();
                    sp.edit().putString(stringTable[4], str).apply();
                }
            }
        }
        return str;
    }

    public synchronized static String getInstallationId(Context context) {
        int flag = Util.guardFlag;
        String str;
        if (flag == 0 && context == null) {
            str = stringTable[8];
        } else {
            SharedPreferences sp = context.getSharedPreferences(stringTable[3], 0);
            str = sp.getString(stringTable[7], "");
            // As above, a missing ID gets a fresh random UUID only when guardFlag is 0.
            if (flag == 0) {
                if (TextUtils.isEmpty(str)) {
                    str = UUID.randomUUID().toString();
                    sp.edit().putString(stringTable[9], str).apply();
                }
            }
        }
        return str;
    }

    public synchronized static String getUUID() {
        String prefix = stringTable[1];
        StringBuilder builder = new StringBuilder();
        builder.append(prefix);
        // Each field adds its length's last digit, so a 12-char BOARD adds 2; the hash of the
        // prefix plus these seven digits gives the UUID's high 64 bits.
        builder.append(Build.BOARD.length() % 10);
        builder.append(Build.BRAND.length() % 10);
        builder.append(Build.CPU_ABI.length() % 10);
        builder.append(Build.DEVICE.length() % 10);
        builder.append(Build.MANUFACTURER.length() % 10);
        builder.append(Build.MODEL.length() % 10);
        builder.append(Build.PRODUCT.length() % 10);
        String fieldValue;
        try {
            String fieldName = stringTable[6];
            // A missing field, an access error or a null value falls back to a tabled string,
            // whose hash then gives the low 64 bits.
            fieldValue = Build.class.getField(fieldName).get(null).toString();
        } catch (Exception e) {
            fieldValue = stringTable[10];
        }

        return (new UUID(builder.toString().hashCode(), fieldValue.hashCode())).toString();
    }
}
