/*
 * Holds the task shown on the details screen and sends its status changes to the server, reporting
 * progress and results back through the view interface. The constructor registers itself with the
 * view, so creating it is what connects the fragment to its presenter. updateStatus sends the task
 * id, the value stored under "imei" in default shared preferences and the new status. On a
 * confirmed reply it writes the status into the local task and tells the view how to react.
 */
package com.alrorex.android.navigation.tasks_navigation.task_details;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.alrorex.android.R;
import com.alrorex.android.navigation.tasks_navigation.model.BasicResult;
import com.alrorex.android.navigation.tasks_navigation.model.Task;
import com.alrorex.android.network.NetworkManager;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

/**
 * Listens to user actions from the UI ({@link TaskDetailsFragment}), retrieves the data and updates the
 * UI as required.
 */
public class TaskDetailsPresenter implements TaskDetailsContract.Presenter {

    private static final String TAG = TaskDetailsPresenter.class.getSimpleName();
    private final TaskDetailsContract.View mView;
    private final Context mContext;
    /**
     * Set by the fragment in onCreate; updateStatus reads its id and writes the confirmed status
     * back into this same object, which the fragment also reads.
     */
    private Task mTask;
    private final SharedPreferences mPreferences;

    public TaskDetailsPresenter(@NonNull Context context,
                                @NonNull TaskDetailsContract.View view) {
        mContext = context;
        mView = Preconditions.checkNotNull(view, "view cannot be null!");
        // Hands itself to the view at construction, so the view's presenter is set as soon as this
        // object exists.
        mView.setPresenter(this);
        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override
    public void onCreate() {
    }

    @Override
    public void onResume() {

    }

    @Override
    public void setTask(Task task) {
        mTask = task;
    }

    @Override
    public Task getTask() {
        return mTask;
    }

    /**
     * Update the status of the task in a sense of calling restful API.
     *
     * @param status id of new status
     */
    @Override
    public void updateStatus(final String status) {
        // "-" is the marker for an absent value, so it is refused before any request is made.
        if (status.equals("-")) {
            Log.e(TAG, "updateStatus: status == null");
            mView.onError(R.string.error_happened);
        } else {
            // Every outcome below calls onLoadingFinished, so each loading start is paired with
            // exactly one finish.
            mView.onLoadingStarted();

            // An empty string is sent as the identifier when no "imei" value is stored.
            Call<BasicResult> call = NetworkManager.getTasksApi(mContext).updateTaskStatus(
                    getTask().getId(),
                    mPreferences.getString("imei", ""),
                    status);

            call.enqueue(new Callback<BasicResult>() {
                @Override
                public void onResponse(Call<BasicResult> call, final Response<BasicResult> response) {
                    if (response.isSuccessful()) {
                        BasicResult result = response.body();

                        // An HTTP success still counts as a failure unless the body is present and
                        // reports status 1.
                        if (result == null || result.getStatus() != 1) {
                            Log.d(TAG, "onResponse: result=null");
                            mView.onLoadingFinished();
                            mView.onError(R.string.error_happened);
                        } else {
                            // update status of the task locally
                            mTask.setStatus(status);

                            // needed to handle special cases
                            switch (status) {
                                // After the local update, "1" and "3" close the screen, "2"
                                // redraws the buttons for the new status, and "9" or any other
                                // value only ends loading.
                                case "1":
                                case "3":
                                    mView.onTaskFailed();
                                    break;
                                case "2":
                                    mView.handleBottomButtonsStates();
                                    break;
                                case "9":
                                    break;
                            }
                            mView.onLoadingFinished();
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
                    Log.e(TAG, "onFailure: error=" + t.getMessage());
                    mView.onLoadingFinished();
                    // onFailure means no response arrived at all, so the network-connection
                    // message is shown instead of the generic error.
                    mView.onError(R.string.check_network_connection);
                }
            });
        }
    }

}
