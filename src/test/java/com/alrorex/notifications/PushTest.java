package com.alrorex.notifications;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.robolectric.Shadows.shadowOf;

import android.app.Application;
import android.app.Notification;
import android.app.NotificationManager;
import android.content.Context;
import android.content.Intent;
import android.content.pm.ResolveInfo;
import android.preference.PreferenceManager;

import com.alrorex.R;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.List;

/**
 * Push messages delivered as Android delivers them: the service the manifest names for the
 * messaging event, started with the message's data as extras.
 */
@RunWith(RobolectricTestRunner.class)
public class PushTest {

    private static final String MESSAGING_EVENT = "com.google.firebase.MESSAGING_EVENT";

    private final Application application = RuntimeEnvironment.getApplication();

    private Notification deliver(String... keysAndValues) throws Exception {
        // Only this package's services are asked. get(0) below throws if the manifest declares
        // none for the event.
        List<ResolveInfo> services = application.getPackageManager().queryIntentServices(
                new Intent(MESSAGING_EVENT).setPackage(application.getPackageName()), 0);
        Intent intent = new Intent(MESSAGING_EVENT).putExtra("from", "123");
        // Arguments come in key, value pairs. An odd count throws on the missing value.
        for (int i = 0; i < keysAndValues.length; i += 2) {
            intent.putExtra(keysAndValues[i], keysAndValues[i + 1]);
        }
        // The class is loaded by the name the manifest gives, so the test follows whichever
        // service is declared there.
        Robolectric.buildService(Class.forName(services.get(0).serviceInfo.name)
                .asSubclass(android.app.Service.class), intent).create().startCommand(0, 1);
        List<Notification> posted = shadowOf((NotificationManager) application
                .getSystemService(Context.NOTIFICATION_SERVICE)).getAllNotifications();
        // Exactly one notification may be posted. A test that delivers twice must cancel in
        // between.
        assertEquals(1, posted.size());
        return posted.get(0);
    }

    @Test
    public void aMessageWithANotificationPartIsPostedAndOpensTheApp() throws Exception {
        // "gcm.n.e" set to "1" marks a notification message. Its gcm.n.title wins over the data
        // "title".
        Notification notification = deliver("gcm.n.e", "1", "gcm.n.title", "New task", "gcm.n.body", "Parcels to the library",
                "title", "Data title");
        assertEquals("New task", shadowOf(notification).getContentTitle().toString());
        assertEquals("Parcels to the library", shadowOf(notification).getContentText().toString());
        assertEquals(application.getString(R.string.tracking_notification_channel_id), notification.getChannelId());
        assertEquals(Notification.FLAG_AUTO_CANCEL, notification.flags & Notification.FLAG_AUTO_CANCEL);

        Intent tap = shadowOf(notification.contentIntent).getSavedIntent();
        assertEquals(Intent.ACTION_MAIN, tap.getAction());
        assertEquals("com.alrorex.android.Launcher", tap.getComponent().getClassName());
        // A tap opens the launcher with the allowed deep-link host as an https address.
        assertEquals("https://" + application.getString(R.string.allowed_deep_link_host), tap.getDataString());
    }

    @Test
    public void aDataMessageUsesItsTitleAndMessage() throws Exception {
        Notification notification = deliver("title", "Dispatch", "message", "Call the office");
        assertEquals("Dispatch", shadowOf(notification).getContentTitle().toString());
        assertEquals("Call the office", shadowOf(notification).getContentText().toString());
    }

    @Test
    public void aMessageWithNeitherFallsBackToTheResourceTitle() throws Exception {
        // A notification part with a body but no title takes the resource title.
        Notification notification = deliver("gcm.n.e", "1", "gcm.n.body", "Body only");
        assertEquals(application.getString(R.string.tracking_foreground_notification_title),
                shadowOf(notification).getContentTitle().toString());
        assertEquals("Body only", shadowOf(notification).getContentText().toString());

        ((NotificationManager) application.getSystemService(Context.NOTIFICATION_SERVICE)).cancelAll();
        // The cancelAll above keeps deliver's count at one. With neither body nor message, there
        // is no content text.
        notification = deliver("other", "x");
        assertEquals(application.getString(R.string.tracking_foreground_notification_title),
                shadowOf(notification).getContentTitle().toString());
        assertNull(shadowOf(notification).getContentText());
    }

    @Test
    public void aNewTokenIsSaved() {
        // A new-token start hands the "token" extra to the service, which stores it under
        // "fcm_token".
        Robolectric.buildService(AppFirebaseMessagingService.class,
                new Intent("com.google.firebase.messaging.NEW_TOKEN").putExtra("token", "t0k3n"))
                .create().startCommand(0, 1);
        assertEquals("t0k3n", PreferenceManager.getDefaultSharedPreferences(application).getString("fcm_token", null));
    }
}
