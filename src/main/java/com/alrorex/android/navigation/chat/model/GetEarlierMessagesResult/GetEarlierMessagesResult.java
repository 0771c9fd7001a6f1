package com.alrorex.android.navigation.chat.model.GetEarlierMessagesResult;

import com.google.gson.annotations.SerializedName;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.Message;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.Meta;

import java.util.List;

/**
 * One earlier page of a chat's messages, oldest first, with its pagination.
 */
public class GetEarlierMessagesResult {
    @SerializedName("status")
    private int mStatus;

    @SerializedName("data")
    private List<Message> mData;

    @SerializedName("meta")
    private Meta mMeta;

    public int getStatus() {
        return mStatus;
    }

    public List<Message> getData() {
        return mData;
    }

    public Meta getMeta() {
        return mMeta;
    }
}
