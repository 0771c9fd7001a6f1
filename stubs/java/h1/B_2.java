// Stand-in for the support library's renamed NotificationManagerCompat (not served): the platform
// manager a, and the side channel f, made under lock e, for notifications that ask for it.
package h1;

import android.app.NotificationManager;
import android.content.Context;

public final class B_2 {

    public static final Object e = new Object();
    public static A_2 f;

    public final NotificationManager a;

    public B_2(Context context) {
        a = (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
    }
}
