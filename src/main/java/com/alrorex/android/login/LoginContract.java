package com.alrorex.android.login;

import com.alrorex.android.base.BasePresenter;
import com.alrorex.android.base.BaseView;

import java.util.ArrayList;

/**
 * Contract between the login screen and its presenter.
 */
public interface LoginContract {

    interface View extends BaseView<Presenter> {

        void redirectToMainActivity();

        void onLoadingFinished();
    }

    interface Presenter extends BasePresenter {

        boolean setDeviceIdentifier(String imei);

        boolean setDeviceId(String deviceId);

        boolean setUserSelectedServerPosition(int position);

        int getUserSelectedServerPosition();

        boolean setUserSelectedServer(String server);

        ArrayList<String> getAvailableServersNames();

        ArrayList<String> getAvailableServersAddresses();

        String getUserSelectedServer();

        boolean isUserLoggedIn();

        void setIsUserLoggedIn(boolean isLoggedIn);

        void logIn(String imei);

        void logInDemo(String imei, String server);

        void openYoutube(String videoUrl);

        void openSendEmail(String email);

        void showPopUp(String text, int[] location);

        void showVideo();

        void setRememberMeChecked(boolean isRememberMeChecked);

        boolean isRememberMeChecked();
    }
}
