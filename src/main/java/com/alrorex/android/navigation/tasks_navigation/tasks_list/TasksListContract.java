/*
 * Contract between the tasks-list screen and its presenter. The presenter holds task lists for
 * four statuses, a download status and the filter choices, and the view reacts to loading and
 * filter events. The fragment passes 1 or 2 as the id to getData and branches on those same values
 * in onLoadingStarted and onLoadingFinished.
 */
package com.alrorex.android.navigation.tasks_navigation.tasks_list;

import com.alrorex.android.base.BasePresenter;
import com.alrorex.android.base.BaseView;
import com.alrorex.android.navigation.tasks_navigation.model.Task;

import java.util.ArrayList;

public interface TasksListContract {

    interface Presenter extends BasePresenter {
        void getData(int everythingIsFineId);

        ArrayList<Task> getOpenTasksList();

        void setOpenTasksList(ArrayList<Task> list);

        ArrayList<Task> getInProgressTasksList();

        void setInProgressTasksList(ArrayList<Task> list);

        ArrayList<Task> getFailedTasksList();

        void setFailedTasksList(ArrayList<Task> list);

        ArrayList<Task> getCompletedTasksList();

        void setCompletedTasksList(ArrayList<Task> list);

        int getDownloadStatus();

        ArrayList<String> getAvailableFilterNames();

        /**
         * The fragment reads this by the index of the name tapped in the dialog, so it must be in
         * the same order as getAvailableFilterNames.
         */
        ArrayList<Integer> getAvailableFilterValues();
    }

    interface View extends BaseView<Presenter> {
        void onLoadingStarted(int everythingIsFineId);

        void onLoadingFinished(int resultCode, int everythingIsFineId);

        void onFilterClicked();

        void onFilterSelected(String filterType);

        void onRefresh();

        void showLists();

        void filterLists();
    }
}
