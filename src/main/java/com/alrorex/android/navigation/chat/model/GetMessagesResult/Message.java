package com.alrorex.android.navigation.chat.model.GetMessagesResult;

import com.google.gson.annotations.SerializedName;

/**
 * A chat message; the chattable id names its sender.
 */
public class Message {
    @SerializedName("chattable_id")
    private String mChattableId = "-";

    @SerializedName("content")
    private String mContent = "-";

    @SerializedName("sender_name")
    private String mSenderName = "-";

    public String getChattableId() {
        return mChattableId;
    }

    public void setChattableId(String chattableId) {
        mChattableId = chattableId;
    }

    public String getContent() {
        return mContent;
    }

    public void setContent(String content) {
        mContent = content;
    }

    public String getSenderName() {
        return mSenderName;
    }

    public void setSenderName(String senderName) {
        mSenderName = senderName;
    }
}
