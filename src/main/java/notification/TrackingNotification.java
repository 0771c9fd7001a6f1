package notification;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;
import android.content.Intent;

import com.alrorex.R;

/**
 * The notification shown while tracking runs; tapping it opens the given activity.
 */
public final class TrackingNotification {

    public static Notification build(Context context, Class<?> activityClass) {
        // An explicit mutability flag is required for PendingIntents from API 31; request code 0.
        PendingIntent contentIntent = PendingIntent.getActivity(context, 0,
                new Intent(context, activityClass), PendingIntent.FLAG_IMMUTABLE);
        // The channel must already exist, or on API 26 and up the notification is not shown.
        return new Notification.Builder(context, context.getString(R.string.tracking_notification_channel_id))
                .setSmallIcon(R.drawable.ic_stat_navigate_next)
                .setContentTitle(context.getString(R.string.tracking_foreground_notification_title))
                .setContentIntent(contentIntent)
                .setOngoing(true)
                .build();
    }
}
