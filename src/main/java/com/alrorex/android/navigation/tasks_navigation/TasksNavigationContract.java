/*
 * Pairs the view and presenter for task navigation: the view takes loading signals and navigation
 * events, while the presenter adds nothing to BasePresenter.
 */
package com.alrorex.android.navigation.tasks_navigation;

import com.alrorex.android.base.BasePresenter;
import com.alrorex.android.base.BaseView;
import com.alrorex.android.navigation.tasks_navigation.model.Task;

public interface TasksNavigationContract {

    interface View extends BaseView<TasksNavigationContract.Presenter> {

        void onLoadingStarted();

        void onLoadingFinished();

        void onTaskSelected(Task task);

        void onBackPressed();

        void onFilterClicked();

        void onTaskCompleted();

        void onTaskSubmitted();
    }

    /**
     * Adds no members beyond those inherited from BasePresenter.
     */
    interface Presenter extends BasePresenter {

    }
}
