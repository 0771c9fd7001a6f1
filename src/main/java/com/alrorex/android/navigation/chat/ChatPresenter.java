/*
 * Runs the chat screen. It loads the newest page of messages over HTTP, pages back through earlier
 * messages, sends new ones, and appends messages pushed over the application's shared Socket.IO
 * socket. Every result lands in mList, which the view reads through getList after onDataChanged or
 * onLoadingFinished. onCreate registers the socket listeners, onResume connects, and onPause and
 * onDestroyed disconnect. Each listener moves onto the UI thread before it touches presenter state
 * or the view. The hash from getMessages is what the socket joins with, and the chat id from the
 * same response goes with every sent message.
 */
package com.alrorex.android.navigation.chat;

import android.content.Context;
import android.content.SharedPreferences;
import android.net.Uri;
import android.preference.PreferenceManager;
import android.support.annotation.NonNull;
import android.util.Log;

import com.google.common.base.Preconditions;
import com.google.gson.Gson;
import com.alrorex.android.MainApplication;
import com.alrorex.android.R;
import com.alrorex.android.navigation.NavigationActivity;
import com.alrorex.android.navigation.chat.model.GetEarlierMessagesResult.GetEarlierMessagesResult;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.GetMessagesResult;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.Message;
import com.alrorex.android.navigation.chat.model.NewMessageResult.ReceivedMessage;
import com.alrorex.android.navigation.tasks_navigation.model.BasicResult;
import com.alrorex.android.network.NetworkManager;

import io.socket.client.Socket;
import io.socket.client.SocketIOException;
import io.socket.emitter.Emitter;

import java.util.ArrayList;
import java.util.List;

import org.json.JSONObject;

import retrofit2.Call;
import retrofit2.Callback;
import retrofit2.Response;

public class ChatPresenter implements ChatContract.Presenter {

    private static final String TAG = ChatPresenter.class.getSimpleName();
    /**
     * Event the server pushes chat messages on; onCreate registers it and onDestroyed removes it.
     */
    private static final String SOCKET_EVENT_MESSAGE = "message";

    @NonNull
    private final Context mContext;
    @NonNull
    private final ChatContract.View mView;
    @NonNull
    private final SharedPreferences mPreferences;

    /**
     * Earlier pages go in front and socket messages go at the end. getMessages and
     * addToStartOfList both replace the list object, so a reference taken earlier from getList
     * goes stale after either one.
     */
    @NonNull
    private ArrayList<Message> mList = new ArrayList<>();
    /**
     * Outcome of the last load: -1 before any load, 0 while loading, 1 when messages are present,
     * 2 for an HTTP error, 3 for a request failure, 4 for an empty or unusable result.
     */
    private int mDownloadStatus = -1;
    /**
     * Page number taken from the "page" query parameter of the last "next" link, or -1 when none
     * was found; getEarlierMessages sends it as is.
     */
    private int mNextPage = -1;
    /**
     * Stays "-" until getMessages returns a real id; sendMessage sends whatever it holds.
     */
    @NonNull
    private String mChatId = "-";
    /**
     * Starts at 1 and takes mNextPage's value only after a valid earlier-messages response.
     */
    private int mCurrentPage = 1;
    /**
     * Room hash sent with "join"; it is "-" until getMessages stores one.
     */
    @NonNull
    private String mHash = "-";
    /**
     * Tracks socket state after the first forced reconnect; getMessages joins right away only when
     * this is true.
     */
    @NonNull
    private Boolean mIsConnected = false;
    /**
     * True until the first disconnect; onConnect and onDisconnect use it to drop and redo the very
     * first connection.
     */
    @NonNull
    private Boolean mIsInitialConnection = true;
    /**
     * Socket shared through the application; this presenter only adds and removes its own
     * listeners and connects or disconnects it.
     */
    private Socket mSocket;


    /**
     * The context must be a NavigationActivity: it is cast here to reach the application's socket
     * and in every listener to post to the UI thread, so any other Context throws
     * ClassCastException.
     */
    public ChatPresenter(
            @NonNull Context context,
            @NonNull ChatContract.View view) {
        mContext = context;
        mView = Preconditions.checkNotNull(view, "view cannot be null!");
        mView.setPresenter(this);

        mPreferences = PreferenceManager.getDefaultSharedPreferences(context);

        MainApplication application = (MainApplication) ((NavigationActivity) context).getApplication();
        mSocket = application.getSocket();
    }


    /**
     * Registering here, before onResume connects, means the first connect event already has a
     * listener.
     */
    @Override
    public void onCreate() {
        mSocket.on(Socket.EVENT_CONNECT, onConnect);
        mSocket.on(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.on(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.on(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        mSocket.on(SOCKET_EVENT_MESSAGE, onNewMessage);
    }

    /**
     * Connects each time the screen resumes. Only the very first connect goes through the
     * drop-and-reconnect sequence; later resumes join straight away in onConnect.
     */
    @Override
    public void onResume() {
        mSocket.connect();
    }


    /**
     * Removes the same listener instances onCreate added, so the fields must not be reassigned.
     * Otherwise the shared socket would keep calling into this presenter after the screen is gone.
     */
    @Override
    public void onDestroyed() {
        mSocket.off(Socket.EVENT_CONNECT, onConnect);
        mSocket.off(Socket.EVENT_DISCONNECT, onDisconnect);
        mSocket.off(Socket.EVENT_CONNECT_ERROR, onConnectError);
        mSocket.off(Socket.EVENT_CONNECT_TIMEOUT, onConnectError);
        mSocket.off(SOCKET_EVENT_MESSAGE, onNewMessage);
        mSocket.disconnect();
    }

    @Override
    public void onPause() {
        mSocket.disconnect();
    }

    /**
     * Trace of the first connection: connect with the initial flag set → disconnect → onDisconnect
     * clears the flag and reconnects → this runs again, marks the socket connected and joins with
     * mHash.
     */
    private Emitter.Listener onConnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ((NavigationActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "socket: onConnect");
                    // The first connection is dropped on purpose; onDisconnect then reconnects
                    if (mIsInitialConnection) {
                        mSocket.disconnect();
                    } else {
                        if (!mIsConnected) {
                            mIsConnected = true;
                        } else {
                            Log.d(TAG, "socket: already connected");
                        }
                        // Join is re-sent on every later connect, including reconnects. It uses
                        // the hash from the last getMessages; joining before that response
                        // arrives sends "-", and the response joins again with its hash.
                        mSocket.emit("join", mHash);
                    }
                }
            });

        }
    };

    /**
     * The first disconnect, forced by onConnect, clears the initial flag and reconnects without
     * telling the view. Every later disconnect marks the socket down and shows a network error.
     */
    private Emitter.Listener onDisconnect = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ((NavigationActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.d(TAG, "socket: onDisconnect");

                    if (mIsInitialConnection) {
                        mIsInitialConnection = false;
                        mSocket.connect();
                    } else {
                        if (mIsConnected) {
                            mIsConnected = false;
                        } else {
                            Log.d(TAG, "run: already disconnected");
                        }
                        mView.onError(R.string.check_network_connection);
                    }
                }
            });

        }
    };

    /**
     * Serves both connect errors and timeouts. The arguments are logged on the socket's own
     * thread, and only the view call is posted to the UI thread.
     */
    private Emitter.Listener onConnectError = new Emitter.Listener() {
        @Override
        public void call(Object... args) {

            for (Object o : args) {
                Log.d(TAG, "object: " + o.toString());

                if (o instanceof SocketIOException)
                    ((SocketIOException) o).printStackTrace();
            }

            ((NavigationActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    Log.e(TAG, "socket: onConnectError");
                    mView.onError(R.string.error_connecting);
                }
            });
        }
    };

    /**
     * Expects args[0] to be a JSONObject, which Gson maps to ReceivedMessage. An accepted message
     * goes at the end of mList, then the view is told the data changed and asked to refresh.
     */
    private Emitter.Listener onNewMessage = new Emitter.Listener() {
        @Override
        public void call(final Object... args) {
            ((NavigationActivity) mContext).runOnUiThread(new Runnable() {
                @Override
                public void run() {
                    JSONObject data = (JSONObject) args[0];
                    Log.d(TAG, "socket: onNewMessage, data=" + data);

                    Gson gson = new Gson();
                    ReceivedMessage receivedMessage = gson.fromJson(data.toString(), ReceivedMessage.class);
                    if (receivedMessage != null && receivedMessage.getMessage() != null) {
                        // Content of "-" is treated as missing. The message keeps its sender's id
                        // and name so the adapter can tell whose message it is.
                        if (!receivedMessage.getMessage().getContent().equals("-")) {
                            // Only the sender id, sender name and content are copied into the new
                            // list item.
                            Message message = new Message();
                            message.setChattableId(receivedMessage.getMessage().getChattableId());
                            message.setSenderName(receivedMessage.getMessage().getSenderName());
                            message.setContent(receivedMessage.getMessage().getContent());
                            mList.add(message);
                            mView.onDataChanged();
                            mView.onRefresh();
                        } else
                            Log.e(TAG, "socket: receivedMessage.getMessage().getContent() == null");
                    } else
                        Log.e(TAG, "socket: receivedMessage.getMessage() == null");
                }
            });
        }
    };


    /**
     * A type of -1 is rejected with an error. Any other type is passed back in onLoadingStarted
     * and onLoadingFinished so the view can tell which load ended. The request is keyed by the
     * stored "imei" preference, or "-" when it is unset.
     */
    @Override
    public void getMessages(int type) {
        if (type != -1) {
            // Copied into a local so the anonymous callback can capture it.
            int LOADING_TYPE = type;
            mDownloadStatus = 0;
            mView.onLoadingStarted(LOADING_TYPE);

            NetworkManager
                    .getChatApi(mContext)
                    .getMessages(mPreferences.getString("imei", "-"))
                    .enqueue(new Callback<GetMessagesResult>() {
                        @Override
                        public void onResponse(Call<GetMessagesResult> call, Response<GetMessagesResult> response) {
                            if (response.isSuccessful()) {
                                GetMessagesResult result = response.body();
                                // A hash of "-" counts as unusable, so the response ends with
                                // status 4 even though it was successful.
                                if (result != null && result.getStatus() == 1 && result.getData() != null && !result.getData().getHash().equals("-")) {
                                    if (result.getData().getMessages() != null && result.getData().getMessages().getData() != null) {
                                        // When the links are missing or next is "-",
                                        // handleNextPageIfItExists isn't called and mNextPage
                                        // keeps its previous value.
                                        if (result.getData().getMessages() != null &&
                                                result.getData().getMessages().getMeta() != null && result.getData().getMessages().getMeta().getPagination() != null
                                                && result.getData().getMessages().getMeta().getPagination().getLinks() != null
                                                && !result.getData().getMessages().getMeta().getPagination().getLinks().getNext().equals("-")) {
                                            // For example, a next link whose query is page=2 sets
                                            // mNextPage to 2.
                                            handleNextPageIfItExists(result.getData().getMessages().getMeta().getPagination().getLinks().getNext());
                                        }

                                        // The hash is stored before joining. If the socket isn't
                                        // connected yet, onConnect joins later with this stored
                                        // value.
                                        mHash = result.getData().getHash();
                                        if (mIsConnected) {
                                            mSocket.emit("join", mHash);
                                        }
                                        if (!result.getData().getId().equals("-")) {
                                            mChatId = result.getData().getId();
                                        } else
                                            Log.e(TAG, "onResponse: result.getData().getId() == null");
                                        // Replaces the whole list, dropping earlier pages and
                                        // socket messages already shown, with a new list object.
                                        mList = new ArrayList<>();
                                        mList.addAll(result.getData().getMessages().getData());

                                        // showList runs before onLoadingFinished, so the list is
                                        // shown even when status 4 follows.
                                        mView.showList();

                                        // Status 1 when the page held messages, 4 when it was
                                        // empty.
                                        if (mList.size() > 0) {
                                            mDownloadStatus = 1;
                                            mView.onLoadingFinished(1, LOADING_TYPE);
                                        } else {
                                            mDownloadStatus = 4;
                                            mView.onLoadingFinished(4, LOADING_TYPE);
                                        }
                                    } else {
                                        Log.e(TAG, "onResponse: result.getMessages().getMessages().getMessages() == null");
                                        mDownloadStatus = 4;
                                        mView.onLoadingFinished(4, LOADING_TYPE);
                                    }
                                } else {
                                    Log.d(TAG, "onResponse: result=null");
                                    mDownloadStatus = 4;
                                    mView.onLoadingFinished(4, LOADING_TYPE);
                                }
                            } else {
                                // A non-2xx HTTP response gives status 2; a transport failure in
                                // onFailure gives status 3.
                                Log.e(TAG, "onResponse: statusCode=" + response.code() + ", errorBody=" + response.errorBody());
                                mDownloadStatus = 2;
                                mView.onLoadingFinished(2, LOADING_TYPE);
                            }
                        }

                        @Override
                        public void onFailure(Call<GetMessagesResult> call, Throwable t) {
                            Log.e(TAG, "onFailure: error=" + t.getMessage());
                            mDownloadStatus = 3;
                            mView.onLoadingFinished(3, LOADING_TYPE);
                        }
                    });
        } else {
            Log.e(TAG, "getData: type == null");
            mView.onError(R.string.error_happened);
        }

    }

    /**
     * Requests whatever page mNextPage holds, with the same type check and status codes as
     * getMessages.
     */
    @Override
    public void getEarlierMessages(int type) {
        if (type != -1) {
            int LOADING_TYPE = type;
            mDownloadStatus = 0;
            mView.onLoadingStarted(LOADING_TYPE);

            NetworkManager
                    .getChatApi(mContext)
                    .getEarlierMessages(mPreferences.getString("imei", "-"), mNextPage)
                    .enqueue(new Callback<GetEarlierMessagesResult>() {
                        @Override
                        public void onResponse(Call<GetEarlierMessagesResult> call, Response<GetEarlierMessagesResult> response) {
                            if (response.isSuccessful()) {
                                GetEarlierMessagesResult result = response.body();
                                if (result != null && result.getStatus() == 1 && result.getData() != null) {
                                    // The current page moves forward only after a response with
                                    // status 1 and data.
                                    mCurrentPage = mNextPage;

                                    // Without a usable next link, mNextPage keeps its value, so
                                    // the page just loaded is also what the next call asks for.
                                    if (result.getMeta() != null && result.getMeta().getPagination() != null
                                            && result.getMeta().getPagination().getLinks() != null
                                            && !result.getMeta().getPagination().getLinks().getNext().equals("-")) {
                                        handleNextPageIfItExists(result.getMeta().getPagination().getLinks().getNext());
                                    }

                                    // The new page goes before the messages already held.
                                    addToStartOfList(result.getData());
                                    // mList still holds the older messages, so this reports 1 even
                                    // when the new page was empty, as long as anything was loaded
                                    // before.
                                    if (mList.size() > 0) {
                                        mDownloadStatus = 1;
                                        mView.onLoadingFinished(1, LOADING_TYPE);
                                    } else {
                                        mDownloadStatus = 4;
                                        mView.onLoadingFinished(4, LOADING_TYPE);
                                    }
                                } else {
                                    Log.d(TAG, "onResponse: result=null");
                                    mDownloadStatus = 4;
                                    mView.onLoadingFinished(4, LOADING_TYPE);
                                }
                            } else {
                                Log.e(TAG, "onResponse: statusCode=" + response.code() + ", errorBody=" + response.errorBody());
                                mDownloadStatus = 2;
                                mView.onLoadingFinished(2, LOADING_TYPE);
                            }
                        }

                        @Override
                        public void onFailure(Call<GetEarlierMessagesResult> call, Throwable t) {
                            Log.e(TAG, "onFailure: error=" + t.getMessage());
                            mDownloadStatus = 3;
                            mView.onLoadingFinished(3, LOADING_TYPE);
                        }
                    });
        } else {
            Log.e(TAG, "getData: type == null");
            mView.onError(R.string.error_happened);
        }
    }

    /**
     * Prepends a page. For example, mList [C, D] with data [A, B] becomes a new list [A, B, C, D].
     * Null data leaves mList untouched.
     */
    private void addToStartOfList(List<Message> data) {
        if (data != null) {
            // copy all my data to a temporary array
            ArrayList<Message> listTemp = new ArrayList<>();
            listTemp.addAll(mList);
            // Create a new array for mList and
            // copy the fetched earlier messages first
            mList = new ArrayList<>();
            mList.addAll(data);
            // Copy all my previous data to the end of new list
            mList.addAll(listTemp);

        } else
            Log.e(TAG, "addToStartOfList: data == null");
    }

    @Override
    public int getDownloadStatus() {
        return mDownloadStatus;
    }

    /**
     * Returns the live list object itself; each load swaps in a new one.
     */
    @Override
    public ArrayList<Message> getList() {
        return mList;
    }

    /**
     * Reads the "device_id" preference, or "-" when it is unset.
     */
    @Override
    public String getDeviceId() {
        return mPreferences.getString("device_id", "-");
    }

    /**
     * Reads the "page" query parameter of the next link. A link ending in ?page=3 sets 3, while
     * "-" or a link without the parameter sets -1. A non-numeric value makes Integer.valueOf throw
     * NumberFormatException.
     */
    @Override
    public void handleNextPageIfItExists(@NonNull String url) {
        if (!url.equals("-")) {
            Uri uri = Uri.parse(url);
            String next = uri.getQueryParameter("page");
            if (next != null) {
                mNextPage = Integer.valueOf(next);
            } else
                mNextPage = -1;
        } else {
            Log.e(TAG, "handleNextPageIfItExists: url == null");
            mNextPage = -1;
        }
    }

    @Override
    public int getNextPage() {
        return mNextPage;
    }

    @Override
    public int getCurrentPage() {
        return mCurrentPage;
    }

    /**
     * Null or empty content is only logged. The message is sent with the stored imei and the
     * current mChatId. mList isn't touched here; only onNewMessage adds incoming messages.
     */
    @Override
    public void sendMessage(String content) {
        if (content != null && !content.equals("")) {
            mView.onSendingStarted();

            NetworkManager
                    .getChatApi(mContext)
                    .sendMessage(mPreferences.getString("imei", "-"), content, mChatId)
                    .enqueue(new Callback<BasicResult>() {
                        @Override
                        public void onResponse(Call<BasicResult> call, Response<BasicResult> response) {
                            if (response.isSuccessful()) {
                                BasicResult result = response.body();
                                if (result != null && result.getStatus() == 1) {
                                    // onSendingFinished is called on every outcome so the view
                                    // always leaves its sending state; failures also raise an
                                    // error.
                                    mView.onSendingFinished();
                                } else {
                                    Log.d(TAG, "onResponse: result=null");
                                    mView.onSendingFinished();
                                    mView.onError(R.string.error_happened);
                                }
                            } else {
                                Log.e(TAG, "onResponse: statusCode=" + response.code() + ", errorBody=" + response.errorBody());
                                mView.onSendingFinished();
                                mView.onError(R.string.error_happened);
                            }
                        }

                        @Override
                        public void onFailure(Call<BasicResult> call, Throwable t) {
                            Log.e(TAG, "onFailure: error=" + t.getMessage());
                            mView.onSendingFinished();
                            mView.onError(R.string.error_happened);
                        }
                    });
        } else
            Log.d(TAG, "sendMessage: empty message");
    }
}
