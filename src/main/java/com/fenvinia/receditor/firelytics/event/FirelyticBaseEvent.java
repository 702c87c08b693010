package com.fenvinia.receditor.firelytics.event;

import android.content.Context;
import android.content.SharedPreferences;
import android.util.Log;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;
import com.fenvinia.receditor.firelytics.FireEventCrashlytics;
import com.fenvinia.receditor.firelytics.Firelytic;
import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.rx2androidnetworking.Rx2ANRequest;
import com.rx2androidnetworking.Rx2AndroidNetworking;

import io.reactivex.Flowable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.functions.Function;
import io.reactivex.observers.DisposableSingleObserver;
import io.reactivex.schedulers.Schedulers;

import java.io.UnsupportedEncodingException;
import java.util.HashMap;
import java.util.Map;

import javax.crypto.BadPaddingException;
import javax.crypto.IllegalBlockSizeException;

import org.json.JSONException;
import org.json.JSONObject;
import org.reactivestreams.Publisher;

abstract class FirelyticBaseEvent<T> {
  private static final String[] STRINGS;

  // Decodes the XOR-encoded string table.
  static {
    String[] decoded = new String[9];
    int index = 0;
    String encoded = "";
    int encodedLength = ""
        .length();
    char chunkLength = '\u0005';
    int offset = -1;
    // A blank pack yields no chunks: the strings stay absent.
    if (encodedLength == 0) {
      STRINGS = decoded;
    } else
    outer: while (true) {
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
              switch (stage) {
                case 0:
                  nextIndex = index + 1;
                  decoded[index] = value;
                  nextOffset = start + chunkLength;
                  if (nextOffset < encodedLength) {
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
                  chunkLength = '\u0006';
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
            switch (keyIndex % 7) {
              case 0:
                key = 20;
                break;
              case 1:
                key = 98;
                break;
              case 2:
                key = 42;
                break;
              case 3:
                key = 8;
                break;
              case 4:
                key = 122;
                break;
              case 5:
                key = 37;
                break;
              default:
                key = 41;
                break;
            }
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

  protected String appKey;
  protected FireEventCrashlytics crashlytics;
  protected Context context;
  protected Gson gson;
  protected Map<String, Object> params = new HashMap();
  protected SharedPreferences prefs;
  protected DisposableSingleObserver<String> request;

  public FirelyticBaseEvent(Context context, String appKey) {
    boolean disabled = FirelyticEvent.disabled;
    this.context = context;
    this.appKey = appKey;
    try {
      this.prefs = context.getSharedPreferences(STRINGS[8], 0);
      if (!disabled) {
        this.gson = new GsonBuilder().disableHtmlEscaping().create();
        if (Firelytic.get() == null) {
          return;
        }
      }
    } catch (RuntimeException e) {
      throw e;
    }
    this.crashlytics = Firelytic.get().getCrashlytics();
  }

  protected Function<Flowable<Throwable>, Publisher<?>> createRetryHandler() {
    return new RetryWhenFunction(this);
  }

  protected abstract String getTag();

  protected int getRetryCount() {
    return 3;
  }

  protected int getMaxAttempts() {
    return 10;
  }

  protected Priority getPriority() {
    return Priority.HIGH;
  }

  public abstract boolean isEventRecorded();

  protected void sendRequest(T payload) {
    try {
      AndroidNetworking.forceCancel(getTag());
      boolean disabled = FirelyticEvent.disabled;
      String json = this.gson.toJson(payload);
      if (!disabled) {
        if (payload.getClass().getName().equals(EventBatch.class.getName())) {
          JSONObject object = new JSONObject(json);
          String encrypted = AesCrypto.encryptToBase64(object.getJSONArray(STRINGS[7]).toString().getBytes(STRINGS[0]), this.appKey);
          object.put(STRINGS[2], encrypted.replaceAll(STRINGS[1], ""));
          json = object.toString();
        }
        Rx2ANRequest.PostRequestBuilder builder = Rx2AndroidNetworking.post(getUrl()).setTag(getTag()).setPriority(getPriority());
        this.request = builder.setContentType(STRINGS[6]).addHeaders(STRINGS[5], this.appKey).addByteBody(AesCrypto.encrypt(json.getBytes(), this.appKey)).build()
            .getStringSingle().subscribeOn(Schedulers.io()).observeOn(AndroidSchedulers.mainThread()).retryWhen(createRetryHandler()).doAfterTerminate(new DisposeObserverAction(this)).doOnDispose(new CancelRequestAction(this)).subscribeWith(new ResultObserver(this));
      }
      if (Firelytic.flipEventFlag) {
        FirelyticEvent.disabled = !disabled;
      }
    } catch (Throwable throwable) {
      throw sneakyThrow(throwable);
    }
  }

  protected void handleError(Throwable throwable) {
    setRecorded(false);
    boolean disabled = FirelyticEvent.disabled;
    throwable.printStackTrace();
    if (!disabled) {
      if (!(throwable instanceof ANError)) {
        return;
      }
    }
    ANError aNError = (ANError) throwable;
    Log.e(getTag(), STRINGS[3] + aNError.getErrorDetail() + STRINGS[4] + aNError.getErrorCode());
  }

  protected abstract String getUrl();

  protected abstract void handleResponse(Object response) throws UnsupportedEncodingException, BadPaddingException, IllegalBlockSizeException, JSONException;

  abstract void setRecorded(boolean recorded);

  public abstract void record();

  // Rethrows checked exceptions without declaring them.
  @SuppressWarnings("unchecked")
  private static <E extends Throwable> RuntimeException sneakyThrow(Throwable thrown) throws E {
    throw (E) thrown;
  }
}
