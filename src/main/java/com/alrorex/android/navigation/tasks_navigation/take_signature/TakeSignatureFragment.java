/*
 * Shows a signature pad with clear and submit buttons for one task and hands submission to a
 * presenter. The task arrives as JSON in the fragment arguments, is parsed in onCreate and stored
 * in the presenter, and is read back on submit. Submit encodes the drawing to Base64 and asks the
 * presenter to update the task's status. The presenter reports loading, errors and success back
 * through the contract methods, and on success the hosting NavigationActivity is told the task was
 * submitted.
 */
package com.alrorex.android.navigation.tasks_navigation.take_signature;

import android.os.Bundle;
import android.support.design.widget.Snackbar;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.Button;
import android.widget.LinearLayout;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.alrorex.android.R;
import com.alrorex.android.base.BaseFragment;
import com.alrorex.android.navigation.NavigationActivity;
import com.alrorex.android.navigation.tasks_navigation.model.Task;

public class TakeSignatureFragment extends BaseFragment implements View.OnClickListener, TakeSignatureContract.View {
    private static final String TAG = TakeSignatureFragment.class.getSimpleName();
    private static final String ARGUMENT_DETAILS = "argument_details";

    private CustomSignatureView csvSignature;
    private LinearLayout llSignature;
    private Button bClear;
    private Button bSubmit;
    private TakeSignatureContract.Presenter mPresenter;

    /**
     * details must be a Task serialized as JSON, since onCreate parses it back with Gson.
     */
    public static TakeSignatureFragment newInstance(String details) {
        TakeSignatureFragment takeSignatureFragment = new TakeSignatureFragment();
        Bundle bundle = new Bundle();
        bundle.putString(ARGUMENT_DETAILS, details);
        takeSignatureFragment.setArguments(bundle);
        return takeSignatureFragment;
    }

    @Override
    public void onResume() {
        super.onResume();
        mPresenter.onResume();
    }

    @Override
    public void setPresenter(TakeSignatureContract.Presenter presenter) {
        mPresenter = Preconditions.checkNotNull(presenter);
    }

    @Override
    public void onError(int errorMessageResourceId) {
        // -1 is treated as "no message"; without an attached view there is nowhere to show a
        // Snackbar, so the error is only logged.
        if (getView() == null || errorMessageResourceId == -1)
            Log.e(TAG, "onError: getView() == null || " +
                    "                errorResourceId == null");
        else
            Snackbar.make(getView(), errorMessageResourceId, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onError(String errorMessage) {
        // "-" is the placeholder for an empty value, so it is logged rather than shown like null.
        if (getView() == null || errorMessage == null || errorMessage.equals("-"))
            Log.e(TAG, "onError: getView() == null || " +
                    "                errorMessage == null");
        else
            Snackbar.make(getView(), errorMessage, Snackbar.LENGTH_LONG).show();
    }

    @Override
    public void onCreate(Bundle savedInstanceState) {
        super.onCreate(savedInstanceState);
        // The presenter must already be set through setPresenter before this runs, or this call
        // fails.
        mPresenter.onCreate();

        // With no task JSON the presenter's task stays null, which onSubmitClicked later reports
        // as an error.
        if (getArguments() == null || !getArguments().containsKey(ARGUMENT_DETAILS)) {
            Log.e(TAG, "onCreate: getArguments() == null || ARGUMENT_DETAILS need to be passed as argument");
            onError(R.string.error_happened);
        } else {
            Task task = new Gson().fromJson(getArguments().getString(ARGUMENT_DETAILS), Task.class);
            mPresenter.setTask(task);
        }
    }

    @Override
    public View onCreateView(LayoutInflater inflater, ViewGroup container,
                             Bundle savedInstanceState) {
        View root = inflater.inflate(R.layout.fragment_take_signature, container, false);

        llSignature = (LinearLayout) root.findViewById(R.id.linearLayout_signature);
        // The signature view is built in code and stretched to fill the layout's container on both
        // axes.
        csvSignature = new CustomSignatureView(getContext(), null);
        llSignature.addView(csvSignature, LinearLayout.LayoutParams.MATCH_PARENT, LinearLayout.LayoutParams.MATCH_PARENT);

        bClear = (Button) root.findViewById(R.id.button_clear);
        bClear.setOnClickListener(this);
        bSubmit = (Button) root.findViewById(R.id.button_submit);
        bSubmit.setOnClickListener(this);

        return root;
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
    public void onClearClicked() {
        csvSignature.clear();
    }

    @Override
    public void onSubmitClicked() {
        Task task = mPresenter.getTask();
        // A "-" result means no image was produced; either that or a missing task stops the
        // submit.
        String signature = csvSignature.getBase64EncodedImage(csvSignature);

        if (signature.equals("-") || task == null) {
            Log.e(TAG, "onClick: signature == null || task == null");
            onError(R.string.error_happened);
        } else {
            // The status sent is always the fixed value "9".
            mPresenter.updateStatus(task.getId(), "9", signature);
        }
    }

    @Override
    public void onTaskSubmitted() {
        // The cast throws ClassCastException if the fragment is hosted by any other activity type.
        NavigationActivity navigationActivity = (NavigationActivity) getActivity();
        if (navigationActivity == null) {
            Log.e(TAG, "onTaskSubmitted: activity == null");
            onError(R.string.error_happened);
        } else {
            navigationActivity.onTaskSubmitted();
        }
    }

    @Override
    public void onClick(View v) {
        // Clicks from any other view id are ignored.
        switch (v.getId()) {
            case R.id.button_clear:
                onClearClicked();
                break;

            case R.id.button_submit:
                onSubmitClicked();
                break;
        }
    }
}
