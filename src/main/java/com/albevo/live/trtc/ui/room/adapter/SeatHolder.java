/*
 * Renders one voice-room seat cell: bind picks one of three layouts (host, index 8, or ordinary)
 * from the SeatModel and fills the avatar, name, mute icon, border, tip, pendant and a heart
 * counter. Taps on the body view are passed to onItemTap with the bound model and the adapter
 * position. Long presses on a taken seat post that seat's user model to LiveMirrorBus.
 * setDiffuseActive and playLottieFromUrl drive the speaking ripple and a one-shot Lottie overlay
 * without a full rebind. The model stored by bind is state shared with both click handlers, so
 * they act on whichever seat was bound last.
 */
package com.albevo.live.trtc.ui.room.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.drawable.Drawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.albevo.live.R;
import com.albevo.live.business.model.SeatModel;
import com.albevo.live.business.model.protocol.ProtocolUserModel;
import com.albevo.live.trtc.ui.room.model.VoiceRoomModelSingle;
import com.albevo.live.trtc.widget.VoiceDiffuseView;
import com.albevo.sdk.basic.utils.AppContextHolder;
import com.albevo.player.v2.utils.ImageUtils;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.albevo.sdk.basic.utils.StringUtils;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;

public class SeatHolder extends SimpleViewHolder<SeatModel> {

    private final ImageView avatarView;
    private final TextView nameText;
    private final ImageView muteIcon;
    private final ImageView borderView;
    private final ImageView pendantView;
    private final ImageView tipView;
    private final VoiceDiffuseView diffuseView;
    private final LottieAnimationView lottieView;
    private final TextView heartText;
    /**
     * Both heart icons are loaded once per class from the application context and shared by every
     * holder. The static block gives them their intrinsic bounds because setCompoundDrawables,
     * unlike the WithIntrinsicBounds variant, uses the bounds already set on the drawable.
     */
    private final static Drawable redHeartIcon = AppContextHolder.getContext().getDrawable(R.drawable.ic_seat_red_heart);
    private final static Drawable greenHeartIcon = AppContextHolder.getContext().getDrawable(R.drawable.ic_seat_green_heart);

    static {
        redHeartIcon.setBounds(0, 0, redHeartIcon.getIntrinsicWidth(), redHeartIcon.getIntrinsicHeight());
        greenHeartIcon.setBounds(0, 0, greenHeartIcon.getIntrinsicWidth(), greenHeartIcon.getIntrinsicHeight());
    }

    SeatHolder(View itemView) {
        super(itemView);
        avatarView = itemView.findViewById(R.id.seatHead);
        nameText = itemView.findViewById(R.id.seatName);
        muteIcon = itemView.findViewById(R.id.seatMute);
        borderView = itemView.findViewById(R.id.seatBorder);
        pendantView = itemView.findViewById(R.id.seatPendant);
        diffuseView = itemView.findViewById(R.id.seatDiffuse);
        lottieView = itemView.findViewById(R.id.lottie);
        // Hides the overlay once a gift animation finishes, so the avatar underneath shows again.
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ImageUtils.hide(lottieView);
            }
        });
        tipView = itemView.findViewById(R.id.seatTip);
        heartText = itemView.findViewById(R.id.seatHeart);
        View clickItem = itemView.findViewById(R.id.body);
        clickItem.setOnClickListener(v -> onBodyClick(v));
        clickItem.setOnLongClickListener(this::onBodyLongClick);
    }

    /**
     * The position comes from getAdapterPosition, which is RecyclerView.NO_POSITION (-1) while the
     * holder is being removed. The click is then reported to the analytics SDK.
     */
    private void onBodyClick(View v) {
        onItemTap(v, seatModel, getAdapterPosition());
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    /**
     * Only an occupied seat produces an event, posted under the key "onAitUserTrigger" with the
     * seat's user model. Returning true in every case consumes the long press, so no plain click
     * follows it.
     */
    private boolean onBodyLongClick(View v) {
        if(seatModel != null && seatModel.isTaken()) {
            LiveMirrorBus.getInstance().post("onAitUserTrigger", seatModel.getProtocolUserModel());
        }
        return true;
    }

    /**
     * Written by bind and read by both click handlers. It is null until the first bind, which the
     * long-press check guards against.
     */
    private SeatModel seatModel;

    @Override
    public void bind(SeatModel data) {
        // The stroke is on for every seat except the host's. Any Lottie still running is stopped
        // and hidden, so a reused holder does not keep showing another seat's gift animation.
        diffuseView.setStroke(!data.isHost());
        seatModel = data;
        if(lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        ImageUtils.hide(lottieView);

        // Heart visibility is one room-wide flag, read from the singleton room model on every
        // bind.
        boolean showHeart = VoiceRoomModelSingle.IT.get().getRoomModel().isShowHeart();
        heartText.setVisibility(showHeart ? View.VISIBLE : View.GONE);

        // A seat without a user model passes an empty string to parseInt, whose fallback argument
        // is 0. The parsed value also chooses the icon: 0 or more (for example 12) gets the red
        // heart, a negative value (for example -3) gets the green one.
        String heart = data.getProtocolUserModel() == null ? "" : data.getProtocolUserModel().getHeart();
        heartText.setText(String.valueOf(StringUtils.parseInt(heart, 0)));
        heartText.setCompoundDrawables(StringUtils.parseInt(heart, 0) >= 0 ? redHeartIcon : greenHeartIcon, null, null, null);

        // Host status is checked before the index, so a host seat at index 8 still gets the host
        // layout. Any other seat at index 8 gets the boss layout.
        int index = data.getIndex();
        if (data.isHost()) {
            renderAnchorSeat(data);
        } else if (index == 8) {
            // seat 8 is the boss seat
            renderBossSeat(data);
        } else {
            renderNormalSeat(data);
        }
    }

    /**
     * Called for Boolean adapter payloads. Deactivating only stops the ripple and does not change
     * visibility.
     */
    public void setDiffuseActive(boolean active) {
        if (active) {
            diffuseView.setVisibility(View.VISIBLE);
            diffuseView.start();
        } else {
            diffuseView.stop();
        }
    }

    /**
     * Resets the border, tip, pendant and name icon that the host and boss layouts turn on, since
     * a reused holder may have shown either. A taken seat must carry a non-null user model. A
     * closed seat returns early, so its mute icon stays hidden whatever isMute says. An idle seat
     * shows its number, for example index 3 formats seat_num with "3".
     */
    private void renderNormalSeat(SeatModel data) {
        borderView.setVisibility(View.INVISIBLE);
        tipView.setVisibility(View.INVISIBLE);
        pendantView.setVisibility(View.INVISIBLE);
        nameText.setCompoundDrawables(null, null, null, null);
        if (data.isTaken()) {
            updatePendant(data);
            ProtocolUserModel protocolUserModel = data.getProtocolUserModel();
            ImageLoader.loadAvatar(avatarView, protocolUserModel.getAvatar());
            nameText.setText(protocolUserModel.getUserName());
        } else if (data.isClosed()) {
            ImageLoader.loadResource(avatarView, R.drawable.seat_closed);
            muteIcon.setVisibility(View.GONE);
            nameText.setText(context.getString(R.string.seat_num, String.valueOf(data.getIndex())));
            return;
        } else {
            ImageLoader.loadResource(avatarView, R.drawable.seat_idle);
            nameText.setText(context.getString(R.string.seat_num, String.valueOf(data.getIndex())));
            nameText.setCompoundDrawables(null, null, null, null);
        }

        muteIcon.setVisibility(data.isMute() ? View.VISIBLE : View.GONE);
    }

    /**
     * Host layout, always drawn with a border. When taken, mute follows isMute and the name gets
     * the anchor_title icon, bounded by hand because setCompoundDrawables needs bounds. When
     * empty, the tip view shows and the name reads anchor_seat; a closed host seat hides mute,
     * while an idle one still follows isMute.
     */
    private void renderAnchorSeat(SeatModel data) {
        borderView.setVisibility(View.VISIBLE);
        borderView.setBackgroundResource(R.drawable.anchor_seat_border);
        pendantView.setVisibility(View.INVISIBLE);
        if (data.isTaken()) {
            updatePendant(data);
            ProtocolUserModel protocolUserModel = data.getProtocolUserModel();
            ImageLoader.loadAvatar(avatarView, protocolUserModel.getAvatar());
            this.nameText.setText(protocolUserModel.getUserName());
            muteIcon.setVisibility(data.isMute() ? View.VISIBLE : View.GONE);
            tipView.setVisibility(View.INVISIBLE);
            Drawable titleIcon = ContextCompat.getDrawable(context, R.drawable.anchor_title);
            titleIcon.setBounds(0, 0, titleIcon.getIntrinsicWidth(), titleIcon.getIntrinsicHeight());
            nameText.setCompoundDrawables(titleIcon, null, null, null);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setBackgroundResource(R.drawable.anchor_seat_name);
            if (data.isClosed()) {
                ImageLoader.loadResource(avatarView, R.drawable.seat_closed);
                muteIcon.setVisibility(View.GONE);
                nameText.setText(context.getString(R.string.anchor_seat));
                nameText.setCompoundDrawables(null, null, null, null);
            } else {
                ImageLoader.loadResource(avatarView, R.drawable.anchor_idle);
                nameText.setText(context.getString(R.string.anchor_seat));
                nameText.setCompoundDrawables(null, null, null, null);
                muteIcon.setVisibility(data.isMute() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Follows the same steps as the host layout with boss drawables. An empty boss seat, closed or
     * idle, shows the click_on_mic text instead of a seat label.
     */
    private void renderBossSeat(SeatModel data) {
        borderView.setVisibility(View.VISIBLE);
        borderView.setBackgroundResource(R.drawable.boss_border);
        pendantView.setVisibility(View.INVISIBLE);
        if (data.isTaken()) {
            updatePendant(data);
            ProtocolUserModel protocolUserModel = data.getProtocolUserModel();
            ImageLoader.loadAvatar(avatarView, protocolUserModel.getAvatar());
            this.nameText.setText(protocolUserModel.getUserName());
            muteIcon.setVisibility(data.isMute() ? View.VISIBLE : View.GONE);
            tipView.setVisibility(View.INVISIBLE);
            Drawable titleIcon = ContextCompat.getDrawable(context, R.drawable.boss_title);
            titleIcon.setBounds(0, 0, titleIcon.getIntrinsicWidth(), titleIcon.getIntrinsicHeight());
            nameText.setCompoundDrawables(titleIcon, null, null, null);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setBackgroundResource(R.drawable.boss_seat_name);
            if (data.isClosed()) {
                ImageLoader.loadResource(avatarView, R.drawable.seat_closed);
                muteIcon.setVisibility(View.GONE);
                nameText.setText(context.getString(R.string.click_on_mic));
                nameText.setCompoundDrawables(null, null, null, null);
            } else {
                ImageLoader.loadResource(avatarView, R.drawable.boss_idle);
                nameText.setText(context.getString(R.string.click_on_mic));
                nameText.setCompoundDrawables(null, null, null, null);
                muteIcon.setVisibility(data.isMute() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * The callers set the pendant INVISIBLE beforehand. It becomes VISIBLE only when the user has
     * a pendant value and is GONE when that value is empty.
     */
    private void updatePendant(SeatModel data) {
        if (StringUtils.isEmpty(data.getProtocolUserModel().getAvatarPendant())) {
            pendantView.setVisibility(View.GONE);
        } else {
            pendantView.setVisibility(View.VISIBLE);
            ImageLoader.loadImage(pendantView, data.getProtocolUserModel().getAvatarPendant());
        }
    }

    /**
     * Called for String adapter payloads. A running animation is cancelled before the new URL is
     * loaded, then the overlay is shown and played. The end listener from the constructor hides it
     * again.
     */
    public void playLottieFromUrl(String giftAnimationUrl) {
        if(lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        lottieView.setAnimationFromUrl(giftAnimationUrl);
        ImageUtils.show(lottieView);
        lottieView.playAnimation();
    }
}
