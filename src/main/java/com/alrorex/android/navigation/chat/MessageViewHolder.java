/*
 * Abstract RecyclerView holder for chat rows; subclasses implement setDataOnView for a given
 * position.
 */
package com.alrorex.android.navigation.chat;

import android.support.v7.widget.RecyclerView;
import android.view.View;

public abstract class MessageViewHolder extends RecyclerView.ViewHolder {

    public MessageViewHolder(View itemView) {
        super(itemView);
    }

    public abstract void setDataOnView(int position);
}
