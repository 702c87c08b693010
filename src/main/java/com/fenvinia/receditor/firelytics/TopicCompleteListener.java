/*
 * Forwards the end of one channel's topic-subscription task, success or failure alike, to the
 * consumer's listener.
 */
package com.fenvinia.receditor.firelytics;

import android.support.annotation.NonNull;

import com.google.android.gms.tasks.OnCompleteListener;
import com.google.android.gms.tasks.Task;

class TopicCompleteListener implements OnCompleteListener<Void> {
    final TopicSubscribeConsumer consumer;
    final String channel;

    TopicCompleteListener(TopicSubscribeConsumer consumer, String channel) {
        this.consumer = consumer;
        this.channel = channel;
    }

    @Override
    public void onComplete(@NonNull Task<Void> task) {
        int flag = Util.guardFlag;
        // With guardFlag at 0 the call happens only when a listener is set.
        if (flag != 0 || this.consumer.listener != null) {
            this.consumer.listener.onSubcribeChannelComplete(channel);
        }
    }
}
