/*
 * Binds Task rows to a RecyclerView and passes row taps on to an ITasksListClickListener. The
 * adapter keeps the list it is given rather than a copy, so clear and addAll change that same list
 * and then redraw every row. Each ViewHolder fills its views from one Task in bind, turning the
 * status string into a colour and a label. On click, the holder looks up the Task by adapter
 * position in that same list. Fields equal to "-" count as absent and are blanked.
 */
package com.alrorex.android.navigation.tasks_navigation.tasks_list;

import android.content.Context;
import android.graphics.Color;
import android.support.annotation.NonNull;
import android.support.v4.content.ContextCompat;
import android.support.v7.widget.RecyclerView;
import android.util.Log;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.widget.TextView;
import android.widget.Toast;

import com.alrorex.android.R;
import com.alrorex.android.navigation.tasks_navigation.model.Task;

import java.util.ArrayList;

public class TasksListAdapter extends RecyclerView.Adapter<TasksListAdapter.ViewHolder> {
    private static final String TAG = TasksListAdapter.class.getSimpleName();

    private final Context mContext;
    /**
     * Held by reference; the fragment passes a fresh ArrayList to each adapter, so no two adapters
     * share a backing list.
     */
    private final ArrayList<Task> mList;
    /**
     * May be null; a tap then shows an error toast instead of calling back.
     */
    private ITasksListClickListener mListener;

    public TasksListAdapter(Context context, @NonNull ArrayList<Task> list, ITasksListClickListener listener) {
        this.mContext = context;
        this.mList = list;
        this.mListener = listener;
    }

    @Override
    public TasksListAdapter.ViewHolder onCreateViewHolder(ViewGroup parent, int viewType) {
        LayoutInflater inflater = LayoutInflater.from(parent.getContext());
        // attachToRoot is false because RecyclerView adds the row view itself; passing parent
        // still applies item_task's layout params.
        View view = inflater.inflate(R.layout.item_task, parent, false);

        return new ViewHolder(view);
    }

    @Override
    public void onBindViewHolder(ViewHolder holder, int position) {
        holder.bind(mList.get(position));
    }

    @Override
    public int getItemCount() {
        return mList.size();
    }

    /**
     * Used before addAll when reloading; without it the new tasks would be appended after the old
     * ones.
     */
    public void clear() {
        mList.clear();
        notifyDataSetChanged();
    }

    /**
     * Copies the element references into the backing list, so later changes to the passed list do
     * not reach the adapter.
     */
    public void addAll(@NonNull ArrayList<Task> list) {
        mList.addAll(list);
        notifyDataSetChanged();
    }

    /**
     * Non-static inner class, so each holder reads mContext, mList and mListener of the adapter
     * that created it.
     */
    class ViewHolder extends RecyclerView.ViewHolder implements View.OnClickListener {
        private TextView tvTitle, tvDeliveryTimeTo, tvDeliveryAddress, tvDeliveryStatus;
        private View flDetailsContainer;

        ViewHolder(View itemView) {
            super(itemView);
            flDetailsContainer = itemView.findViewById(R.id.frameLayout_details_container);
            tvTitle = (TextView) itemView.findViewById(R.id.textView_title);
            tvDeliveryTimeTo = (TextView) itemView.findViewById(R.id.textView_delivery_time_to);
            tvDeliveryAddress = (TextView) itemView.findViewById(R.id.textView_delivery_address);
            tvDeliveryStatus = (TextView) itemView.findViewById(R.id.textView_delivery_status);

            itemView.setOnClickListener(this);
        }

        /**
         * Every view is set on every branch, because a holder is reused for other positions and
         * would otherwise keep old values.
         */
        void bind(Task item) {
            // A status of "-" clears both the colour and the status label, so a recycled row does
            // not keep the previous task's values.
            if (mContext != null && !item.getStatus().equals("-")) {
                // Status "1" and any unrecognised status use primary; for example "3" paints the
                // details container red and "9" green.
                int backgroundColor;

                switch (item.getStatus()) {
                    case "1":
                        backgroundColor = R.color.primary;
                        break;
                    case "2":
                        backgroundColor = R.color.material_yellow500;
                        break;
                    case "3":
                        backgroundColor = R.color.material_red500;
                        break;
                    case "9":
                        backgroundColor = R.color.material_green500;
                        break;
                    default:
                        backgroundColor = R.color.primary;
                }

                flDetailsContainer.setBackgroundColor(
                        ContextCompat.getColor(mContext, backgroundColor));
            } else {
                Log.e(TAG, "bind: mContext == null || item.getStatus() == null");
                flDetailsContainer.setBackgroundColor(Color.TRANSPARENT);
            }

            if (!item.getTitle().equals("-")) {
                tvTitle.setText(item.getTitle());
            } else {
                Log.e(TAG, "bind: item.getTitle() == null");
                tvTitle.setText("");
            }

            // Like the title, delivery time is cleared on "-".
            if (!item.getDeliveryTimeTo().equals("-")) {
                tvDeliveryTimeTo.setText(item.getDeliveryTimeTo());
            } else {
                Log.e(TAG, "bind: item.getDeliveryTimeTo() == null");
                tvDeliveryTimeTo.setText("");
            }

            // An address of "0" is treated like "-", and unlike the other fields it is shown as
            // "-" rather than blanked.
            if (!item.getDeliveryAddress().equals("-") && !item.getDeliveryAddress().equals("0")) {
                tvDeliveryAddress.setText(item.getDeliveryAddress());
            } else {
                tvDeliveryAddress.setText("-");
                Log.e(TAG, "bind: item.getDeliveryAddress()() == null");
            }

            // Same status mapping as the background, plus a label: "2" gives yellow
            // status_in_progress text, and an unknown value such as "5" gives primary status_open.
            if (mContext != null && !item.getStatus().equals("-")) {
                int color;
                int textId;

                switch (item.getStatus()) {
                    case "1":
                        color = R.color.primary;
                        textId = R.string.status_open;
                        break;
                    case "2":
                        color = R.color.material_yellow500;
                        textId = R.string.status_in_progress;
                        break;
                    case "3":
                        color = R.color.material_red500;
                        textId = R.string.status_failed;
                        break;
                    case "9":
                        color = R.color.material_green500;
                        textId = R.string.status_completed;
                        break;
                    default:
                        color = R.color.primary;
                        textId = R.string.status_open;
                }

                tvDeliveryStatus.setTextColor(ContextCompat.getColor(mContext, color));
                tvDeliveryStatus.setText(textId);
            } else {
                Log.e(TAG, "bind: mContext == null || item.getStatus() == null");
                tvDeliveryStatus.setText("");
            }
        }

        @Override
        public void onClick(View view) {
            // The position can be NO_POSITION while data changes are pending; the check keeps
            // mList.get from being called with -1.
            int position = getAdapterPosition();
            if (position != RecyclerView.NO_POSITION) {
                Log.d(TAG, "onClick: position=" + position);

                // Indexes the adapter's own list, which matches the rows because every change goes
                // through clear or addAll followed by notifyDataSetChanged.
                Task clickedTask = mList.get(position);
                if (mListener != null) {
                    mListener.onTaskSelected(clickedTask);
                } else {
                    Log.d(TAG, "onClick: mListener == null");
                    Toast.makeText(view.getContext(), R.string.error_happened,
                                   Toast.LENGTH_SHORT).show();
                }
            } else {
                Log.d(TAG, "onClick: position == RecyclerView.NO_POSITION");
            }
        }
    }
}
