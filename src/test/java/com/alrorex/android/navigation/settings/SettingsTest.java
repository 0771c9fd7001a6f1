package com.alrorex.android.navigation.settings;

import static com.alrorex.android.support.TestServer.json;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.content.pm.PackageManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.widget.EditText;
import android.widget.TextView;

import com.alrorex.android.R;
import com.alrorex.android.login.LoginActivity;
import com.alrorex.android.navigation.NavigationActivity;
import com.alrorex.android.navigation.settings.status_to_do.AboutActivity;
import com.alrorex.android.support.TestServer;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowAlertDialog;
import org.robolectric.shadows.ShadowDialog;
import org.robolectric.shadows.ShadowToast;

import okhttp3.mockwebserver.MockWebServer;

@RunWith(RobolectricTestRunner.class)
public class SettingsTest {

    private final MockWebServer server = new MockWebServer();
    private SharedPreferences preferences;
    private NavigationActivity activity;

    @Before
    public void setUp() throws Exception {
        server.start();
        // The identifier and server address checked by the first test come from this logged-in
        // state.
        TestServer.logIn(RuntimeEnvironment.getApplication(), server);
        // The answer to the tasks list NavigationActivity loads on start.
        server.enqueue(json(200, "{\"status\":1,\"data\":[]}"));
        preferences = PreferenceManager.getDefaultSharedPreferences(RuntimeEnvironment.getApplication());
    }

    @After
    public void tearDown() throws Exception {
        server.shutdown();
    }

    private void openSettings() {
        activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Idle so the fragment switch completes before its views are looked up.
        shadowOf(Looper.getMainLooper()).idle();
    }

    private String text(int id) {
        return ((TextView) activity.findViewById(id)).getText().toString();
    }

    /**
     * Idle after the click so work posted by the button's listener runs before the next assertion.
     */
    private static void clickDialogButton(int which) {
        ((AlertDialog) ShadowAlertDialog.getLatestDialog()).getButton(which).performClick();
        shadowOf(Looper.getMainLooper()).idle();
    }

    private void enter(int rowId, String value) {
        activity.findViewById(rowId).performClick();
        ((EditText) shadowOf(ShadowAlertDialog.getLatestAlertDialog()).getView()).setText(value);
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
    }

    @Test
    public void eachSettingIsStoredAndShownWhenTheScreenIsOpenedAgain() {
        openSettings();
        assertEquals("Device identifier: 123456789012345", text(R.id.textView_device_identifier));
        assertEquals("Server: " + TestServer.address(server), text(R.id.textView_server));

        enter(R.id.textView_interval, "30");
        enter(R.id.textView_distance, "50");
        enter(R.id.textView_angle, "15");
        enter(R.id.textView_passcode, "4321");
        // Right after the passcode entry, the latest toast is "saved".
        assertEquals(activity.getString(R.string.saved), ShadowToast.getTextOfLatestToast());
        enter(R.id.textView_phone_number, "*123");
        activity.findViewById(R.id.textView_provider).performClick();
        // Item 1 stores the provider "network" and its position 1.
        shadowOf(ShadowAlertDialog.getLatestAlertDialog()).clickOnItem(1);

        assertEquals(30, preferences.getInt("interval", 0));
        assertEquals("network", preferences.getString("provider", null));
        assertEquals(1, preferences.getInt("selected_provider_position", 0));

        // Leave the screen and open it again, so the texts are read back from storage rather than
        // left over from entry.
        shadowOf(activity).clickMenuItem(R.id.action_tasks);
        shadowOf(Looper.getMainLooper()).idle();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        shadowOf(Looper.getMainLooper()).idle();
        assertEquals("Interval: 30 s", text(R.id.textView_interval));
        assertEquals("Distance: 50 m", text(R.id.textView_distance));
        assertEquals("Angle: 15°", text(R.id.textView_angle));
        assertEquals("Location provider: Network", text(R.id.textView_provider));
        assertEquals("Passcode: 4321", text(R.id.textView_passcode));
        assertEquals("Phone number: *123", text(R.id.textView_phone_number));
    }

    @Test
    public void refusedValuesShowTheErrorAndKeepTheStoredOne() {
        openSettings();
        // A negative interval is refused with error_wrong_value. A non-numeric angle is refused
        // too, and nothing is stored for it.
        enter(R.id.textView_interval, "-5");
        assertEquals(activity.getString(R.string.error_wrong_value), ShadowToast.getTextOfLatestToast());
        enter(R.id.textView_angle, "ten");
        // With nothing stored, the interval reads and shows as 600.
        assertEquals(600, preferences.getInt("interval", 600));
        assertFalse(preferences.contains("angle"));
        assertEquals("Interval: 600 s", text(R.id.textView_interval));
    }

    @Test
    public void logoutClearsEverythingAndShowsTheLogin() {
        openSettings();
        activity.findViewById(R.id.textView_logout).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Logout removes every preference, the login flags included.
        assertTrue(preferences.getAll().isEmpty());
        Intent login = shadowOf(activity).getNextStartedActivity();
        assertEquals(LoginActivity.class.getName(), login.getComponent().getClassName());
        // The navigation activity finishes, so back does not return to it.
        assertTrue(activity.isFinishing());
    }

    @Test
    public void theScreensOwnActionsAndTheAboutScreen() {
        openSettings();
        activity.findViewById(R.id.textView_privacy_policy).performClick();
        assertEquals(activity.getString(R.string.privacy_policy_url),
                shadowOf(activity).getNextStartedActivity().getDataString());
        activity.findViewById(R.id.textView_get_help).performClick();
        assertEquals(activity.getString(R.string.help_url), shadowOf(activity).getNextStartedActivity().getDataString());

        activity.findViewById(R.id.textView_video_manual).performClick();
        assertTrue(ShadowDialog.getLatestDialog().findViewById(R.id.videoPlayer).isShown());

        activity.findViewById(R.id.textView_call_permission).performClick();
        Intent ask = shadowOf(activity).getNextStartedActivity();
        assertEquals(PackageManager.ACTION_REQUEST_PERMISSIONS, ask.getAction());
        assertEquals(Manifest.permission.CALL_PHONE,
                ask.getStringArrayExtra(PackageManager.EXTRA_REQUEST_PERMISSIONS_NAMES)[0]);

        activity.findViewById(R.id.textView_remove_launcher_icon).performClick();
        clickDialogButton(DialogInterface.BUTTON_POSITIVE);
        // Removing the launcher icon disables the launcher component.
        assertEquals(PackageManager.COMPONENT_ENABLED_STATE_DISABLED, activity.getPackageManager()
                .getComponentEnabledSetting(new ComponentName(activity, "com.alrorex.android.Launcher")));

        activity.findViewById(R.id.textView_about).performClick();
        Intent about = shadowOf(activity).getNextStartedActivity();
        assertEquals(AboutActivity.class.getName(), about.getComponent().getClassName());
        AboutActivity aboutActivity = Robolectric.buildActivity(AboutActivity.class, about).setup().get();
        assertEquals("Tracker 1.0", ((TextView) aboutActivity.findViewById(R.id.title)).getText().toString());
    }

    @Test
    public void theServerNameIsTheStoredAddressOnlyForPositionThree() {
        // Built directly with a bare fragment, without opening the screen.
        SettingsPresenter presenter = new SettingsPresenter(RuntimeEnvironment.getApplication(), new SettingsFragment());
        assertEquals(TestServer.address(server), presenter.getUserSelectedServerName());
        preferences.edit().putInt("selected_server_position", 1).commit();
        // Any other position maps to a fixed name; position 1 gives the secondary server.
        assertEquals("Secondary server", presenter.getUserSelectedServerName());
    }
}
