package com.alrorex.android.base;

/**
 * A screen that is handed its presenter and shows errors, from a string resource or as text.
 */
public interface BaseView<T> {

    void setPresenter(T presenter);

    void onError(int errorResourceId);

    void onError(String errorMessage);
}
