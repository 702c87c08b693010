package valvinex.message.task;

import android.content.Context;

import valvinex.message.MessageCenter;

public final class TaskMessage {

    /**
     * Sets up the message center at start-up, so pushed messages find it ready.
     */
    public static void init(Context context) {
        MessageCenter.get(context);
    }
}
