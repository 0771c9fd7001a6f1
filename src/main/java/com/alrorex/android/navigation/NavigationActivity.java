package com.alrorex.android.navigation;

import android.app.Fragment;
import android.os.Bundle;
import android.view.Menu;
import android.view.MenuItem;

import com.alrorex.android.R;
import com.alrorex.android.base.BaseActivity;
import com.alrorex.android.navigation.chat.ChatFragment;
import com.alrorex.android.navigation.chat.ChatPresenter;
import com.alrorex.android.navigation.settings.SettingsFragment;
import com.alrorex.android.navigation.settings.SettingsPresenter;
import com.alrorex.android.navigation.tasks_navigation.TasksNavigationFragment;
import com.alrorex.android.navigation.tasks_navigation.TasksNavigationPresenter;
import com.alrorex.android.navigation.tasks_navigation.model.Task;
import com.alrorex.android.navigation.tasks_navigation.tasks_list.ITasksListClickListener;

/**
 * The main screen after login: tasks, chat and settings, chosen in the action bar. The tasks
 * screen handles back itself; back from chat or settings returns to the tasks.
 */
public class NavigationActivity extends BaseActivity implements ITasksListClickListener {

    private TasksNavigationFragment mTasksNavigationFragment;
    private ChatFragment mChatFragment;
    private ChatPresenter mChatPresenter;
    private SettingsFragment mSettingsFragment;
    private Fragment mShownFragment;

    @Override
    protected void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        setContentView(R.layout.activity_navigation);
        onTasksListSelected();
    }

    @Override
    protected void onPause() {
        super.onPause();
        pauseChatIfShown();
    }

    /**
     * Leaving the chat stops its live messages until it is shown again.
     */
    private void pauseChatIfShown() {
        if (mShownFragment == mChatFragment && mChatPresenter != null) {
            mChatPresenter.onPause();
        }
    }

    @Override
    public boolean onCreateOptionsMenu(Menu menu) {
        getMenuInflater().inflate(R.menu.navigation, menu);
        return true;
    }

    @Override
    public boolean onPrepareOptionsMenu(Menu menu) {
        // The filter narrows the tasks list, so it is offered only while that list is shown.
        menu.findItem(R.id.action_filter).setVisible(mShownFragment == mTasksNavigationFragment
                && mTasksNavigationFragment.getCurrentNavigationActivity() == 10);
        return true;
    }

    @Override
    public boolean onOptionsItemSelected(MenuItem item) {
        switch (item.getItemId()) {
            case R.id.action_filter:
                mTasksNavigationFragment.onFilterClicked();
                return true;
            case R.id.action_tasks:
                onTasksListSelected();
                return true;
            case R.id.action_chat:
                if (mChatFragment == null) {
                    mChatFragment = ChatFragment.newInstance();
                    mChatPresenter = new ChatPresenter(this, mChatFragment);
                }
                show(mChatFragment, R.string.chat);
                return true;
            case R.id.action_settings:
                if (mSettingsFragment == null) {
                    mSettingsFragment = SettingsFragment.newInstance();
                    new SettingsPresenter(this, mSettingsFragment);
                }
                show(mSettingsFragment, R.string.settings);
                return true;
            default:
                return super.onOptionsItemSelected(item);
        }
    }

    private void show(Fragment fragment, int titleId) {
        setTitle(titleId);
        if (fragment != mShownFragment) {
            pauseChatIfShown();
            mShownFragment = fragment;
            getFragmentManager().beginTransaction()
                    .replace(R.id.frameLayout_navigation_container, fragment).commit();
        }
        invalidateOptionsMenu();
    }

    @Override
    public void onBackPressed() {
        if (mShownFragment == mTasksNavigationFragment) {
            mTasksNavigationFragment.onBackPressed();
            invalidateOptionsMenu();
        } else {
            onTasksListSelected();
        }
    }

    @Override
    public void onTaskSelected(Task task) {
        mTasksNavigationFragment.onTaskSelected(task);
        invalidateOptionsMenu();
    }

    public void onTaskCompleted(Task task) {
        mTasksNavigationFragment.onTaskCompleted();
        invalidateOptionsMenu();
    }

    public void onTaskSubmitted() {
        mTasksNavigationFragment.onTaskSubmitted();
        invalidateOptionsMenu();
    }

    /**
     * Shows the tasks, and the list's actions with them.
     */
    public void onTasksListSelected() {
        if (mTasksNavigationFragment == null) {
            mTasksNavigationFragment = TasksNavigationFragment.newInstance();
            new TasksNavigationPresenter(this, mTasksNavigationFragment);
        }
        show(mTasksNavigationFragment, R.string.tasks);
    }

    public void closeApp() {
        finish();
    }
}
