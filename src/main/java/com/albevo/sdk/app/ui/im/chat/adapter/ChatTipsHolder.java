/*
 * Shows an item's plain tip text in a single TextView.
 */
package com.albevo.sdk.app.ui.im.chat.adapter;

import android.view.View;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;

public class ChatTipsHolder extends BaseChatHolder {

    private final TextView tipsView;

    public ChatTipsHolder(@NonNull View itemView, ChatAdapter adapter) {
        super(itemView, adapter);
        tipsView = itemView.findViewById(R.id.tvTips);
    }

    @Override
    protected void bind(ChatItem item, int position) {
        tipsView.setText(item.getTips());
    }
}
