/*
 * Callback that receives the Task behind a tapped list row; the fragment's host activity
 * implements it.
 */
package com.alrorex.android.navigation.tasks_navigation.tasks_list;

import com.alrorex.android.navigation.tasks_navigation.model.Task;

public interface ITasksListClickListener {
    void onTaskSelected(Task task);
}
