/*
 * Shows tasks in four collapsible sections, each a RecyclerView with its own TasksListAdapter,
 * filled from the four lists the presenter holds. The presenter must be set through setPresenter
 * before onCreate, which forwards lifecycle calls to it. The host activity must implement
 * ITasksListClickListener; onAttach stores it so every adapter can pass taps on. On start, the
 * fragment either requests data with id 1 (full-screen progress) or, when getDownloadStatus is
 * already 1, shows the held lists; swipe-to-refresh requests with id 2. The presenter reports back
 * through onLoadingStarted and onLoadingFinished, and four show flags set from the filter dialog
 * decide which non-empty sections filterLists makes visible.
 */
package com.alrorex.android.navigation.tasks_navigation.tasks_list;

import android.app.Activity;
import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.design.widget.Snackbar;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.DividerItemDecoration;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.base.Preconditions;
import com.alrorex.android.R;
import com.alrorex.android.base.BaseFragment;
import com.alrorex.android.navigation.tasks_navigation.model.Task;

import java.util.ArrayList;

public class TasksListFragment extends BaseFragment
        implements TasksListContract.View, SwipeRefreshLayout.OnRefreshListener {
    private final static String TAG = TasksListFragment.class.getSimpleName();

    private TasksListContract.Presenter mPresenter;
    private ITasksListClickListener mCallback;

    /**
     * Created in setupRecyclerViews, one per section; showLists reloads each from the matching
     * presenter list.
     */
    private TasksListAdapter mOpenAdapter, mInProgressAdapter, mFailedAdapter, mCompletedAdapter;

    /**
     * All four start true, so every non-empty section shows until a filter is picked; they are not
     * saved to the Bundle, so a recreated fragment starts unfiltered.
     */
    private boolean mShowOpenTasks = true;
    private boolean mShowInProgressTasks = true;
    private boolean mShowFailedTasks = true;
    private boolean mShowCompletedTasks = true;

    private SwipeRefreshLayout srlContainer;
    private ProgressBar pbLoading;
    private TextView tvNoData, tvFailedToDownloadData;
    private View nsvContainer, llOpenContainer, llInProgressContainer, llFailedContainer,
            llCompletedContainer;
    private RecyclerView rvOpenList, rvInProgressList, rvFailedList, rvCompletedList;

    /**
     * Sets no arguments; the presenter is attached separately through setPresenter.
     */
    public static TasksListFragment newInstance() {
        return new TasksListFragment();
    }

    @Override
    public void onAttach(Activity activity) {
        super.onAttach(activity);
        try {
            // Stored before onCreateView runs, so the adapters built there get the activity as
            // their listener.
            mCallback = (ITasksListClickListener) activity;
        } catch (ClassCastException e) {
            throw new ClassCastException(
                    activity.toString() + " must implement ITasksListClickListener");
        }
    }

    @Override
    public void onResume() {
        super.onResume();

        mPresenter.onResume();
    }

    @Override
    public void setPresenter(@NonNull TasksListContract.Presenter presenter) {
        // checkNotNull throws for null, so a missing presenter fails here rather than at its first
        // use.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onError(int errorResourceId) {
        // -1 is treated as "no resource"; the Snackbar needs the root view, which getView returns
        // only between onCreateView and onDestroyView.
        if (getView() != null && errorResourceId != -1) {
            Snackbar.make(getView(), errorResourceId, Snackbar.LENGTH_LONG).show();
        } else {
            Log.e(TAG, "onError: getView() == null ||                 " +
                    "errorResourceId == null");
        }
    }

    @Override
    public void onError(String errorMessage) {
        // A message of "-" counts as absent, the same as null.
        if (getView() != null && errorMessage != null && !errorMessage.equals("-")) {
            Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_LONG).show();
        } else {
            Log.e(TAG, "onError: getView() == null ||                 " +
                    "errorMessage == null");
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);

        // mPresenter must already be set here; onCreate comes before onCreateView and onStart, so
        // this is its first use.
        mPresenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        // attachToRoot is false because the fragment manager adds the returned view to the
        // container.
        View view = inflater.inflate(R.layout.fragment_tasks_list, container, false);

        srlContainer = (SwipeRefreshLayout) view.findViewById(R.id.swipeRefreshLayout_container);
        nsvContainer = view.findViewById(R.id.nestedScrollView);
        pbLoading = (ProgressBar) view.findViewById(R.id.progressBar);
        tvNoData = (TextView) view.findViewById(R.id.textView_no_data);
        tvFailedToDownloadData = (TextView) view.findViewById(R.id.textView_failed_to_download_data);
        llOpenContainer = view.findViewById(R.id.linearLayout_open_container);
        llInProgressContainer = view.findViewById(R.id.linearLayout_in_progress_container);
        llFailedContainer = view.findViewById(R.id.linearLayout_failed_container);
        llCompletedContainer = view.findViewById(R.id.linearLayout_completed_container);
        rvOpenList = (RecyclerView) view.findViewById(R.id.recyclerView_open);
        rvInProgressList = (RecyclerView) view.findViewById(R.id.recyclerView_in_progress);
        rvFailedList = (RecyclerView) view.findViewById(R.id.recyclerView_failed);
        rvCompletedList = (RecyclerView) view.findViewById(R.id.recyclerView_completed);

        // Both use views looked up above, so they must stay after the findViewById calls.
        setupLoadingIndicators();
        setupRecyclerViews();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();

        // With status 1 the presenter's lists are shown as they are, with no new request; any
        // other status starts a load with id 1, which onLoadingStarted handles with the progress
        // bar.
        if (mPresenter.getDownloadStatus() != 1) {
            mPresenter.getData(1);
        } else {
            showLists();
            // showLists fills the adapters and containers but never sets the RecyclerViews' own
            // visibility; result 1 runs filterLists, which does.
            onLoadingFinished(1, 1);
        }
    }

    private void setupLoadingIndicators() {
        // Set the color for indeterminate ProgressBar on SDK < 21
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            pbLoading.getIndeterminateDrawable().setColorFilter(
                    ContextCompat.getColor(getContext(), R.color.primary), PorterDuff.Mode.SRC_IN);
        }

        // Makes a swipe call onRefresh, which requests data with id 2.
        srlContainer.setOnRefreshListener(this);
        srlContainer.setColorSchemeResources(R.color.primary);
    }

    /**
     * Each section gets a LinearLayoutManager and a vertical divider; all four adapters receive
     * mCallback, so a tap in any section reaches the activity.
     */
    private void setupRecyclerViews() {
        if (getContext() != null) {
            // Show open tasks
            mOpenAdapter = new TasksListAdapter(getContext(), new ArrayList<Task>(), mCallback);
            rvOpenList.setAdapter(mOpenAdapter);
            rvOpenList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvOpenList.addItemDecoration(
                    new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

            // Show in progress tasks
            mInProgressAdapter = new TasksListAdapter(getContext(), new ArrayList<Task>(),
                                                      mCallback);
            rvInProgressList.setAdapter(mInProgressAdapter);
            rvInProgressList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvInProgressList.addItemDecoration(
                    new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

            // Show failed tasks
            mFailedAdapter = new TasksListAdapter(getContext(), new ArrayList<Task>(), mCallback);
            rvFailedList.setAdapter(mFailedAdapter);
            rvFailedList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvFailedList.addItemDecoration(
                    new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));

            // Show completed tasks
            mCompletedAdapter = new TasksListAdapter(getContext(), new ArrayList<Task>(),
                                                     mCallback);
            rvCompletedList.setAdapter(mCompletedAdapter);
            rvCompletedList.setLayoutManager(new LinearLayoutManager(getContext()));
            rvCompletedList.addItemDecoration(
                    new DividerItemDecoration(getContext(), DividerItemDecoration.VERTICAL));
        } else {
            Log.e(TAG, "setupRecyclerViews: getContext() == null");
        }
    }

    @Override
    public void showLists() {
        // Clearing first keeps a repeated call from appending duplicate rows to each adapter.
        mOpenAdapter.clear();
        mInProgressAdapter.clear();
        mFailedAdapter.clear();
        mCompletedAdapter.clear();

        // Every section gets its rows, so that a filter can show it later; a hidden or empty
        // section's container is collapsed.
        mOpenAdapter.addAll(mPresenter.getOpenTasksList());
        if (mPresenter.getOpenTasksList().size() > 0 && mShowOpenTasks) {
            llOpenContainer.setVisibility(View.VISIBLE);
        } else {
            llOpenContainer.setVisibility(View.GONE);
        }

        mInProgressAdapter.addAll(mPresenter.getInProgressTasksList());
        if (mPresenter.getInProgressTasksList().size() > 0 && mShowInProgressTasks) {
            llInProgressContainer.setVisibility(View.VISIBLE);
        } else {
            llInProgressContainer.setVisibility(View.GONE);
        }

        mFailedAdapter.addAll(mPresenter.getFailedTasksList());
        if (mPresenter.getFailedTasksList().size() > 0 && mShowFailedTasks) {
            llFailedContainer.setVisibility(View.VISIBLE);
        } else {
            llFailedContainer.setVisibility(View.GONE);
        }

        mCompletedAdapter.addAll(mPresenter.getCompletedTasksList());
        if (mPresenter.getCompletedTasksList().size() > 0 && mShowCompletedTasks) {
            llCompletedContainer.setVisibility(View.VISIBLE);
        } else {
            llCompletedContainer.setVisibility(View.GONE);
        }
    }

    @Override
    public void onFilterClicked() {
        // Names and values are parallel lists: the dialog shows the names, and onSelection uses
        // the tapped index to pick the value at the same position.
        ArrayList<String> filters = mPresenter.getAvailableFilterNames();

        if (filters != null && getContext() != null) {
            new MaterialDialog.Builder(getContext())
                    .cancelable(true)
                    .titleColorRes(R.color.primary)
                    .contentColorRes(R.color.material_grey600)
                    .itemsColorRes(R.color.material_grey800)
                    .title(R.string.select_filter_title)
                    .content(R.string.select_filter_message)
                    .items(filters)
                    .itemsCallback(new MaterialDialog.ListCallback() {
                        @Override
                        public void onSelection(MaterialDialog dialog, View view, int which,
                                                CharSequence text) {
                            // Needs the values list to be at least as long as the names list; the
                            // Integer is passed on as text, so 9 becomes "9".
                            Integer filter = mPresenter.getAvailableFilterValues().get(which);

                            Log.d(TAG, "onSelection: selected position=" +
                                    which + ".filter=" + filter);

                            onFilterSelected(filter.toString());
                        }
                    })
                    .show();
        } else {
            Log.d(TAG, "onSelectServerClicked: filters == null || getContext() == null");
            // Reports through the Snackbar path, which needs the fragment's view to exist.
            onError(R.string.error_happened);
        }
    }

    @Override
    public void onFilterSelected(String filterValue) {
        // "1", "2", "3" or "9" shows only the matching section, for example "2" only in-progress,
        // and "-1" shows all four; any other value leaves the flags unchanged but still reapplies
        // them.
        if (!filterValue.equals("-")) {
            switch (filterValue) {
                case "1":
                    mShowOpenTasks = true;
                    mShowInProgressTasks = false;
                    mShowFailedTasks = false;
                    mShowCompletedTasks = false;
                    break;
                case "2":
                    mShowOpenTasks = false;
                    mShowInProgressTasks = true;
                    mShowFailedTasks = false;
                    mShowCompletedTasks = false;
                    break;
                case "3":
                    mShowOpenTasks = false;
                    mShowInProgressTasks = false;
                    mShowFailedTasks = true;
                    mShowCompletedTasks = false;
                    break;
                case "9":
                    mShowOpenTasks = false;
                    mShowInProgressTasks = false;
                    mShowFailedTasks = false;
                    mShowCompletedTasks = true;
                    break;
                case "-1":
                    mShowOpenTasks = true;
                    mShowInProgressTasks = true;
                    mShowFailedTasks = true;
                    mShowCompletedTasks = true;
                    break;
            }

            // Setting the flags changes nothing on screen until filterLists applies them.
            filterLists();
        } else {
            Log.d(TAG, "onFilterSelected: filterType == null");
        }
    }

    @Override
    public void onLoadingStarted(int everythingIsFineId) {
        // Id 1 is the initial load, so everything but the progress bar is hidden; id 2 only hides
        // the progress bar and leaves the lists showing while SwipeRefreshLayout shows its own
        // spinner.
        switch (everythingIsFineId) {
            case 1:
                pbLoading.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                tvFailedToDownloadData.setVisibility(View.GONE);
                rvOpenList.setVisibility(View.GONE);
                rvInProgressList.setVisibility(View.GONE);
                rvFailedList.setVisibility(View.GONE);
                rvCompletedList.setVisibility(View.GONE);

                break;
            case 2:
                pbLoading.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onLoadingFinished(int resultCode, int everythingIsFineId) {
        // Each id stops only its own indicator: 1 the progress bar, 2 the swipe spinner.
        if (everythingIsFineId == 1) {
            pbLoading.setVisibility(View.GONE);
        }
        if (everythingIsFineId == 2) {
            srlContainer.setRefreshing(false);
        }

        // Results 2 and 3 both show the download-failed text and hide the lists, differing only in
        // the toast; 4 shows the no-data text; 1 passes to filterLists; any other code changes no
        // views.
        switch (resultCode) {
            case 2:
                tvNoData.setVisibility(View.GONE);
                tvFailedToDownloadData.setVisibility(View.VISIBLE);
                rvOpenList.setVisibility(View.GONE);
                rvInProgressList.setVisibility(View.GONE);
                rvFailedList.setVisibility(View.GONE);
                rvCompletedList.setVisibility(View.GONE);

                Toast.makeText(getContext(), getString(R.string.error_happened), Toast.LENGTH_SHORT)
                     .show();
                break;
            case 3:
                tvFailedToDownloadData.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                rvOpenList.setVisibility(View.GONE);
                rvInProgressList.setVisibility(View.GONE);
                rvFailedList.setVisibility(View.GONE);
                rvCompletedList.setVisibility(View.GONE);

                Toast.makeText(getContext(), getString(R.string.error_check_network_connection),
                               Toast.LENGTH_SHORT).show();
                break;
            case 4:
                tvFailedToDownloadData.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
                rvOpenList.setVisibility(View.GONE);
                rvInProgressList.setVisibility(View.GONE);
                rvFailedList.setVisibility(View.GONE);
                rvCompletedList.setVisibility(View.GONE);

                break;
            case 1:
                tvFailedToDownloadData.setVisibility(View.GONE);
                tvNoData.setVisibility(View.GONE);

                // Restores the RecyclerViews that onLoadingStarted(1) hid and sets the no-data
                // text itself.
                filterLists();
                break;
        }
    }

    @Override
    public void onRefresh() {
        // Id 2 marks a swipe refresh, so onLoadingFinished stops the spinner rather than the
        // progress bar.
        mPresenter.getData(2);
    }

    @Override
    public void filterLists() {
        // A section shows only when its flag is set and its presenter list is non-empty; for
        // example filter "3" with no failed tasks leaves every section hidden.
        if (mShowOpenTasks && mPresenter.getOpenTasksList().size() > 0) {
            llOpenContainer.setVisibility(View.VISIBLE);
            rvOpenList.setVisibility(View.VISIBLE);
        } else {
            llOpenContainer.setVisibility(View.GONE);
            rvOpenList.setVisibility(View.GONE);
        }

        if (mShowInProgressTasks && mPresenter.getInProgressTasksList().size() > 0) {
            llInProgressContainer.setVisibility(View.VISIBLE);
            rvInProgressList.setVisibility(View.VISIBLE);
        } else {
            llInProgressContainer.setVisibility(View.GONE);
            rvInProgressList.setVisibility(View.GONE);
        }

        if (mShowFailedTasks && mPresenter.getFailedTasksList().size() > 0) {
            llFailedContainer.setVisibility(View.VISIBLE);
            rvFailedList.setVisibility(View.VISIBLE);
        } else {
            llFailedContainer.setVisibility(View.GONE);
            rvFailedList.setVisibility(View.GONE);
        }

        if (mShowCompletedTasks && mPresenter.getCompletedTasksList().size() > 0) {
            llCompletedContainer.setVisibility(View.VISIBLE);
            rvCompletedList.setVisibility(View.VISIBLE);
        } else {
            llCompletedContainer.setVisibility(View.GONE);
            rvCompletedList.setVisibility(View.GONE);
        }

        // The no-data text depends only on the four list sizes, not on the flags, so it stays
        // hidden when a filter hides the only non-empty sections.
        if (mPresenter.getOpenTasksList().size() == 0 &&
                mPresenter.getInProgressTasksList().size() == 0 &&
                mPresenter.getFailedTasksList().size() == 0 &&
                mPresenter.getCompletedTasksList().size() == 0) {
            tvNoData.setVisibility(View.VISIBLE);
        } else {
            tvNoData.setVisibility(View.GONE);
        }
    }
}
