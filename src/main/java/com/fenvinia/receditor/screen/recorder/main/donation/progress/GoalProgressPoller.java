/*
 * Polls the donation-goal progress for the current live account and passes each result to every
 * registered listener. The single eagerly created instance starts a Timer in its constructor. On
 * each tick it skips the request when no listener is registered; otherwise it enqueues an
 * asynchronous queryGoalProgress call. The callback reports the progress value on success. It
 * reports a failure when the body is null, the payload is not a success, or the call itself fails.
 */
package com.fenvinia.receditor.screen.recorder.main.donation.progress;

import com.fenvinia.receditor.screen.recorder.main.live.tools.LiveAccountStore;
import com.fenvinia.receditor.screenrecorder.net.live.donation.DonationApi;
import com.fenvinia.receditor.screenrecorder.net.live.donation.model.response.DonationProgressResponse;
import com.fenvinia.receditor.screenrecorder.base.network.api.factory.ApiServiceFactory;

import java.util.Collections;
import java.util.Set;
import java.util.Timer;
import java.util.TimerTask;
import java.util.concurrent.ConcurrentHashMap;

public class GoalProgressPoller {
    private static GoalProgressPoller instance = new GoalProgressPoller();
    private final Timer timer = new Timer();
    /**
     * Backed by a concurrent map, so listeners can be added or removed while a timer or callback
     * thread is iterating the set.
     */
    private Set<ProgressListener> listeners = Collections.newSetFromMap(
            new ConcurrentHashMap<>());

    private GoalProgressPoller() {
        // The first run starts immediately (delay 0), then repeats every 8000 ms on the Timer's
        // own background thread.
        timer.schedule(new TimerTask() {
            @Override
            public void run() {
                if (listeners.size() == 0) {
                    return;
                }

                // The account id is read again on every tick, so an account change is picked up by
                // the next poll.
                String liveAccountId = LiveAccountStore.getLiveAccountId();

                ApiServiceFactory.create(DonationApi.class).queryGoalProgress(liveAccountId)
                        .enqueue(new retrofit2.Callback<DonationProgressResponse>() {
                            @Override
                            public void onResponse(
                                    retrofit2.Call<DonationProgressResponse> call,
                                    retrofit2.Response<DonationProgressResponse> response) {
                                DonationProgressResponse donationProgressResponse = response.body();
                                // Retrofit gives a null body for non-2xx HTTP responses, so those
                                // are reported as failures the same way as a payload that is not a
                                // success.
                                if (donationProgressResponse != null && donationProgressResponse.isSuccess()) {
                                    notifyProgress(donationProgressResponse.data.progress);
                                } else {
                                    notifyFailure();
                                }
                            }

                            @Override
                            public void onFailure(retrofit2.Call<DonationProgressResponse> call, Throwable t) {
                                notifyFailure();
                            }
                        });
            }
        }, 0, 1000 * 8);
    }

    public static GoalProgressPoller getInstance() {
        return instance;
    }

    private void notifyProgress(int progress) {
        for (ProgressListener listener : listeners) {
            listener.onProgress(progress);
        }
    }

    private void notifyFailure() {
        for (ProgressListener listener : listeners) {
            listener.onFailure();
        }
    }

    public void addListener(ProgressListener listener) {
        listeners.add(listener);
    }

    public void removeListener(ProgressListener listener) {
        listeners.remove(listener);
    }


    public interface ProgressListener {
        void onProgress(int progress);

        void onFailure();
    }
}
