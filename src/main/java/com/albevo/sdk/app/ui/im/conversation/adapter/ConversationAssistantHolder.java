/*
 * Binds the assistant row at the top of the conversation list: an avatar with a default
 * placeholder, a capped unread badge, the last message text and the time. Container clicks go back
 * to the adapter through dispatchEvent. A click elsewhere on the row opens the
 * "/live/msg/systemIuv" route.
 */
package com.albevo.sdk.app.ui.im.conversation.adapter;

import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.compass.RouteNavigator;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

import com.albevo.sdk.basic.utils.StringUtils;

public class ConversationAssistantHolder extends SimpleViewHolder<ConversationItem> {
    private final View containerView;
    private final ImageView avatarView;
    private final TextView nameView;
    private final TextView msgView;
    private final TextView timeView;
    private final TextView unreadView;
    /**
     * Set in bind and passed along with container click events.
     */
    private AssistantItemModel item;

    public ConversationAssistantHolder(@NonNull View itemView) {
        super(itemView);
        containerView = itemView.findViewById(R.id.vContainer);
        avatarView = itemView.findViewById(R.id.ivAvatar);
        nameView = itemView.findViewById(R.id.tvName);
        msgView = itemView.findViewById(R.id.tvMsg);
        timeView = itemView.findViewById(R.id.tvTime);
        unreadView = itemView.findViewById(R.id.tvUnreadCount);
        containerView.setOnClickListener(this::onContainerClick);
    }

    private void onContainerClick(View view) {
        // The position is read with getAdapterPosition at click time, so it reflects where the row
        // is now.
        dispatchEvent(containerView, item, getAdapterPosition());
    }

    private void onItemClick(View view) {
        RouteNavigator.navigate(itemView.getContext(), "/live/msg/systemIuv");
    }

    @Override
    public void bind(@NonNull ConversationItem data) {
        // The cast requires the bound item to be an AssistantItemModel; any other ConversationItem
        // throws a ClassCastException here.
        this.item = (AssistantItemModel) data;
        ImageLoader.loadImageWithPlaceholder(avatarView, item.getAvatarUrl(), R.drawable.live_icon_avatar_default);
        int count = item.getAssistantUnreadCount();
        if (count > 0) {
            unreadView.setVisibility(View.VISIBLE);
            // Counts above 99 show as "99+". For example, 150 displays "99+" and 7 displays "7".
            if (count > 99) {
                unreadView.setText("99+");
            } else {
                unreadView.setText(count + "");
            }
        } else {
            unreadView.setVisibility(View.GONE);
        }
        msgView.setText(item.getLastMessageText());

        // Set again on every bind, which replaces the earlier listener rather than adding another.
        itemView.setOnClickListener(this::onItemClick);

        // A null or empty time text sets the view to "", so a recycled row never keeps an earlier
        // time.
        if (StringUtils.isNotEmpty(item.getTimeText())) {
            timeView.setText(item.getTimeText());
        } else {
            timeView.setText("");
        }
    }
}
