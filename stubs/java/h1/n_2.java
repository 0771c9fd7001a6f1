// Stand-in for the support library's renamed NotificationCompat.Builder (not served): the fields
// the app sets (title e, text f, priority j, content intent g, and s, the notification whose icon
// and flags it fills) and a() building the platform Notification from them.
package h1;

import android.app.Notification;
import android.app.PendingIntent;
import android.content.Context;

public final class n_2 {

    private static final int MAX_LENGTH = 5 * 1024;

    private final Context mContext;
    private final String mChannelId;
    public final Notification s = new Notification();
    public CharSequence e;
    public CharSequence f;
    public int j;
    public PendingIntent g;

    public n_2(Context context, String channelId) {
        mContext = context;
        mChannelId = channelId;
    }

    /** Cuts over-long text. */
    public static CharSequence b(CharSequence text) {
        return text != null && text.length() > MAX_LENGTH ? text.subSequence(0, MAX_LENGTH) : text;
    }

    /** Sets or clears notification flags. */
    public void c(int mask, boolean value) {
        s.flags = value ? s.flags | mask : s.flags & ~mask;
    }

    @SuppressWarnings("deprecation")
    public Notification a() {
        Notification notification = new Notification.Builder(mContext, mChannelId)
                .setSmallIcon(s.icon)
                .setContentTitle(e)
                .setContentText(f)
                .setPriority(j)
                .setContentIntent(g)
                .build();
        notification.flags |= s.flags;
        return notification;
    }
}
