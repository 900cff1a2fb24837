/*
 * Row for the top "load more" spinner, shown only while the adapter reports that it is loading
 * more.
 */
package com.albevo.sdk.app.ui.im.chat.adapter;

import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;
import androidx.recyclerview.widget.RecyclerView;

public class ChatLoadingHolder extends BaseChatHolder {

    public ChatLoadingHolder(@NonNull View itemView, ChatAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    protected void bind(ChatItem item, int position) {
        RecyclerView.LayoutParams params = (RecyclerView.LayoutParams) contentView.getLayoutParams();
        if (adapter.isLoadingMore()) {
            params.height =ViewGroup.LayoutParams.WRAP_CONTENT;
            params.width = ViewGroup.LayoutParams.MATCH_PARENT;
            contentView.setVisibility(View.VISIBLE);
        } else {
            // When idle, the row shrinks to zero size and is set GONE, so the placeholder takes no
            // space at the top of the list.
            params.height = 0;
            params.width = 0;
            contentView.setVisibility(View.GONE);
        }
        contentView.setLayoutParams(params);
    }
}
