// Stand-in for Firebase's RemoteMessage (not served): a received message over its raw Bundle;
// notification caches its notification part, getData() gives its data keys.
package com.google.firebase.messaging;

import android.os.Bundle;

import java.util.HashMap;
import java.util.Map;

public final class RemoteMessage {

    public final Bundle bundle;
    /**
     * This stub never sets it; the library builds it from getNotification().
     */
    public Notification notification;
    private Map<String, String> mData;

    public RemoteMessage(Bundle bundle) {
        this.bundle = bundle;
    }

    /** The data keys: every string extra but the notification's and the delivery's own. */
    public Map<String, String> getData() {
        if (mData == null) {
            mData = new HashMap<>();
            for (String key : bundle.keySet()) {
                Object value = bundle.get(key);
                if (value instanceof String && !key.startsWith("google.") && !key.startsWith("gcm.")
                        && !key.equals("from") && !key.equals("message_type") && !key.equals("collapse_key")) {
                    mData.put(key, (String) value);
                }
            }
        }
        return mData;
    }

    /** Title and body of a message's notification part. */
    public static final class Notification {

        public final String title;
        public final String body;

        public Notification(NotificationParams params) {
            title = params.getString("title");
            body = params.getString("body");
        }
    }
}
