package com.alrorex.tracking;

import static com.alrorex.android.support.TestServer.await;
import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;
import static org.robolectric.Shadows.shadowOf;

import android.Manifest;
import android.app.Application;
import android.content.Context;
import android.content.Intent;
import android.location.Location;
import android.location.LocationManager;
import android.net.Uri;
import android.os.Looper;
import android.preference.PreferenceManager;

import com.alrorex.android.R;
import com.alrorex.android.navigation.NavigationActivity;

import org.junit.After;
import org.junit.Before;
import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.Robolectric;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;
import org.robolectric.shadows.ShadowLocationManager;

import java.net.InetAddress;

import okhttp3.mockwebserver.MockResponse;
import okhttp3.mockwebserver.MockWebServer;
import okhttp3.mockwebserver.QueueDispatcher;

/**
 * Tracking from the settings switch to the position reports, which a server on this machine takes
 * at the port the app uses, 6055.
 */
@RunWith(RobolectricTestRunner.class)
public class TrackingTest {

    private final Application application = RuntimeEnvironment.getApplication();
    private MockWebServer reports;
    private ShadowLocationManager locations;
    /**
     * Requests already taken from reports. It must go back to 0 whenever a new server starts,
     * since that server counts from 0.
     */
    private int taken;

    /** Starts a server that takes every report that is not answered otherwise. */
    private void startReports() throws Exception {
        reports = new MockWebServer();
        QueueDispatcher dispatcher = new QueueDispatcher();
        // Once the queue is empty, every request gets an empty 200 answer instead of waiting for
        // one to be queued.
        dispatcher.setFailFast(new MockResponse());
        reports.setDispatcher(dispatcher);
        reports.start(InetAddress.getByName("localhost"), 6055);
    }

    @Before
    public void setUp() throws Exception {
        startReports();
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putString("selected_server", "http://localhost").putString("imei", "123456789012345")
                .putInt("interval", 10).commit();
        shadowOf(application).grantPermissions(Manifest.permission.ACCESS_FINE_LOCATION);
        locations = shadowOf((LocationManager) application.getSystemService(Context.LOCATION_SERVICE));
        locations.setProviderEnabled(LocationManager.GPS_PROVIDER, true);
    }

    @After
    public void tearDown() throws Exception {
        reports.shutdown();
    }

    private static Location fix(long seconds, double latitude, float bearing) {
        Location location = new Location(LocationManager.GPS_PROVIDER);
        // Both clocks come from the same seconds. For example, 1000 s gives 1_000_000 ms and 10^12
        // ns.
        location.setTime(seconds * 1000);
        location.setElapsedRealtimeNanos(seconds * 1_000_000_000L);
        location.setLatitude(latitude);
        // Only latitude moves. 0.1 degree of latitude is about 11 km, and 0.001 degree about 111
        // m.
        location.setLongitude(24.0);
        location.setBearing(bearing);
        return location;
    }

    private TrackingService startService(Intent intent) {
        return Robolectric.buildService(TrackingService.class, intent).create().startCommand(0, 1).get();
    }

    /** The timestamp of the next report the server takes. */
    private String nextReport() throws InterruptedException {
        // Reports are sent off the main thread, so this waits through the main looper until one
        // more has arrived.
        await(() -> reports.getRequestCount() > taken);
        taken++;
        Uri report = Uri.parse(reports.takeRequest().getRequestUrl().toString());
        assertEquals("123456789012345", report.getQueryParameter("id"));
        return report.getQueryParameter("timestamp");
    }

    @Test
    public void theSwitchTracksToTheServerThroughAnOutageAndStops() throws Exception {
        NavigationActivity activity = Robolectric.buildActivity(NavigationActivity.class).setup().get();
        shadowOf(activity).clickMenuItem(R.id.action_settings);
        // Lets the settings screen opened by the menu click settle before the switch is looked up.
        shadowOf(Looper.getMainLooper()).idle();
        activity.findViewById(R.id.switch_tracking).performClick();
        Intent start = shadowOf(application).getNextStartedService();
        assertEquals("tracking_action_start", start.getAction());
        // Without this extra the service refuses to start, as the last test shows.
        assertEquals(NavigationActivity.class.getName(), start.getStringExtra("activity_class_extra"));

        TrackingService service = startService(start);
        assertEquals(application.getString(R.string.tracking_foreground_notification_title),
                shadowOf(shadowOf(service).getLastForegroundNotification()).getContentTitle());

        locations.simulateLocation(fix(1000, 60.1, 0));
        locations.simulateLocation(fix(1010, 60.2, 0));
        assertEquals("1000", nextReport());
        assertEquals("1010", nextReport());

        // Outage: with the server down, the fix at 1020 cannot be sent.
        reports.shutdown();
        locations.simulateLocation(fix(1020, 60.3, 0));
        // Gives the failed send time to happen before the server returns.
        Thread.sleep(500);
        startReports();
        // The new server starts counting from 0. The held 1020 must then arrive before 1030.
        taken = 0;
        locations.simulateLocation(fix(1030, 60.4, 0));
        assertEquals("1020", nextReport());
        assertEquals("1030", nextReport());

        activity.findViewById(R.id.switch_tracking).performClick();
        Intent stop = shadowOf(application).getNextStartedService();
        assertEquals("tracking_action_stop", stop.getAction());
        // The stop intent is handed straight to the running service as start id 2.
        service.onStartCommand(stop, 0, 2);
        locations.simulateLocation(fix(1040, 60.5, 0));
        Thread.sleep(500);
        // Only 1020 and 1030 reached the new server. The fix at 1040 after the stop sent nothing.
        assertEquals(2, reports.getRequestCount());
    }

    @Test
    public void aFixInsideTheIntervalDistanceAndAngleIsNotKept() throws Exception {
        // Rules: 600 s, 1000 m, 30 degrees. The fix at 1010 is dropped: 10 s, about 111 m, and
        // bearing 350 to 10 is 20 degrees across north. 1020 is about 11 km from the kept 1000.
        // 1030 turns 40 degrees. 1630 is 600 s after 1030.
        PreferenceManager.getDefaultSharedPreferences(application).edit()
                .putInt("interval", 600).putInt("distance", 1000).putInt("angle", 30).commit();
        startService(new Intent("tracking_action_start")
                .putExtra("activity_class_extra", NavigationActivity.class.getName()));
        locations.simulateLocation(fix(1000, 60.0, 350));
        locations.simulateLocation(fix(1010, 60.001, 10));
        locations.simulateLocation(fix(1020, 60.1, 10));
        locations.simulateLocation(fix(1030, 60.1, 50));
        locations.simulateLocation(fix(1630, 60.1, 50));
        assertEquals("1000", nextReport());
        assertEquals("1020", nextReport());
        assertEquals("1030", nextReport());
        assertEquals("1630", nextReport());
    }

    @Test
    public void aRefusedReportStaysQueuedAndGoesFirstNextTime() throws Exception {
        // Only the first report is refused. Fail-fast answers the rest with 200, so 1000 is sent
        // again ahead of 1010.
        reports.enqueue(new MockResponse().setResponseCode(400));
        startService(new Intent("tracking_action_start")
                .putExtra("activity_class_extra", NavigationActivity.class.getName()));
        locations.simulateLocation(fix(1000, 60.1, 0));
        assertEquals("1000", nextReport());
        locations.simulateLocation(fix(1010, 60.2, 0));
        assertEquals("1000", nextReport());
        assertEquals("1010", nextReport());
    }

    @Test
    public void aStartWithoutTheActivityIsRefused() {
        // With no activity_class_extra, nothing starts: no foreground notification and no GPS
        // request.
        TrackingService service = startService(new Intent("tracking_action_start"));
        assertNull(shadowOf(service).getLastForegroundNotification());
        assertTrue(locations.getLocationRequests(LocationManager.GPS_PROVIDER).isEmpty());
    }
}
