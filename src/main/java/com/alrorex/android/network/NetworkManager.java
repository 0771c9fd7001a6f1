/*
 * Builds one shared Retrofit client, hands out the API interfaces created from it, and builds
 * plain URLs for the chat and location-update services. Each get...Api method builds sRetrofit on
 * first use and then creates its own interface on first use. Because of this, the server chosen by
 * whichever getter runs first stays in effect until reset() clears all four static fields. The
 * base URL is the "selected_server" preference, the demo host or the default host, with the
 * tracker API path appended. The HTTP client adds a connection-close header, 30-second timeouts
 * and a small disk cache.
 */
package com.alrorex.android.network;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.gson.Gson;
import com.google.gson.GsonBuilder;
import com.alrorex.android.login.network.LoginApiInterface;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.Meta;
import com.alrorex.android.navigation.chat.model.NewMessageResult.Chattable;
import com.alrorex.android.navigation.chat.network.ChatApiInterface;
import com.alrorex.android.navigation.chat.network.MetaTypeAdapter;
import com.alrorex.android.navigation.tasks_navigation.network.TasksApiInterface;

import java.io.File;
import java.io.IOException;
import java.util.concurrent.TimeUnit;

import okhttp3.Cache;
import okhttp3.Interceptor;
import okhttp3.OkHttpClient;
import okhttp3.Request;
import okhttp3.Response;
import okhttp3.logging.HttpLoggingInterceptor;

import retrofit2.Retrofit;
import retrofit2.converter.gson.GsonConverterFactory;

/**
 * Builds and caches the Retrofit API interfaces used by the app.
 */

public class NetworkManager {

    public static final int SUCCESS = 1;
    public static final int FAILURE = 0;
    public static final String DEMO_SERVER = "http://sample.tracker.example";
    private static final String TAG = NetworkManager.class.getSimpleName();
    private static final String DEFAULT_BASE_URL = "http://primary.tracker.example";
    private static final String TRACKER_APP_ENDPOINT = "/api/v2/tracker/";
    private static final String TRACKER_APP_CHAT_PORT = ":9002"; //:9001 for http & 9002 for https
    private static final String TRACKER_APP_UPDATE_LOCATION_PORT=":6055";
    private static final long HTTP_RESPONSE_DISK_CACHE_MAX_SIZE = 1024; //in bytes
    private static final long CONNECTION_TIMEOUT_IN_SECONDS = 30; //in seconds
    /**
     * Static state shared by every caller; reset() is the only way to drop it and rebuild against
     * another server.
     */
    private static Retrofit sRetrofit;
    private static LoginApiInterface sLoginApiInterface;
    private static TasksApiInterface sTasksApiInterface;
    private static ChatApiInterface sChatApiInterface;

    private static void createRetrofit(Context context, boolean demo) {
        // Lenient parsing accepts slightly malformed JSON, and the two registered adapters handle
        // the chat Meta and Chattable types during conversion.
        Gson gson = new GsonBuilder()
                .setLenient()
                .registerTypeAdapter(Meta.class, new MetaTypeAdapter())
                .registerTypeAdapter(Chattable.class, new Chattable.ChattableDeserializer())
                .create();
        // The base URL always ends with the endpoint path and its trailing slash, which Retrofit
        // needs before it can resolve relative paths.
        sRetrofit = new Retrofit.Builder()
                .baseUrl(getSelectedServer(context, demo))
                .client(getOkHttpClient(context))
                .addConverterFactory(GsonConverterFactory.create(gson))
                .build();
    }

    public static LoginApiInterface getLoginApi(Context context) {
        if (sRetrofit == null) {
            createRetrofit(context, false);
        }
        if (sLoginApiInterface == null) {
            sLoginApiInterface = sRetrofit.create(LoginApiInterface.class);
        }
        return sLoginApiInterface;
    }

    public static LoginApiInterface getLoginApiDemo(Context context) {
        // The demo flag matters only when no client exists yet; if another getter built sRetrofit
        // first, this returns an interface bound to that earlier server, and it shares the same
        // cached sLoginApiInterface with getLoginApi.
        if (sRetrofit == null) {
            createRetrofit(context, true);
        }
        if (sLoginApiInterface == null) {
            sLoginApiInterface = sRetrofit.create(LoginApiInterface.class);
        }
        return sLoginApiInterface;
    }

    public static TasksApiInterface getTasksApi(Context context) {
        if (sRetrofit == null) {
            createRetrofit(context, false);
        }
        if (sTasksApiInterface == null) {
            sTasksApiInterface = sRetrofit.create(TasksApiInterface.class);
        }
        return sTasksApiInterface;
    }

    public static ChatApiInterface getChatApi(Context context) {
        if (sRetrofit == null) {
            createRetrofit(context, false);
        }
        if (sChatApiInterface == null) {
            sChatApiInterface = sRetrofit.create(ChatApiInterface.class);
        }
        return sChatApiInterface;
    }

    private static OkHttpClient getOkHttpClient(Context context) {
        OkHttpClient.Builder okHttpClientBuilder =
                new OkHttpClient.Builder();

        HttpLoggingInterceptor logging = new HttpLoggingInterceptor();
        // With level NONE the logging interceptor passes requests through without logging them.
        logging.setLevel(HttpLoggingInterceptor.Level.NONE);
        okHttpClientBuilder.addInterceptor(logging)
                .retryOnConnectionFailure(true)
                .addInterceptor(new Interceptor() {
                    @Override
                    public okhttp3.Response intercept(Chain chain) throws IOException {
                        Request originalRequest = chain.request();

                        // Asks the server to close each connection after its response instead of
                        // keeping it open for reuse.
                        Request.Builder builder = originalRequest.newBuilder().addHeader("Connection",
                                "close");

                        Request newRequest = builder.build();
                        return chain.proceed(newRequest);
                    }
                })
                .connectTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .readTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS)
                .writeTimeout(CONNECTION_TIMEOUT_IN_SECONDS, TimeUnit.SECONDS);

        // The response cache is added only when a context with a cache directory is available;
        // otherwise the client runs without a cache.
        if (context != null) {
            File baseDir = context.getCacheDir();
            if (baseDir != null) {
                File cacheDir = new File(baseDir, "HttpResponseCache");
                okHttpClientBuilder.cache(new Cache(cacheDir, HTTP_RESPONSE_DISK_CACHE_MAX_SIZE));
            }
        }

        return okHttpClientBuilder.build();
    }

    private static String getSelectedServer(Context context, boolean demo) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        // In demo mode the preference is ignored. A stored "-", which is also the default when
        // nothing is saved, selects DEFAULT_BASE_URL; any other value is used as the host prefix
        // before the endpoint path.
        String server = demo ? DEMO_SERVER : preferences.getString("selected_server", "-");
        return ((server.equals("-") ? DEFAULT_BASE_URL + TRACKER_APP_ENDPOINT
                : server + TRACKER_APP_ENDPOINT));
    }

    public static String getChatUrl(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String server = preferences.getString("selected_server", "-");
        // Math.min keeps substring in range for values shorter than five characters, such as the
        // "-" default; only a value whose first five characters are exactly "https" gets port
        // 9002, so "-" compares "-" with "https" and the default host gets ":9001".
        int len = Math.min(server.length(), 5);
        boolean isHttps = server.substring(0,len).equals("https");
        String port = isHttps ? TRACKER_APP_CHAT_PORT : ":9001";
        String url = server.equals("-") ? DEFAULT_BASE_URL + port : server + port;
        Log.d("urlWhenget", url);
        return url;
    }

    public static String getLocationsUpdateUrl(Context context) {
        SharedPreferences preferences = PreferenceManager.getDefaultSharedPreferences(context);
        String server = preferences.getString("selected_server", "-");
        // Unlike getChatUrl, the port is fixed and no API path is added, so the result is only the
        // host followed by ":6055".
        String url = server.equals("-") ? DEFAULT_BASE_URL + TRACKER_APP_UPDATE_LOCATION_PORT  : server + TRACKER_APP_UPDATE_LOCATION_PORT ;
        return url;
    }

    public static void reset() {
        // Clearing sRetrofit makes the next getter rebuild the client and read the server
        // preference again; the interface fields are cleared as well so they stop pointing at the
        // old client.
        sRetrofit = null;
        sLoginApiInterface = null;
        sTasksApiInterface = null;
        sChatApiInterface = null;
    }
}
