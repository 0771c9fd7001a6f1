/*
 * Shows a chat conversation as a scrollable list with a text field for sending, acting as the view
 * half of the chat contract. The fragment holds no message data of its own: it asks the presenter
 * for the initial load, pull-to-refresh, earlier pages and sends, and the presenter answers
 * through the onLoading, onSending and onDataChanged callbacks. Integer loading types separate the
 * full-screen progress bar (1) from the swipe-refresh spinner (2), and result codes 1 to 4 pick
 * which of the list, the no-data text or the failure text is visible. setPresenter must run before
 * onCreate, since the lifecycle methods use the presenter right away.
 */
package com.alrorex.android.navigation.chat;

import android.graphics.PorterDuff;
import android.os.Build;
import android.os.Bundle;
import android.support.v4.content.ContextCompat;
import android.support.v4.widget.NestedScrollView;
import android.support.v4.widget.SwipeRefreshLayout;
import android.support.v7.widget.LinearLayoutManager;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.EditText;
import android.widget.ProgressBar;
import android.widget.TextView;
import android.widget.Toast;

import com.google.common.base.Preconditions;
import com.alrorex.android.R;
import com.alrorex.android.base.BaseFragment;

import java.util.ArrayList;

public class ChatFragment extends BaseFragment implements
        ChatContract.View, SwipeRefreshLayout.OnRefreshListener, View.OnClickListener {

    private static final String TAG = ChatFragment.class.getSimpleName();
    private ChatContract.Presenter mPresenter;

    private SwipeRefreshLayout srlContainer;
    private ProgressBar pbLoading;
    private TextView tvNoData;
    private TextView tvFailedToDownloadData;
    private RecyclerView rvList;
    private Button bLoadEarlierMessages;
    private ChatListAdapter mAdapter;
    private View bSendMessage;
    private EditText etMessage;
    private LinearLayoutManager mLinearLayoutManager;
    private NestedScrollView nsvScroolView;
    private static final int SCROLL_DELAY_IN_MS = 100;
    /**
     * Set when the user asks for earlier messages so the next showList leaves the scroll position
     * alone instead of jumping to the newest message; showList resets it after one use.
     */
    private boolean mWasLoadEarlierMessagesClicked = false;


    public ChatFragment() {
    }

    public static ChatFragment newInstance() {
        return new ChatFragment();
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void setPresenter(ChatContract.Presenter presenter) {
        // checkNotNull throws at once on a null presenter, so a missing binding fails here rather
        // than later inside a lifecycle call.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onError(int errorResourceId) {
        // Only logs when there is no context or no valid id; otherwise the message is shown.
        if (getContext() == null || errorResourceId == -1) {
            Log.e(TAG, "onError: getContext() == null ||                 errorResourceId == null");

        } else {
            Toast.makeText(getContext(), errorResourceId, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String errorMessage) {
        // A "-" string is treated the same as a missing message, matching the placeholder the
        // adapter uses for empty fields.
        if (getContext() == null || errorMessage == null || errorMessage.equals("-")) {
            Log.e(TAG, "onError: getContext() == null ||                 errorMessage == null");

        } else {
            Toast.makeText(getContext(), errorMessage, Toast.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate();
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View view = inflater.inflate(R.layout.fragment_chat, container, false);

        srlContainer = (SwipeRefreshLayout) view
                .findViewById(R.id.swipeRefreshLayout_container);

        pbLoading = (ProgressBar)
                view.findViewById(R.id.progressBar);
        tvNoData = (TextView) view.findViewById(R.id.textView_no_data);
        tvFailedToDownloadData = (TextView) view.findViewById(R.id
                .textView_failed_to_download_data);
        nsvScroolView = (NestedScrollView) view.findViewById(R.id.nestedScrollView);
        rvList = (RecyclerView) view.findViewById(R.id.recyclerView_messages_list);

        bLoadEarlierMessages = (Button) view
                .findViewById(R.id.button_load_earlier_messages);
        bLoadEarlierMessages.setOnClickListener(this);

        etMessage = (EditText) view
                .findViewById(R.id.editText_message);

        bSendMessage = view.findViewById(R.id.button_send_message);
        bSendMessage.setOnClickListener(this);

        setupLoadingIndicators();
        // setupRecyclerView reads the device id from the presenter here, so the presenter must
        // already be able to supply it when the view is inflated.
        setupRecyclerView();

        return view;
    }

    @Override
    public void onStart() {
        super.onStart();
        // status 1: data already loaded, just show it
        if (mPresenter.getDownloadStatus() != 1) {
            mPresenter.getMessages(1);
        } else {
            // With the data already present, reporting result 1 for loading type 1 hides the
            // progress bar, disables pull-to-refresh and fills the list without a new request.
            onLoadingFinished(1, 1);
        }
    }

    @Override
    public void onDestroy() {
        super.onDestroy();
        mPresenter.onDestroyed();
    }

    private void setupLoadingIndicators() {

        // The color filter that tints the progress bar is applied only below API 21 (Lollipop).
        if (Build.VERSION.SDK_INT < Build.VERSION_CODES.LOLLIPOP) {
            pbLoading.getIndeterminateDrawable().setColorFilter(ContextCompat.getColor(getContext(),
                    R.color.primary), PorterDuff.Mode.SRC_IN);
        }

        srlContainer.setOnRefreshListener(this);
        srlContainer.setColorSchemeResources(R.color.primary);
    }

    private void setupRecyclerView() {
        if (getContext() != null) {
            // The adapter gets its own empty list, so its rows are a copy of the presenter's data
            // that changes only when showList or onDataChanged refills it.
            mAdapter = new ChatListAdapter(getContext(), new ArrayList<>(), mPresenter.getDeviceId());
            rvList.setAdapter(mAdapter);
            mLinearLayoutManager = new LinearLayoutManager(getContext());
            rvList.setLayoutManager(mLinearLayoutManager);
        } else {
            Log.e(TAG, "setupRecyclerView: getContext() == null");
        }
    }

    @Override
    public void showList() {
        // Clearing first keeps the adapter equal to the presenter's current list; calling addAll
        // alone would show every earlier message twice.
        mAdapter.clear();
        if (mPresenter.getList().size() > 0) {
            mAdapter.addAll(mPresenter.getList());
            bLoadEarlierMessages.setVisibility(View.VISIBLE);
            rvList.setVisibility(View.VISIBLE);
            // Example: clicking load earlier sets the flag, the presenter reports result 1,
            // showList skips the scroll and clears the flag, so the next refresh scrolls to the
            // bottom again.
            if (mWasLoadEarlierMessagesClicked) {
                mWasLoadEarlierMessagesClicked = false;
            } else {
                scrollToBottomOfList();
            }
        } else {
            bLoadEarlierMessages.setVisibility(View.GONE);
            rvList.setVisibility(View.GONE);
        }
    }

    @Override
    public void onClick(View view) {
        switch (view.getId()) {
            case R.id.button_send_message:
                // The text is read into a String before the field is cleared, so clearing does not
                // change what the presenter receives; an empty field is still passed on.
                mPresenter.sendMessage(etMessage.getText().toString());
                etMessage.setText("");
                break;
            case R.id.button_load_earlier_messages:
                // Earlier messages are requested only while the current page is below the next
                // page; example: current 2 and next 3 loads more, while current 3 and next 3 shows
                // the all-loaded message through onError.
                if (mPresenter.getCurrentPage() < mPresenter.getNextPage()) {
                    mWasLoadEarlierMessagesClicked = true;
                    // Loading type 2 keeps the full-screen progress bar hidden, so the messages
                    // already shown stay visible while older ones load.
                    mPresenter.getEarlierMessages(2);
                } else {
                    onError(R.string.all_data_loaded);
                }
                break;

        }
    }


    @Override
    public void onLoadingStarted(int loadingStatus) {
        // Type 1 clears the screen down to the progress bar; type 2 only hides that bar, leaving
        // the current list visible during a refresh or an earlier-page load.
        switch (loadingStatus) {
            case 1:
                pbLoading.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                tvFailedToDownloadData.setVisibility(View.GONE);
                rvList.setVisibility(View.GONE);
                break;
            case 2:
                pbLoading.setVisibility(View.GONE);
                break;
        }

    }

    @Override
    public void onLoadingFinished(int resultCode, int loadingStatus) {
        // Each loading type stops its own indicator: 1 the progress bar, 2 the swipe spinner.
        if (loadingStatus == 1) {
            pbLoading.setVisibility(View.GONE);
        }
        if (loadingStatus == 2) {
            srlContainer.setRefreshing(false);
        }
        // Pull-to-refresh stays enabled after every failure and after no data so the user can
        // retry, but is turned off after a successful load.
        switch (resultCode) {
            // general error
            case 2:
                tvNoData.setVisibility(View.GONE);
                tvFailedToDownloadData.setVisibility(View.VISIBLE);
                srlContainer.setEnabled(true);
                rvList.setVisibility(View.GONE);
                Toast.makeText(getContext(),
                        getString(R.string.error_happened), Toast.LENGTH_SHORT).show();

                break;
            // loaded successfully
            case 1:
                tvFailedToDownloadData.setVisibility(View.GONE);
                tvNoData.setVisibility(View.GONE);
                srlContainer.setEnabled(false);
                showList();
                break;
            // network error
            case 3:
                tvFailedToDownloadData.setVisibility(View.VISIBLE);
                tvNoData.setVisibility(View.GONE);
                srlContainer.setEnabled(true);
                rvList.setVisibility(View.GONE);
                Toast.makeText(getContext(),
                        getString(R.string.error_check_network_connection), Toast.LENGTH_SHORT).show();
                break;
            // no data
            case 4:
                tvFailedToDownloadData.setVisibility(View.GONE);
                tvNoData.setVisibility(View.VISIBLE);
                srlContainer.setEnabled(true);
                rvList.setVisibility(View.GONE);
                break;
        }
    }

    @Override
    public void onSendingStarted() {
        // Stays disabled until the presenter calls onSendingFinished, so a second tap cannot send
        // again while a message is still being sent.
        bSendMessage.setEnabled(false);
        bSendMessage.setClickable(false);
    }

    @Override
    public void onSendingFinished() {
        bSendMessage.setEnabled(true);
        bSendMessage.setClickable(true);
    }

    @Override
    public void onRefresh() {
        // Type 2 keeps the current list visible and lets onLoadingFinished stop the swipe spinner.
        mPresenter.getMessages(2);
    }

    @Override
    public void onDataChanged() {
        // Unlike showList, this refill changes no visibility, ignores the load-earlier flag and
        // always scrolls to the newest message.
        mAdapter.clear();
        mAdapter.addAll(mPresenter.getList());
        scrollToBottomOfList();
    }

    @Override
    public void scrollToBottomOfList() {
        // The NestedScrollView is scrolled rather than the RecyclerView; posting defers the scroll
        // to a later turn of the UI thread instead of running it in the middle of the adapter
        // change.
        nsvScroolView.post(new Runnable() {
            @Override
            public void run() {
                nsvScroolView.fullScroll(View.FOCUS_DOWN);
            }
        });
    }
}
