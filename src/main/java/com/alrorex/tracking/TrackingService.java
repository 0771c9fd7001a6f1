/*
 * Starts and stops location tracking according to the action of each start intent. onCreate
 * injects the tracker once from a component created under double-checked locking, and also
 * resolves the tracking repository provider. A stop action ends tracking and stops the service. A
 * start action resolves an activity class by name, begins tracking and runs the service in the
 * foreground with a notification built for that class. Any exception in onStartCommand is logged
 * and swallowed, and every call returns START_STICKY.
 */
package com.alrorex.tracking;

import kotlin.jvm.internal.Intrinsics;

import compat.ForegroundServiceCompat;

import dagger.hilt.android.internal.managers.ServiceComponentManager;
import dagger.hilt.internal.GeneratedComponentManager;

import di.ServiceComponentImpl;
import di.SingletonComponentImpl;

import location.LocationTracker;

import android.app.Notification;
import android.app.Service;
import android.content.Intent;
import android.os.Build;
import android.os.IBinder;
import android.util.Log;

import notification.TrackingNotification;

public final class TrackingService extends Service implements GeneratedComponentManager<Object> {
    public LocationTracker locationTracker;
    public volatile ServiceComponentManager componentManager;
    public final Object componentLock = new Object();
    public boolean injected = false;

    @Override
    public final IBinder onBind(Intent intent) {
        // Returning null refuses binding, so the service is driven only through onStartCommand.
        return null;
    }

    @Override
    public final Object generatedComponent() {
        // Same double-checked pattern as the messaging service. componentManager is volatile, so
        // the first check can run without the lock.
        if (componentManager == null) {
            synchronized (componentLock) {
                if (componentManager == null) {
                    componentManager = new ServiceComponentManager(this);
                }
            }
        }
        return componentManager.generatedComponent();
    }

    @Override
    public final void onCreate() {
        if (!injected) {
            injected = true;
            SingletonComponentImpl appComponent = ((ServiceComponentImpl) generatedComponent()).singletonComponent;
            this.locationTracker = appComponent.locationTrackerProvider.get();
            // The repository instance is requested but not kept, so this line has effect only
            // through obtaining it from the provider.
            appComponent.trackingRepositoryProvider.get();
        }
        super.onCreate();
    }

    @Override
    public final int onStartCommand(Intent intent, int flags, int startId) {
        String action;
        try {
            if (intent != null)
                action = intent.getAction();
            else
                action = null;
            if (action != null) {
                // Any action other than the two below, or a null intent, leaves tracking as it is.
                switch (action) {
                    case "tracking_action_stop":
                        LocationTracker stopTracker = this.locationTracker;
                        if (stopTracker != null) {
                            Log.e("tage_tage", "LocationTracker: end tracking");
                            stopTracker.stopTracking();
                            // stopSelf without a start id stops the service whatever start
                            // requests are still pending.
                            this.stopSelf();
                            break;
                        }
                        Intrinsics.throwUninitializedPropertyAccessException("locationTracker");
                        throw null;
                    case "tracking_action_start":
                        // getStringExtra returns null when the extra is absent, and that case ends
                        // in the IllegalArgumentException below.
                        String activityClassName = intent.getStringExtra("activity_class_extra");
                        if (activityClassName != null) {
                            // An unknown class name makes Class.forName throw before tracking
                            // starts. The catch below logs the error.
                            Class<?> cls = Class.forName(activityClassName);
                            LocationTracker startTracker = this.locationTracker;
                            if (startTracker != null) {
                                startTracker.startTracking();

                                // From API 29 starting in the foreground goes through the compat
                                // helper; older releases call startForeground directly with the
                                // same id.
                                if (Build.VERSION.SDK_INT >= Build.VERSION_CODES.Q) {
                                    Notification notification = TrackingNotification.build(this, cls);
                                    ForegroundServiceCompat.startForeground(this, notification);
                                } else {
                                    Notification notification = TrackingNotification.build(this, cls);
                                    // Below Q, the platform startForeground is called directly,
                                    // with the compat helper's NOTIFICATION_ID as the id.
                                    this.startForeground(ForegroundServiceCompat.NOTIFICATION_ID, notification);
                                }
                                break;
                            }
                            Intrinsics.throwUninitializedPropertyAccessException("locationTracker");
                            throw null;
                        }
                        throw new IllegalArgumentException("No activity class provided");
                }
            }
        } catch (Exception e) {
            // Because Exception is caught, failures in class lookup, argument checks or starting
            // the foreground never propagate out of onStartCommand.
            Log.e("tage_tage", "TrackingService: e: Exception: " + e);
        }
        // The system restarts the service after killing it, redelivering a null intent, which is
        // treated as no action.
        return START_STICKY;
    }
}
