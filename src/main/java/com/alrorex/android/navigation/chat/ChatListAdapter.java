/*
 * Binds chat messages to list rows, choosing one of two layouts per message: own messages show
 * only the text, while others' messages also show the sender name. A message counts as the
 * device's own when its chattable id equals the device id given at construction. The string "-"
 * stands for a missing value in both ids and in the text fields. The adapter works on the list
 * passed in and changes it only through clear and addAll, each of which redraws every row.
 */
package com.alrorex.android.navigation.chat;

import android.content.Context;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;

import com.alrorex.android.R;
import com.alrorex.android.navigation.chat.model.GetMessagesResult.Message;

import java.util.ArrayList;

public class ChatListAdapter extends RecyclerView.Adapter<MessageViewHolder> {

    private final Context mContext;
    /**
     * Held by reference and changed in place by clear and addAll; the fragment passes a fresh
     * list, so this list is not shared with the presenter.
     */
    private final ArrayList<Message> mList;
    private static final String TAG = ChatListAdapter.class.getSimpleName();
    /**
     * Must not be null, because getItemViewType calls equals on it for every row.
     */
    private String mDeviceId;
    private static final int VIEW_TYPE_MY_MESSAGE = 0;
    private static final int VIEW_TYPE_OTHERS_MESSAGE = 1;

    public ChatListAdapter(Context context, ArrayList<Message> list, String deviceId) {
        this.mContext = context;
        this.mList = list;
        this.mDeviceId = deviceId;
    }

    @Override
    public MessageViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        View view;
        switch (viewType) {
            case VIEW_TYPE_MY_MESSAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_my_message,
                        parent, false);
                return new MyMessageViewHolder(view);

            case VIEW_TYPE_OTHERS_MESSAGE:
                view = LayoutInflater.from(parent.getContext()).inflate(R.layout.item_others_message,
                        parent, false);
                return new OthersMessageViewHolder(view);
        }
        // getItemViewType only returns the two constants above, so this return is not reached
        // through this adapter's own view types.
        return null;
    }

    @Override
    public void onBindViewHolder(MessageViewHolder holder, int position) {
        holder.setDataOnView(position);
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    @Override
    public int getItemViewType(int position) {
        // Trace with device id "abc": chattable id "abc" gives an own message, "xyz" gives an
        // others' message, and null or "-" falls through to the default below. A device id of "-"
        // makes every row use the own-message layout.
        if (!mDeviceId.equals("-")) {
            if (mList.get(position).getChattableId() != null) {
                if (!mList.get(position).getChattableId().equals("-")) {
                    if (mDeviceId.equals(mList.get(position).getChattableId())) {
                        return VIEW_TYPE_MY_MESSAGE;
                    } else {
                        return VIEW_TYPE_OTHERS_MESSAGE;
                    }
                } else {
                    Log.e(TAG, "getItemViewType: mList.get(position).getChattableId()" +
                            " == null");
                }
            }
        } else {
            Log.e(TAG, "getItemViewType: deviceId == null");
        }

        return VIEW_TYPE_MY_MESSAGE;
    }

    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    public void addAll(ArrayList<Message> list) {
        // Copies the elements, so later changes to the source list do not show until the next
        // refill.
        mList.addAll(list);
        notifyDataSetChanged();
    }

    private class OthersMessageViewHolder extends MessageViewHolder {
        private final View vContainer;
        private final TextView tvSenderEmail;
        private final TextView tvMessage;

        private OthersMessageViewHolder(View view) {
            super(view);
            this.vContainer = view;
            this.tvSenderEmail = (TextView) vContainer.findViewById(R.id.textView_sender_email);
            this.tvMessage = (TextView) vContainer.findViewById(R.id.textView_message);
        }

        @Override
        public void setDataOnView(int position) {
            // getContent and getSenderName must be non-null because equals is called on them; a
            // "-" value is shown as "-" either way, with an error logged.
            if (!mList.get(position).getContent().equals("-")) {
                tvMessage.setText(mList.get(position).getContent());
            } else {
                tvMessage.setText("-");
                Log.e(TAG, "setDataOnView: mList.get(position).getContent() == null");
            }
            if (!mList.get(position).getSenderName().equals("-")) {
                tvSenderEmail.setText(mList.get(position).getSenderName());
            } else {
                tvSenderEmail.setText("-");
                Log.e(TAG, "setDataOnView: mList.get(position).getSenderName() == null");
            }
        }
    }

    private class MyMessageViewHolder extends MessageViewHolder {
        private final View vContainer;
        private final TextView tvMessage;

        private MyMessageViewHolder(View view) {
            super(view);
            this.vContainer = view;
            this.tvMessage = (TextView) vContainer.findViewById(R.id.textView_message);
        }

        @Override
        public void setDataOnView(int position) {
            // Own-message rows have no sender field, so only the content is bound.
            if (!mList.get(position).getContent().equals("-")) {
                tvMessage.setText(mList.get(position).getContent());
            } else {
                tvMessage.setText("-");
                Log.e(TAG, "setDataOnView: mList.get(position).getContent() == null");
            }
        }
    }
}
