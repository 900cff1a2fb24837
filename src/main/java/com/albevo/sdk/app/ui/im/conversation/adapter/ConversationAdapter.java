/*
 * Lists chat conversations in a recycler, with an optional assistant row pinned at position 0, and
 * turns row clicks into navigation or deletion. Holders dispatch their clicks to onItemEvent,
 * which tells them apart by the clicked view's id. The row type comes from the position and the
 * assistant flag, and it decides which holder is created and how that row is bound.
 */
package com.albevo.sdk.app.ui.im.conversation.adapter;

import android.content.Context;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.lanrenex.widgets.recycler.single.SimpleAdapter;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;
import com.lanrenex.base.compass.CompassRequestBuilder;
import com.lanrenex.base.livemirror.LiveMirror;
import com.tencent.imsdk.v2.V2TIMConversation;

import org.jetbrains.annotations.NotNull;

public class ConversationAdapter extends SimpleAdapter<ConversationItem, SimpleViewHolder<ConversationItem>> {
    private boolean isDarkMode = false;
    /**
     * Sent as the ownerRoomID extra whenever a conversation row opens the chat screen.
     */
    private final int ownerRoomId;

    public ConversationAdapter(Context context, int ownerRoomId, boolean isDarkMode) {
        super(context);
        this.ownerRoomId = ownerRoomId;
        this.isDarkMode = isDarkMode;
    }

    @Override
    protected void onItemEvent(View v, ConversationItem data, int position) {
        super.onItemEvent(v, data, position);
        // A container click opens the "/chat" route for the conversation's user. A delete click
        // publishes the item on the "deleteConversation" channel for whatever removes it.
        if (v.getId() == R.id.vContainer) {
            V2TIMConversation conversation = data.getConversation();
            new CompassRequestBuilder(getContext(), "/chat")
                    .putString("userId", conversation.getUserID())
                    .putInt("ownerRoomID", ownerRoomId)
                    .start();
        } else if (v.getId() == R.id.tvDelete) {
            LiveMirror.getInstance().post("deleteConversation", data);
        }
    }

    private static final int VIEW_TYPE_NORMAL = 1;
    private static final int VIEW_TYPE_ASSISTANT = 2;
    private boolean hasAssistantItem = false;

    @Override
    protected SimpleViewHolder createContentViewHolder(@NonNull ViewGroup parent, int viewType) {
        if (viewType == VIEW_TYPE_ASSISTANT) {
            final View view = LayoutInflater.from(getContext()).inflate(R.layout.item_conversation_assistant, parent, false);
            ConversationAssistantHolder holder = new ConversationAssistantHolder(view);
            return holder;
        }
        final View view = LayoutInflater.from(getContext()).inflate(isDarkMode ? R.layout.item_conversation_dark : R.layout.item_conversation, parent, false);
        return new ConversationHolder(view);
    }

    /**
     * Records only whether an assistant exists. The item itself must already sit at index 0 of the
     * list, because that position is then created and bound as an assistant row.
     */
    public void setAssistantItem(ConversationItem assistantItem) {
        hasAssistantItem = assistantItem != null;
    }

    @Override
    protected int getRealItemViewType(int itemPosition) {
        if (itemPosition == 0 && hasAssistantItem) {
            return VIEW_TYPE_ASSISTANT;
        }
        return VIEW_TYPE_NORMAL;
    }

    @Override
    protected void bindData(@NonNull @NotNull SimpleViewHolder<ConversationItem> holder, int position) {
        try {
            if (holder instanceof ConversationAssistantHolder) {
                holder.bind(getItems().get(position));
            } else {
                super.bindData(holder, position);
            }
        } catch (IndexOutOfBoundsException e) {//maybe index error
            e.printStackTrace();
        }

    }
}
