// Stand-in for RxMessaging (not served): one received push message.
package io.reactivex.android.messaging;

import org.json.JSONObject;

/**
 * The message's own payload, and its cipher payload (category, action and the action's data),
 * which this stand-in receives in the clear.
 */
public class MessagePayload {

    private final String messageId;
    private final JSONObject payload;
    private final CipherPayload cipherPayload;

    public MessagePayload(String messageId, JSONObject payload, CipherPayload cipherPayload) {
        this.messageId = messageId;
        this.payload = payload;
        this.cipherPayload = cipherPayload;
    }

    public String getMessageId() {
        return messageId;
    }

    public JSONObject getPayload() {
        return payload;
    }

    public CipherPayload getCipherPayload() {
        return cipherPayload;
    }

    public static class CipherPayload {

        private final String category;
        private final String action;
        private final JSONObject payload;

        public CipherPayload(String category, String action, JSONObject payload) {
            this.category = category;
            this.action = action;
            this.payload = payload;
        }

        public String getCategory() {
            return category;
        }

        public String getAction() {
            return action;
        }

        public JSONObject getPayload() {
            return payload;
        }
    }
}
