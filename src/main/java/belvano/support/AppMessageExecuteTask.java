/*
 * A messaging task that hands the "data" string of its payload to MessageCenter, but only while
 * SupportApp reports the message center as enabled. Failures are printed and swallowed, and
 * runOnService returning true marks the task to run on the service.
 */
package belvano.support;

import android.content.Context;

import valvinex.message.MessageCenter;

import io.reactivex.android.messaging.MessagePayload;
import io.reactivex.android.messaging.task.Task;

public class AppMessageExecuteTask extends Task {
    private final String
            TAG = "AppMessageExecuteTask";
    private Context context;
    public AppMessageExecuteTask(Context context, MessagePayload messagePayload) {
        super(context, messagePayload);
        this.context = context;
    }
    @Override
    public void execute() {
        try {
            if (!SupportApp.isEnableMessageCenter())
                return;
            MessageCenter.get(context).handleMessage(context, messagePayload.getPayload().getString("data"));
        } catch (Exception e){
            e.printStackTrace();
        }
    }

    @Override
    public boolean runOnService() {
        return true;
    }
}
