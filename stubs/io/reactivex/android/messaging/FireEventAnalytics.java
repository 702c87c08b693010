// Stand-in for RxMessaging (not served): where the messaging events are logged.
package io.reactivex.android.messaging;

public interface FireEventAnalytics {

    void logOnReceiveMessage(MessagePayload payload);

    void logOnExecuteMessage(MessagePayload payload);

    void log(String message);

    void log(int priority, String tag, String message);

    void logNonFatal(Throwable throwable);
}
