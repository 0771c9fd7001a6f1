package location;

import android.content.Context;
import android.content.Intent;
import android.content.IntentFilter;
import android.content.SharedPreferences;
import android.location.Location;
import android.location.LocationListener;
import android.location.LocationManager;
import android.os.BatteryManager;
import android.os.Looper;
import android.preference.PreferenceManager;
import android.util.Log;

import com.alrorex.android.navigation.settings.model.Position;

import java.util.Date;

import trackingdata.TrackingRepository;

/**
 * Listens to the platform's location updates with the stored provider. A fix is kept when the
 * stored interval (seconds) has passed since the last kept fix, or it moved the stored distance
 * (metres), or it turned the stored angle (degrees); a distance or angle of 0 does not count.
 * Each kept fix goes to the repository as a Position of the stored device.
 */
public final class LocationTracker implements LocationListener {

    private static final String TAG = LocationTracker.class.getSimpleName();

    private final Context mContext;
    private final TrackingRepository mRepository;
    private final SharedPreferences mPreferences;
    private Location mLastLocation;

    public LocationTracker(Context context, TrackingRepository repository) {
        mContext = context;
        mRepository = repository;
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    public void startTracking() {
        // Cleared so that the first fix after a start is always kept.
        mLastLocation = null;
        // With a distance or an angle set, fixes are asked for every second so that a move or a
        // turn counts before the interval has passed; the rules below choose which are kept.
        long minTime = mPreferences.getInt("distance", 0) > 0 || mPreferences.getInt("angle", 0) > 0
                ? 1000L : mPreferences.getInt("interval", 600) * 1000L;
        LocationManager locationManager = (LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE);
        try {
            // Distance 0 means the platform filters nothing by movement; onLocationChanged applies
            // the stored rules.
            locationManager.requestLocationUpdates(mPreferences.getString("provider", "gps"), minTime, 0,
                    this, Looper.getMainLooper());
        } catch (SecurityException e) {
            // Without the permission, tracking silently does not start.
            Log.e(TAG, "startTracking: no location permission", e);
        }
    }

    public void stopTracking() {
        ((LocationManager) mContext.getSystemService(Context.LOCATION_SERVICE)).removeUpdates(this);
    }

    @Override
    public void onLocationChanged(Location location) {
        if (mLastLocation != null) {
            int distance = mPreferences.getInt("distance", 0);
            int angle = mPreferences.getInt("angle", 0);
            // Compares the fix times, not arrival times. The default of 600 s is 600000 ms.
            boolean intervalPassed = location.getTime() - mLastLocation.getTime()
                    >= mPreferences.getInt("interval", 600) * 1000L;
            boolean moved = distance > 0 && location.distanceTo(mLastLocation) >= distance;
            // Wraps around north: 350° against 10° gives 340, and the smaller side is 20°.
            float turn = Math.abs(location.getBearing() - mLastLocation.getBearing()) % 360;
            boolean turned = angle > 0 && Math.min(turn, 360 - turn) >= angle;
            if (!intervalPassed && !moved && !turned) {
                return;
            }
        }
        // Only kept fixes become the reference, so many small moves add up until one passes a
        // rule.
        mLastLocation = location;

        Position position = new Position();
        position.setDeviceId(mPreferences.getString("imei", "-"));
        position.setTime(new Date(location.getTime()));
        position.setLatitude(location.getLatitude());
        position.setLongitude(location.getLongitude());
        position.setAltitude(location.getAltitude());
        position.setSpeed(location.getSpeed());
        position.setCourse(location.getBearing());
        position.setAccuracy(location.getAccuracy());
        // A null receiver only reads the sticky battery broadcast; nothing stays registered.
        Intent battery = mContext.registerReceiver(null, new IntentFilter(Intent.ACTION_BATTERY_CHANGED));
        if (battery != null) {
            // For example, level 45 of scale 50 gives 90.0 percent.
            position.setBattery(battery.getIntExtra(BatteryManager.EXTRA_LEVEL, 0) * 100.0
                    / battery.getIntExtra(BatteryManager.EXTRA_SCALE, 100));
        }
        mRepository.add(position);
    }
}
