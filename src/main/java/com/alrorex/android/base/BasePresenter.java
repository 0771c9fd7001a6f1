package com.alrorex.android.base;

/**
 * Lifecycle hooks every presenter gets from its view.
 */
public interface BasePresenter {

    void onCreate();

    void onResume();
}
