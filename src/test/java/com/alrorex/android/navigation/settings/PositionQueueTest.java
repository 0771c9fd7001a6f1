package com.alrorex.android.navigation.settings;

import static org.junit.Assert.assertEquals;
import static org.junit.Assert.assertFalse;
import static org.junit.Assert.assertNull;
import static org.junit.Assert.assertTrue;

import android.content.Context;
import android.database.SQLException;
import android.net.Uri;
import android.preference.PreferenceManager;

import com.alrorex.android.navigation.settings.model.DatabaseHelper;
import com.alrorex.android.navigation.settings.model.Position;
import com.alrorex.android.navigation.settings.networking.ProtocolFormatter;

import org.junit.Test;
import org.junit.runner.RunWith;
import org.robolectric.RobolectricTestRunner;
import org.robolectric.RuntimeEnvironment;

import java.util.Date;

@RunWith(RobolectricTestRunner.class)
public class PositionQueueTest {

    private final Context context = RuntimeEnvironment.getApplication();

    private static Position position(long time, double latitude) {
        Position position = new Position();
        position.setDeviceId("123456789012345");
        position.setTime(new Date(time));
        position.setLatitude(latitude);
        position.setLongitude(2.5);
        position.setCourse(90);
        position.setAccuracy(12);
        position.setBattery(80);
        return position;
    }

    /**
     * Positions come back in insertion order, not time order: the one with time 2000 was inserted
     * first and comes first.
     */
    @Test
    public void positionsComeBackOldestFirstAndAGoneOneCannotBeDeleted() {
        DatabaseHelper database = new DatabaseHelper(context);
        database.insertPosition(position(2000, 1.0));
        database.insertPosition(position(1000, 2.0));

        Position first = database.selectPosition();
        assertEquals(1.0, first.getLatitude(), 0);
        assertEquals(2000, first.getTime().getTime());
        assertEquals(12, first.getAccuracy(), 0);
        assertEquals(90, first.getCourse(), 0);
        database.deletePosition(first.getId());
        assertEquals(2.0, database.selectPosition().getLatitude(), 0);
        database.deletePosition(database.selectPosition().getId());
        // An empty queue gives null.
        assertNull(database.selectPosition());

        try {
            // Deleting an id that is already gone throws SQLException rather than being ignored.
            database.deletePosition(first.getId());
            throw new AssertionError("deleting a position that is gone must throw");
        } catch (SQLException expected) {
        }
    }

    @Test
    public void theReportCarriesCellAndWifiEntriesInsteadOfCoordinatesAndKeepsHttps() {
        // An https server keeps its scheme, and port 6055 is added to the authority.
        PreferenceManager.getDefaultSharedPreferences(context).edit()
                .putString("selected_server", "https://tracker.test").commit();
        Position position = position(1_700_000_000_000L, 1.5);

        Uri plain = Uri.parse(ProtocolFormatter.formatRequest(context, position));
        assertEquals("https", plain.getScheme());
        assertEquals("tracker.test:6055", plain.getEncodedAuthority());
        assertEquals("123456789012345", plain.getQueryParameter("id"));
        // The timestamp is in seconds: 1_700_000_000_000 ms becomes 1700000000.
        assertEquals("1700000000", plain.getQueryParameter("timestamp"));
        assertEquals("1.5", plain.getQueryParameter("lat"));
        assertEquals("2.5", plain.getQueryParameter("lon"));

        // The cell value stays one parameter, while wifi is split on ";" into repeated parameters.
        // With either set, lat is dropped but batt is kept.
        position.setCell("1,2,3,4");
        position.setWifi("aa:bb;cc:dd");
        Uri cells = Uri.parse(ProtocolFormatter.formatRequest(context, position));
        assertEquals("https", cells.getScheme());
        assertEquals("[1,2,3,4]", cells.getQueryParameters("cell").toString());
        assertEquals("[aa:bb, cc:dd]", cells.getQueryParameters("wifi").toString());
        assertFalse(cells.getQueryParameterNames().contains("lat"));
        assertTrue(cells.getQueryParameterNames().contains("batt"));
    }
}
