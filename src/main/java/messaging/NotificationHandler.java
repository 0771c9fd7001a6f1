package messaging;

import android.content.Context;

/**
 * Holds the application context that push notifications are built and posted with.
 */
public final class NotificationHandler {

    public final Context context;

    public NotificationHandler(Context context) {
        // The application context, so the handler does not hold an activity alive.
        this.context = context.getApplicationContext();
    }
}
