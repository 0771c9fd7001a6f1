/*
 * Receives push messages and new registration tokens. onCreate injects a token-saving use case and
 * a notification handler once, taking them from a component created under double-checked locking.
 * Until then both fields are null, and the methods that read them throw. onMessageReceived turns
 * each message into a notification that opens the app's launch activity through a back-stack-aware
 * pending intent. It takes the title and body from the notification payload first, then from the
 * data map. onNewToken hands each token to the use case.
 */
package com.alrorex.notifications;

import kotlin.jvm.internal.Intrinsics;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import di.ServiceComponentImpl;
import di.SingletonComponentImpl;

import android.app.Notification;
import android.app.PendingIntent;
import android.app.TaskStackBuilder;
import android.content.Context;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.BaseBundle;

import androidx.core.app.NotificationCompat;
import androidx.core.app.NotificationManagerCompat;

import com.alrorex.R;
import com.google.firebase.messaging.FirebaseMessagingService;
import com.google.firebase.messaging.NotificationParams;
import com.google.firebase.messaging.RemoteMessage;

import messaging.NotificationHandler;

import usecase.SaveFcmTokenUseCase;

/**
 * Push message service; its dependencies are injected once in onCreate from the component returned
 * by generatedComponent().
 */
public final class AppFirebaseMessagingService extends FirebaseMessagingService implements GeneratedComponentManager<Object> {
    public SaveFcmTokenUseCase saveFcmTokenUseCase;
    public NotificationHandler notificationHandler;
    /**
     * volatile so that the unlocked first check in generatedComponent never sees a partly
     * constructed manager.
     */
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    /**
     * Keeps onCreate from resolving the providers a second time.
     */
    public boolean injected = false;

    @Override
    public final Object generatedComponent() {
        // The second null check inside componentLock stops two racing threads from each creating a
        // manager.
        if (this.componentManager == null) {
            synchronized (this.componentLock) {
                if (this.componentManager == null) {
                    this.componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return this.componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        if (!this.injected) {
            this.injected = true;
            // The cast assumes the component is a ServiceComponentImpl. Any other type throws
            // ClassCastException before either field is set.
            SingletonComponentImpl singletonComponent = ((ServiceComponentImpl) generatedComponent()).singletonComponent;
            this.saveFcmTokenUseCase = singletonComponent.saveFcmTokenUseCaseProvider.get();
            this.notificationHandler = singletonComponent.notificationHandlerProvider.get();
        }
        // Both fields are set before super.onCreate runs.
        super.onCreate();
    }

    @Override
    public final void onMessageReceived(RemoteMessage remoteMessage) {
        NotificationHandler handler = this.notificationHandler;
        if (handler == null) {
            Intrinsics.throwUninitializedPropertyAccessException("notificationHandler");
            throw null;
        }
        // The string resources, package manager and task stack below all use the handler's
        // context, not the service.
        Context applicationContext = handler.context;
        // The notification part is parsed lazily from the raw data and cached in notification;
        // the same check repeats before the body is read, and it only builds once.
        if (remoteMessage.notification == null && NotificationParams.isNotification(remoteMessage.bundle)) {
            remoteMessage.notification = new RemoteMessage.Notification(new NotificationParams(remoteMessage.bundle));
        }
        String notificationTitle;
        String notificationBody;
        TaskStackBuilder builder;
        PendingIntent pendingIntent;
        NotificationCompat.Builder notificationBuilder;
        Notification notification;
        Context context;
        NotificationManagerCompat notificationManager;
        RemoteMessage.Notification titleContent = remoteMessage.notification;
        // The title falls back in order: payload title, then data "title", then the tracking title
        // resource. For example, with no payload and data title "Hi", the result is "Hi". With
        // neither source present, the resource string is used.
        if (titleContent == null || (notificationTitle = titleContent.title) == null) {
            if ((notificationTitle = remoteMessage.getData().get("title")) == null)
                notificationTitle = applicationContext.getString(R.string.tracking_foreground_notification_title);
        }
        if (remoteMessage.notification == null && NotificationParams.isNotification(remoteMessage.bundle)) {
            remoteMessage.notification = new RemoteMessage.Notification(new NotificationParams(remoteMessage.bundle));
        }
        RemoteMessage.Notification bodyContent = remoteMessage.notification;
        // The body has no resource fallback. It stays null when neither the payload body nor data
        // "message" is present.
        if (bodyContent == null || (notificationBody = bodyContent.body) == null) {
            notificationBody = remoteMessage.getData().get("message");
        }

        PackageManager packageManager = applicationContext.getPackageManager();
        Intent launchIntentForPackage = packageManager.getLaunchIntentForPackage(applicationContext.getPackageName());
        // Runs only when the package has a launch intent. It sets an https URI whose host is the
        // allowed_deep_link_host string resource.
        if (launchIntentForPackage != null)
            launchIntentForPackage.setData(Uri.parse("https://" + applicationContext.getString(R.string.allowed_deep_link_host)));

        builder = TaskStackBuilder.create(applicationContext);
        // Adds the launch intent together with its declared parent activities, so Back from the
        // opened screen follows that parent chain.
        builder.addNextIntentWithParentStack(launchIntentForPackage);

        // Every message uses request code 0, and FLAG_IMMUTABLE marks the wrapped intent as not
        // modifiable by whoever fires it.
        pendingIntent = builder.getPendingIntent(0, PendingIntent.FLAG_IMMUTABLE);
        notificationBuilder = new NotificationCompat.Builder(
                applicationContext,
                applicationContext.getString(R.string.tracking_notification_channel_id)
        );
        notificationBuilder.mNotification.icon = R.drawable.ic_stat_navigate_next;
        // limitCharSequenceLength trims an overly long title or body to the builder's length cap
        // before it is stored.
        notificationBuilder.mContentTitle = NotificationCompat.Builder.limitCharSequenceLength(notificationTitle);
        notificationBuilder.mContentText = NotificationCompat.Builder.limitCharSequenceLength(notificationBody);
        // Per-notification priority matters only on releases without channels. From API 26 onward,
        // the importance of the tracking channel applies instead.
        notificationBuilder.mPriority = NotificationCompat.PRIORITY_MAX;
        // The notification dismisses itself when tapped.
        notificationBuilder.setFlag(Notification.FLAG_AUTO_CANCEL, true);

        notificationBuilder.mContentIntent = pendingIntent;
        notification = notificationBuilder.build();

        context = handler.context;
        notificationManager = new NotificationManagerCompat(context);
        // Nothing is posted or cancelled when the user has turned off notifications for the app.
        if (NotificationManagerCompat.Api24Impl.areNotificationsEnabled(notificationManager.mNotificationManager)) {
            BaseBundle extras = notification.extras;
            // Side-channel notifications are queued to the shared worker created lazily under lock
            // sLock; any direct notification with id 0 is cancelled.
            if (extras != null && extras.getBoolean("android.support.useSideChannel")) {
                NotificationManagerCompat.NotifyTask notifyTask = new NotificationManagerCompat.NotifyTask(context.getPackageName(), notification);
                synchronized (NotificationManagerCompat.sLock) {
                    if (NotificationManagerCompat.sSideChannelManager == null) {
                        NotificationManagerCompat.sSideChannelManager =
                                new NotificationManagerCompat.SideChannelManager(context.getApplicationContext());
                    }
                    // Message 0 carries the task to the side-channel manager's handler, which is
                    // created at most once across all callers.
                    NotificationManagerCompat.sSideChannelManager.mHandler.obtainMessage(0, notifyTask).sendToTarget();
                }
                notificationManager.mNotificationManager.cancel(null, 0);
            } else {
                // A null tag and id 0 are used for every message, so a new push replaces the one
                // already shown instead of adding another.
                notificationManager.mNotificationManager.notify(null, 0, notification);
            }
        }
    }

    @Override
    public final void onNewToken(String token) {
        SaveFcmTokenUseCase useCase = this.saveFcmTokenUseCase;
        if (useCase != null) {
            // Fails with an uninitialized-property exception if a token arrives before onCreate
            // has injected the use case.
            useCase.save(token);
        } else {
            Intrinsics.throwUninitializedPropertyAccessException("saveFcmTokenUseCase");
            throw null;
        }
    }
}
