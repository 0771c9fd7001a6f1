// Stand-in for Firebase's renamed NotificationParams (not served): the notification keys of a
// message's Bundle, "gcm.n.<name>", present when "gcm.n.e" is "1".
package E4;

import android.os.Bundle;

public final class a_2 {

    private static final String PREFIX = "gcm.n.";

    private final Bundle mBundle;

    public a_2(Bundle bundle) {
        mBundle = bundle;
    }

    /** Whether the Bundle holds a notification part. */
    public static boolean o(Bundle bundle) {
        return "1".equals(bundle.getString(PREFIX + "e"));
    }

    public String a(String name) {
        return mBundle.getString(PREFIX + name);
    }
}
