/*
 * Presenter for task navigation. Its constructor registers it with the view through setPresenter
 * and loads the default shared preferences, while onCreate and onResume do nothing.
 */
package com.alrorex.android.navigation.tasks_navigation;

import android.content.Context;
import android.content.SharedPreferences;
import android.preference.PreferenceManager;

import com.google.common.base.Preconditions;

@SuppressWarnings("unused") public class TasksNavigationPresenter
    implements TasksNavigationContract.Presenter {

    private static final String TAG = TasksNavigationPresenter.class.getSimpleName();

    private final Context mContext;
    private final TasksNavigationContract.View mView;
    private final SharedPreferences mPreferences;

    public TasksNavigationPresenter(Context context,
        TasksNavigationContract.View view) {
        this.mContext = context;
        // A null view throws NullPointerException with this message before anything is registered.
        this.mView = Preconditions.checkNotNull(view, "view cannot be null!");
        // Registers here so the view already holds a presenter when its onCreate calls
        // mPresenter.onCreate.
        this.mView.setPresenter(this);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);
    }

    @Override public void onCreate() {
    }

    @Override public void onResume() {

    }
}
