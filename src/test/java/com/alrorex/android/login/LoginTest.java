package com.alrorex.android.login;

import static com.alrorex.android.support.TestServer.address;
import static com.alrorex.android.support.TestServer.await;
import static com.alrorex.android.support.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.app.Dialog;
import android.content.Intent;
import android.content.SharedPreferences;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.VideoView;

import com.alrorex.android.R;
import com.alrorex.android.navigation.NavigationActivity;
import com.alrorex.android.network.NetworkManager;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import java.io.InputStream;
import java.time.Duration;

import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.RecordedRequest;

/**
 * Each test starts its own MockWebServer on a free port, so the server address differs from test
 * to test.
 */
@RunWith(RobolectricTestRunner.class)
public class LoginTest {

    private final MockWebServer server = new MockWebServer();
    private SharedPreferences preferences;

    @Before
    public void setUp() throws Exception {
        server.start();
        // Reset only after the server has started, so nothing built for an earlier test's server
        // carries into this one.
        NetworkManager.reset();
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    /**
     * Spinner position 3 is the one that takes a typed URL. The login test checks that this
     * position is stored as selected_server_position.
     */
    private LoginActivity typeOwnServer(String url, String identifier) {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        ((Spinner) activity.findViewById(R.id.spinner_server)).setSelection(3);
        ((EditText) activity.findViewById(R.id.editText_server_url)).setText(url);
        ((EditText) activity.findViewById(R.id.editText_device_identifier)).setText(identifier);
        return activity;
    }

    @Test
    public void loginStoresTheDeviceAndOpensTheTasks() throws Exception {
        // The device_id in this answer is what must end up in the preferences.
        server.enqueue(json(200, "{\"success\":true,\"data\":{\"device_id\":\"7\"}}"));
        LoginActivity activity = typeOwnServer(address(server), "123456789012345");
        activity.findViewById(R.id.checkBox_remember_me).performClick();
        activity.findViewById(R.id.button_login).performClick();

        // The answer arrives in the background, so poll until the activity finishes instead of
        // asserting right after the click.
        await(activity::isFinishing);
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());
        RecordedRequest request = server.takeRequest();
        assertEquals("POST", request.getMethod());
        // The identifier is sent as the imei query parameter of a POST, not in the body.
        assertEquals("/api/v2/tracker/login?imei=123456789012345", request.getPath());
        assertTrue(preferences.getBoolean("user_logged_in", false));
        assertTrue(preferences.getBoolean("remember_me_checked", false));
        assertEquals("123456789012345", preferences.getString("imei", null));
        assertEquals("7", preferences.getString("device_id", null));
        assertEquals(3, preferences.getInt("selected_server_position", -1));
        assertEquals(address(server), preferences.getString("selected_server", null));
    }

    @Test
    public void aRefusedLoginShowsTheServersMessage() {
        server.enqueue(json(401, "{\"success\":false,\"message\":\"Unknown device identifier\"}"));
        LoginActivity activity = typeOwnServer(address(server), "999");
        activity.findViewById(R.id.button_login).performClick();

        // The toast shows the server's own message field, not a local string.
        await(() -> "Unknown device identifier".equals(ShadowToast.getTextOfLatestToast()));
        assertTrue(!activity.isFinishing());
        assertTrue(!preferences.getBoolean("user_logged_in", false));
    }

    @Test
    public void anEmptyIdentifierOrAMalformedUrlIsRefusedWithoutARequest() {
        LoginActivity activity = typeOwnServer(address(server), "");
        activity.findViewById(R.id.button_login).performClick();
        // This is checked right after the click with no waiting, so the refusal happens before any
        // request.
        assertEquals(activity.getString(R.string.error_wrong_device_identifier), ShadowToast.getTextOfLatestToast());

        ((EditText) activity.findViewById(R.id.editText_device_identifier)).setText("123456789012345");
        ((EditText) activity.findViewById(R.id.editText_server_url)).setText("ftp://127.0.0.1");
        activity.findViewById(R.id.button_login).performClick();
        // A non-HTTP scheme shows two toasts: first the invalid-URL one, then the wrong-server
        // one, which is the latest.
        assertEquals(activity.getString(R.string.error_wrong_server), ShadowToast.getTextOfLatestToast());
        assertTrue(ShadowToast.showedToast(activity.getString(R.string.error_msg_invalid_url)));
        // Neither refused attempt reaches the server.
        assertEquals(0, server.getRequestCount());
    }

    @Test
    public void aStoredLoginWithRememberMeSkipsTheScreen() {
        // Both flags are set. The second half of the test shows that user_logged_in alone does not
        // skip the screen.
        preferences.edit().putBoolean("user_logged_in", true).putBoolean("remember_me_checked", true).commit();
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        // Checked right after setup: the skip happens while the activity is created, with no
        // request and no waiting.
        assertTrue(activity.isFinishing());
        assertEquals(NavigationActivity.class.getName(),
                shadowOf(activity).getNextStartedActivity().getComponent().getClassName());

        // Logged in without remember me stays on the login screen.
        preferences.edit().putBoolean("remember_me_checked", false).commit();
        assertTrue(!Robolectric.buildActivity(LoginActivity.class).setup().get().isFinishing());
    }

    @Test
    public void theHelpOpensTheVideoTheMailThePopupAndTheManual() throws Exception {
        LoginActivity activity = Robolectric.buildActivity(LoginActivity.class).setup().get();
        activity.findViewById(R.id.button_help_video).performClick();
        assertEquals(Uri.parse("vnd.youtube:" + activity.getString(R.string.help_video_id)),
                shadowOf(activity).getNextStartedActivity().getData());

        activity.findViewById(R.id.button_help_email).performClick();
        Intent chooser = shadowOf(activity).getNextStartedActivity();
        // The email intent is wrapped in a chooser, so the address is read from the wrapped
        // intent.
        Intent email = chooser.getParcelableExtra(Intent.EXTRA_INTENT);
        assertEquals(activity.getString(R.string.support_email), email.getStringArrayExtra(Intent.EXTRA_EMAIL)[0]);

        activity.findViewById(R.id.button_help_text).performClick();
        assertTrue(shadowOf(RuntimeEnvironment.getApplication()).getLatestPopupWindow().isShowing());

        activity.findViewById(R.id.button_video_manual).performClick();
        Dialog dialog = ShadowDialog.getLatestDialog();
        assertTrue(dialog.isShowing());
        VideoView video = dialog.findViewById(R.id.videoPlayer);
        // The manual plays from a raw resource addressed by its numeric id. The resource must
        // exist and hold at least 16 bytes.
        assertEquals("android.resource://com.alrorex.android/2131755008", shadowOf(video).getVideoURIString());
        try (InputStream manual = activity.getResources().openRawResource(2131755008)) {
            assertTrue(manual.read(new byte[16]) == 16);
        }
        // Once the dialog is gone, its time bar is no longer updated.
        dialog.dismiss();
        // Idling runs everything pending. A time-bar update still scheduling itself would leave a
        // nonzero next task time.
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals(Duration.ZERO, shadowOf(Looper.getMainLooper()).getNextScheduledTaskTime());
    }
}
