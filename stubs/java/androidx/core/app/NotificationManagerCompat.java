// Stand-in for androidx's NotificationManagerCompat (not served): the platform manager, and the
// side channel, made under sLock, that runs notify tasks on a worker thread for notifications that
// ask for it.
package androidx.core.app;

import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public final class NotificationManagerCompat {

    public static final Object sLock = new Object();
    public static SideChannelManager sSideChannelManager;

    public final NotificationManager mNotificationManager;

    public NotificationManagerCompat(Context context) {
        mNotificationManager = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }

    /** Its handler runs each notify task sent to it on a worker thread. */
    public static final class SideChannelManager {

        public final Handler mHandler;

        public SideChannelManager(Context context) {
            final NotificationManager manager =
                    (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
            HandlerThread thread = new HandlerThread("NotificationSideChannel");
            thread.start();
            mHandler = new Handler(thread.getLooper(), new Handler.Callback() {
                @Override
                public boolean handleMessage(Message message) {
                    ((NotifyTask) message.obj).send(manager);
                    return true;
                }
            });
        }
    }

    /** Posts one notification. */
    public static final class NotifyTask {

        private final String mPackageName;
        private final Notification mNotification;

        public NotifyTask(String packageName, Notification notification) {
            mPackageName = packageName;
            mNotification = notification;
        }

        void send(NotificationManager manager) {
            // Fixed id 0, with the package name as tag; the library's task carries its own id and
            // tag to a side-channel service.
            manager.notify(mPackageName, 0, mNotification);
        }
    }

    public static final class Api24Impl {

        /** Whether the user lets the app post notifications. */
        public static boolean areNotificationsEnabled(NotificationManager manager) {
            return manager.areNotificationsEnabled();
        }
    }
}
