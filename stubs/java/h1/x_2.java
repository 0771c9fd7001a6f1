// Stand-in for the support library's renamed notify task (not served): posts one notification.
package h1;

import android.app.Notification;
import android.app.NotificationManager;

public final class x_2 {

    private final String mPackageName;
    private final Notification mNotification;

    public x_2(String packageName, Notification notification) {
        mPackageName = packageName;
        mNotification = notification;
    }

    void a(NotificationManager manager) {
        manager.notify(mPackageName, 0, mNotification);
    }
}
