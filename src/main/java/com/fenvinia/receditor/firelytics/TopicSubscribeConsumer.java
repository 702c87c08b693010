/*
 * Subscribes each channel it receives to the messaging topic of that name, with per-channel
 * listeners feeding results into success and failure sets shared by all channels this consumer
 * handles.
 */
package com.fenvinia.receditor.firelytics;

import com.google.firebase.messaging.FirebaseMessaging;

import io.reactivex.functions.Consumer;

import java.util.Set;

class TopicSubscribeConsumer implements Consumer<String> {
    final Firelytic firelytic;
    final Firelytic.OnSubcribeChannel listener;
    final Set success;
    final Set failure;

    TopicSubscribeConsumer(Firelytic firelytic, Firelytic.OnSubcribeChannel listener, Set success, Set failure) {
        this.firelytic = firelytic;
        this.listener = listener;
        this.success = success;
        this.failure = failure;
    }

    @Override
    public void accept(String channel) {
        // Listeners added without an executor run on the main thread.
        FirebaseMessaging.getInstance().subscribeToTopic(channel).addOnSuccessListener(new TopicSuccessListener(this, channel)).addOnCompleteListener(new TopicCompleteListener(this, channel)).addOnFailureListener(new TopicFailureListener(this, channel));
    }
}
