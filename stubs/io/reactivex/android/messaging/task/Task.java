// Stand-in for RxMessaging (not served): a task that a received message runs.
package io.reactivex.android.messaging.task;

import android.content.Context;

import io.reactivex.android.messaging.MessagePayload;

import java.lang.ref.WeakReference;

/**
 * Subclasses need a (Context, MessagePayload) constructor: RxMessaging creates them by it. This
 * stand-in has no service, so every task runs on the main thread whatever runOnService answers.
 */
public abstract class Task {

    protected WeakReference<Context> context;
    protected MessagePayload messagePayload;

    public Task(Context context, MessagePayload messagePayload) {
        this.context = new WeakReference<>(context);
        this.messagePayload = messagePayload;
    }

    public abstract boolean runOnService();

    public abstract void execute();
}
