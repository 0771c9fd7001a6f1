// Stand-in for the support library's renamed notification-manager helper (not served).
package h1;

import android.app.NotificationManager;

public final class w_2 {

    /** Whether the user lets the app post notifications. */
    public static boolean a(NotificationManager manager) {
        return manager.areNotificationsEnabled();
    }
}
