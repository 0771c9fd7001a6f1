package com.alrorex.android.navigation.chat.model.GetMessagesResult;

import com.google.gson.annotations.SerializedName;

/**
 * Links of a page of messages; "next" is "-" when there is no further page.
 */
public class Links {
    @SerializedName("next")
    private String mNext = "-";

    public String getNext() {
        return mNext;
    }
}
