package com.fenvinia.receditor.firelytics;

import android.content.Context;

import com.fenvinia.receditor.firelytics.event.DeviceInfoEvent;
import com.fenvinia.receditor.firelytics.event.InstallReferrerEvent;
import com.fenvinia.receditor.firelytics.event.UserInfoEvent;
import com.google.firebase.FirebaseApp;

import io.reactivex.Observable;

import java.util.HashSet;
import java.util.Set;

/**
 * Entry point of the analytics SDK: holds the app key the events are sent with, and subscribes
 * the app to its FCM topics.
 */
public final class Firelytic {
    public static boolean flipEventFlag;
    public static boolean stateFlag;

    private static volatile Firelytic instance;

    private final Context context;
    private final String analyticId;
    private final Set<String> subcribeChannels = new HashSet<>();
    OnSubcribeChannel subcribeListener;

    private Firelytic(Options options) {
        this.context = options.context.getApplicationContext() == null ? options.context : options.context.getApplicationContext();
        this.analyticId = options.analyticId;
    }

    public static void initialize(Options options) {
        if (instance == null) {
            synchronized (Firelytic.class) {
                if (instance == null) {
                    instance = new Firelytic(options);
                }
            }
        }
    }

    public static Firelytic get() {
        return instance;
    }

    public static Firelytic instance() {
        return instance;
    }

    public String getAnalyticId() {
        return analyticId;
    }

    /**
     * No crash reporter is handed to the SDK, so the events log to Logcat only.
     */
    public FireEventCrashlytics getCrashlytics() {
        return null;
    }

    public boolean isInstallReferrerRecorded() {
        return InstallReferrerEvent.with(context, analyticId).isEventRecorded();
    }

    public boolean isRegisteredOnServer() {
        return DeviceInfoEvent.with(context, analyticId).isEventRecorded();
    }

    public boolean isUserInfoRecorded() {
        return UserInfoEvent.with(context, analyticId).isEventRecorded();
    }

    public Set<String> getSubcribeChannels() {
        return subcribeChannels;
    }

    /**
     * Subscribes to each FCM topic; the listener hears of every topic's success, failure and
     * completion.
     */
    public void subcribeChannels(Set<String> channels, OnSubcribeChannel listener) {
        subcribeListener = listener;
        subcribeChannels.addAll(channels);
        Observable.fromIterable(new HashSet<>(channels))
                .subscribe(new TopicSubscribeConsumer(this, listener, new HashSet<String>(), new HashSet<String>()));
    }

    public interface OnSubcribeChannel {
        void onSubcribeChannelComplete(String channel);

        void onSubcribeChannelSuccess(String channel);

        void onSubcribeChannelFailure(String channel, Exception e);
    }

    public static final class Options {
        private final Context context;
        private final String analyticId;

        public Options(Context context, String analyticId) {
            this.context = context;
            this.analyticId = analyticId;
        }

        /**
         * The SDK keeps no Firebase app of its own; the call only chains.
         */
        public Options firebaseApp(FirebaseApp firebaseApp) {
            return this;
        }
    }
}
