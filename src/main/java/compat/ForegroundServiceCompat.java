package compat;

import android.app.Notification;
import android.app.Service;
import android.content.pm.ServiceInfo;

/**
 * Starts a service in the foreground as a location service (API 29 and up).
 */
public final class ForegroundServiceCompat {

    public static final int NOTIFICATION_ID = 1;

    /**
     * The three-argument startForeground with a service type needs API 29 or later.
     */
    public static void startForeground(Service service, Notification notification) {
        // The fixed id means a second call replaces the shown notification instead of adding one.
        service.startForeground(NOTIFICATION_ID, notification, ServiceInfo.FOREGROUND_SERVICE_TYPE_LOCATION);
    }
}
