package com.alrorex.android.login.model;

import com.google.gson.annotations.SerializedName;
import com.alrorex.android.navigation.tasks_navigation.model.Data;

/**
 * Login answer: whether it succeeded, and the device's data.
 */
public class LoginResult {
    @SerializedName("success")
    private boolean mSuccess;

    @SerializedName("data")
    private Data mData;

    public boolean getSuccess() {
        return mSuccess;
    }

    public Data getData() {
        return mData;
    }
}
