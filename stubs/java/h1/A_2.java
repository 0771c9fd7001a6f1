// Stand-in for the support library's renamed side channel (not served): its handler b_3 runs each
// notify task sent to it on a worker thread.
package h1;

import android.app.NotificationManager;
import android.content.Context;
import android.os.Handler;
import android.os.HandlerThread;
import android.os.Message;

public final class A_2 {

    public final Handler b_3;

    public A_2(Context context) {
        final NotificationManager manager =
                (NotificationManager) context.getSystemService(Context.NOTIFICATION_SERVICE);
        HandlerThread thread = new HandlerThread("NotificationSideChannel");
        thread.start();
        b_3 = new Handler(thread.getLooper(), new Handler.Callback() {
            @Override
            public boolean handleMessage(Message message) {
                ((x_2) message.obj).a(manager);
                return true;
            }
        });
    }
}
