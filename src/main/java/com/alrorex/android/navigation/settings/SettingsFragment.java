package com.alrorex.android.navigation.settings;

import android.Manifest;
import android.app.AlertDialog;
import android.content.ComponentName;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.pm.PackageManager;
import android.net.Uri;
import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.text.InputType;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.CompoundButton;
import android.widget.EditText;
import android.widget.Switch;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.alrorex.android.R;
import com.alrorex.android.base.BaseFragment;
import com.alrorex.android.login.LoginActivity;
import com.alrorex.android.login.LoginContract;
import com.alrorex.android.login.LoginPresenter;
import com.alrorex.android.navigation.NavigationActivity;
import com.alrorex.android.navigation.settings.status_to_do.AboutActivity;
import com.alrorex.tracking.TrackingService;

/**
 * The settings screen: the device and server in use, the tracking switch and its settings, help,
 * passcode and phone number, and logout. Every value goes through the presenter, which refuses
 * values that are not allowed.
 */
public class SettingsFragment extends BaseFragment implements SettingsContract.View, View.OnClickListener {

    private static final String TAG = SettingsFragment.class.getSimpleName();
    private static final String ACTION_LOGOUT = "logout";
    private static final String ACTION_REMOVE_LAUNCHER_ICON = "remove_launcher_icon";
    private static final int REQUEST_LOCATION_PERMISSION = 1;
    private static final int REQUEST_CALL_PERMISSION = 2;

    private SettingsContract.Presenter mPresenter;

    private Switch swTracking;
    private TextView tvStatus, tvInterval, tvDistance, tvAngle, tvProvider, tvPasscode, tvPhoneNumber;

    public static SettingsFragment newInstance() {
        return new SettingsFragment();
    }

    @Override
    public void setPresenter(SettingsContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container, Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_settings, container, false);
        ((TextView) view.findViewById(R.id.textView_device_identifier)).setText(
                getString(R.string.device_identifier_placeholder, mPresenter.getDeviceIdentifier()));
        ((TextView) view.findViewById(R.id.textView_server)).setText(
                getString(R.string.server_placeholder, mPresenter.getUserSelectedServerName()));
        swTracking = (Switch) view.findViewById(R.id.switch_tracking);
        tvStatus = (TextView) view.findViewById(R.id.textView_status);
        tvInterval = (TextView) view.findViewById(R.id.textView_interval);
        tvDistance = (TextView) view.findViewById(R.id.textView_distance);
        tvAngle = (TextView) view.findViewById(R.id.textView_angle);
        tvProvider = (TextView) view.findViewById(R.id.textView_provider);
        tvPasscode = (TextView) view.findViewById(R.id.textView_passcode);
        tvPhoneNumber = (TextView) view.findViewById(R.id.textView_phone_number);
        for (int id : new int[]{R.id.textView_interval, R.id.textView_distance, R.id.textView_angle,
                R.id.textView_provider, R.id.textView_passcode, R.id.textView_phone_number,
                R.id.textView_privacy_policy, R.id.textView_get_help, R.id.textView_video_manual,
                R.id.textView_remove_launcher_icon, R.id.textView_call_permission,
                R.id.textView_about, R.id.textView_logout}) {
            view.findViewById(id).setOnClickListener(this);
        }

        swTracking.setChecked(mPresenter.isTracking());
        swTracking.setOnCheckedChangeListener(new CompoundButton.OnCheckedChangeListener() {
            @Override
            public void onCheckedChanged(CompoundButton buttonView, boolean isChecked) {
                onTrackingToggled(isChecked, true);
            }
        });
        showValues();
        setPreferencesEnabled(!mPresenter.isTracking());
        showStatus();
        return view;
    }

    private void showValues() {
        tvInterval.setText(getString(R.string.interval_placeholder, mPresenter.getTrackingInterval()));
        tvDistance.setText(getString(R.string.distance_placeholder, mPresenter.getTrackingDistance()));
        tvAngle.setText(getString(R.string.angle_placeholder, mPresenter.getTrackingAngle()));
        tvProvider.setText(getString(R.string.provider_placeholder,
                mPresenter.getAvailableProvidersNames().get(mPresenter.getSelectedProviderPosition())));
        tvPasscode.setText(getString(R.string.passcode_placeholder,
                mPresenter.getPasscode() == null ? "-" : mPresenter.getPasscode()));
        tvPhoneNumber.setText(getString(R.string.phone_number_placeholder, mPresenter.getPhoneNumber()));
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.textView_interval:
                onSetTrackingFrequencyClicked();
                break;
            case R.id.textView_distance:
                onSetTrackingDistanceClicked();
                break;
            case R.id.textView_angle:
                onSetTrackingAngleClicked();
                break;
            case R.id.textView_provider:
                onChooseLocationProviderClicked();
                break;
            case R.id.textView_passcode:
                askText(tvPasscode, InputType.TYPE_CLASS_NUMBER, new TextInput() {
                    @Override
                    public void onInput(String text) {
                        mPresenter.saveNewPasscode(text);
                    }
                });
                break;
            case R.id.textView_phone_number:
                askText(tvPhoneNumber, InputType.TYPE_CLASS_PHONE, new TextInput() {
                    @Override
                    public void onInput(String text) {
                        mPresenter.saveNewPhoneNumber(text);
                    }
                });
                break;
            case R.id.textView_privacy_policy:
                onOpenPrivacyPolicyClicked();
                break;
            case R.id.textView_get_help:
                onGetHelpClicked();
                break;
            case R.id.textView_video_manual:
                onVideoManualClicked();
                break;
            case R.id.textView_remove_launcher_icon:
                createDialog(getString(R.string.remove_launcher_icon),
                        getString(R.string.remove_launcher_icon_confirmation), ACTION_REMOVE_LAUNCHER_ICON);
                break;
            case R.id.textView_call_permission:
                askCallPermission();
                break;
            case R.id.textView_about:
                startActivity(new Intent(getActivity(), AboutActivity.class));
                break;
            case R.id.textView_logout:
                onLogoutClicked();
                break;
        }
    }

    private interface TextInput {
        void onInput(String text);
    }

    /**
     * Asks for one value, under the row that shows the current one.
     */
    private void askText(TextView row, int inputType, final TextInput input) {
        final EditText editText = new EditText(getActivity());
        editText.setInputType(inputType);
        new AlertDialog.Builder(getActivity())
                .setTitle(row.getText())
                .setView(editText)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        input.onInput(editText.getText().toString());
                        showValues();
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    /**
     * Asks for a whole number; what does not parse is handed on as -1, which the setters refuse.
     */
    private void askNumber(TextView row, final TextInput input) {
        askText(row, InputType.TYPE_CLASS_NUMBER | InputType.TYPE_NUMBER_FLAG_SIGNED, input);
    }

    private static int parse(String text) {
        try {
            return Integer.parseInt(text.trim());
        } catch (NumberFormatException e) {
            return -1;
        }
    }

    @Override
    public void onSetTrackingFrequencyClicked() {
        askNumber(tvInterval, new TextInput() {
            @Override
            public void onInput(String text) {
                mPresenter.setTrackingInterval(parse(text));
            }
        });
    }

    @Override
    public void onSetTrackingDistanceClicked() {
        askNumber(tvDistance, new TextInput() {
            @Override
            public void onInput(String text) {
                mPresenter.setTrackingDistance(parse(text));
            }
        });
    }

    @Override
    public void onSetTrackingAngleClicked() {
        askNumber(tvAngle, new TextInput() {
            @Override
            public void onInput(String text) {
                mPresenter.setTrackingAngle(parse(text));
            }
        });
    }

    @Override
    public void onChooseLocationProviderClicked() {
        new AlertDialog.Builder(getActivity())
                .setSingleChoiceItems(mPresenter.getAvailableProvidersNames().toArray(new String[0]),
                        mPresenter.getSelectedProviderPosition(), new DialogInterface.OnClickListener() {
                            @Override
                            public void onClick(DialogInterface dialog, int which) {
                                if (mPresenter.setLocationProvider(mPresenter.getAvailableProvidersValues().get(which))) {
                                    mPresenter.setSelectedProviderPosition(which);
                                }
                                showValues();
                                dialog.dismiss();
                            }
                        })
                .show();
    }

    @Override
    public void onTrackingToggled(boolean isEnabled, boolean showMsg) {
        if (isEnabled && getActivity().checkSelfPermission(Manifest.permission.ACCESS_FINE_LOCATION)
                != PackageManager.PERMISSION_GRANTED) {
            // Tracking starts once the permission is given, and the switch goes off if it is not.
            requestPermissions(new String[]{Manifest.permission.ACCESS_FINE_LOCATION}, REQUEST_LOCATION_PERMISSION);
            return;
        }
        mPresenter.setIsTracking(isEnabled);
        Intent intent = new Intent(getActivity(), TrackingService.class);
        if (isEnabled) {
            intent.setAction("tracking_action_start")
                    .putExtra("activity_class_extra", NavigationActivity.class.getName());
            getActivity().startForegroundService(intent);
        } else {
            getActivity().startService(intent.setAction("tracking_action_stop"));
        }
        setPreferencesEnabled(!isEnabled);
        showStatus();
        if (showMsg) {
            showSnakBar("ok", getString(isEnabled ? R.string.tracking_on : R.string.tracking_off));
        }
    }

    @Override
    public void onRequestPermissionsResult(int requestCode, String[] permissions, int[] grantResults) {
        if (requestCode == REQUEST_LOCATION_PERMISSION) {
            if (grantResults.length > 0 && grantResults[0] == PackageManager.PERMISSION_GRANTED) {
                onTrackingToggled(true, true);
            } else {
                swTracking.setChecked(false);
            }
        }
    }

    @Override
    public void setPreferencesEnabled(boolean isEnabled) {
        for (View view : new View[]{tvInterval, tvDistance, tvAngle, tvProvider}) {
            view.setEnabled(isEnabled);
            view.setAlpha(isEnabled ? 1f : 0.4f);
        }
    }

    @Override
    public void showStatus() {
        tvStatus.setText(mPresenter.isTracking() ? R.string.tracking_on : R.string.tracking_off);
    }

    @Override
    public void showSnakBar(String type, String text) {
        if (getView() != null) {
            Snackbar.make(getView(), text, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void createDialog(String title, String description, final String action) {
        new AlertDialog.Builder(getActivity())
                .setTitle(title)
                .setMessage(description)
                .setPositiveButton(android.R.string.ok, new DialogInterface.OnClickListener() {
                    @Override
                    public void onClick(DialogInterface dialog, int which) {
                        switch (action) {
                            case ACTION_LOGOUT:
                                if (mPresenter.isTracking()) {
                                    onTrackingToggled(false, false);
                                }
                                mPresenter.onLogout();
                                Intent intent = new Intent(getActivity(), LoginActivity.class)
                                        .addFlags(Intent.FLAG_ACTIVITY_NEW_TASK | Intent.FLAG_ACTIVITY_CLEAR_TASK);
                                startActivity(intent);
                                getActivity().finish();
                                break;
                            case ACTION_REMOVE_LAUNCHER_ICON:
                                removeLauncherIcon();
                                break;
                        }
                    }
                })
                .setNegativeButton(android.R.string.cancel, null)
                .show();
    }

    @Override
    public void onOpenPrivacyPolicyClicked() {
        openUrl(R.string.privacy_policy_url);
    }

    @Override
    public void onGetHelpClicked() {
        openUrl(R.string.help_url);
    }

    private void openUrl(int urlId) {
        startActivity(new Intent(Intent.ACTION_VIEW, Uri.parse(getString(urlId))));
    }

    @Override
    public void onLogoutClicked() {
        createDialog(getString(R.string.logout), getString(R.string.logout_confirmation), ACTION_LOGOUT);
    }

    @Override
    public void onVideoManualClicked() {
        new LoginPresenter(getActivity(), new VideoManualView()).showVideo();
    }

    @Override
    public void removeLauncherIcon() {
        getActivity().getPackageManager().setComponentEnabledSetting(
                new ComponentName(getActivity(), "com.alrorex.android.Launcher"),
                PackageManager.COMPONENT_ENABLED_STATE_DISABLED, PackageManager.DONT_KILL_APP);
    }

    @Override
    public void askCallPermission() {
        requestPermissions(new String[]{Manifest.permission.CALL_PHONE}, REQUEST_CALL_PERMISSION);
    }

    @Override
    public void onError(int errorResourceId) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), errorResourceId, Toast.LENGTH_LONG).show();
        } else {
            Log.e(TAG, "onError: getActivity() == null");
        }
    }

    @Override
    public void onError(String errorMessage) {
        if (getActivity() != null) {
            Toast.makeText(getActivity(), errorMessage, Toast.LENGTH_LONG).show();
        } else {
            Log.e(TAG, "onError: getActivity() == null");
        }
    }

    /**
     * The view the login presenter plays the video manual for: only its errors reach this screen.
     */
    private class VideoManualView implements LoginContract.View {
        @Override
        public void setPresenter(LoginContract.Presenter presenter) {
        }

        @Override
        public void redirectToMainActivity() {
        }

        @Override
        public void onLoadingFinished() {
        }

        @Override
        public void onError(int errorResourceId) {
            SettingsFragment.this.onError(errorResourceId);
        }

        @Override
        public void onError(String errorMessage) {
            SettingsFragment.this.onError(errorMessage);
        }
    }
}
