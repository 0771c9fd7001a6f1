package com.alrorex.android.navigation.settings;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.alrorex.android.R;
import com.alrorex.android.network.NetworkManager;

import io.socket.client.Socket;

import java.util.ArrayList;
import java.util.Collections;

/**
 * Keeps every setting in the app's default SharedPreferences. Setters check their input and write
 * with commit(), so the value is on disk before they return. Rejected values are reported through
 * mView.onError.
 */
public class SettingsPresenter implements SettingsContract.Presenter {

	private static final String TAG = SettingsPresenter.class.getSimpleName();

	private final SettingsContract.View mView;
	private final Context mContext;
	private final SharedPreferences mPreferences;
	private Socket mSocket;

	public SettingsPresenter(Context context, SettingsContract.View settingsView) {
		mContext = context;
		// Fails fast on a null view. It registers itself with the view before the preferences are
		// loaded.
		mView = Preconditions.checkNotNull(settingsView, "view cannot be null!");
		mView.setPresenter(this);
		mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
	}

	@Override
	public String getDeviceIdentifier() {
		return mPreferences.getString("imei", "-");
	}

	@Override
	public String getUserSelectedServerName() {
		// Position 3 stands for a server whose name is stored separately under "selected_server".
		// Any other position indexes the resource list, so a stored position past the end of that
		// array throws IndexOutOfBoundsException.
		int selectedServer = mPreferences.getInt("selected_server_position", 0);
		if(selectedServer == 3) {
			return mPreferences.getString("selected_server", "-");
		} else {
			return getAvailableServersNames().get(selectedServer);
		}
	}

	@Override
	public ArrayList<String> getAvailableServersNames() {
		ArrayList<String> strings = new ArrayList<>();
		// A new list is built on each call, so callers can change it without touching the
		// resource.
		Collections.addAll(strings, mContext.getResources().getStringArray(R.array.production_servers_list_names));
		return strings;
	}

	@Override
	public int getTrackingInterval() {
		// 600 is used until an interval has been saved.
		return mPreferences.getInt("interval", 600);
	}

	@Override
	public boolean setTrackingInterval(int interval) {
		boolean isValid = true;
		// Any negative value is rejected. Zero is accepted and stored.
		if (interval == -1 || interval < 0) {
			isValid = false;
			Log.d(TAG, "setTrackingInterval: interval == null");
			mView.onError(R.string.error_wrong_value);
		} else {
			mPreferences.edit().putInt("interval", interval).commit();
		}
		return isValid;
	}


	@Override
	public int getTrackingDistance() {
		return mPreferences.getInt("distance", 0);
	}

	@Override
	public boolean setTrackingDistance(int distance) {
		boolean isValid = true;
		if (distance == -1 || distance < 0) {
			isValid = false;
			Log.d(TAG, "setTrackingDistance: distance == null");
			mView.onError(R.string.error_wrong_value);
		} else {
			mPreferences.edit().putInt("distance", distance).commit();
		}
		return isValid;
	}

	@Override
	public int getTrackingAngle() {
		return mPreferences.getInt("angle", 0);
	}

	@Override
	public boolean setTrackingAngle(int angle) {
		boolean isValid = true;
		if (angle == -1 || angle < 0) {
			isValid = false;
			Log.d(TAG, "setTrackingAngle: angle == null");
			mView.onError(R.string.error_wrong_value);
		} else {
			mPreferences.edit().putInt("angle", angle).commit();
		}
		return isValid;
	}

	@Override
	public String getLocationProvider() {
		return mPreferences.getString("provider", "gps");
	}

	@Override
	public boolean setLocationProvider(String provider) {
		boolean isValid = true;
		// "-" is treated the same as null: no provider.
		if (provider == null || provider.equals("-")) {
			isValid = false;
			Log.d(TAG, "setLocationProvider: angle == null");
			mView.onError(R.string.error_wrong_value);
		} else {
			mPreferences.edit().putString("provider", provider).commit();
		}
		return isValid;
	}

	@Override
	public boolean isTracking() {
		return mPreferences.getBoolean("is_tracking", false);
	}

	@Override
	public void setIsTracking(boolean isTracking) {
		mPreferences.edit().putBoolean("is_tracking", isTracking).commit();
	}

	@Override
	public String getHash() {
		// Null means no hash has been saved yet, and callers must handle it.
		return mPreferences.getString("hash", null);
	}

	@Override
	public boolean setHash(String hash) {
		boolean isValid = true;
		if (hash == null || hash.equals("-")) {
			isValid = false;
			Log.d(TAG, "setHash: hash == null");
			mView.onError(R.string.error_wrong_value);
		} else {
			mPreferences.edit().putString("hash", hash).commit();
		}
		return isValid;
	}

	@Override
	public int getSelectedProviderPosition() {
		return mPreferences.getInt("selected_provider_position", 0);
	}

	@Override
	public boolean setSelectedProviderPosition(int position) {
		boolean isValid = true;
		// Only -1 is rejected. Other negative positions are stored as they are.
		if (position == -1) {
			isValid = false;
			Log.d(TAG, "setHash: hash == null");
			mView.onError(R.string.error_wrong_value);
		} else {
			mPreferences.edit().putInt("selected_provider_position", position).commit();
		}
		return isValid;
	}

	@Override
	public void onCreate() {

	}

	@Override
	public void onResume() {
	}

	@Override
	public void onLogout() {
		// Clears every preference, not only login data. Interval, distance, angle and provider go
		// back to their defaults, then the network state is reset.
		mPreferences.edit().clear().commit();
		NetworkManager.reset();
	}

	@Override
	public void saveNewPasscode(String passcode) {
		try{
			// apply() writes in the background, so "saved" is shown before the disk write
			// finishes. The catch only sees failures raised while the edit is queued.
			mPreferences.edit()
					.putString("pass_code", passcode).apply();
			mView.showSnakBar("ok", mContext.getString(R.string.saved));

		} catch (Exception e) {
			mView.showSnakBar("error", mContext.getString(R.string.error_happened));
		}
	}

	@Override
	public void saveNewPhoneNumber(String phoneNumber) {
		try{
			mPreferences.edit()
					.putString("phone_number", phoneNumber).apply();
			mView.showSnakBar("ok", mContext.getString(R.string.saved));

		} catch (Exception e) {
			mView.showSnakBar("error", mContext.getString(R.string.error_happened));
		}
	}

	@Override
	public String getPhoneNumber() {
		return mPreferences.getString("phone_number", "*999111");
	}

	@Override
	public String getPasscode() {
		return mPreferences.getString("pass_code", null);
	}

	@Override
	public ArrayList<String> getAvailableProvidersNames() {
		ArrayList<String> strings = new ArrayList<>();
		Collections.addAll(strings, mContext.getResources().getStringArray(R.array.settings_provider_names));
		return strings;
	}

	@Override
	public ArrayList<String> getAvailableProvidersValues() {
		ArrayList<String> strings = new ArrayList<>();
		Collections.addAll(strings, mContext.getResources().getStringArray(R.array.settings_provider_values));
		return strings;
	}
}
