/*
 * Renders one animated-emoji chat row from a TextMsgModel. bind fills the user header and sets its
 * click and long-click handlers. It then picks either the sender's custom bubble or a default
 * background, and passes the tag-stripped GIF address to the loading view. A click on the user
 * goes through dispatchItemEvent with the bound message and the current adapter position, while a
 * long press posts the sender on LiveMirror under "onAitUserTrigger".
 */
package com.albevo.sdk.app.live.msg;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.emoji.EmojiManager.EmojiTags;
import com.albevo.sdk.basic.utils.BubbleLoader;
import com.albevo.sdk.business.business.model.msg.TextMsgModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.StringUtils;

/**
 * 动画表情消息
 */
public class MsgGifEmojiHolder extends MultiViewHolder<TextMsgModel> {
    private final MsgUserView userView;
    private final MsgGifLoadingView loadingView;
    private final ConstraintLayout contentLayout; //外部父容器布局
    private final ConstraintLayout msgContentLayout; //内部包裹内容布局
    private final ImageView bubbleImage;  //气泡
    private final View normalBgView;  //没有气泡时的默认背景


    public MsgGifEmojiHolder(@NonNull View itemView) {
        super(itemView);
        userView = itemView.findViewById(R.id.msgUserView);
        loadingView = itemView.findViewById(R.id.msgGifLoadingView);
        contentLayout = itemView.findViewById(R.id.cl_content);
        msgContentLayout = itemView.findViewById(R.id.cl_msg_content);
        bubbleImage = itemView.findViewById(R.id.iv_chat_bubble);
        normalBgView = itemView.findViewById(R.id.view_normal_bg);
    }

    private void onUserClick(TextMsgModel msg, View v) {
        dispatchItemEvent(v, msg, getAdapterPosition());
    }

    @Override
    public void bind(@NonNull TextMsgModel msg) {
        userView.setData(msg.getProtocolUserModel());
        // The listeners are set again on every bind, so each lambda captures this row's message; a
        // recycled holder would otherwise act on the message it showed before.
        userView.setOnClickListener(v -> onUserClick(msg, v));
        userView.setOnLongClickListener(v -> {
            //触发@功能
            LiveMirror.getInstance().post("onAitUserTrigger", msg.getProtocolUserModel());
            return true;
        });

        // The bubble path needs both a sender model and a non-empty bubble value; anything else,
        // including a null sender, falls back to the default background.
        if (msg.getProtocolUserModel() != null && StringUtils.isNotEmpty(msg.getProtocolUserModel().getTalkBubble())) {
            BubbleLoader.loadBubble(context, bubbleImage, msg.getProtocolUserModel().getTalkBubble());
            bubbleImage.setVisibility(View.VISIBLE);
            normalBgView.setVisibility(View.GONE);
            // Each branch sets both paddings because holders are recycled, and a row that switches
            // style must not keep the other style's insets. With a bubble, the inner layout gets
            // 23dp sides and 14dp top and bottom, and the outer layout loses its padding.
            msgContentLayout.setPadding(DensityUtils.dpToPx(23), DensityUtils.dpToPx(14), DensityUtils.dpToPx(23), DensityUtils.dpToPx(14));
            contentLayout.setPadding(0, 0, 0, 0);
        } else {
            bubbleImage.setVisibility(View.GONE);
            normalBgView.setVisibility(View.VISIBLE);
            // Without a bubble, the inner vertical padding drops to 6dp and the outer layout adds
            // 6dp above and below instead.
            msgContentLayout.setPadding(DensityUtils.dpToPx(23), DensityUtils.dpToPx(6), DensityUtils.dpToPx(23), DensityUtils.dpToPx(6));
            contentLayout.setPadding(0, DensityUtils.dpToPx(6), 0, DensityUtils.dpToPx(6));
        }

        loadingView.loadGif(EmojiTags.stripEmojiTags(msg.getGifUrl()));
    }


}
