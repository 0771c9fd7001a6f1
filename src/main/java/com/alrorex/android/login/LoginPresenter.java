package com.alrorex.android.login;

import android.app.Dialog;
import android.content.ActivityNotFoundException;
import android.content.Context;
import android.content.DialogInterface;
import android.content.Intent;
import android.content.SharedPreferences;
import android.media.AudioManager;
import android.media.MediaPlayer;
import android.net.Uri;
import android.os.Handler;
import android.preference.PreferenceManager;
import android.util.Log;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.MotionEvent;
import android.view.View;
import android.view.ViewGroup;
import android.view.Window;
import android.webkit.URLUtil;
import android.widget.ImageButton;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;
import android.widget.Toast;
import android.widget.VideoView;

import com.google.common.base.Preconditions;
import com.alrorex.android.MainApplication;
import com.alrorex.android.R;
import com.alrorex.android.login.model.LoginResult;
import com.alrorex.android.network.NetworkManager;

import java.io.IOException;
import java.util.ArrayList;
import java.util.Collections;

import org.json.JSONException;
import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Presenter for the login screen. It keeps the login state, the device identifiers and the chosen
 * server in the default SharedPreferences, under fixed keys that the getters and setters below
 * must keep in step.
 */
public class LoginPresenter implements LoginContract.Presenter {

    private static final String TAG = LoginPresenter.class.getSimpleName();
    private final LoginContract.View mView;
    private final SharedPreferences mPreferences;
    private final Context mContext;
    VideoView mVideoView;
    SeekBar mVolumeSeekBar;
    SeekBar mPlayTimeSeekBar;
    Handler mHandler ;

    /**
     * A null view throws NullPointerException here, before the presenter registers itself with the
     * view.
     */
    public LoginPresenter(Context context, LoginContract.View view) {
        mContext = context;
        mView = Preconditions.checkNotNull(view, "view cannot be null!");
        mView.setPresenter(this);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Override
    public void onCreate() {
        // Skips the login screen only when both the logged-in flag and "remember me" are stored as
        // true. Either one alone keeps the user on this screen.
        if (isUserLoggedIn() && isRememberMeChecked()) {
            mView.redirectToMainActivity();
        }
    }

    @Override
    public void onResume() {
    }

    @Override
    public boolean setDeviceIdentifier(String imei) {
        boolean result = true;

        // "-" stands for "not set", the same placeholder that getUserSelectedServer returns by
        // default. Null and "-" are rejected, but an empty string is accepted and stored.
        if (imei != null && !imei.equals("-")) {
            mPreferences
                    .edit()
                    .putString("imei", imei)
                    .apply();
        } else {
            result = false;
            Log.d(TAG, "setDeviceIdentifier: code == null");
            mView.onError(R.string.error_wrong_device_identifier);
        }
        return result;
    }


    /**
     * @return true if deviceId is valid and false otherwise
     */
    @Override
    public boolean setDeviceId(String deviceId) {
        boolean result = true;

        if (deviceId != null && !deviceId.equals("-")) {
            mPreferences
                    .edit()
                    .putString("device_id", deviceId)
                    .apply();
        } else {
            result = false;
            Log.d(TAG, "setDeviceId: deviceId == null");
            mView.onError(R.string.error_wrong_device_identifier);
        }
        return result;
    }

    @Override
    public boolean setUserSelectedServerPosition(int position) {
        boolean result = true;

        // -1 means no selection. Any other value, including a negative one, is stored.
        if(position != -1){
            mPreferences
                    .edit()
                    .putInt("selected_server_position", position)
                    .commit(); // using commit() instead of apply() to make sure this is saved synchronously

            // Runs only after the synchronous commit() has stored the new position.
            NetworkManager.reset();
        }else{
            result = false;
            Log.e(TAG, "setUserSelectedServerPosition: position == null");
            mView.onError(R.string.error_happened);
        }

        return result;
    }


    @Override
    public int getUserSelectedServerPosition() {
        // When no position has been stored yet, this falls back to 0, the first entry of the
        // server list.
        return mPreferences.getInt("selected_server_position", 0);
    }

    @Override
    public boolean setUserSelectedServer(String server) {
        boolean result = true;

        // Null and "-" are rejected, just as for the device identifier.
        if (server != null && !server.equals("-")) {
            mPreferences
                    .edit()
                    .putString("selected_server", server)
                    .commit(); // using commit() instead of apply() to make sure this is saved synchronously
        } else {
            result = false;
            Log.d(TAG, "setUserSelectedServer: server == null");
            mView.onError(R.string.error_wrong_server);
        }

        return result;
    }

    @Override
    public ArrayList<String> getAvailableServersNames() {
        ArrayList<String> serversArray = new ArrayList<>();
        String[] serversArrayResources;

        serversArrayResources = mContext.getResources().getStringArray(R.array.production_servers_list_names);

        Collections.addAll(serversArray, serversArrayResources);

        return serversArray;
    }

    @Override
    public ArrayList<String> getAvailableServersAddresses() {
        ArrayList<String> serversArray = new ArrayList<>();
        String[] serversArrayResources;
        String ssl = mContext.getString(R.string.https_on);
        String ssl2 = mContext.getString(R.string.url);


        serversArrayResources = mContext.getResources().getStringArray(R.array.production_servers_list_values);

        Collections.addAll(serversArray, serversArrayResources);

        return serversArray;
    }

    @Override
    public String getUserSelectedServer() {
        // The "-" default is what logIn treats as "no server selected".
        return mPreferences.getString("selected_server", "-");
    }

    @Override
    public boolean isUserLoggedIn() {
        return mPreferences.getBoolean("user_logged_in", false);
    }

    @Override
    public void setIsUserLoggedIn(boolean isLoggedIn) {
        mPreferences
                .edit()
                .putBoolean("user_logged_in", isLoggedIn)
                .apply();
    }

    @Override
    public void logIn(final String imei) {
        // Get the user selected server from SharedPreference
        String server = getUserSelectedServer();

        // Validate the deviceIdentifier
        if (imei != null && !imei.equals("") && !imei.equals("-")) { // Validate the Device Identifier

           // Validate the server's url
            if (server != null && !server.equals("-") && validateServerURL(server)) {

                // The request is sent only when the identifier is neither null, empty nor "-", and
                // the stored server is a valid http or https URL.
                Call<LoginResult> loginResultCall = NetworkManager
                        .getLoginApi(mContext)
                        .login(imei);

                loginResultCall.enqueue(new Callback<LoginResult>() {
                    @Override
                    public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                        // Counts as a login only if the body is present, reports success, carries
                        // data, and has a device id other than "-". Any other 2xx answer is shown
                        // as the generic error.
                        if (response.isSuccessful()) {
                            LoginResult result = response.body();
                            if (result != null
                                    && result.getSuccess()
                                    && result.getData() != null
                                    && !result.getData().getmDeviceId().equals("-")
                                    ) {

                                MainApplication app = (MainApplication) ((LoginActivity) mContext)
                                        .getApplication();

                                // The logged-in flag and both ids are written before the redirect.
                                // apply() stores them asynchronously, so they reach disk later,
                                // but reads from these preferences already see the new values.
                                setIsUserLoggedIn(true);
                                setDeviceIdentifier(imei);
                                setDeviceId(result.getData().getmDeviceId());
                                Log.d(TAG, "onResponse: logged in");
                                mView.onLoadingFinished();
                                mView.redirectToMainActivity();
                            }else{
                                Log.d(TAG, "onResponse: result=null");
                                mView.onLoadingFinished();
                                mView.onError(R.string.error_happened);
                            }
                        }else{
                            // On a non-2xx status, a JSON "message" field in the error body is
                            // shown to the user as is. A missing body, a missing field or a body
                            // that cannot be parsed falls back to the generic error.
                            Log.e(TAG, "onResponse: statusCode=" + response.code() + ", errorBody=" + response.errorBody() );
                            mView.onLoadingFinished();
                            try {
                                if (response.errorBody() != null) {
                                    // string() reads the whole error body, and the body can be
                                    // read only once.
                                    String errorBodyString = response.errorBody().string();
                                    if (errorBodyString != null) {
                                        JSONObject errorBody = new JSONObject(errorBodyString);
                                        if (errorBody.has("message")) {
                                            mView.onError(errorBody.getString("message"));
                                        } else {
                                            mView.onError(R.string.error_happened);
                                        }
                                    }else{
                                        mView.onError(R.string.error_happened);
                                    }
                                }else{
                                    mView.onError(R.string.error_happened);
                                }
                            } catch (IOException ioException) {
                                Log.e(TAG, "onResponse: IOException=", ioException);
                                mView.onError(R.string.error_happened);
                            } catch (JSONException jsonException) {
                                Log.e(TAG, "onResponse: JSONException=", jsonException);
                                mView.onError(R.string.error_happened);
                            }
                        }
                    }

                    @Override
                    public void onFailure(Call<LoginResult> call, Throwable t) {
                        Log.e(TAG, "onFailure: error=" + t.getMessage());
                        mView.onLoadingFinished();
                        mView.onError(R.string.error_happened);
                    }
                });
            } else {
                // Show an error message to user if Server is wrong or null
                Log.d(TAG, "onLogInClicked: server == null");
                // validateServerURL has already shown its own toast when the URL is malformed, so
                // the user may see that toast as well as this error.
                mView.onLoadingFinished();
                mView.onError(R.string.error_wrong_server);
            }
        } else {
            // Show an error message to user if the device identifier is wrong or null
            Log.d(TAG, "onLogInClicked: invitationCode == null");
            mView.onLoadingFinished();
            mView.onError(R.string.error_wrong_device_identifier);
        }
    }

    @Override
    public void logInDemo(final String imei, String server) {
        // Unlike logIn, this checks neither the identifier nor the stored server before sending. A
        // non-2xx answer always gives the generic error, without reading the body.
        Call<LoginResult> loginResultCall = NetworkManager
                .getLoginApiDemo(mContext)
                .login(imei);
        loginResultCall.enqueue(new Callback<LoginResult>() {
            @Override
            public void onResponse(Call<LoginResult> call, Response<LoginResult> response) {
                if (response.isSuccessful()) {
                    LoginResult result = response.body();
                    if (result != null
                            && result.getSuccess()
                            && result.getData() != null
                            && !result.getData().getmDeviceId().equals("-")
                            ) {

                        MainApplication app = (MainApplication) ((LoginActivity) mContext)
                                .getApplication();

                        setIsUserLoggedIn(true);
                        setDeviceIdentifier(imei);
                        setDeviceId(result.getData().getmDeviceId());
                        Log.d(TAG, "onResponse: logged in");
                        mView.onLoadingFinished();
                        mView.redirectToMainActivity();
                    }else{
                        Log.d(TAG, "onResponse: result=null");
                        mView.onLoadingFinished();
                        mView.onError(R.string.error_happened);
                    }
                }else{
                    Log.e(TAG, "onResponse: statusCode=" + response.code() + ", errorBody=" + response.errorBody() );
                    mView.onLoadingFinished();
                    mView.onError(R.string.error_happened);
                }
            }

            @Override
            public void onFailure(Call<LoginResult> call, Throwable t) {
                Log.e(TAG, "onFailure: error=" + t.getMessage());
                mView.onLoadingFinished();
                mView.onError(R.string.error_happened);
            }
        });
    }

    @Override
    public void openYoutube(String videoUrl) {
        // Tries the YouTube app's vnd.youtube scheme first. Only if no activity handles it does it
        // fall back to the web watch URL with the same video id.
        Intent intent = new Intent(Intent.ACTION_VIEW, Uri.parse("vnd.youtube:" + videoUrl));
        Intent intentBrowser = new Intent(Intent.ACTION_VIEW,
                Uri.parse("http://www.youtube.com/watch?v=" + videoUrl));
        try {
            mContext.startActivity(intent);
        } catch (ActivityNotFoundException ex) {
            // youtube is not installed.Will be opened in other available apps
            mContext.startActivity(intentBrowser);
        }
    }

    @Override
    public void openSendEmail(String email) {
        String[] TO = {email};

        Intent emailIntent = new Intent(Intent.ACTION_SEND);
        // The message/rfc822 type limits the chooser to apps that handle email messages.
        emailIntent.setType("message/rfc822");
        emailIntent.putExtra(Intent.EXTRA_EMAIL, TO);
        emailIntent.putExtra(Intent.EXTRA_SUBJECT, "Support  tracker");

        Intent mailer = Intent.createChooser(emailIntent, null);
        mContext.startActivity(mailer);
    }

    @Override
    public void showPopUp(String text, int [] location) {
        // The anchor view comes from a freshly inflated copy of the login layout, not from the
        // layout that is on screen.
        LinearLayout viewGroup = (LinearLayout) ((LayoutInflater) mContext.getSystemService
                (Context.LAYOUT_INFLATER_SERVICE)).inflate(R.layout.fragment_login, null)
                .findViewById(R.id.linearLayout_buttons_container);
        ViewGroup container = (ViewGroup) ((LayoutInflater) mContext
                .getSystemService(Context.LAYOUT_INFLATER_SERVICE))
                .inflate(R.layout.item_popup_text, null);
        TextView textViewDetails = (TextView) container.findViewById(R.id.textView_popup);
        textViewDetails.setText(text);


        // The size is fixed in pixels at 900 by 320. Passing true makes the popup focusable.
        final PopupWindow mPopupWindow = new PopupWindow(
                container, 900, 320, true
        );

        // Places the popup at an offset from the given screen position. For example, location
        // (1000, 500) puts its top-left corner at (280, 430).
        mPopupWindow.showAtLocation(viewGroup, Gravity.NO_GRAVITY, location[0]-720, location[1]-70);

        // Any touch on the popup content dismisses it and consumes the event.
        container.setOnTouchListener(new View.OnTouchListener() {
            @Override
            public boolean onTouch(View v, MotionEvent event) {
                mPopupWindow.dismiss();
                return true;
            }
        });
    }

    @Override
    public void showVideo() {
        final Dialog dialog = new Dialog(mContext);
        dialog.requestWindowFeature(Window.FEATURE_NO_TITLE);
        dialog.setContentView(R.layout.item_video_player);

        final AudioManager audioManager = (AudioManager) mContext.getSystemService(Context.AUDIO_SERVICE);
        mVideoView = (VideoView) dialog.findViewById(R.id.videoPlayer);
        mVolumeSeekBar = (SeekBar) dialog.findViewById(R.id.seekBar_volume);
        mPlayTimeSeekBar = (SeekBar) dialog.findViewById(R.id.seekBar_play_timer);
        final ImageButton playButton = (ImageButton) dialog.findViewById(R.id.button_play);
        // Builds an android.resource URI from the package name and the video's resource id.
        String path = "android.resource://" + mContext.getPackageName() + "/" + R.raw.video_manual;
        Log.d("VIDEO PATH", path);
        final Uri uri = Uri.parse(path);
        //set the uri of the video to be played
        mVideoView.setVideoURI(uri);
        mVideoView.requestFocus();
        mVideoView.setZOrderOnTop(true);
        //set initial values of sound and volume
        mVolumeSeekBar.setMax(audioManager.getStreamMaxVolume(AudioManager.STREAM_MUSIC));
        mVolumeSeekBar.setProgress(audioManager.getStreamVolume(AudioManager.STREAM_MUSIC));
        mVolumeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                audioManager.setStreamVolume(AudioManager.STREAM_MUSIC, i,0);

            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
            }
        });

        // The duration is known only after the video is prepared, so the time bar's maximum is set
        // here rather than up front.
        mVideoView.setOnPreparedListener(new MediaPlayer.OnPreparedListener() {
            @Override
            public void onPrepared(MediaPlayer mp) {
                mPlayTimeSeekBar.setMax(mVideoView.getDuration());
                Log.d("max", String.valueOf(mVideoView.getDuration()));
            }
        });
        mPlayTimeSeekBar.setOnSeekBarChangeListener(new SeekBar.OnSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int i, boolean b) {
                // Seeks only on user drags. Without this check, the once-a-second setProgress from
                // updateTimeSeekBar would trigger seeks of its own.
                if (b) {
                    mVideoView.seekTo(i);
                }
            }

            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {

            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {

            }
        });


        // Playback starts right away, and the play button's first tap pauses it.
        mVideoView.start();
        playCircle();
        // The time bar's updates end with the dialog.
        dialog.setOnDismissListener(new DialogInterface.OnDismissListener() {
            @Override
            public void onDismiss(DialogInterface dialogInterface) {
                mHandler.removeCallbacksAndMessages(null);
            }
        });

        playButton.setOnClickListener(new View.OnClickListener() {
            @Override
            public void onClick(View view) {
                if (mVideoView.isPlaying()) {
                    mVideoView.pause();
                    playButton.setImageResource(R.drawable.ic_play);
                } else {
                    mVideoView.start();
                    playButton.setImageResource(R.drawable.ic_pause);
                }
            }
        });
        dialog.show();


    }
    /**
     * Reposts itself every 1000 ms until the video dialog is dismissed. Each call creates a new
     * Handler on the calling thread's looper and replaces mHandler.
     */
    private void playCircle(){

        mHandler = new Handler();
        Runnable run = new Runnable() {
            @Override
            public void run() {
                updateTimeSeekBar();
                mHandler.postDelayed(this, 1000);
            }
        };
        mHandler.postDelayed(run, 1000);
    }
    private void updateTimeSeekBar() {
        // The bar moves only while the video is playing, so it stays still when paused.
        if(mVideoView.isPlaying()) {
            mPlayTimeSeekBar.setProgress(mVideoView.getCurrentPosition());
        }
    }

    /**
     * Validate the server's url provided by the user
     *
     * @param url the server's url that needs to be validated
     * @return true if the url is a valid url and false otherwise
     */
    private boolean validateServerURL(String url) {
        // A URL passes only if it is well formed and uses the http or https scheme. On failure
        // this method shows a toast itself as a side effect.
        if (URLUtil.isValidUrl(url) && (URLUtil.isHttpUrl(url) || URLUtil.isHttpsUrl(url))) return true;
        Toast.makeText(mContext, R.string.error_msg_invalid_url, Toast.LENGTH_LONG).show();
        return false;
    }

    @Override
    public void setRememberMeChecked(boolean isRememberMeChecked) {
        mPreferences
                .edit()
                .putBoolean("remember_me_checked", isRememberMeChecked)
                .apply();
    }

    @Override
    public boolean isRememberMeChecked() {
        return mPreferences.getBoolean("remember_me_checked", false);
    }
}
