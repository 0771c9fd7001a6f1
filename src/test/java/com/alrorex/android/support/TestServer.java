package com.alrorex.android.support;

import static org.robolectric.Shadows.shadowOf;

import android.content.Context;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alrorex.android.network.NetworkManager;

import java.util.function.BooleanSupplier;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;

/**
 * Test helpers: the app pointed at a MockWebServer as its own server, and waiting for answers that
 * arrive on the main looper.
 */
public final class TestServer {

    private TestServer() {
    }

    /** The server's address as the user types it: no trailing slash. */
    public static String address(MockWebServer server) {
        String url = server.url("/").toString();
        return url.substring(0, url.length() - 1);
    }

    /** Stores a logged-in device on the given server, as a login leaves it. */
    public static void logIn(Context context, MockWebServer server) {
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("selected_server", address(server))
                .putInt("selected_server_position", 3)
                .putString("imei", "123456789012345")
                .putString("device_id", "7")
                .putBoolean("user_logged_in", true)
                .commit();
        // This comes after the commit, so whatever NetworkManager builds next sees the server just
        // stored.
        NetworkManager.reset();
    }

    public static MockResponse json(int code, String body) {
        return new MockResponse().setResponseCode(code).setHeader("Content-Type", "application/json").setBody(body);
    }

    /** Runs the main looper until the condition holds, for ten seconds at most. */
    public static void await(BooleanSupplier condition) {
        long deadline = System.currentTimeMillis() + 10_000;
        while (true) {
            // Answers from background threads are posted to the main looper. They are run before
            // each check.
            shadowOf(Looper.getMainLooper()).idle();
            if (condition.getAsBoolean()) {
                return;
            }
            // The deadline is checked after the condition, so a condition met at the last moment
            // still passes.
            if (System.currentTimeMillis() > deadline) {
                throw new AssertionError("condition not met in time");
            }
            try {
                Thread.sleep(10);
            } catch (InterruptedException e) {
                // An interrupt fails the test rather than being swallowed.
                throw new AssertionError(e);
            }
        }
    }
}
