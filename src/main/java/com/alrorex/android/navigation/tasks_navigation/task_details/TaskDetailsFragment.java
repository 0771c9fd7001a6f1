/*
 * Shows one delivery task's comment, pickup and delivery time windows and addresses, and lets the
 * user move the task between statuses with two bottom buttons. The task arrives as a JSON string
 * in the fragment arguments and is parsed with Gson in onCreate. It is then stored in the
 * presenter, and the display, button and click code read it back through mPresenter.getTask(). The
 * presenter must be attached with setPresenter before onCreate runs, because onCreate calls it
 * without a check. Clicks either ask the presenter to change the status, which then calls back
 * into the view methods here, or hand a navigation URI for an address to the maps app.
 */
package com.alrorex.android.navigation.tasks_navigation.task_details;

import android.content.Intent;
import android.net.Uri;
import android.os.Bundle;
import android.support.annotation.NonNull;
import android.support.annotation.Nullable;
import android.support.constraint.ConstraintLayout;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.TextView;

import com.afollestad.materialdialogs.DialogAction;
import com.afollestad.materialdialogs.MaterialDialog;
import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.alrorex.android.R;
import com.alrorex.android.base.BaseFragment;
import com.alrorex.android.navigation.NavigationActivity;
import com.alrorex.android.navigation.tasks_navigation.model.Task;
import com.alrorex.android.utils.DateTimeUtils;

import java.util.Date;

/**
 * Serves as the View side of the details contract and as the one click listener for both address
 * areas and both buttons; onClick tells them apart by view id.
 */
public class TaskDetailsFragment extends BaseFragment implements TaskDetailsContract.View, View.OnClickListener {
    private static final String TAG = TaskDetailsFragment.class.getSimpleName();
    /**
     * Bundle key under which newInstance stores the task JSON and onCreate reads it back.
     */
    private static final String ARGUMENT_DETAILS = "argument_details";

    /**
     * Tappable pickup and delivery address areas; tapping one opens navigation to the matching
     * address.
     */
    private ConstraintLayout detailsLocationContainerPick;
    private ConstraintLayout detailsLocationContainerDeliver;

    private TextView tvCommentContentText;
    private TextView tvPickUpTimeContentFromText;
    private TextView tvPickUpTimeContentToText;
    private TextView tvPickUpTimeContentTimeLeftText;
    private TextView tvDeliveryTimeContentFromText;
    private TextView tvDeliveryTimeContentToText;
    private TextView tvDeliveryTimeContentTimeLeft;
    private TextView tvPickUpLocationContentText;
    private TextView tvDeliveryLocationContentText;

    /**
     * Parent of both buttons; handleBottomButtonsStates shows it only for statuses "1" and "2" and
     * removes it from the layout otherwise.
     */
    private View clBottomButtonsContainer;
    private Button bFailure;
    private Button bSuccess;

    /**
     * Assigned through setPresenter and used without a null check from onCreate on, so it must be
     * set before the fragment is created.
     */
    private TaskDetailsContract.Presenter mPresenter;

    /**
     * The details string must be Task JSON as Gson reads it, since onCreate turns it back into a
     * Task with gson.fromJson.
     */
    public static TaskDetailsFragment newInstance(String details) {
        TaskDetailsFragment fragment = new TaskDetailsFragment();
        Bundle args = new Bundle();
        args.putString(ARGUMENT_DETAILS, details);
        fragment.setArguments(args);
        return fragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void setPresenter(TaskDetailsContract.Presenter presenter) {
        // Rejects null at once, so a missing presenter fails here and not at the first lifecycle
        // call.
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onError(int errorResourceId) {
        // A Snackbar needs a view to attach to, so before onCreateView has run, or after the view
        // is gone, the error only reaches the log; -1 is also treated as no message.
        if (getView() == null || errorResourceId == -1) {
            Log.e(TAG, "onError: getView() == null ||                 errorResourceId == null");
        } else {
            Snackbar.make(getView(), errorResourceId, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onError(String errorMessage) {
        // The string "-" counts as no message, the same marker the Task fields use for an absent
        // value.
        if (getView() == null || errorMessage == null || errorMessage.equals("-")) {
            Log.e(TAG, "onError: getView() == null ||                 errorMessage == null");
        } else {
            Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_LONG).show();
        }
    }

    @Override
    public void onCreate(@Nullable Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        mPresenter.onCreate();

        // With no argument no task is set, so showTaskDetails and handleBottomButtonsStates later
        // find null and report the error themselves.
        if (getArguments() != null && getArguments().containsKey(ARGUMENT_DETAILS)) {
            Gson gson = new Gson();
            Task task = gson.fromJson(getArguments().getString(ARGUMENT_DETAILS), Task.class);
            mPresenter.setTask(task);
        } else {
            Log.e(TAG, "onCreate: getArguments() == null || ARGUMENT_DETAILS " +
                    "need to be passed as argument");
            // Called from onCreate, before any view exists, so onError's null-view check sends
            // this error only to the log.
            onError(R.string.error_happened);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {

        // attachToRoot is false because the fragment manager adds the returned view to the
        // container itself.
        View view = inflater.inflate(R.layout.fragment_task_details,
                container, false);

        detailsLocationContainerPick = (ConstraintLayout) view.findViewById(R.id.constraintLayout_details_location_container_pick);
        detailsLocationContainerDeliver = (ConstraintLayout) view.findViewById(R.id.constraintLayout_details_delivery_location_container_deliver);
        // Both address areas and both buttons route to this fragment's onClick, which switches on
        // the view id.
        detailsLocationContainerPick.setOnClickListener(this);
        detailsLocationContainerDeliver.setOnClickListener(this);
        tvCommentContentText = (TextView) view.findViewById(R.id.textView_device_identifier_status);
        tvPickUpTimeContentFromText = (TextView) view.findViewById(R.id.textView_details_pick_up_time_content_from_text);
        tvPickUpTimeContentToText = (TextView) view.findViewById(R.id.textView_details_pick_up_time_to_content_to_text);
        tvPickUpTimeContentTimeLeftText = (TextView) view.findViewById(R.id.textView_details_pick_up_time_to_content_time_left_text);
        tvDeliveryTimeContentFromText = (TextView) view.findViewById(R.id.textView_details_delivery_time_content_from_text);
        tvDeliveryTimeContentToText = (TextView) view.findViewById(R.id.textView_details_delivery_time_content_to_text);
        tvDeliveryTimeContentTimeLeft = (TextView) view.findViewById(R.id.textView_details_delivery_time_to_content_time_left_text);
        tvPickUpLocationContentText = (TextView) view.findViewById(R.id.textView_details_pick_up_location_content_text);
        tvDeliveryLocationContentText = (TextView) view.findViewById(R.id.textView_details_delivery_location_content_text);

        clBottomButtonsContainer = view.findViewById(R.id.constraintLayout_details_bottom_buttons_container);
        bFailure = (Button) view.findViewById(R.id.button_failure);
        bFailure.setOnClickListener(this);
        bSuccess = (Button) view.findViewById(R.id.button_success);
        bSuccess.setOnClickListener(this);

        return view;
    }

    @Override
    public void onViewCreated(View view, @Nullable Bundle savedInstanceState) {
        super.onViewCreated(view, savedInstanceState);
        // Runs after onCreateView, so every TextView and button field is assigned before it is
        // filled; the task was already set in onCreate.
        showTaskDetails();
        handleBottomButtonsStates();
    }

    @Override
    public void onLoadingStarted() {
        showLoading();
    }

    @Override
    public void onLoadingFinished() {
        hideLoading();
    }

    @Override
    public void showTaskDetails() {
        Task task = mPresenter.getTask();
        // Pattern passed to DateTimeUtils.createDate for all four time strings.
        String pattern = "yyyy-MM-dd HH:mm:ss";
        Date dateFrom;
        Date dateTo;

        if (task != null) {

            // Each Task field uses "-" for an absent value; such a field shows a bare "-" and is
            // logged, while a present one is formatted into its placeholder string.
            if (!task.getComment().equals("-")) {
                tvCommentContentText.setText(task.getComment());
            } else {
                tvCommentContentText.setText("-");
                Log.e(TAG, "showTaskDetails: task.getComment() == null");
            }

            // Starts from null, so the pickup time-left line is computed only when both ends of
            // the pickup window were present.
            dateFrom = null;
            dateTo = null;

            if (!task.getPickupTimeFrom().equals("-")) {
                tvPickUpTimeContentFromText.setText(getString(R.string.from_placeholder,
                        task.getPickupTimeFrom()));
                dateFrom = DateTimeUtils.createDate(pattern, task.getPickupTimeFrom());

            } else {
                tvPickUpTimeContentFromText.setText("-");
                Log.e(TAG, "showTaskDetails: task.getPickupTimeFrom() == null");
            }

            if (!task.getPickupTimeTo().equals("-")) {
                tvPickUpTimeContentToText.setText(getString(R.string.to_placeholder,
                        task.getPickupTimeTo()));
                dateTo = DateTimeUtils.createDate(pattern, task.getPickupTimeTo());

            } else {
                tvPickUpTimeContentToText.setText("-");
                Log.e(TAG, "showTaskDetails: task.getPickupTimeTo() == null");
            }

            // The time-left text comes from DateTimeUtils.getDifference, given the window's start
            // and end; if either end is absent, the line shows "-".
            if (dateFrom != null && dateTo != null) {
                String timeLeft = DateTimeUtils.getDifference(getContext(), dateFrom, dateTo);
                tvPickUpTimeContentTimeLeftText.setText(
                        getString(R.string.time_left_placeholder, timeLeft));
            } else {
                tvPickUpTimeContentTimeLeftText.setText("-");
                Log.e(TAG, "showTaskDetails: dateFrom == null || dateTo == null");
            }


            // Cleared again so the pickup dates are not reused; without this, a missing delivery
            // start would pair the pickup start with the delivery end.
            dateFrom = null;
            dateTo = null;

            if (!task.getDeliveryTimeFrom().equals("-")) {
                tvDeliveryTimeContentFromText.setText(getString(R.string.from_placeholder,
                        task.getDeliveryTimeFrom()));
                dateFrom = DateTimeUtils.createDate(pattern, task.getDeliveryTimeFrom());
            } else {
                tvDeliveryTimeContentFromText.setText("-");
                Log.e(TAG, "showTaskDetails: task.getDeliveryTimeFrom() == null");
            }

            if (!task.getDeliveryTimeTo().equals("-")) {
                tvDeliveryTimeContentToText.setText(getString(R.string.to_placeholder,
                        task.getDeliveryTimeTo()));
                dateTo = DateTimeUtils.createDate(pattern, task.getDeliveryTimeTo());

            } else {
                tvDeliveryTimeContentToText.setText("-");
                Log.e(TAG, "showTaskDetails: task.getDeliveryTimeTo() == null");
            }

            if (dateFrom != null && dateTo != null) {
                String timeLeft = DateTimeUtils.getDifference(getContext(), dateFrom, dateTo);
                tvDeliveryTimeContentTimeLeft.setText(
                        getString(R.string.time_left_placeholder, timeLeft));
            } else {
                tvDeliveryTimeContentTimeLeft.setText("-");
                Log.e(TAG, "showTaskDetails: dateFrom == null || dateTo == null");
            }

            // Addresses also treat "0" as absent, unlike the comment and time fields, which check
            // only for "-".
            if (!task.getPickupAddress().equals("-") && !task.getPickupAddress().equals("0")) {
                tvPickUpLocationContentText.setText(getString(R.string.pick_up_from_placeholder,
                        task.getPickupAddress()));
            } else {
                tvPickUpLocationContentText.setText("-");
                Log.e(TAG, "showTaskDetails: task.getPickupAddress() == null");
            }

            if (!task.getDeliveryAddress().equals("-") && !task.getDeliveryAddress().equals("0")) {
                tvDeliveryLocationContentText.setText(getString(R.string.deliver_to_placeholder,
                        task.getDeliveryAddress()));
            } else {
                tvDeliveryLocationContentText.setText("-");
                Log.e(TAG, "showTaskDetails: task.getDeliveryAddress() == null");
            }
        } else {
            // Without a task no view is touched, so every field keeps the text the layout defines.
            Log.e(TAG, "showTaskDetails: task == null");
            onError(R.string.error_happened);
        }

    }

    @Override
    public void handleBottomButtonsStates() {
        Task task = mPresenter.getTask();

        // A missing task or a status of "-" leaves the button container as it is and only reports
        // the error.
        if (task == null || task.getStatus().equals("-")) {
            Log.e(TAG, "handleBottomButtonsStates: task == null || " +
                    "task.getStatus() == null");
            onError(R.string.error_happened);
        } else {
            boolean isVisible;
            int bFailureText;
            int bSuccessText;

            // Maps the status to container visibility and the two button labels; for example, "2"
            // shows the container with Fail and Complete, while "3", "9" or any unknown value
            // hides it.
            switch (task.getStatus()) {
                case "1": // NEW - sets fail button with text "Decline", success button with text accept
                    isVisible = true;
                    bFailureText = R.string.decline;
                    bSuccessText = R.string.accept;
                    break;
                case "2": // sets fail button with text "Fail", success button with text complete
                    isVisible = true;
                    bFailureText = R.string.fail;
                    bSuccessText = R.string.complete;
                    break;
                case "3":
                    isVisible = false;
                    // -1 marks no label; the checks below then skip setText, so the hidden buttons
                    // keep their last text.
                    bFailureText = -1;
                    bSuccessText = -1;
                    break;
                case "9":
                default:
                    isVisible = false;
                    bFailureText = -1;
                    bSuccessText = -1;
            }

            // GONE rather than INVISIBLE, so the hidden container takes no layout space.
            clBottomButtonsContainer.setVisibility(isVisible ? View.VISIBLE : View.GONE);

            if (bFailureText != -1) {
                bFailure.setText(bFailureText);
            }

            if (bSuccessText != -1) {
                bSuccess.setText(bSuccessText);
            }
        }

    }

    /**
     * When the user declines the task, we close the fragment
     */
    @Override
    public void onTaskDeclined() {
        // Closes the screen through the activity's back handling, the same way the back key would.
        if (getActivity() != null) {
            getActivity().onBackPressed();
        } else {
            Log.e(TAG, "onTaskDeclined: getActivity() == null");
        }
    }

    /**
     * Refreshes the bottom buttons according to the task status
     */
    @Override
    public void onTaskAccepted() {
        handleBottomButtonsStates();
    }

    /**
     * When the users click TaskFailed button, the task is considered as failed and
     * we close the fragment
     */
    @Override
    public void onTaskFailed() {
        // The presenter calls this after the server confirms status "1" or "3", so both Fail and
        // Reopen in the fail dialog close the screen; the cast requires NavigationActivity as
        // host.
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).onBackPressed();
        } else {
            Log.e(TAG, "onTaskFailed: getActivity() == null");
        }
    }

    /**
     * Hands the task over to the activity to continue the completion flow
     *
     * @param task whole task, not only the task id, because we want to pass details further
     */
    @Override
    public void onTaskCompletedClicked(Task task) {
        // Completion sends no status request from here; the whole task goes to
        // NavigationActivity.onTaskCompleted, so the host must be that activity.
        if (getActivity() != null) {
            ((NavigationActivity) getActivity()).onTaskCompleted(task);
        } else {
            Log.e(TAG, "onTaskCompleted: getActivity() == null");
        }
    }

    @Override
    public void onClick(View view) {

        // The status is read at click time, so once the presenter has written a confirmed status
        // into the task, the same buttons act on the new one.
        String status = mPresenter.getTask().getStatus();
        // Dialogs need a context, so clicks are ignored once the fragment is detached.
        if (status.equals("-") || getContext() == null) {
            Log.e(TAG, "onClick: status == null || " +
                    "getContext() == null");
        } else {
            MaterialDialog.Builder builder;

            switch (view.getId()) {

                case R.id.button_success:
                    // Accepting queues the change to "2" and, without waiting for the reply,
                    // offers directions to the pickup address; the presenter redraws the buttons
                    // only after the server confirms.
                    if (status.equals("1")) { // if NEW: accept the task
                        mPresenter.updateStatus("2");

                        // confirm if want to open google maps
                        if (mPresenter.getTask().getPickupAddress() != null && !mPresenter.getTask().getPickupAddress().equals("-")) {
                            // Only the positive button starts navigation; Cancel or dismissing the
                            // dialog leaves the queued status request running.
                            builder = new MaterialDialog.Builder(getContext())
                                    .cancelable(true)
                                    .titleColorRes(R.color.primary)
                                    .contentColorRes(R.color.material_grey600)
                                    .itemsColorRes(R.color.material_grey800)
                                    .title(R.string.get_directions)
                                    .content(R.string.open_google_maps_permission)
                                    .positiveText(R.string.status_open)
                                    .neutralText(android.R.string.cancel)
                                    .onPositive(new MaterialDialog.SingleButtonCallback() {
                                @Override
                                public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                    dialog.dismiss();
                                    // The address is encoded so it forms a single query in the
                                    // navigation URI. For example, "Main St #5" becomes
                                    // "Main%20St%20%235".
                                    Uri gmmIntentUri = Uri.parse("google.navigation:q=" +
                                            Uri.encode(mPresenter.getTask().getPickupAddress()));
                                    Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                                    // Restricting the intent to the maps package makes
                                    // startActivity target that app instead of offering a chooser.
                                    mapIntent.setPackage("com.google.android.apps.maps");
                                    startActivity(mapIntent);
                                }
                            });

                            builder.show();
                        }
                    } else if (status.equals("2")) { // task.complete
                        // In status "2" the success button completes the task instead, passing the
                        // whole task to the activity.
                        onTaskCompletedClicked(mPresenter.getTask());
                    }
                    break;
                case R.id.button_failure:
                    // Declining a new task sends no status request; the screen just closes.
                    if (status.equals("1")) { // if NEW: task.decline
                        onTaskDeclined();
                    } else if (status.equals("2")) { // task.fail()
                        // Failing needs a confirmation: Fail sends "3", Reopen sends "1", and both
                        // close the screen through onTaskFailed once the server agrees; Cancel
                        // changes nothing.
                        builder = new MaterialDialog.Builder(getContext())
                                .cancelable(true)
                                .titleColorRes(R.color.primary)
                                .contentColorRes(R.color.material_grey600)
                                .itemsColorRes(R.color.material_grey800)
                                .title(R.string.attention)
                                .content(R.string.task_details_confirmation_text)
                                .positiveText(R.string.fail)
                                .neutralText(android.R.string.cancel)
                                .negativeText(R.string.reopen)
                                .onPositive(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mPresenter.updateStatus("3");
                            }
                        })
                                .onNegative(new MaterialDialog.SingleButtonCallback() {
                            @Override
                            public void onClick(@NonNull MaterialDialog dialog, @NonNull DialogAction which) {
                                mPresenter.updateStatus("1");
                            }
                        });

                        builder.show();
                    }

                    break;

                // Tapping an address area opens navigation straight away, with no confirmation
                // dialog, unlike the accept path.
                case R.id.constraintLayout_details_location_container_pick:
                    // if have pickup address-> open google maps
                    if (mPresenter.getTask().getPickupAddress() != null && !mPresenter.getTask().getPickupAddress().equals("-")) {
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" +
                                Uri.encode(mPresenter.getTask().getPickupAddress()));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    }
                    break;

                case R.id.constraintLayout_details_delivery_location_container_deliver:
                    // if have delivery address -> open google maps
                    if (mPresenter.getTask().getDeliveryAddress() != null && !mPresenter.getTask().getDeliveryAddress().equals("-")) {
                        Uri gmmIntentUri = Uri.parse("google.navigation:q=" +
                                Uri.encode(mPresenter.getTask().getDeliveryAddress()));
                        Intent mapIntent = new Intent(Intent.ACTION_VIEW, gmmIntentUri);
                        mapIntent.setPackage("com.google.android.apps.maps");
                        startActivity(mapIntent);
                    }

                    break;
            }
        }
    }
}
