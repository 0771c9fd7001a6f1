package com.alrorex.android.base;

import android.app.Fragment;
import android.app.ProgressDialog;

import com.alrorex.android.R;

/**
 * Fragment base: a progress indicator shown while a request runs.
 */
public abstract class BaseFragment extends Fragment {

    private ProgressDialog mProgressDialog;

    public void showLoading() {
        if (mProgressDialog == null && getActivity() != null) {
            mProgressDialog = ProgressDialog.show(getActivity(), null, getString(R.string.loading), true);
        }
    }

    public void hideLoading() {
        if (mProgressDialog != null) {
            mProgressDialog.dismiss();
            mProgressDialog = null;
        }
    }
}
