package com.alrorex.android.navigation.chat.model.NewMessageResult;

import com.google.gson.annotations.SerializedName;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.Message;

/**
 * A message pushed over the chat socket.
 */
public class ReceivedMessage {
    @SerializedName("message")
    private Message mMessage;

    public Message getMessage() {
        return mMessage;
    }
}
