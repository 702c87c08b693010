/*
 * Builds an install-and-device report from the Android context and an optional params map, then
 * hands it to the base class's sendRequest for posting. record() drives the flow:
 * collectDeviceInfo, then sendRequest. The server's reply comes back through handleResponse, which
 * decrypts it with the app key, parses it as JSON and stores it in shared preferences. The static
 * FirelyticEvent.disabled flag is read once per method and decides which steps run.
 */
package com.fenvinia.receditor.firelytics.event;

import android.content.Context;
import android.util.Base64;

import com.fenvinia.receditor.firelytics.FireEventCrashlytics;
import com.fenvinia.receditor.firelytics.FirelyticsIID;
import com.fenvinia.receditor.firelytics.Util;

import java.util.Date;
import java.util.Locale;
import java.util.Map;

import org.json.JSONObject;

public final class DeviceInfoEvent extends FirelyticBaseEvent<InstallInfo> {
  /**
   * Filled once by the static block below with 19 entries; the pref names, map keys, URL, tag and
   * messages all come from it by index.
   */
  private static final String[] STRINGS;

  // Decodes the XOR-encoded string table.
  static {
    String[] decoded = new String[19];
    int index = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '\u0014';
    int offset = -1;
    // A blank pack yields no chunks: the strings stay absent.
    if (encodedLength == 0) {
      STRINGS = decoded;
    } else
    outer: while (true) {
      // A chunk starts just after the previous length char; the first chunk uses the initial
      // chunkLength.
      int start = offset + 1;
      String chunk = encoded.substring(start, start + chunkLength);
      int stage = -1;
      while (true) {
        char[] chars = chunk.toCharArray();
        int charCount = chars.length;
        int position = 0;
        int checkEnd;
        if (charCount <= 1) {
          checkEnd = 0;
        } else {
          checkEnd = 1;
        }
        while (true) {
          if (checkEnd != 0) {
            if (charCount <= position) {
              String value = new String(chars).intern();
              int nextIndex;
              int nextOffset;
              // Stage -1 walks the first pack; if that pack runs out, stage 0 walks a second pack
              // and publishes the table when it ends.
              switch (stage) {
                case 0:
                  nextIndex = index + 1;
                  decoded[index] = value;
                  nextOffset = start + chunkLength;
                  if (nextOffset < encodedLength) {
                    // The char just past each chunk holds the next chunk's length.
                    chunkLength = encoded.charAt(nextOffset);
                    break;
                  }
                  STRINGS = decoded;
                  break outer;
                default:
                  nextIndex = index + 1;
                  decoded[index] = value;
                  offset = start + chunkLength;
                  if (offset < encodedLength) {
                    chunkLength = encoded.charAt(offset);
                    index = nextIndex;
                    continue outer;
                  }
                  encoded = "";
                  encodedLength = "".length();
                  chunkLength = '\u0011';
                  nextOffset = -1;
                  break;
              }
              start = nextOffset + 1;
              chunk = encoded.substring(start, start + chunkLength);
              index = nextIndex;
              stage = 0;
              break;
            }
            checkEnd = 0;
            continue;
          }
          int keyIndex = position;
          char[] buffer = chars;
          while (true) {
            char current = buffer[position];
            int key;
            // Keys repeat every 7 positions, so position 7 uses the same key as position 0.
            switch (keyIndex % 7) {
              case 0:
                key = 92;
                break;
              case 1:
                key = 81;
                break;
              case 2:
                key = 11;
                break;
              case 3:
                key = 88;
                break;
              case 4:
                key = 48;
                break;
              case 5:
                key = 26;
                break;
              default:
                key = 37;
                break;
            }
            // XOR with the same key is its own inverse, so the chunk is decoded in place in its
            // char array.
            buffer[position] = (char) (key ^ current);
            position = keyIndex + 1;
            if (charCount != 0) {
              checkEnd = 1;
              break;
            }
            buffer = chars;
            keyIndex = position;
            position = charCount;
          }
        }
      }
    }
  }

  private DeviceInfoEvent(Context context, String appKey) {
    super(context, appKey);
  }

  public static DeviceInfoEvent with(Context context, String appKey) {
    return new DeviceInfoEvent(context, appKey);
  }

  /**
   * Without a context, nothing is read from the device: it logs through crashlytics when one is
   * set and returns an empty InstallInfo. Otherwise it fills the ids, package, version, install
   * source, SDK levels, install time and language, then copies the optional token fields from
   * params.
   */
  InstallInfo collectDeviceInfo() {
    boolean disabled = FirelyticEvent.disabled;
    InstallInfo installInfo = new InstallInfo();
    if (!disabled) {
      if (this.context == null) {
        FireEventCrashlytics fireEventCrashlytics = this.crashlytics;
        if (!disabled) {
          if (fireEventCrashlytics == null) {
            return installInfo;
          }
          fireEventCrashlytics = this.crashlytics;
        }
        fireEventCrashlytics.log(6, STRINGS[0], STRINGS[8]);
        return installInfo;
      }
      installInfo.setAndroidId(FirelyticsIID.getAndroidId(this.context));
      installInfo.setUuid(FirelyticsIID.getUUID());
      installInfo.setAppId(Util.getPackageName(this.context));
      installInfo.setVersionCode(Util.getVersionCode(this.context));
      installInfo.setVersionName(Util.getVersionName(this.context));
      installInfo.setInstallSrc(Util.getInstallSource(this.context));
      installInfo.setAppInstallationId(FirelyticsIID.getInstallationId(this.context));
      installInfo.setTargetSdk(Util.getTargetSdk(this.context));
      installInfo.setSdkInt(Util.getOsSdk());
      // Wall-clock time in milliseconds since the epoch.
      installInfo.setLocalInstallTime(new Date().getTime());
      if (disabled) {
        return installInfo;
      }
      installInfo.setLanguage(Locale.getDefault().getLanguage());
    }
    // A null or empty map leaves only the device fields set.
    if (this.params == null) {
      return installInfo;
    }
    boolean flag = this.params.isEmpty();
    if (!disabled) {
      if (flag) {
        return installInfo;
      }
      flag = this.params.containsKey(STRINGS[6]);
    }
    if (!disabled) {
      if (flag) {
        installInfo.setFcmId((String) this.params.get(STRINGS[2]));
      }
      flag = this.params.containsKey(STRINGS[4]);
    }
    if (!disabled) {
      if (flag) {
        installInfo.setFcmInstanceId((String) this.params.get(STRINGS[14]));
      }
      flag = this.params.containsKey(STRINGS[11]);
    }
    if (!disabled) {
      if (flag) {
        installInfo.setFcmToken((String) this.params.get(STRINGS[10]));
      }
      flag = this.params.containsKey(STRINGS[18]);
    }
    if (flag) {
      // A value that is not a Long throws ClassCastException here, which record() catches and
      // reports.
      installInfo.setTokenCreated((Long) this.params.get(STRINGS[12]));
      return installInfo;
    }
    return installInfo;
  }

  /**
   * Replaces the base class's default map with the caller's own map, so later changes the caller
   * makes to it show up here.
   */
  DeviceInfoEvent setParams(Map<String, Object> map) {
    this.params = map;
    return this;
  }

  @Override
  void setRecorded(boolean recorded) {
    // apply() commits the preference in the background without blocking.
    this.prefs.edit().putBoolean(STRINGS[1], recorded).apply();
  }

  @Override
  protected String getUrl() {
    // Flag 8 is Base64.URL_SAFE, so the table entry is decoded with '-' and '_' in place of '+'
    // and '/'.
    return new String(Base64.decode(STRINGS[3], 8));
  }

  @Override
  protected void handleResponse(Object response) {
    try {
      if (response != null) {
        if (response instanceof String) {
          // The reply is decrypted with the same appKey used to send the request, and the bytes
          // become text using the charset named in the table.
          JSONObject jSONObject = new JSONObject(new String(AesCrypto.decodeAndDecrypt((String) response, this.appKey), STRINGS[13]));
          // A reply without that key counts as false.
          boolean flagValue = jSONObject.has("") ? jSONObject.getBoolean("") : false;
          // Mode 0 is MODE_PRIVATE; the flag and the full reply JSON are saved together.
          this.context.getSharedPreferences(STRINGS[15], 0).edit().putBoolean(STRINGS[17], flagValue).putString(STRINGS[16], jSONObject.toString()).apply();
          return;
        }
      }
      // A null or non-string reply is reported to crashlytics and then thrown.
      NullPointerException nullPointerException = new NullPointerException(STRINGS[9]);
      if (this.crashlytics != null) {
        this.crashlytics.logNonFatal(nullPointerException);
      }
      throw nullPointerException;
    } catch (Throwable throwable) {
      // Passes checked decryption and JSON exceptions on unchanged and unwrapped, although the
      // override declares none of them.
      throw sneakyThrow(throwable);
    }
  }

  @Override
  protected String getTag() {
    return STRINGS[5];
  }

  @Override
  public boolean isEventRecorded() {
    return this.prefs.getBoolean(STRINGS[7], false);
  }

  @Override
  public void record() {
    try {
      // Any Exception from building or sending the report is printed and reported, not propagated.
      // Network failures arrive later through the request's observer, not here.
      sendRequest(collectDeviceInfo());
    } catch (Exception e) {
      e.printStackTrace();
      if (this.crashlytics != null) {
        this.crashlytics.logNonFatal(e);
      }
    }
  }

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
