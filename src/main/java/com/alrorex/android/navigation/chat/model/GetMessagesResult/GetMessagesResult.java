package com.alrorex.android.navigation.chat.model.GetMessagesResult;

import com.google.gson.annotations.SerializedName;
import com.alrorex.android.navigation.chat.model.NewMessageResult.Participant;

import java.util.List;

/**
 * The device's chat: its id, the hash that joins its socket room, its participants and the newest
 * page of messages.
 */
public class GetMessagesResult {
    @SerializedName("status")
    private int mStatus;

    @SerializedName("data")
    private Data mData;

    public int getStatus() {
        return mStatus;
    }

    public Data getData() {
        return mData;
    }

    public static class Data {
        @SerializedName("id")
        private String mId = "-";

        @SerializedName("hash")
        private String mHash = "-";

        @SerializedName("participants")
        private List<Participant> mParticipants;

        @SerializedName("messages")
        private Messages mMessages;

        public String getId() {
            return mId;
        }

        public String getHash() {
            return mHash;
        }

        public List<Participant> getParticipants() {
            return mParticipants;
        }

        public Messages getMessages() {
            return mMessages;
        }
    }

    public static class Messages {
        @SerializedName("data")
        private List<Message> mData;

        @SerializedName("meta")
        private Meta mMeta;

        public List<Message> getData() {
            return mData;
        }

        public Meta getMeta() {
            return mMeta;
        }
    }
}
