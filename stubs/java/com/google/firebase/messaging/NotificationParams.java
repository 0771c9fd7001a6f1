// Stand-in for Firebase's NotificationParams (not served): the notification keys of a message's
// Bundle, "gcm.n.<name>", present when "gcm.n.e" is "1".
package com.google.firebase.messaging;

import android.os.Bundle;

public final class NotificationParams {

    private static final String PREFIX = "gcm.n.";

    private final Bundle mBundle;

    public NotificationParams(Bundle bundle) {
        mBundle = bundle;
    }

    /** Whether the Bundle holds a notification part. */
    public static boolean isNotification(Bundle bundle) {
        return "1".equals(bundle.getString(PREFIX + "e"));
    }

    public String getString(String name) {
        // The old "gcm.notification." prefix is not tried, unlike the library.
        return mBundle.getString(PREFIX + name);
    }
}
