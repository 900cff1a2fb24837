/*
 * Shows a message as the sender's user row above a Lottie animation loaded from the URL that
 * EmojiManager gives for the message text. The listeners are rebuilt on every bind, so each lambda
 * captures the model being bound. A tap goes to dispatchItemClick with analytics tracking, and a
 * long press posts the user info on LiveMirrorBus.
 */
package com.albevo.live.trtc.ui.msg;

import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.albevo.live.R;
import com.albevo.live.trtc.ui.emoji.EmojiManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class MsgEmojiHolder extends MultiViewHolder<TextMsgModel> {

    private MsgUserView userView;
    private LottieAnimationView animationView;

    public MsgEmojiHolder(View itemView) {
        super(itemView);
        userView = itemView.findViewById(R.id.msgUserView);
        animationView = itemView.findViewById(R.id.lottie);
    }

    @Override
    public void bind(TextMsgModel model) {
        userView.setData(model.getUserInfo());
        userView.setOnClickListener(v -> onUserClick(model, v));
        userView.setOnLongClickListener(v -> onUserLongClick(model, v));
        animationView.setAnimationFromUrl(EmojiManager.INSTANCE.getEmojiUrl(model.getMsg()));
    }

    private void onUserClick(TextMsgModel model, View v) {
        dispatchItemClick(v, model, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Returning true consumes the long press, so the row's click listener does not also fire for
     * it.
     */
    private static boolean onUserLongClick(TextMsgModel model, View v) {
        LiveMirrorBus.getInstance().post("onAitUserTrigger", model.getUserInfo());
        return true;
    }
}
