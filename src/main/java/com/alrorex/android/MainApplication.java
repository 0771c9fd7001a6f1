package com.alrorex.android;

import android.app.Application;
import android.app.NotificationChannel;
import android.app.NotificationManager;
import android.util.Log;

import com.alrorex.android.network.NetworkManager;

import java.net.URISyntaxException;

import dagger.hilt.internal.GeneratedComponentManager;
import di.ServiceComponentImpl;
import di.SingletonComponentImpl;
import io.socket.client.IO;
import io.socket.client.Socket;

/**
 * The application: holds the app's component, which the services take their parts from, the
 * notification channel, and the chat socket that every chat screen shares.
 */
public class MainApplication extends Application implements GeneratedComponentManager<Object> {

    private static final String TAG = MainApplication.class.getSimpleName();

    private SingletonComponentImpl mSingletonComponent;
    private Socket mSocket;

    @Override
    public void onCreate() {
        super.onCreate();
        mSingletonComponent = new SingletonComponentImpl(this);
        NotificationChannel channel = new NotificationChannel(
                getString(R.string.tracking_notification_channel_id),
                getString(R.string.tracking_notification_channel_name),
                NotificationManager.IMPORTANCE_DEFAULT);
        getSystemService(NotificationManager.class).createNotificationChannel(channel);
    }

    /**
     * Each service that asks gets its own service component over the app's component.
     */
    @Override
    public Object generatedComponent() {
        return new ServiceComponentImpl(mSingletonComponent);
    }

    /**
     * The chat socket for the selected server, made when first asked.
     */
    public Socket getSocket() {
        if (mSocket == null) {
            try {
                mSocket = IO.socket(NetworkManager.getChatUrl(this));
            } catch (URISyntaxException e) {
                Log.e(TAG, "getSocket: ", e);
                throw new IllegalStateException(e);
            }
        }
        return mSocket;
    }
}
