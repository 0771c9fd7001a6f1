/*
 * Pairs the task details view, which shows a task, sets its bottom buttons and reacts to accept,
 * complete, decline and fail outcomes, with a presenter that holds the task and updates its status
 * from a status string.
 */
package com.alrorex.android.navigation.tasks_navigation.task_details;

import com.alrorex.android.base.BasePresenter;
import com.alrorex.android.base.BaseView;
import com.alrorex.android.navigation.tasks_navigation.model.Task;

public interface TaskDetailsContract {
    interface View extends BaseView<Presenter> {
        void handleBottomButtonsStates();

        void showTaskDetails();

        void onLoadingStarted();

        void onLoadingFinished();

        void onTaskAccepted();

        void onTaskCompletedClicked(Task task);

        void onTaskDeclined();

        void onTaskFailed();
    }

    interface Presenter extends BasePresenter {
        void setTask(Task task);

        void updateStatus(String status);

        Task getTask();
    }
}
