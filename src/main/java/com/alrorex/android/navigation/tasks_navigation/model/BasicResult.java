package com.alrorex.android.navigation.tasks_navigation.model;

import com.google.gson.annotations.SerializedName;

/**
 * An answer that carries only its status; 1 means done.
 */
public class BasicResult {
    @SerializedName("status")
    private int mStatus;

    public int getStatus() {
        return mStatus;
    }
}
