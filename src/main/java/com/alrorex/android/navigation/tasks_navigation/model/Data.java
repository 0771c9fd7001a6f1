/*
 * Holds a device id that Gson maps to the JSON key device_id, keeping "-" when that key is
 * missing.
 */
package com.alrorex.android.navigation.tasks_navigation.model;

import com.google.gson.annotations.SerializedName;

public class Data {
    @SerializedName("device_id")
    private String mDeviceId = "-";

    public String getmDeviceId() {
        return mDeviceId;
    }

    public void setmDeviceId(String mDeviceId) {
        this.mDeviceId = mDeviceId;
    }
}
