package com.alrorex.android.navigation.tasks_navigation.model;

import com.google.gson.annotations.SerializedName;

import java.util.List;

/**
 * The device's tasks; status 1 means the list is valid.
 */
public class TasksListResult {
    @SerializedName("status")
    private int mStatus;

    @SerializedName("data")
    private List<Task> mData;

    public int getStatus() {
        return mStatus;
    }

    public List<Task> getData() {
        return mData;
    }
}
