package com.alrorex.android.login.network;

import com.alrorex.android.login.model.LoginResult;

import retrofit2.Call;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface LoginApiInterface {
    /**
     * The device logs in with its identifier alone.
     */
    @POST("login")
    Call<LoginResult> login(@Query("imei") String imei);
}
