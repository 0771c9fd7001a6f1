/*
 * Pairs the signature screen's view, which handles clear and submit clicks and loading state, with
 * a presenter that holds the current task and sends a status update carrying a signature string.
 */
package com.alrorex.android.navigation.tasks_navigation.take_signature;

import com.alrorex.android.base.BasePresenter;
import com.alrorex.android.base.BaseView;
import com.alrorex.android.navigation.tasks_navigation.model.Task;

public interface TakeSignatureContract {
    interface View extends BaseView<Presenter> {
        void onClearClicked();

        void onSubmitClicked();

        void onLoadingStarted();

        void onLoadingFinished();

        void onTaskSubmitted();
    }

    interface Presenter extends BasePresenter {
        void setTask(Task task);

        Task getTask();

        void updateStatus(String taskId, String status, String signatureString);
    }
}
