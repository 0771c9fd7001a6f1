/*
 * Declares the two sides of the chat screen. The view forwards lifecycle events and user actions
 * to the presenter, and the presenter reports loading and sending progress back through the view
 * callbacks. Those callbacks then read the message list, device id and page numbers from the
 * presenter, and getCurrentPage and getNextPage let the view decide whether older messages remain.
 */
package com.alrorex.android.navigation.chat;

import com.alrorex.android.base.BasePresenter;
import com.alrorex.android.base.BaseView;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.Message;

import java.util.ArrayList;

public interface ChatContract {

    public interface Presenter extends BasePresenter {

        void getMessages(int loadingType);

        void getEarlierMessages(int loadingType);

        ArrayList<Message> getList();

        int getDownloadStatus();

        String getDeviceId();

        void sendMessage(String message);

        void onDestroyed();

        void onPause();

        void handleNextPageIfItExists(String nextPage);

        int getCurrentPage();

        int getNextPage();
    }

    interface View extends BaseView<Presenter> {

        void onRefresh();

        void onLoadingStarted(int loadingType);

        void onSendingStarted();

        void onLoadingFinished(int resultCode, int loadingType);

        void onSendingFinished();

        void onDataChanged();

        void showList();

        void scrollToBottomOfList();
    }
}
