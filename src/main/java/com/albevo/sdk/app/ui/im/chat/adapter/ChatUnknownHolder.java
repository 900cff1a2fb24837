/*
 * Fallback row for unrecognized message types; it binds nothing and just shows the default layout.
 */
package com.albevo.sdk.app.ui.im.chat.adapter;

import android.view.View;

import androidx.annotation.NonNull;

public class ChatUnknownHolder extends BaseChatHolder {
    public ChatUnknownHolder(@NonNull View itemView, ChatAdapter adapter) {
        super(itemView, adapter);
    }

    @Override
    protected void bind(ChatItem item, int position) {

    }
}
