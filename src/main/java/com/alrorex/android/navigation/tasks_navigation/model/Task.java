package com.alrorex.android.navigation.tasks_navigation.model;

import com.google.gson.annotations.SerializedName;

/**
 * A delivery task. Status "1" is open, "2" in progress, "3" failed and "9" completed; times are
 * "yyyy-MM-dd HH:mm:ss". Every field defaults to "-" when the JSON leaves it out.
 */
public class Task {
    @SerializedName("id")
    private String mId = "-";

    @SerializedName("status")
    private String mStatus = "-";

    @SerializedName("title")
    private String mTitle = "-";

    @SerializedName("comment")
    private String mComment = "-";

    @SerializedName("pickup_address")
    private String mPickupAddress = "-";

    @SerializedName("pickup_time_from")
    private String mPickupTimeFrom = "-";

    @SerializedName("pickup_time_to")
    private String mPickupTimeTo = "-";

    @SerializedName("delivery_address")
    private String mDeliveryAddress = "-";

    @SerializedName("delivery_time_from")
    private String mDeliveryTimeFrom = "-";

    @SerializedName("delivery_time_to")
    private String mDeliveryTimeTo = "-";

    public String getId() {
        return mId;
    }

    public String getStatus() {
        return mStatus;
    }

    /**
     * Changes only this local copy, so the list can show a new status without reloading.
     */
    public void setStatus(String status) {
        mStatus = status;
    }

    public String getTitle() {
        return mTitle;
    }

    public String getComment() {
        return mComment;
    }

    public String getPickupAddress() {
        return mPickupAddress;
    }

    public String getPickupTimeFrom() {
        return mPickupTimeFrom;
    }

    public String getPickupTimeTo() {
        return mPickupTimeTo;
    }

    public String getDeliveryAddress() {
        return mDeliveryAddress;
    }

    public String getDeliveryTimeFrom() {
        return mDeliveryTimeFrom;
    }

    public String getDeliveryTimeTo() {
        return mDeliveryTimeTo;
    }
}
