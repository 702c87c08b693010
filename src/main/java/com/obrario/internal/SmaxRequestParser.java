/*
 * Runs an Rx2ANRequest and, on a successful HTTP response, reads the whole body on an IO thread
 * and hands the bytes to a listener on the main thread. Failed statuses, network errors and read
 * errors all go to the listener's onError, each guarded against a null listener. The body-reading
 * subscription is kept in one field so destroy can cancel it; terminal paths call destroy
 * themselves, and a second parse on the same instance overwrites the field.
 */
package com.obrario.internal;

import com.androidnetworking.error.ANError;
import com.androidnetworking.interfaces.OkHttpResponseListener;
import com.rx2androidnetworking.Rx2ANRequest;

import io.reactivex.Observable;
import io.reactivex.android.schedulers.AndroidSchedulers;
import io.reactivex.disposables.Disposable;
import io.reactivex.functions.Action;
import io.reactivex.functions.Consumer;
import io.reactivex.schedulers.Schedulers;

import java.util.concurrent.Callable;

import okhttp3.Response;
import okhttp3.ResponseBody;

public class SmaxRequestParser {

    private Disposable disposable;

    /**
     * Deferred until subscribed, so bytes() runs on the IO scheduler.
     */
    private Observable<byte[]> getObservable(final ResponseBody responseBody) {
        return Observable.fromCallable(new Callable<byte[]>() {
            @Override
            public byte[] call() throws Exception {
                return responseBody.bytes();
            }
        });
    }

    /**
     * Returns this so the caller can keep the instance and call destroy later.
     */
    public SmaxRequestParser parse(Rx2ANRequest rx2ANRequest, final ProcessDataListener processDataListener) {
        rx2ANRequest.getAsOkHttpResponse(new OkHttpResponseListener() {
            @Override
            public void onResponse(Response response) {
                if (response != null && response.isSuccessful()) {
                    doParseBody(response.body(), processDataListener);
                } else {
                    // Non-success responses are closed here because their body is never read.
                    if (response != null) {
                        response.close();
                    }
                    if (processDataListener != null) {
                        processDataListener.onError(new Exception("Request failed!"));
                    }
                }
            }

            @Override
            public void onError(ANError anError) {
                if (processDataListener != null) {
                    processDataListener.onError(anError);
                }
            }
        });
        return this;
    }

    /**
     * The body is closed in the completion and error hooks, not in the success consumer.
     */
    private void doParseBody(final ResponseBody responseBody, final ProcessDataListener processDataListener) {
        disposable = getObservable(responseBody)
                .subscribeOn(Schedulers.io())
                .observeOn(AndroidSchedulers.mainThread())
                .doOnComplete(new Action() {
                    @Override
                    public void run() {
                        if (responseBody != null) {
                            responseBody.close();
                        }
                        destroy();
                    }
                })
                .doOnError(new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        if (responseBody != null) {
                            responseBody.close();
                        }
                        if (processDataListener != null) {
                            processDataListener.onError(error);
                        }
                        destroy();
                    }
                })
                .subscribe(new Consumer<byte[]>() {
                    @Override
                    public void accept(byte[] data) {
                        if (processDataListener != null) {
                            processDataListener.onDone(data);
                        }
                        destroy();
                    }
                }, new Consumer<Throwable>() {
                    @Override
                    public void accept(Throwable error) {
                        // Already handled in doOnError.
                    }
                });
    }

    /**
     * Cancels only the body read, not the network call started in parse; later calls do nothing
     * because the field is nulled.
     */
    public void destroy() {
        if (disposable != null && !disposable.isDisposed()) {
            disposable.dispose();
            disposable = null;
        }
    }

    /**
     * onDone gets the full body; onError gets the ANError, a generic exception for non-success
     * statuses, or the read error.
     */
    public interface ProcessDataListener {

        void onError(Throwable throwable);

        void onDone(byte[] byteArray);
    }
}
