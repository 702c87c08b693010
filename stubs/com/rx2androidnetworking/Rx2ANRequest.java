// Stand-in for Fast Android Networking's RxJava 2 part (not served): requests as Singles, sent through OkHttp.
package com.rx2androidnetworking;

import com.androidnetworking.common.ANRequest;
import com.androidnetworking.common.Priority;
import com.androidnetworking.error.ANError;

import java.io.IOException;
import java.util.Collections;
import java.util.LinkedHashMap;
import java.util.Map;

import io.reactivex.Single;
import okhttp3.Call;
import okhttp3.Response;
import okhttp3.ResponseBody;

public class Rx2ANRequest extends ANRequest {

    private Rx2ANRequest(String method, String url, Map<String, String> queryParameters,
                         Map<String, String> headers, String contentType, byte[] body, Object tag) {
        super(method, url, queryParameters, headers, contentType, body, tag);
    }

    /**
     * Sends on the subscribing thread, once per subscription; a non-2xx status or a failed send is
     * an ANError. Disposing cancels the call.
     */
    public Single<String> getStringSingle() {
        return Single.create(emitter -> {
            Call sending;
            try {
                sending = newCall();
            } catch (ANError error) {
                emitter.tryOnError(error);
                return;
            }
            emitter.setCancellable(sending::cancel);
            try (Response response = sending.execute()) {
                ResponseBody responseBody = response.body();
                String text = responseBody == null ? "" : responseBody.string();
                if (response.isSuccessful()) {
                    emitter.onSuccess(text);
                } else {
                    emitter.tryOnError(new ANError(response.code()));
                }
            } catch (IOException e) {
                emitter.tryOnError(failure(e));
            } finally {
                finished();
            }
        });
    }

    public static class GetRequestBuilder {

        private final String url;
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addQueryParameter(String key, String value) {
            queryParameters.put(key, value);
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest("GET", url, queryParameters, Collections.<String, String>emptyMap(), null, null, null);
        }
    }

    public static class PostRequestBuilder {

        private final String url;
        private final Map<String, String> headers = new LinkedHashMap<>();
        private Object tag;
        private String contentType;
        private byte[] body;

        public PostRequestBuilder(String url) {
            this.url = url;
        }

        public PostRequestBuilder setTag(Object tag) {
            this.tag = tag;
            return this;
        }

        /**
         * Kept for the callers: OkHttp's dispatcher has no priorities, so requests go out as they
         * come.
         */
        public PostRequestBuilder setPriority(Priority priority) {
            return this;
        }

        public PostRequestBuilder setContentType(String contentType) {
            this.contentType = contentType;
            return this;
        }

        public PostRequestBuilder addHeaders(String key, String value) {
            headers.put(key, value);
            return this;
        }

        public PostRequestBuilder addByteBody(byte[] body) {
            this.body = body;
            return this;
        }

        public Rx2ANRequest build() {
            return new Rx2ANRequest("POST", url, Collections.<String, String>emptyMap(), headers, contentType, body, tag);
        }
    }
}
