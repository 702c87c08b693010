// Stand-in for RxMessaging (not served): push tasks registered by name, run when a payload is handed in.
package io.reactivex.android.messaging;

import android.content.Context;
import android.os.Handler;
import android.os.Looper;

import io.reactivex.android.messaging.task.Task;

import java.util.HashMap;
import java.util.Map;

/**
 * No push service feeds this stand-in: a message is handed in with onMessageReceived (by a test or
 * a push stand-in). The action of the message's cipher payload names the task that runs it.
 */
public class RxMessaging {

    public static final String NOTIFY_MSG = "notify_msg";

    private static final RxMessaging INSTANCE = new RxMessaging();

    private final Map<String, Class<? extends Task>> tasks = new HashMap<>();
    private FireEventAnalytics eventAnalytics;

    private RxMessaging() {
    }

    public static RxMessaging instance() {
        return INSTANCE;
    }

    public synchronized RxMessaging addTask(String name, Class<? extends Task> taskClass) {
        tasks.put(name, taskClass);
        return this;
    }

    public synchronized RxMessaging setEventAnalytics(FireEventAnalytics eventAnalytics) {
        this.eventAnalytics = eventAnalytics;
        return this;
    }

    /**
     * Logs the receipt, then creates the task registered under the payload's action with
     * (Context, MessagePayload) and executes it on the main thread. A message no task is
     * registered for is only logged; a task that fails is reported as a non-fatal error.
     */
    public void onMessageReceived(Context context, final MessagePayload payload) {
        final Class<? extends Task> taskClass;
        final FireEventAnalytics analytics;
        synchronized (this) {
            taskClass = tasks.get(payload.getCipherPayload().getAction());
            analytics = eventAnalytics;
        }
        if (analytics != null) {
            analytics.logOnReceiveMessage(payload);
        }
        if (taskClass == null) {
            if (analytics != null) {
                analytics.log("No task for action " + payload.getCipherPayload().getAction());
            }
            return;
        }
        final Context appContext = context.getApplicationContext();
        Runnable run = () -> {
            try {
                Task task = taskClass.getConstructor(Context.class, MessagePayload.class)
                        .newInstance(appContext, payload);
                if (analytics != null) {
                    analytics.logOnExecuteMessage(payload);
                }
                task.execute();
            } catch (Throwable throwable) {
                if (analytics != null) {
                    analytics.logNonFatal(throwable);
                }
            }
        };
        if (Looper.myLooper() == Looper.getMainLooper()) {
            run.run();
        } else {
            new Handler(Looper.getMainLooper()).post(run);
        }
    }
}
