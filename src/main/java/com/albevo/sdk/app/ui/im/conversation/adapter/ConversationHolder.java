/*
 * Binds one IM conversation row inside a swipe layout that reveals a delete button. The title,
 * avatar and match icon come from the ConversationItem, while the unread count, preview text and
 * time come from the SDK conversation and its last message. Container and delete clicks both hand
 * the current item and adapter position to the adapter through dispatchEvent. A delete first
 * closes the swipe menu.
 */
package com.albevo.sdk.app.ui.im.conversation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.widget.SwipeItemLayout;
import com.albevo.sdk.basic.utils.DateFormats;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;
import com.tencent.imsdk.v2.V2TIMConversation;
import com.tencent.imsdk.v2.V2TIMMessage;

public class ConversationHolder extends SimpleViewHolder<ConversationItem> {
    private final View containerView;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView msgView;
    private final TextView timeView;
    private final TextView unreadView;
    private final TextView deleteView;
    private final SwipeItemLayout swipeLayout;
    /**
     * Replaced on every bind, so the click handlers always report the item currently shown.
     */
    private ConversationItem conversationItem;
    private final ImageView matchIconView;

    public ConversationHolder(@NonNull View itemView) {
        super(itemView);
        // The inflated root must itself be a SwipeItemLayout, or this cast throws.
        swipeLayout = (SwipeItemLayout) itemView;
        containerView = itemView.findViewById(R.id.vContainer);
        avatarView = itemView.findViewById(R.id.ivAvatar);
        nameView = itemView.findViewById(R.id.tvName);
        msgView = itemView.findViewById(R.id.tvMsg);
        timeView = itemView.findViewById(R.id.tvTime);
        unreadView = itemView.findViewById(R.id.tvUnreadCount);
        matchIconView = itemView.findViewById(R.id.ivMatch);
        deleteView = itemView.findViewById(R.id.tvDelete);

        containerView.setOnClickListener(this::onContainerClick);
        deleteView.setOnClickListener(this::onDeleteClick);
    }

    private void onContainerClick(View view) {
        dispatchEvent(containerView, this.conversationItem, getAdapterPosition());
    }

    private void onDeleteClick(View view) {
        // The menu is closed before the delete event is dispatched, so the row does not stay
        // swiped open.
        swipeLayout.closeMenu();
        dispatchEvent(deleteView, this.conversationItem, getAdapterPosition());

    }

    @Override
    public void bind(@NonNull ConversationItem data) {
        this.conversationItem = data;
        V2TIMConversation conversation = this.conversationItem.getConversation();
        ImageLoader.loadImage(avatarView, data.getAvatarUrl());
        // Counts above 99 show as "99+", and zero or less hides the badge.
        int count = conversation.getUnreadCount();
        if (count > 0) {
            unreadView.setVisibility(View.VISIBLE);
            if (count > 99) {
                unreadView.setText("99+");
            } else {
                unreadView.setText(count + "");
            }
        } else {
            unreadView.setVisibility(View.GONE);

        }
        nameView.setText(data.getTitle());

        // If there is no last message, this bind leaves the preview and time views unchanged.
        if (conversation.getLastMessage() != null) {
            String msg = null;
            // An image message shows a fixed localized label, and any other message shows its text
            // element. A message with neither passes null, which leaves the preview empty.
            if (conversation.getLastMessage().getElemType() == V2TIMMessage.V2TIM_ELEM_TYPE_IMAGE) {
                msg = context.getString(R.string.chat_image);
            } else if (conversation.getLastMessage().getTextElem() != null) {
                msg = conversation.getLastMessage().getTextElem().getText();
            }
            msgView.setText(msg);
            if (conversation.getLastMessage().getTimestamp() > 0) {
                // The timestamp is multiplied by 1000 before formatting, so 1500 becomes 1500000.
                // A zero timestamp clears the time.
                timeView.setText(DateFormats.format(conversation.getLastMessage().getTimestamp() * 1000));
            } else {
                timeView.setText("");
            }
        }

        if (conversationItem.isMatched()) {
            matchIconView.setVisibility(View.VISIBLE);
        } else {
            matchIconView.setVisibility(View.GONE);
        }
    }
}
