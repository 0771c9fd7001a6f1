/*
 * Hosts a three-step task flow of list, details and signature inside one child container. The
 * visible step is held in mCurrentNavigationActivity as 10, 11 or 12, or -1 when none. Each show
 * method records the step and creates its fragment and presenter once. It then replaces the
 * container and pushes a back-stack entry tagged by BaseActivity.makeFragmentName for that step.
 * onBackPressed pops the current step's entry and notifies NavigationActivity. The host activity
 * must be both a BaseActivity and a NavigationActivity, and setPresenter must run before onCreate.
 */
package com.alrorex.android.navigation.tasks_navigation;

import android.os.Bundle;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.alrorex.android.R;
import com.alrorex.android.base.BaseActivity;
import com.alrorex.android.base.BaseFragment;
import com.alrorex.android.navigation.NavigationActivity;
import com.alrorex.android.navigation.tasks_navigation.model.Task;
import com.alrorex.android.navigation.tasks_navigation.take_signature.TakeSignatureFragment;
import com.alrorex.android.navigation.tasks_navigation.take_signature.TakeSignaturePresenter;
import com.alrorex.android.navigation.tasks_navigation.task_details.TaskDetailsFragment;
import com.alrorex.android.navigation.tasks_navigation.task_details.TaskDetailsPresenter;
import com.alrorex.android.navigation.tasks_navigation.tasks_list.TasksListFragment;
import com.alrorex.android.navigation.tasks_navigation.tasks_list.TasksListPresenter;

public class TasksNavigationFragment extends BaseFragment implements TasksNavigationContract.View {

    private static final String TAG = TasksNavigationFragment.class.getSimpleName();

    /**
     * Set through setPresenter. It must be non-null before onCreate and onResume, which call it.
     */
    private TasksNavigationContract.Presenter mPresenter;

    /**
     * Step code: 10 is the list, 11 the details, 12 the signature, and -1 means none or closed.
     */
    private int mCurrentNavigationActivity = -1;

    /**
     * Each presenter is created together with its fragment and kept, so showing the step again
     * reuses the pair.
     */
    private TakeSignaturePresenter mTakeSignaturePresenter;
    private TaskDetailsPresenter mTasksDetailsPresenter;
    private TasksListPresenter mTasksListPresenter;

    private TasksListFragment mTasksListFragment;
    private TaskDetailsFragment mTaskDetailsFragment;
    private TakeSignatureFragment mTaskTakeSignatureFragment;

    private View flContainer;

    /**
     * Last task chosen in onTaskSelected. The signature step needs it, and going back from the
     * signature step reselects it.
     */
    private Task mItem = null;

    public static TasksNavigationFragment newInstance() {
        return new TasksNavigationFragment();
    }

    @Override public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override public void setPresenter(TasksNavigationContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override public void onError(int errorResourceId) {
        if (getView() == null || errorResourceId == -1) {
            Log.e(TAG, "onError: getView() == null ||                 errorResourceId == null");
        }
    }

    @Override public void onError(String error) {
        if (getView() == null || error == null || error.equals("-")) {
            Log.e(TAG, "onError: getView() == null ||                 errorMessage == null");
        }
    }

    @Override public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // Throws NullPointerException if no presenter has been set yet.
        mPresenter.onCreate();
    }

    @Override public View onCreateView(LayoutInflater inflater, ViewGroup container,
        Bundle savedInstanceState) {
        View v = inflater.inflate(R.layout.fragment_tasks_navigation, container, false);
        flContainer = v.findViewById(R.id.frameLayout_container);
        return v;
    }

    @Override public void onViewCreated(View view, Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        if (getActivity() != null) {
            // The list is shown every time the view is created.
            showTasksListFragment();
        } else {
            Log.e(TAG, "onViewCreated: getActivity() == null");
            onError(R.string.error_happened);
        }
    }

    private void showTasksListFragment() {
        if (getActivity() != null) {
            mCurrentNavigationActivity = 10;
            // Both objects are rebuilt if either is missing, otherwise the existing pair is
            // reused.
            if (mTasksListFragment == null || mTasksListPresenter == null) {
                this.mTasksListFragment = TasksListFragment.newInstance();
                this.mTasksListPresenter = new TasksListPresenter(getContext(), mTasksListFragment);
            }
            // The same name serves as fragment tag and back-stack name, so onBackPressed can pop
            // exactly this step. The cast throws ClassCastException if the host is not a
            // BaseActivity.
            getChildFragmentManager().beginTransaction()
                .replace(R.id.frameLayout_container, mTasksListFragment, ((BaseActivity)
                    getActivity()).makeFragmentName(R.id.frameLayout_container,
                    mCurrentNavigationActivity)).addToBackStack(
                ((BaseActivity) getActivity()).makeFragmentName(R.id.frameLayout_container,
                    mCurrentNavigationActivity)).commit();
        } else {
            Log.e(TAG, "showTasksListFragment: getActivity() == null");
        }
    }

    private void showTaskDetailsFragment(Task item) {
        if (getActivity() != null && item != null) {
            mCurrentNavigationActivity = 11;
            // A reused details fragment keeps the JSON of the task it was built with. Going back
            // from details nulls it, so the next selection builds a fresh one for the new task.
            if (mTaskDetailsFragment == null || mTasksDetailsPresenter == null) {
                this.mTaskDetailsFragment =
                    TaskDetailsFragment.newInstance(new Gson().toJson(item));
                this.mTasksDetailsPresenter =
                    new TaskDetailsPresenter(getContext(), mTaskDetailsFragment);
            }
            getChildFragmentManager().beginTransaction()
                .replace(R.id.frameLayout_container, mTaskDetailsFragment, ((BaseActivity)
                    getActivity()).makeFragmentName(R.id.frameLayout_container,
                    mCurrentNavigationActivity)).addToBackStack(
                ((BaseActivity) getActivity()).makeFragmentName(R.id.frameLayout_container,
                    mCurrentNavigationActivity)).commit();
        } else {
            Log.e(TAG, "showTaskDetailsFragment: getActivity() == null || item == null");
        }
    }

    private void showTakeSignatureFragment() {
        // Requires mItem, which is set only by onTaskSelected.
        if (getActivity() != null && mItem != null) {
            mCurrentNavigationActivity = 12;
            if (mTaskTakeSignatureFragment == null || mTakeSignaturePresenter == null) {
                // The task is serialized with Gson and passed as JSON. Going back from this step
                // nulls the fragment, so the next show rebuilds it with the current mItem.
                this.mTaskTakeSignatureFragment =
                    TakeSignatureFragment.newInstance(new Gson().toJson(mItem));
                this.mTakeSignaturePresenter =
                    new TakeSignaturePresenter(getContext(), mTaskTakeSignatureFragment);
            }
            getChildFragmentManager().beginTransaction()
                .replace(R.id.frameLayout_container, mTaskTakeSignatureFragment, ((BaseActivity)
                    getActivity()).makeFragmentName(R.id.frameLayout_container,
                    mCurrentNavigationActivity)).addToBackStack(
                ((BaseActivity) getActivity()).makeFragmentName(R.id.frameLayout_container,
                    mCurrentNavigationActivity)).commit();
        } else {
            Log.e(TAG, "showTakeSignatureFragment: getActivity() == null || item == null");
        }
    }




    @Override public void onLoadingStarted() {
        showLoading();
    }

    @Override public void onLoadingFinished() {
        hideLoading();
    }

    @Override public void onTaskSelected(Task item) {
        if (getActivity() != null && item != null) {
            // Stored before showing, because later steps and back navigation read it.
            mItem = item;
            showTaskDetailsFragment(item);
        } else {
            Log.e(TAG, "onTaskSelected: getActivity() == null || item == null");
            onError(R.string.error_happened);
        }
    }

    @Override public void onBackPressed() {
        // Does nothing once detached or when no step is recorded, for example after the app was
        // closed from the list.
        if (getActivity() == null || mCurrentNavigationActivity == -1) {
            Log.e(TAG, "onBackPressed: getActivity() == null || mCurrentNavigationActivity == null");
            return;
        }

        switch (mCurrentNavigationActivity) {
            case 10:
                ((NavigationActivity) getActivity()).closeApp();
                mCurrentNavigationActivity = -1;
                break;

            case 11:
                // Pops the details entry and everything above it (inclusive), returns to step 10,
                // drops the details fragment and tells the host the list is selected.
                getChildFragmentManager().popBackStack(((BaseActivity) getActivity()).makeFragmentName(R.id.frameLayout_container,
                    mCurrentNavigationActivity), android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                mCurrentNavigationActivity = 10;
                mTaskDetailsFragment = null;
                ((NavigationActivity) getActivity()).onTasksListSelected();
                break;

            case 12:
                // Pops the signature entry inclusive, returns to step 11 and asks the host to
                // reselect the stored task.
                getChildFragmentManager().popBackStack(((BaseActivity) getActivity()).makeFragmentName(R.id.frameLayout_container,
                    mCurrentNavigationActivity), android.app.FragmentManager.POP_BACK_STACK_INCLUSIVE);
                mCurrentNavigationActivity = 11;
                mTaskTakeSignatureFragment = null;
                if (mItem != null) {
                    ((NavigationActivity) getActivity()).onTaskSelected(mItem);
                } else {
                    Log.e(TAG, "onBackPressed: mItem == null");
                    onError(R.string.error_happened);
                }
                break;


            default:
                break;
        }
    }

    @Override public void onFilterClicked() {
        // Forwarded only once the list fragment has been created.
        if (mTasksListFragment != null) {
            mTasksListFragment.onFilterClicked();
        }else {
            Log.e(TAG, "onFilterClicked: mTasksListFragment == null");
        }
    }

    @Override public void onTaskCompleted() {
        showTakeSignatureFragment();
    }

    @Override public void onTaskSubmitted() {
        if (mTasksListFragment != null) {
            //Back -- twice
            onBackPressed();
            onBackPressed();
            mTasksListFragment.onRefresh();
        }else {
            Log.e(TAG, "onFilterClicked: mTasksListFragment == null");
        }
    }

    /**
     * Returns the current step code: 10, 11, 12 or -1.
     */
    public int getCurrentNavigationActivity() {
        return mCurrentNavigationActivity;
    }
}
