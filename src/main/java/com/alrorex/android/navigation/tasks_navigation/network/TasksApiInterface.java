/*
 * Declares the Retrofit calls for tasks: listing the tasks for a device imei, and setting a task's
 * status with a PUT, either bare or with a signature.
 */
package com.alrorex.android.navigation.tasks_navigation.network;

import com.alrorex.android.navigation.tasks_navigation.model.BasicResult;
import com.alrorex.android.navigation.tasks_navigation.model.TasksListResult;

import retrofit2.Call;
import retrofit2.http.Field;
import retrofit2.http.FormUrlEncoded;
import retrofit2.http.GET;
import retrofit2.http.PUT;
import retrofit2.http.Path;
import retrofit2.http.Query;

public interface TasksApiInterface {
    @GET("tasks")
    Call<TasksListResult> getTasksList(@Query("imei") String imei);

    @PUT("tasks/{task_id}")
    Call<BasicResult> updateTaskStatus(@Path("task_id") String taskId, @Query("imei") String imei, @Query("status") String status);

    @FormUrlEncoded
    @PUT("tasks/{task_id}")
    Call<BasicResult> updateTaskStatus(@Path("task_id") String taskId, @Query("imei") String imei, @Query("status") String status, @Field("signature") String photoStringBase);
}
