// Stand-in for Fast Android Networking (not served): one request, really sent through OkHttp.
package com.androidnetworking.common;

import android.os.Handler;
import android.os.Looper;

import com.androidnetworking.AndroidNetworking;
import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.androidnetworking.interfaces.StringRequestListener;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;
import java.util.HashSet;
import java.util.LinkedHashMap;
import java.util.List;
import java.util.Map;
import java.util.Set;

import okhttp3.Call;
import okhttp3.Callback;
import okhttp3.HttpUrl;
import okhttp3.MediaType;
import okhttp3.Request;
import okhttp3.RequestBody;
import okhttp3.Response;
import okhttp3.ResponseBody;

/**
 * The OkHttp request is built at each send, so a bad URL or header comes back as an ANError through
 * the caller's error path. Listener callbacks arrive on the main thread; a cancelled request
 * delivers nothing to its listener.
 */
public class ANRequest {

    private static final Set<ANRequest> IN_FLIGHT = Collections.synchronizedSet(new HashSet<ANRequest>());
    private static Handler mainHandler;

    private final String method;
    private final String url;
    private final Map<String, String> queryParameters;
    private final Map<String, String> headers;
    private final String contentType;
    private final byte[] body;
    private final Object tag;

    private Call call;
    private boolean cancelled;

    protected ANRequest(String method, String url, Map<String, String> queryParameters,
                        Map<String, String> headers, String contentType, byte[] body, Object tag) {
        this.method = method;
        this.url = url;
        this.queryParameters = new LinkedHashMap<>(queryParameters);
        this.headers = new LinkedHashMap<>(headers);
        this.contentType = contentType;
        this.body = body;
        this.tag = tag;
    }

    public static void cancelTagged(Object tag) {
        List<ANRequest> requests;
        synchronized (IN_FLIGHT) {
            requests = new ArrayList<>(IN_FLIGHT);
        }
        for (ANRequest request : requests) {
            if (tag != null && tag.equals(request.tag)) {
                request.cancel(true);
            }
        }
    }

    public void getAsString(final StringRequestListener listener) {
        send(new Sending(listener::onError) {
            @Override
            public void onResponse(Call c, final Response response) {
                final String text;
                try (ResponseBody responseBody = response.body()) {
                    text = responseBody == null ? "" : responseBody.string();
                } catch (IOException e) {
                    onFailure(c, e);
                    return;
                }
                if (response.isSuccessful()) {
                    deliver(() -> listener.onResponse(text));
                } else {
                    deliver(() -> listener.onError(new ANError(response.code())));
                }
            }
        });
    }

    /**
     * Hands over every HTTP response, whatever its status, with its body still open for the
     * listener to read and close.
     */
    public void getAsOkHttpResponse(final OkHttpResponseListener listener) {
        send(new Sending(listener::onError) {
            @Override
            public void onResponse(Call c, final Response response) {
                finished();
                mainHandler().post(() -> {
                    if (isCancelled()) {
                        response.close();
                    } else {
                        listener.onResponse(response);
                    }
                });
            }
        });
    }

    /**
     * One send: an error, from building the call or from the connection, reaches onError on the
     * main thread; a response reaches onResponse on OkHttp's thread.
     */
    private void send(final Sending sending) {
        try {
            newCall().enqueue(sending);
        } catch (final ANError error) {
            deliver(() -> sending.onError.onError(error));
        }
    }

    private interface OnError {
        void onError(ANError error);
    }

    private abstract class Sending implements Callback {
        private final OnError onError;

        Sending(OnError onError) {
            this.onError = onError;
        }

        @Override
        public void onFailure(Call c, IOException e) {
            final ANError error = failure(e);
            deliver(() -> onError.onError(error));
        }
    }

    /**
     * Every cancel is forced: the call in flight is dropped, and a later send fails at once.
     */
    public void cancel(boolean forceCancel) {
        synchronized (this) {
            cancelled = true;
            if (call != null) {
                call.cancel();
            }
        }
        finished();
    }

    /**
     * A new OkHttp call for one send (a retried subscription sends again); the request counts as
     * in flight until finished().
     */
    protected synchronized Call newCall() throws ANError {
        if (cancelled) {
            throw new ANError(ANError.CANCELLED_ERROR, null);
        }
        Request request;
        try {
            request = buildRequest();
        } catch (RuntimeException e) {
            throw new ANError(ANError.REQUEST_ERROR, e);
        }
        call = AndroidNetworking.getClient().newCall(request);
        IN_FLIGHT.add(this);
        return call;
    }

    protected void finished() {
        IN_FLIGHT.remove(this);
    }

    protected ANError failure(IOException e) {
        return new ANError(isCancelled() ? ANError.CANCELLED_ERROR : ANError.CONNECTION_ERROR, e);
    }

    private synchronized boolean isCancelled() {
        return cancelled;
    }

    private void deliver(final Runnable callback) {
        finished();
        mainHandler().post(() -> {
            if (!isCancelled()) {
                callback.run();
            }
        });
    }

    private Request buildRequest() {
        HttpUrl parsed = url == null ? null : HttpUrl.parse(url);
        if (parsed == null) {
            throw new IllegalArgumentException("Bad URL: " + url);
        }
        HttpUrl.Builder urlBuilder = parsed.newBuilder();
        for (Map.Entry<String, String> parameter : queryParameters.entrySet()) {
            urlBuilder.addQueryParameter(parameter.getKey(), parameter.getValue());
        }
        Request.Builder builder = new Request.Builder().url(urlBuilder.build());
        for (Map.Entry<String, String> header : headers.entrySet()) {
            builder.addHeader(header.getKey(), header.getValue());
        }
        RequestBody requestBody = null;
        if ("POST".equals(method)) {
            MediaType type = contentType == null ? null : MediaType.parse(contentType);
            requestBody = RequestBody.create(type, body == null ? new byte[0] : body);
        }
        return builder.method(method, requestBody).build();
    }

    private static synchronized Handler mainHandler() {
        if (mainHandler == null) {
            mainHandler = new Handler(Looper.getMainLooper());
        }
        return mainHandler;
    }

    public static class GetRequestBuilder {

        private final String url;
        private final Map<String, String> queryParameters = new LinkedHashMap<>();

        public GetRequestBuilder(String url) {
            this.url = url;
        }

        public GetRequestBuilder addQueryParameter(Map<String, String> parameters) {
            if (parameters != null) {
                queryParameters.putAll(parameters);
            }
            return this;
        }

        public ANRequest build() {
            return new ANRequest("GET", url, queryParameters, Collections.<String, String>emptyMap(), null, null, null);
        }
    }
}
