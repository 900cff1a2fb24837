/*
 * Plays a message's Lottie animation, taken from the EmojiManager URL for the message text, once
 * per model. The model's selected flag records that playback finished, so later binds of that
 * model take the final-frame branch instead of replaying. The listeners set in the constructor
 * read the model field, so they act on whatever bind stored last.
 */
package com.albevo.live.trtc.ui.msg;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.view.View;

import com.airbnb.lottie.LottieAnimationView;
import com.albevo.live.R;
import com.albevo.live.trtc.ui.emoji.EmojiManager;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.widgets.recycler.multi.adapter.MultiViewHolder;

public class MsgGameHolder extends MultiViewHolder<TextMsgModel> {

    private MsgUserView userView;
    private LottieAnimationView animationView;
    private TextMsgModel model;

    public MsgGameHolder(View itemView) {
        super(itemView);
        userView = itemView.findViewById(R.id.msgUserView);
        animationView = itemView.findViewById(R.id.lottie);
        userView.setOnClickListener(this::onUserClick);
        userView.setOnLongClickListener(this::onUserLongClick);
    }

    private void onUserClick(View v) {
        dispatchItemClick(v, model, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);

    }

    private boolean onUserLongClick(View v) {
        LiveMirrorBus.getInstance().post("onAitUserTrigger", model.getUserInfo());
        return true;
    }

    @Override
    public void bind(TextMsgModel model) {
        // The constructor's click listeners read this field, so it must be set before either of
        // them can fire.
        this.model = model;
        animationView.setAnimationFromUrl(EmojiManager.INSTANCE.getEmojiUrl(model.getMsg()));
        if (model.isSelected()) {
            // already played once: show the final frame only
            animationView.j();
            animationView.setProgress(1);
            animationView.h();
        } else {
            animationView.a(new AnimatorListenerAdapter() {
                @Override
                public void onAnimationEnd(Animator animation) {
                    // This uses the bind parameter, not the field, so it marks the model that was
                    // bound when playback started, even if the holder has since been rebound to
                    // another message.
                    model.setSelected(true);
                    animationView.b(this);
                }
            });
            animationView.d();
        }

        userView.setData(model.getUserInfo());
    }
}
