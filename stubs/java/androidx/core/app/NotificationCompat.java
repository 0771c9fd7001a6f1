// Stand-in for androidx's NotificationCompat (not served): a Builder with the fields the app sets
// (title, text, priority, content intent, and mNotification, whose icon and flags it fills) and
// build() making the platform Notification from them.
package androidx.core.app;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class NotificationCompat {

    public static final int PRIORITY_MAX = 2;

    public static final class Builder {

        private static final int MAX_CHARSEQUENCE_LENGTH = 5 * 1024;

        private final Context mContext;
        private final String mChannelId;
        public final Notification mNotification = new Notification();
        public CharSequence mContentTitle;
        public CharSequence mContentText;
        public int mPriority;
        public PendingIntent mContentIntent;

        public Builder(Context context, String channelId) {
            mContext = context;
            mChannelId = channelId;
        }

        /** Cuts over-long text. */
        public static CharSequence limitCharSequenceLength(CharSequence text) {
            return text != null && text.length() > MAX_CHARSEQUENCE_LENGTH
                    ? text.subSequence(0, MAX_CHARSEQUENCE_LENGTH) : text;
        }

        /** Sets or clears notification flags. */
        public void setFlag(int mask, boolean value) {
            mNotification.flags = value ? mNotification.flags | mask : mNotification.flags & ~mask;
        }

        @SuppressWarnings("deprecation")
        public Notification build() {
            // Only the icon and flags of mNotification carry over; the library's build also copies
            // fields such as sound and vibration.
            Notification notification = new Notification.Builder(mContext, mChannelId)
                    .setSmallIcon(mNotification.icon)
                    .setContentTitle(mContentTitle)
                    .setContentText(mContentText)
                    .setPriority(mPriority)
                    .setContentIntent(mContentIntent)
                    .build();
            notification.flags |= mNotification.flags;
            return notification;
        }
    }
}
