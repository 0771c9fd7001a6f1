/*
 * Holds one participant record as Gson reads it: string ids for the record and its chat, a
 * chattable id and type, and the nested chattable object. Nothing here checks that chattableId
 * matches the id inside chattable.
 */
package com.alrorex.android.navigation.chat.model.NewMessageResult;

import com.google.gson.annotations.Expose;
import com.google.gson.annotations.SerializedName;

public class Participant {
    /**
     * All ids are String, so a JSON number such as 42 is kept as the text "42".
     */
    @SerializedName("id")
    @Expose
    private String id;
    @SerializedName("chat_id")
    @Expose
    private String chatId;
    @SerializedName("chattable_id")
    @Expose
    private String chattableId;
    @SerializedName("chattable_type")
    @Expose
    private String chattableType;
    /**
     * Gson reads this field by field unless Chattable.ChattableDeserializer is registered with the
     * Gson instance; without that deserializer, "sms_gateway_params" does not fill
     * smsGatewayParams.
     */
    @SerializedName("chattable")
    @Expose
    private Chattable chattable;

    /**
     * 
     * @return
     *     The id
     */
    public String getId() {
        return id;
    }

    /**
     * 
     * @param id
     *     The id
     */
    public void setId(String id) {
        this.id = id;
    }

    /**
     * 
     * @return
     *     The chatId
     */
    public String getChatId() {
        return chatId;
    }

    /**
     * 
     * @param chatId
     *     The chat_id
     */
    public void setChatId(String chatId) {
        this.chatId = chatId;
    }

    /**
     * 
     * @return
     *     The chattableId
     */
    public String getChattableId() {
        return chattableId;
    }

    /**
     * 
     * @param chattableId
     *     The chattable_id
     */
    public void setChattableId(String chattableId) {
        // Changing chattableId does not update chattable, nor the reverse.
        this.chattableId = chattableId;
    }

    /**
     * 
     * @return
     *     The chattableType
     */
    public String getChattableType() {
        return chattableType;
    }

    /**
     * 
     * @param chattableType
     *     The chattable_type
     */
    public void setChattableType(String chattableType) {
        this.chattableType = chattableType;
    }

    /**
     * 
     * @return
     *     The chattable
     */
    public Chattable getChattable() {
        // Returns null when the response had no "chattable" key.
        return chattable;
    }

    /**
     * 
     * @param chattable
     *     The chattable
     */
    public void setChattable(Chattable chattable) {
        this.chattable = chattable;
    }

}
