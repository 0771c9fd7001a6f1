/*
 * Loads the device's task list from the server, sorts the tasks into four status buckets and
 * reports progress to the view. getData reads the stored imei and queues an asynchronous tasks
 * request through NetworkManager. In the callback it fills new open, in-progress, failed and
 * completed lists, stores them through the setters, asks the view to show them and then reports a
 * numeric outcome code. The same code is kept in mDownloadStatus so the view can read it later
 * through getDownloadStatus. Filter names and values are read from two resource arrays.
 */
package com.alrorex.android.navigation.tasks_navigation.tasks_list;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.common.primitives.Ints;
import com.alrorex.android.R;
import com.alrorex.android.navigation.tasks_navigation.model.Task;
import com.alrorex.android.navigation.tasks_navigation.model.TasksListResult;
import com.alrorex.android.network.NetworkManager;

import java.util.ArrayList;
import java.util.Collections;
import java.util.List;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class TasksListPresenter implements TasksListContract.Presenter {

    private static final String TAG = TasksListPresenter.class.getSimpleName();
    private final Context mContext;
    private final TasksListContract.View mView;
    private final SharedPreferences mPreferences;
    /**
     * Each bucket starts empty, so the getters return an empty list rather than null before the
     * first load; a successful response replaces the whole list object instead of changing it in
     * place.
     */
    private ArrayList<Task> mOpenTasksList = new ArrayList<Task>();
    private ArrayList<Task> mInProgressTasksList = new ArrayList<Task>();
    private ArrayList<Task> mFailedTasksList = new ArrayList<Task>();
    private ArrayList<Task> mCompletedTasksList = new ArrayList<Task>();

    /**
     * Outcome of the latest load: -1 before any load, 0 while a request is pending, 1 when at
     * least one task landed in a bucket, 2 for an unsuccessful HTTP response, 3 when the request
     * itself failed, and 4 when the body was missing, rejected or held no sortable tasks.
     */
    int mDownloadStatus = -1;

    public TasksListPresenter(Context context, TasksListContract.View view) {
        mContext = context;
        mView = Preconditions.checkNotNull(view, "view cannot be null!");
        // Registers with the view during construction, so the view holds this presenter as soon as
        // the constructor returns.
        mView.setPresenter(this);
        // Holds the preferences that getData reads the imei from on each load.
        mPreferences = PreferenceManager.getDefaultSharedPreferences(mContext);
    }

    @Override
    public void onCreate() {
        // View layout created. Do nothing here!
    }

    @Override
    public void onResume() {
        // View is created and is going to be visible. Do nothing here!
    }

    @Override
    public ArrayList<String> getAvailableFilterNames() {
        ArrayList<String> filterNamesList = new ArrayList<>();//Creating an empty arraylist
        // Entries keep the order of the resource array; getAvailableFilterValues reads its own
        // array the same way.
        Collections.addAll(filterNamesList, mContext.getResources().getStringArray(R.array.filters_list_names));
        return filterNamesList;
    }

    @Override
    public ArrayList<Integer> getAvailableFilterValues() {
        List<Integer> filterValuesList = Ints.asList(mContext.getResources().getIntArray(R.array.filters_list_values));
        // Ints.asList returns a fixed-size view backed by the int array, so it is copied into a
        // new ArrayList that the caller can change.
        return new ArrayList<>(filterValuesList);
    }
    
    @Override
    public void getData(final int type) {
        // -1 means no type: the view gets an error, no request is made, and mDownloadStatus keeps
        // its previous value.
        if (type == -1) {
            Log.e(TAG, "getData: type == null");
            mView.onError(R.string.error_happened);
        } else {
            // Marks the load as pending before the request goes out, so getDownloadStatus reads 0
            // until a callback runs.
            mDownloadStatus = 0;
            mView.onLoadingStarted(type);
            // Falls back to "-" when no imei has been saved, and that value is sent to the server
            // unchanged.
            String imei = mPreferences.getString("imei","-");
            Call<TasksListResult> call = NetworkManager.getTasksApi(mContext).getTasksList(imei);

            // enqueue returns at once and the outcome arrives in exactly one of the two callbacks;
            // type is captured so each onLoadingFinished call reports the type that started the
            // load.
            call.enqueue(new Callback<TasksListResult>() {
                @Override
                public void onResponse(Call<TasksListResult> call,
                                       Response<TasksListResult> response) {
                    if (response.isSuccessful()) {
                        TasksListResult result = response.body();
                        // The body counts as usable only when its status is 1 and its data list is
                        // present; anything else is handled like an empty result with code 4.
                        if (result != null
                                && result.getStatus() == 1
                                && result.getData() != null) {
                            //The network request was successful and got data from server
                            ArrayList<Task> openTasksList = new ArrayList<>();
                            ArrayList<Task> inProgressTasksList = new ArrayList<>();
                            ArrayList<Task> failedTasksList = new ArrayList<>();
                            ArrayList<Task> completedTasksList = new ArrayList<>();
                            // Tasks with status "-" are skipped, and any status other than "1",
                            // "2", "3" or "9" matches no case and is dropped too; for example,
                            // statuses "1", "9", "5", "1" give two open tasks, one completed task
                            // and nothing else.
                            for (Task task : result.getData()) {
                                if(!task.getStatus().equals("-")) {
                                    switch (task.getStatus()){
                                        case "1"://Open
                                            openTasksList.add(task);
                                            break;
                                        case "2"://In Progress
                                            inProgressTasksList.add(task);
                                            break;
                                        case "3"://Failed
                                            failedTasksList.add(task);
                                            break;
                                        case "9"://Completed
                                            completedTasksList.add(task);
                                            break;
                                    }
                                }
                            }

                            // The new lists are swapped in only after sorting has finished, so the
                            // getters return the previous results until this point.
                            setOpenTasksList(openTasksList);
                            setInProgressTasksList(inProgressTasksList);
                            setFailedTasksList(failedTasksList);
                            setCompletedTasksList(completedTasksList);

                            // showLists runs before the outcome code is reported, even when all
                            // four lists are empty.
                            mView.showLists();

                            // Code 4 when every bucket is empty, for example when all tasks had
                            // "-" or unknown statuses; otherwise code 1.
                            if (getOpenTasksList().size() <= 0 && getInProgressTasksList().size() <= 0 && getFailedTasksList().size() <= 0 && getCompletedTasksList().size() <= 0) {
                                mDownloadStatus = 4;
                                mView.onLoadingFinished(4, type);
                            } else {
                                mDownloadStatus = 1;
                                mView.onLoadingFinished(1, type);
                            }

                        } else {
                            Log.d(TAG, "onResponse: result=null");
                            mDownloadStatus = 4;
                            mView.onLoadingFinished(4, type);
                        }

                    } else {
                        // An HTTP status outside 200–299 gives code 2 and leaves the four lists
                        // with their previous contents.
                        Log.e(TAG, "onResponse: statusCode=" + response.code() +
                                ", errorBody=" + response.errorBody());
                        mDownloadStatus = 2;
                        mView.onLoadingFinished(2, type);
                    }
                }

                @Override
                public void onFailure(Call<TasksListResult> call, Throwable t) {
                    // Reached when no HTTP response arrived at all, such as on a connection error
                    // or timeout, and reports code 3.
                    Log.e(TAG, "onFailure: error=" + t.getMessage());
                    mDownloadStatus = 3;
                    mView.onLoadingFinished(3, type);
                }
            });
        }
    }

    @Override
    public void setOpenTasksList(ArrayList<Task> openTasksList){
        // Stores the given reference without copying it, so later changes the caller makes to that
        // list show up through the getter.
        mOpenTasksList=openTasksList;
    }

    @Override
    public ArrayList<Task> getOpenTasksList(){
        return mOpenTasksList;
    }

    @Override
    public void setInProgressTasksList(ArrayList<Task> inProgressTasksList){
        mInProgressTasksList=inProgressTasksList;
    }

    @Override
    public ArrayList<Task> getInProgressTasksList(){
        return mInProgressTasksList;
    }

    @Override
    public void setFailedTasksList(ArrayList<Task> failedTasksList){
        mFailedTasksList=failedTasksList;
    }

    @Override
    public ArrayList<Task> getFailedTasksList(){
        return mFailedTasksList;
    }

    @Override
    public void setCompletedTasksList(ArrayList<Task> completedTasksList){
        mCompletedTasksList=completedTasksList;
    }

    @Override
    public ArrayList<Task> getCompletedTasksList(){
        return mCompletedTasksList;
    }

    @Override
    public int getDownloadStatus() {
        return mDownloadStatus;
    }
}
