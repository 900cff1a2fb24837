/*
 * Shows an emoji chat message: the sender view, an optional chat bubble, and a Lottie animation
 * loaded from the message text once its emoji tags are stripped. Tapping the sender dispatches an
 * item event; a long press posts the sender on "onAitUserTrigger". The bubble or the plain
 * background is chosen on every bind. Both branches set every padding and visibility, so a
 * recycled row never keeps the previous message's look.
 */
package com.albevo.sdk.app.live.msg;

import android.view.View;
import android.widget.ImageView;

import androidx.annotation.NonNull;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.airbnb.lottie.LottieAnimationView;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.live.emoji.EmojiManager;
import com.albevo.sdk.basic.utils.BubbleLoader;
import com.albevo.sdk.business.business.model.msg.TextMsgModel;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;
import com.lanrenex.base.livemirror.LiveMirror;

import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.toolkits.android.DensityUtils;

/**
 * emoji消息
 *
 */
public class MsgEmojiHolder extends MultiViewHolder<TextMsgModel> {

    private final LottieAnimationView animationView;

    private final MsgUserView userView;

    private final ImageView bubbleView;

    private final View normalBgView;
    private final ConstraintLayout contentLayout;
    private final ConstraintLayout msgContentLayout;

    public MsgEmojiHolder(@NonNull View itemView) {
        super(itemView);
        userView = itemView.findViewById(R.id.msgUserView);
        animationView = itemView.findViewById(R.id.lottieView);
        normalBgView = itemView.findViewById(R.id.view_normal_bg);
        contentLayout = itemView.findViewById(R.id.cl_content);
        msgContentLayout = itemView.findViewById(R.id.cl_msg_content);
        bubbleView = itemView.findViewById(R.id.iv_chat_bubble);
    }

    private void onMessageClick(TextMsgModel textMsgModel, View v) {
        dispatchItemEvent(v, textMsgModel, getAdapterPosition());
    }

    @Override
    public void bind(@NonNull TextMsgModel msgModel) {
        userView.setData(msgModel.getProtocolUserModel());
        // Listeners are set on each bind so they capture this message rather than one from an
        // earlier bind of a recycled holder.
        userView.setOnClickListener(v -> onMessageClick(msgModel, v));
        userView.setOnLongClickListener(v -> {
            LiveMirror.getInstance().post("onAitUserTrigger", msgModel.getProtocolUserModel());
            return true;
        });
        // Users with a talk bubble get the bubble image, 14dp vertical inner padding and no outer
        // padding. Others get the plain background and 6dp on both.
        if (msgModel.getProtocolUserModel() !=null && StringUtils.isNotEmpty(msgModel.getProtocolUserModel().getTalkBubble())) {
            BubbleLoader.load(context,bubbleView,msgModel.getProtocolUserModel().getTalkBubble());
            bubbleView.setVisibility(View.VISIBLE);
            normalBgView.setVisibility(View.GONE);
            msgContentLayout.setPadding(DensityUtils.dpToPx(23),DensityUtils.dpToPx(14),DensityUtils.dpToPx(23),DensityUtils.dpToPx(14));
            contentLayout.setPadding(0,0,0,0);
        } else {
            bubbleView.setVisibility(View.GONE);
            normalBgView.setVisibility(View.VISIBLE);
            msgContentLayout.setPadding(DensityUtils.dpToPx(23),DensityUtils.dpToPx(6),DensityUtils.dpToPx(23),DensityUtils.dpToPx(6));
            contentLayout.setPadding(0,DensityUtils.dpToPx(6),0,DensityUtils.dpToPx(6));
        }
        // The tag-stripped message text is used as the animation URL.
        animationView.setAnimationFromUrl(EmojiManager.EmojiTags.stripEmojiTags(msgModel.getMsg()));
    }
}
