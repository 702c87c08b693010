package valvinex.message;

import android.content.Context;
import android.content.SharedPreferences;
import android.text.TextUtils;

import com.google.gson.Gson;

/**
 * Keeps the last message pushed to the app and shows it when the message center is opened.
 */
public final class MessageCenter {
    private static final String PREFS = "message_center";
    private static final String KEY_MESSAGE = "last_message";

    private static volatile MessageCenter instance;

    private final SharedPreferences prefs;
    private final MessageImageLoader imageLoader = new MessageImageLoader();
    private final MessageAnalytics messageAnalytics;

    private MessageCenter(Context context) {
        prefs = context.getSharedPreferences(PREFS, Context.MODE_PRIVATE);
        messageAnalytics = new MessageAnalytics(context);
    }

    public static MessageCenter get(Context context) {
        if (instance == null) {
            synchronized (MessageCenter.class) {
                if (instance == null) {
                    instance = new MessageCenter(context.getApplicationContext() == null ? context : context.getApplicationContext());
                }
            }
        }
        return instance;
    }

    /**
     * Opens the message center on the last message received; does nothing before the first one.
     */
    public static void open(Context context) {
        Message message = get(context).getLastMessage();
        if (message != null) {
            new MessageVideoDialog(context, message).show();
        }
    }

    /**
     * Stores a pushed message (its JSON) as the one the message center shows.
     */
    public void handleMessage(Context context, String data) {
        if (TextUtils.isEmpty(data)) {
            return;
        }
        // Parsed first, so malformed data throws here and nothing is stored.
        new Gson().fromJson(data, Message.class);
        prefs.edit().putString(KEY_MESSAGE, data).apply();
    }

    Message getLastMessage() {
        String data = prefs.getString(KEY_MESSAGE, null);
        return data == null ? null : new Gson().fromJson(data, Message.class);
    }

    public MessageImageLoader getImageLoader() {
        return imageLoader;
    }

    public MessageAnalytics getMessageAnalytics() {
        return messageAnalytics;
    }
}
