package com.alrorex.android.navigation.chat.network;

import com.alrorex.android.navigation.chat.model.GetEarlierMessagesResult.GetEarlierMessagesResult;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.GetMessagesResult;
import com.alrorex.android.navigation.tasks_navigation.model.BasicResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.POST;
import retrofit2.http.Query;

public interface ChatApiInterface {
    /**
     * The device's chat with its newest page of messages.
     */
    @GET("chat")
    Call<GetMessagesResult> getMessages(@Query("imei") String imei);

    @GET("chat/messages")
    Call<GetEarlierMessagesResult> getEarlierMessages(@Query("imei") String imei, @Query("page") int page);

    @FormUrlEncoded
    @POST("chat/messages")
    Call<BasicResult> sendMessage(@Query("imei") String imei, @Field("content") String content, @Field("chat_id") String chatId);
}
