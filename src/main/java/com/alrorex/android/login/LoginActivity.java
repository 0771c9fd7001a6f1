package com.alrorex.android.login;

import android.content.Intent;
import android.os.Bundle;
import android.view.View;
import android.widget.AdapterView;
import android.widget.ArrayAdapter;
import android.widget.CheckBox;
import android.widget.EditText;
import android.widget.Spinner;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.alrorex.android.R;
import com.alrorex.android.base.BaseActivity;
import com.alrorex.android.navigation.NavigationActivity;
import com.alrorex.android.network.NetworkManager;

/**
 * The launcher: picks the server, takes the device identifier and logs in, and offers the login
 * help. Position 3 of the server list is the user's own server, whose address is typed here.
 */
public class LoginActivity extends BaseActivity implements LoginContract.View, View.OnClickListener {

    private static final int OWN_SERVER_POSITION = 3;

    private LoginContract.Presenter mPresenter;

    private Spinner spServer;
    private EditText etServerUrl;
    private EditText etDeviceIdentifier;
    private CheckBox cbRememberMe;
    private View pbLoading;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.fragment_login);
        new LoginPresenter(this, this);

        spServer = (Spinner) findViewById(R.id.spinner_server);
        etServerUrl = (EditText) findViewById(R.id.editText_server_url);
        etDeviceIdentifier = (EditText) findViewById(R.id.editText_device_identifier);
        cbRememberMe = (CheckBox) findViewById(R.id.checkBox_remember_me);
        pbLoading = findViewById(R.id.progressBar);

        spServer.setAdapter(new ArrayAdapter<>(this, android.R.layout.simple_spinner_dropdown_item,
                mPresenter.getAvailableServersNames()));
        spServer.setSelection(mPresenter.getUserSelectedServerPosition());
        spServer.setOnItemSelectedListener(new AdapterView.OnItemSelectedListener() {
            @Override
            public void onItemSelected(AdapterView<?> parent, View view, int position, long id) {
                etServerUrl.setVisibility(position == OWN_SERVER_POSITION ? View.VISIBLE : View.GONE);
            }

            @Override
            public void onNothingSelected(AdapterView<?> parent) {
            }
        });
        if (mPresenter.getUserSelectedServerPosition() == OWN_SERVER_POSITION) {
            etServerUrl.setText(mPresenter.getUserSelectedServer());
        }
        cbRememberMe.setChecked(mPresenter.isRememberMeChecked());

        for (int id : new int[]{R.id.button_login, R.id.button_login_demo, R.id.button_help_video,
                R.id.button_help_email, R.id.button_help_text, R.id.button_video_manual}) {
            findViewById(id).setOnClickListener(this);
        }

        mPresenter.onCreate();
    }

    @Override
    protected void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void setPresenter(LoginContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_login:
                int position = spServer.getSelectedItemPosition();
                String server = position == OWN_SERVER_POSITION
                        ? etServerUrl.getText().toString().trim()
                        : mPresenter.getAvailableServersAddresses().get(position);
                if (mPresenter.setUserSelectedServer(server)
                        && mPresenter.setUserSelectedServerPosition(position)) {
                    mPresenter.setRememberMeChecked(cbRememberMe.isChecked());
                    pbLoading.setVisibility(View.VISIBLE);
                    mPresenter.logIn(etDeviceIdentifier.getText().toString().trim());
                }
                break;
            case R.id.button_login_demo:
                mPresenter.setRememberMeChecked(cbRememberMe.isChecked());
                pbLoading.setVisibility(View.VISIBLE);
                // The demo login goes to the demo server through a fresh Retrofit.
                NetworkManager.reset();
                mPresenter.logInDemo(etDeviceIdentifier.getText().toString().trim(),
                        NetworkManager.DEMO_SERVER);
                break;
            case R.id.button_help_video:
                mPresenter.openYoutube(getString(R.string.help_video_id));
                break;
            case R.id.button_help_email:
                mPresenter.openSendEmail(getString(R.string.support_email));
                break;
            case R.id.button_help_text:
                int[] location = new int[2];
                view.getLocationOnScreen(location);
                mPresenter.showPopUp(getString(R.string.login_help_text), location);
                break;
            case R.id.button_video_manual:
                mPresenter.showVideo();
                break;
        }
    }

    @Override
    public void redirectToMainActivity() {
        startActivity(new Intent(this, NavigationActivity.class));
        finish();
    }

    @Override
    public void onLoadingFinished() {
        pbLoading.setVisibility(View.GONE);
    }

    @Override
    public void onError(int errorResourceId) {
        Toast.makeText(this, errorResourceId, Toast.LENGTH_LONG).show();
    }

    @Override
    public void onError(String errorMessage) {
        Toast.makeText(this, errorMessage, Toast.LENGTH_LONG).show();
    }
}
