// Stand-in for the maker's API server: every service call fails (no server), answered through the caller's Retrofit Callback.onFailure.
package com.fenvinia.receditor.screenrecorder.base.network.api.factory;

import android.os.Handler;
import android.os.Looper;

import java.io.IOException;
import java.lang.reflect.Proxy;

import okhttp3.Request;
import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ApiServiceFactory {

    @SuppressWarnings("unchecked")
    public static <T> T create(Class<T> service) {
        return (T) Proxy.newProxyInstance(service.getClassLoader(), new Class<?>[]{service},
                (proxy, method, args) -> {
                    if (method.getDeclaringClass() == Object.class) {
                        switch (method.getName()) {
                            case "equals": return proxy == args[0];
                            case "hashCode": return System.identityHashCode(proxy);
                            default: return service.getName();
                        }
                    }
                    return new FailedCall<>(service.getSimpleName() + "." + method.getName());
                });
    }

    private static class FailedCall<R> implements Call<R> {
        private final String name;
        private boolean executed;
        private boolean canceled;

        FailedCall(String name) {
            this.name = name;
        }

        private IOException error() {
            return new IOException("no server for " + name);
        }

        @Override
        public Response<R> execute() throws IOException {
            executed = true;
            throw error();
        }

        @Override
        public void enqueue(Callback<R> callback) {
            executed = true;
            new Handler(Looper.getMainLooper()).post(() -> callback.onFailure(this, error()));
        }

        @Override
        public boolean isExecuted() {
            return executed;
        }

        @Override
        public void cancel() {
            canceled = true;
        }

        @Override
        public boolean isCanceled() {
            return canceled;
        }

        @Override
        public Call<R> clone() {
            return new FailedCall<>(name);
        }

        @Override
        public Request request() {
            return new Request.Builder().url("http://localhost/" + name).build();
        }
    }
}
