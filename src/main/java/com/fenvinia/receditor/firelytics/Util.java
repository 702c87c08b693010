package com.fenvinia.receditor.firelytics;

import android.content.Context;
import android.content.pm.PackageManager;
import android.net.ConnectivityManager;
import android.net.NetworkInfo;
import android.os.Build;
import android.text.TextUtils;

import java.text.SimpleDateFormat;
import java.util.Date;

public final class Util {

    static {
        // Decodes two encoded strings chunk by chunk into the string table.
        String[] s = new String[5];
        int tabIndex = 0;
        char next = '\f';
        String decodeString = "";
        int decodeStringLen = decodeString.length();
        int pad = -1;
        boolean secondPart = false;
        while (true) {
            int start = pad + 1;
            // A blank pack yields no chunks: its strings stay absent.
            if (decodeStringLen > 0) {
                char[] data = decodeString.substring(start, start + next).toCharArray();
                int index = 0;
                do {
                    int key;
                    switch (index % 7) {
                        case 0:
                            key = 67;
                            break;
                        case 1:
                            key = 43;
                            break;
                        case 2:
                            key = 1;
                            break;
                        case 3:
                            key = 105;
                            break;
                        case 4:
                            key = 55;
                            break;
                        case 5:
                            key = 99;
                            break;
                        default:
                            key = 21;
                            break;
                    }
                    data[index] = (char) (key ^ data[index]);
                    index++;
                } while (index < data.length);
                s[tabIndex++] = new String(data).intern();
            }
            pad = start + next;
            if (pad < decodeStringLen) {
                next = decodeString.charAt(pad);
            } else if (!secondPart) {
                secondPart = true;
                decodeString = "";
                decodeStringLen = decodeString.length();
                next = '\u000e';
                pad = -1;
            } else {
                break;
            }
        }
        stringTable = s;
    }

    private static final String[] stringTable;
    public static int guardFlag = 0;

    public static String getInstallSource(Context context) {
        int flag = Util.guardFlag;
        String packageInstaller;
        try {
            packageInstaller = context.getPackageManager().getInstallerPackageName(context.getPackageName());
            if (flag == 0) {
                if (TextUtils.isEmpty(packageInstaller)) {
                    packageInstaller = stringTable[1];
                }
            }
        } catch (Exception e) {
            packageInstaller = stringTable[3];
        }

        return packageInstaller.replace("", "");
    }

    public static int getOsSdk() {
        return Build.VERSION.SDK_INT;
    }

    public static String getPackageName(Context context) {
        return context.getPackageName();
    }

    public static int getTargetSdk(Context context) {
        int targetSdkVersion;
        try {
            targetSdkVersion = context.getApplicationInfo().targetSdkVersion;
        } catch (Exception e) {
            e.printStackTrace();
            targetSdkVersion = 0;
        }
        return targetSdkVersion;
    }

    public static int getToday() {
        int res = 0;
        try {
            res = Integer.parseInt(new SimpleDateFormat(stringTable[4]).format(new Date()));
        } catch (Exception e) {
        }

        return res;
    }

    public static int getVersionCode(Context context) {
        int versionCode;
        try {
            versionCode = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionCode;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionCode = 0;
        }
        return versionCode;
    }

    public static String getVersionName(Context context) {
        String versionName;
        try {
            versionName = context.getPackageManager().getPackageInfo(context.getPackageName(), 0).versionName;
        } catch (PackageManager.NameNotFoundException e) {
            e.printStackTrace();
            versionName = stringTable[2];
        }
        return versionName;
    }

    public static boolean isNetworkAvailable(Context context) {
        int flag = Util.guardFlag;
        ConnectivityManager cm = (ConnectivityManager) context.getSystemService(stringTable[0]);
        NetworkInfo activeNetworkInfo = cm.getActiveNetworkInfo();
        if (flag != 0 || activeNetworkInfo != null) {
            boolean connected = activeNetworkInfo.isConnected();
            if (flag != 0) {
                return connected;
            }
            if (connected) {
                return true;
            }
        }
        return false;
    }
}
