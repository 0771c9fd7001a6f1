/*
 * Keeps the task for the signature screen and submits its new status with a Base64 signature to
 * the tasks API. The constructor registers the presenter with its view, so the view can call it
 * from its own lifecycle. updateStatus checks for "-" placeholders, starts the view's loading
 * state, reads the device imei from default shared preferences and sends the PUT asynchronously.
 * Every response or failure path ends loading before reporting either an error or onTaskSubmitted.
 */
package com.alrorex.android.navigation.tasks_navigation.take_signature;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.alrorex.android.R;
import com.alrorex.android.navigation.tasks_navigation.model.BasicResult;
import com.alrorex.android.navigation.tasks_navigation.model.Task;
import com.alrorex.android.network.NetworkManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TakeSignaturePresenter implements TakeSignatureContract.Presenter {
    private static final String TAG = TakeSignaturePresenter.class.getSimpleName();

    private final Context mContext;
    private final SharedPreferences mPreferences;
    private final TakeSignatureContract.View mView;
    private Task mTask;

    public TakeSignaturePresenter(Context context, TakeSignatureContract.View takePhotoView) {
        mContext = context;
        mView = Preconditions.checkNotNull(takePhotoView, "view cannot be null!");
        // Registering here is what gives the view its presenter, so the presenter must be built
        // before the view's onCreate.
        mView.setPresenter(this);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Override
    public void setTask(Task task) {
        mTask = task;
    }

    @Override
    public Task getTask() {
        return mTask;
    }

    @Override
    public void updateStatus(String taskId, String status, String signatureString) {
        Log.d("photoStringBase", signatureString);

        // Any "-" argument is rejected before a request is made, so loading never starts for it.
        if (status.equals("-") || signatureString.equals("-") || taskId.equals("-")) {
            Log.e(TAG, "updateStatus: status == null || base64EncodedSignature == null || taskId == null");
            mView.onError(R.string.error_happened);
        } else {
            mView.onLoadingStarted();
            // The imei comes from default shared preferences under "imei"; an empty string is sent
            // if it was never stored.
            Call<BasicResult> call = NetworkManager.getTasksApi(mContext).updateTaskStatus(taskId,
                    mPreferences.getString("imei", ""), status, signatureString);
            // The request runs in the background; Retrofit on Android delivers these callbacks on
            // the main thread, where touching the view is allowed.
            call.enqueue(new Callback<BasicResult>() {
                @Override
                public void onResponse(Call<BasicResult> call, Response<BasicResult> response) {
                    if (response.isSuccessful()) {
                        BasicResult result = response.body();
                        // Only a body whose status is exactly 1 counts as success; an HTTP 2xx
                        // with an empty body or any other status is an error.
                        if (result == null || result.getStatus() != 1) {
                            Log.d(TAG, "onResponse: result=null");
                            mView.onLoadingFinished();
                            mView.onError(R.string.error_happened);
                        } else {
                            mView.onLoadingFinished();
                            mView.onTaskSubmitted();
                        }
                    } else {
                        Log.e(TAG, "onResponse: statusCode=" + response.code() +
                                ", errorBody=" + response.errorBody());
                        mView.onLoadingFinished();
                        mView.onError(R.string.error_happened);
                    }
                }

                @Override
                public void onFailure(Call<BasicResult> call, Throwable t) {
                    // Transport failures such as no connection get a network message instead of
                    // the generic one.
                    Log.e(TAG, "onFailure: error=" + t.getMessage());
                    mView.onLoadingFinished();
                    mView.onError(R.string.check_network_connection);
                }
            });
        }
    }

    /**
     * No work is needed on create or resume; these only satisfy BasePresenter.
     */
    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {
    }
}
