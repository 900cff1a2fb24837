/*
 * Shows a game message as a Lottie animation that plays once per message. The model's played flag
 * records a finished run, so rebinding the same message later jumps to the last frame instead of
 * replaying. Click listeners are attached once in the constructor and read the message field,
 * which bind sets first; they therefore depend on a prior bind. The bubble and background handling
 * matches the emoji holder, resetting every padding and visibility on each bind.
 */
package com.albevo.sdk.app.live.msg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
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
 * Game消息
 *
 */
public class MsgGameHolder extends MultiViewHolder<TextMsgModel> {

    private final LottieAnimationView animationView;
    private final MsgUserView userView;
    private final ConstraintLayout msgContentLayout;
    private final ConstraintLayout contentLayout;

    private final ImageView bubbleView;

    private final View normalBgView;

    public MsgGameHolder(@NonNull View itemView) {
        super(itemView);
        userView = itemView.findViewById(R.id.msgUserView);
        userView.setOnClickListener(this::onUserClick);
        userView.setOnLongClickListener(this::onUserLongClick);
        animationView = itemView.findViewById(R.id.lottieView);
        contentLayout = itemView.findViewById(R.id.cl_content);
        msgContentLayout = itemView.findViewById(R.id.cl_msg_content);
        normalBgView = itemView.findViewById(R.id.view_normal_bg);
        bubbleView = itemView.findViewById(R.id.iv_chat_bubble);
    }

    /**
     * Message of the latest bind, read by the click listeners and playAnimation.
     */
    private TextMsgModel message;

    private void onUserClick(View v) {
        dispatchItemEvent(v, message, getAdapterPosition());
    }

    private boolean onUserLongClick(View v) {
        // Posts the sender model of the current message so another part of the app can react to
        // the long press.
        LiveMirror.getInstance().post("onAitUserTrigger", message.getProtocolUserModel());
        return true;
    }

    private void playAnimation(LottieAnimationView lottieAnimationView) {
        // The animation is reloaded from the tag-stripped message text on every bind, because the
        // holder may have shown another message before.
        lottieAnimationView.setAnimationFromUrl(EmojiManager.EmojiTags.stripEmojiTags(message.getMsg()));
        if (message.isPlayed()) {
            // already played once: show the final frame only
            lottieAnimationView.cancelAnimation();
            lottieAnimationView.setProgress(1.0f);
            lottieAnimationView.pauseAnimation();
        } else {
            // Marks the message played when its run ends. The listener then removes itself, so
            // listeners don't pile up on the reused view across binds.
            lottieAnimationView.addAnimatorListener(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    message.setPlayed(true);
                    lottieAnimationView.removeAnimatorListener(this);
                }
            });
            lottieAnimationView.playAnimation();
        }
    }

    @Override
    public void bind(@NonNull TextMsgModel msgModel) {
        // Must be assigned before playAnimation and before any click, since both read this field.
        message = msgModel;
        userView.setData(message.getProtocolUserModel());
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
        playAnimation(animationView);
    }
}
