/*
 * Records one channel's successful topic subscription in the consumer's success set, first
 * notifying its listener.
 */
package com.fenvinia.receditor.firelytics;

import com.google.android.gms.tasks.OnSuccessListener;

class TopicSuccessListener implements OnSuccessListener<Void> {
    final TopicSubscribeConsumer consumer;
    final String channel;

    TopicSuccessListener(TopicSubscribeConsumer consumer, String channel) {
        this.consumer = consumer;
        this.channel = channel;

    }

    @Override
    public void onSuccess(Void result) {
        int flag = Util.guardFlag;
        // The listener is told only when guardFlag is 0 and a listener is set; the success set is
        // updated regardless.
        if (flag == 0 && this.consumer.listener != null) {
            this.consumer.listener.onSubcribeChannelSuccess(this.channel);
        }
        this.consumer.success.add(this.channel);
    }
}
