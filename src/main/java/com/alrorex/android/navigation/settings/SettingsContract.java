package com.alrorex.android.navigation.settings;

import com.alrorex.android.base.BasePresenter;
import com.alrorex.android.base.BaseView;

import java.util.ArrayList;

/**
 * Contract between the settings screen and its presenter. The view gets its presenter through
 * setPresenter, which the presenter calls on itself when it is built.
 */
public interface SettingsContract {

	interface View extends BaseView<Presenter> {
		void setPreferencesEnabled(boolean isEnabled);

		void showSnakBar(String type, String text);

		void createDialog(String title, String description, String action);

		void showStatus();

		void onSetTrackingFrequencyClicked();

		void onSetTrackingDistanceClicked();

		void onSetTrackingAngleClicked();

		void onChooseLocationProviderClicked();

		void onTrackingToggled(boolean isEnabled, boolean showMsg);

		void onOpenPrivacyPolicyClicked();

		void onGetHelpClicked();

		void onLogoutClicked();

		void onVideoManualClicked();

		void removeLauncherIcon();

		void askCallPermission();
	}

	interface Presenter extends BasePresenter {

		String getDeviceIdentifier();

		String getUserSelectedServerName();

		ArrayList<String> getAvailableServersNames();

		int getTrackingInterval();

		/**
		 * Setters return false when the value is rejected. In that case the stored value stays as
		 * it was.
		 */
		boolean setTrackingInterval(int interval);

		int getTrackingDistance();

		boolean setTrackingDistance(int distance);

		int getTrackingAngle();

		boolean setTrackingAngle(int angle);

		String getLocationProvider();

		boolean setLocationProvider(String provider);

		boolean isTracking();

		void setIsTracking(boolean stop_aleady_tracking);

		String getHash();

		boolean setHash(String hash);

		int getSelectedProviderPosition();

		boolean setSelectedProviderPosition(int position);

		void onLogout();

		void saveNewPasscode(String passcode);

		void saveNewPhoneNumber(String phoneNumber);

		String getPhoneNumber();

		String getPasscode();

		ArrayList<String> getAvailableProvidersNames();

		ArrayList<String> getAvailableProvidersValues();
	}
}
