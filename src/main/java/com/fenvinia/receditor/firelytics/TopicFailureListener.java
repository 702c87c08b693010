/*
 * Handles a failed topic subscription for one channel by telling the consumer's listener and
 * recording the channel as failed.
 */
package com.fenvinia.receditor.firelytics;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnFailureListener;

class TopicFailureListener implements OnFailureListener {
    final TopicSubscribeConsumer consumer;
    final String channel;

    TopicFailureListener(TopicSubscribeConsumer consumer, String channel) {
        this.consumer = consumer;
        this.channel = channel;
    }

    @Override
    public void onFailure(@NonNull Exception e) {
        int flag = Util.guardFlag;
        if (flag == 0 && this.consumer.listener != null) {
            this.consumer.listener.onSubcribeChannelFailure(channel, e);
        }
        // The channel enters the shared failure set even when no listener is set.
        this.consumer.failure.add(channel);
    }
}
