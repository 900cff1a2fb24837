/*
 * Binds one seat of a voice room grid to its views and plays per-seat effects on top of it. bind
 * resets the Lottie view and the heart counter, then picks one of three layouts: host, the seat
 * with index 8, or a plain audience seat. It also stores the model, so the click and long-click
 * handlers act on the latest seat. loadSeatMedia, called separately, shows either a GIF through
 * Glide, limited to one loop and cleared after its summed frame delays, or a Lottie animation that
 * hides itself when it ends. setSpeaking starts or stops the ripple around the avatar.
 */
package com.albevo.sdk.app.trtc.room.adapter;

import android.animation.Animator;
import android.animation.AnimatorListenerAdapter;
import android.graphics.Color;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.view.View;
import android.widget.ImageView;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.content.ContextCompat;

import com.airbnb.lottie.LottieAnimationView;
import com.bumptech.glide.Glide;
import com.bumptech.glide.load.DataSource;
import com.bumptech.glide.load.engine.DiskCacheStrategy;
import com.bumptech.glide.load.engine.GlideException;
import com.bumptech.glide.load.resource.drawable.DrawableTransitionOptions;
import com.bumptech.glide.load.resource.gif.GifDrawable;
import com.bumptech.glide.request.RequestListener;
import com.bumptech.glide.request.target.Target;
import com.albevo.sdk.app.R;
import com.albevo.sdk.app.view.voice.VoiceDiffuseView;
import com.albevo.sdk.basic.utils.AppContext;
import com.albevo.sdk.basic.utils.ContextUtils;
import com.albevo.sdk.basic.utils.ImageUtils2;
import com.albevo.sdk.basic.utils.ImageLoader;
import com.albevo.sdk.business.business.live.model.SeatModel;
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel;
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle;
import com.lanrenex.widgets.recycler.single.SimpleViewHolder;
import com.lanrenex.base.livemirror.LiveMirror;

import com.lanrenex.toolkits.android.DensityUtils;
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder;
import com.albevo.sdk.basic.utils.StringUtils;

import java.lang.reflect.Field;
import java.lang.reflect.InvocationTargetException;
import java.lang.reflect.Method;

public class SeatHolder extends SimpleViewHolder<SeatModel> {
    private final ImageView headImage;
    private final TextView nameText;
    private final ImageView muteIcon;
    private final ImageView borderView;
    private final ImageView pendantView;
    private final VoiceDiffuseView diffuseView;
    private final LottieAnimationView lottieView;
    private final ImageView gifEmojiView;
    private final ImageView tipView;
    private final TextView heartText;
    /**
     * These heart drawables are static, so every holder's heart counter shares the same two
     * instances; the static block below sizes them once.
     */
    private static final Drawable redHeartDrawable = AppContext.getContext().getDrawable(R.drawable.ic_seat_red_heart);
    private static final Drawable greenHeartDrawable = AppContext.getContext().getDrawable(R.drawable.ic_seat_green_heart);
    /**
     * The model from the last bind. The click handlers read it, and it is null until the first
     * bind.
     */
    private SeatModel seatModel;
    /**
     * Wall-clock time of the newest GIF request. A later request overwrites it, so an older
     * request's callback is measured against the newer time.
     */
    private long gifRequestTime;

    static {
        // setCompoundDrawables uses the drawable's current bounds as they are, so the bounds are
        // set to the intrinsic size here.
        redHeartDrawable.setBounds(0, 0, redHeartDrawable.getIntrinsicWidth(), redHeartDrawable.getIntrinsicHeight());
        greenHeartDrawable.setBounds(0, 0, greenHeartDrawable.getIntrinsicWidth(), greenHeartDrawable.getIntrinsicHeight());
    }

    SeatHolder(View itemView) {
        super(itemView);
        headImage = itemView.findViewById(R.id.seatHead);
        nameText = itemView.findViewById(R.id.seatName);
        muteIcon = itemView.findViewById(R.id.seatMute);
        borderView = itemView.findViewById(R.id.seatBorder);
        pendantView = itemView.findViewById(R.id.seatPendant);
        diffuseView = itemView.findViewById(R.id.seatDiffuse);
        lottieView = itemView.findViewById(R.id.lottie);
        gifEmojiView = itemView.findViewById(R.id.ivGifEmoji);
        // When a Lottie effect started by loadSeatMedia ends, the view is hidden again.
        lottieView.addAnimatorListener(new AnimatorListenerAdapter() {
            @Override
            public void onAnimationEnd(Animator animation) {
                ImageUtils2.hide(lottieView);
            }
        });
        tipView = itemView.findViewById(R.id.seatTip);
        heartText = itemView.findViewById(R.id.seatHeart);
        // Translucent black rounded background with 6dp corners behind the heart count.
        heartText.setBackground(new ShapeBuilder(GradientDrawable.RECTANGLE)
                .solidColor(Color.parseColor("#40000000"))
                .cornerRadius(DensityUtils.dpToPx(6.0F))
                .build());
        View bodyView = itemView.findViewById(R.id.body);
        // Only the body view carries the listeners, so taps elsewhere in the item do not reach the
        // handlers below.
        bodyView.setOnClickListener(this::onSeatClick);
        bodyView.setOnLongClickListener(this::onSeatLongClick);
    }

    /**
     * Runs when the GIF's one loop is over: it hides the GIF view and drops its image. It is
     * skipped when the context is already destroyed.
     */
    private Runnable clearGifRunnable = new Runnable() {
        @Override
        public void run() {
            if (!ContextUtils.isDestroyed(context)) {
                ImageUtils2.hide(gifEmojiView);
                gifEmojiView.setImageBitmap(null);
            }
        }
    };

    /**
     * Shows the GIF view and schedules clearGifRunnable after one full pass of the animation.
     * Frame delays are read by reflection, going through the drawable's private state, its frame
     * loader and its decoder, then calling getDelay for each frame.
     */
    private void postGifClearAfterLoop(GifDrawable gifDraw) {
        ImageUtils2.show(gifEmojiView);
        try {
            Field stateField = GifDrawable.class.getDeclaredField("state");
            stateField.setAccessible(true);
            Field frameLoaderField = Class.forName("com.bumptech.glide.load.resource.gif.GifDrawable$GifState").getDeclaredField("frameLoader");
            frameLoaderField.setAccessible(true);
            Field gifDecoderField = Class.forName("com.bumptech.glide.load.resource.gif.GifFrameLoader").getDeclaredField("gifDecoder");
            gifDecoderField.setAccessible(true);
            Class<?> gifDecoderClass = Class.forName("com.bumptech.glide.gifdecoder.GifDecoder");
            Object gifDecoder = gifDecoderField.get(frameLoaderField.get(stateField.get(gifDraw)));
            Method getDelayMethod = gifDecoderClass.getDeclaredMethod("getDelay", int.class);
            getDelayMethod.setAccessible(true);
            // One loop only, so the animation stops at the point where the timer fires.
            gifDraw.setLoopCount(1);
            // 循环1次后清空
            int totalDuration = 0;
            int frameCount = gifDraw.getFrameCount();
            // Sums the per-frame delays in milliseconds. For example, frames of 100, 100 and 200
            // give a 400 ms timer.
            for (int i = 0; i < frameCount; i++) {
                int delay = (int) getDelayMethod.invoke(gifDecoder, i);
                totalDuration += delay;
            }
            if (clearGifRunnable != null) {
                // Removing any pending clear first lets a new GIF restart the timer instead of
                // being cut short by the previous GIF's timer.
                gifEmojiView.removeCallbacks(clearGifRunnable);
                gifEmojiView.postDelayed(clearGifRunnable, totalDuration);
            }
        } catch (NoSuchFieldException | ClassNotFoundException | IllegalAccessException | NoSuchMethodException |
                 InvocationTargetException e) {
            // If any reflective step fails, no timer is set, so the view is hidden at once rather
            // than left showing.
            e.printStackTrace();
            if (!ContextUtils.isDestroyed(context)) {
                ImageUtils2.hide(gifEmojiView);
            }
        }
    }

    /**
     * Host layout. A taken seat shows the pendant, avatar, name with the anchor_seat_name drawable
     * on its left, and mute state. An empty seat shows the tip and the anchor seat label over the
     * closed or idle image, and a closed seat hides the mute icon.
     */
    private void bindHostSeat(SeatModel seatModel) {
        borderView.setVisibility(View.VISIBLE);
        borderView.setBackgroundResource(R.drawable.audience_seat_border);
        pendantView.setVisibility(View.INVISIBLE);
        if (seatModel.isTaken()) {
            bindPendant(seatModel);
            ProtocolUserModel protocolUserModel = seatModel.getProtocolUserModel();
            ImageLoader.loadAvatar(headImage, protocolUserModel.getAvatar());
            nameText.setText(protocolUserModel.getUserName());
            muteIcon.setVisibility(seatModel.isMute() ? View.VISIBLE : View.GONE);
            tipView.setVisibility(View.INVISIBLE);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.anchor_seat_name);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            nameText.setCompoundDrawables(drawable, null, null, null);
        } else {
            tipView.setVisibility(View.VISIBLE);
            tipView.setBackgroundResource(R.drawable.anchor_seat_name);
            if (seatModel.isClosed()) {
                ImageLoader.loadResource(headImage, R.drawable.seat_closed);
                muteIcon.setVisibility(View.GONE);
                nameText.setText(context.getString(R.string.anchor_seat));
                nameText.setCompoundDrawables(null, null, null, null);
            } else {
                ImageLoader.loadResource(headImage, R.drawable.seat_idle);
                nameText.setText(context.getString(R.string.anchor_seat));
                nameText.setCompoundDrawables(null, null, null, null);
                muteIcon.setVisibility(seatModel.isMute() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * Audience layout. The tip, pendant and name drawables are reset first because a recycled
     * holder may carry host or boss state. An empty seat is labelled through seat_num with its
     * index, so index 3 formats seat_num with "3".
     */
    private void bindAudienceSeat(SeatModel seatModel) {
        borderView.setVisibility(View.VISIBLE);
        borderView.setBackgroundResource(R.drawable.audience_seat_border);
        tipView.setVisibility(View.INVISIBLE);
        pendantView.setVisibility(View.INVISIBLE);
        nameText.setCompoundDrawables(null, null, null, null);
        if (seatModel.isTaken()) {
            bindPendant(seatModel);
            ProtocolUserModel protocolUserModel = seatModel.getProtocolUserModel();
            ImageLoader.loadAvatar(headImage, protocolUserModel.getAvatar());
            nameText.setText(protocolUserModel.getUserName());
        } else {
            if (seatModel.isClosed()) {
                ImageLoader.loadResource(headImage, R.drawable.seat_closed);
                muteIcon.setVisibility(View.GONE);
                nameText.setText(context.getString(R.string.seat_num, String.valueOf(seatModel.getIndex())));
                // The early return skips the mute line at the end, so a closed seat keeps the mute
                // icon hidden.
                return;
            }
            ImageLoader.loadResource(headImage, R.drawable.seat_idle);
            nameText.setText(context.getString(R.string.seat_num, String.valueOf(seatModel.getIndex())));
            nameText.setCompoundDrawables(null, null, null, null);
        }
        // Taken seats and idle empty seats both reach this line.
        muteIcon.setVisibility(seatModel.isMute() ? View.VISIBLE : View.GONE);
    }

    /**
     * Same shape as the host layout, but with the boss border, the boss_title drawable, the
     * boss_idle image and the click_on_mic label. The tip stays hidden in both branches.
     */
    private void bindBossSeat(SeatModel seatModel) {
        borderView.setVisibility(View.VISIBLE);
        borderView.setBackgroundResource(R.drawable.boss_border);
        pendantView.setVisibility(View.INVISIBLE);
        if (seatModel.isTaken()) {
            bindPendant(seatModel);
            ProtocolUserModel protocolUserModel = seatModel.getProtocolUserModel();
            ImageLoader.loadAvatar(headImage, protocolUserModel.getAvatar());
            nameText.setText(protocolUserModel.getUserName());
            muteIcon.setVisibility(seatModel.isMute() ? View.VISIBLE : View.GONE);
            tipView.setVisibility(View.INVISIBLE);
            Drawable drawable = ContextCompat.getDrawable(context, R.drawable.boss_title);
            drawable.setBounds(0, 0, drawable.getIntrinsicWidth(), drawable.getIntrinsicHeight());
            nameText.setCompoundDrawables(drawable, null, null, null);
        } else {
            tipView.setVisibility(View.INVISIBLE);
            if (seatModel.isClosed()) {
                ImageLoader.loadResource(headImage, R.drawable.seat_closed);
                muteIcon.setVisibility(View.GONE);
                nameText.setText(context.getString(R.string.click_on_mic));
                nameText.setCompoundDrawables(null, null, null, null);
            } else {
                ImageLoader.loadResource(headImage, R.drawable.boss_idle);
                nameText.setText(context.getString(R.string.click_on_mic));
                nameText.setCompoundDrawables(null, null, null, null);
                muteIcon.setVisibility(seatModel.isMute() ? View.VISIBLE : View.GONE);
            }
        }
    }

    /**
     * An empty pendant string gives GONE, so a recycled holder does not keep a previous user's
     * pendant.
     */
    private void bindPendant(SeatModel seatModel) {
        if (StringUtils.isEmpty(seatModel.getProtocolUserModel().getAvatarPendant())) {
            pendantView.setVisibility(View.GONE);
        } else {
            pendantView.setVisibility(View.VISIBLE);
            ImageLoader.loadPendant(pendantView, seatModel.getProtocolUserModel().getAvatarPendant());
        }
    }

    private void onSeatClick(View view) {
        // Passes the bound model and current adapter position along; SeatsAdapter.onItemClick acts
        // only on clicks whose view id is the body.
        dispatchEvent(view, seatModel, getAdapterPosition());
    }

    /**
     * A long press on a taken seat posts "onAitUserTrigger" with that seat's user through
     * LiveMirror. It returns true in every case, which consumes the long press so no click follows
     * it.
     */
    private boolean onSeatLongClick(View view) {
        if (null != seatModel && seatModel.isTaken()) {
            LiveMirror.getInstance().post("onAitUserTrigger", seatModel.getProtocolUserModel());
        }
        return true;
    }

    @Override
    public void bind(@NonNull SeatModel seatModel) {
        // The ripple stroke is on for every seat except the host's.
        diffuseView.setStroke(!seatModel.isHost());
        this.seatModel = seatModel;
        // A recycled holder may still be playing the previous seat's Lottie effect, so it is
        // stopped and hidden before the new seat is bound.
        if (lottieView.isAnimating()) {
            lottieView.cancelAnimation();
        }
        ImageUtils2.hide(lottieView);
        // Counter visibility follows the room-wide heart switch, not this seat.
        heartText.setVisibility(VoiceRoomModelSingle.IT.get().getRoomUserState().isHeartOpen() ? View.VISIBLE : View.GONE);
        // A missing user or an unparsable value counts as 0. For example, "" shows 0 with the red
        // heart, and "-5" shows -5 with the green heart; any value of 0 or more uses red.
        String heart = seatModel.getProtocolUserModel() == null ? "" : seatModel.getProtocolUserModel().getHeart();
        heartText.setText(String.valueOf(StringUtils.toIntOrDefault(heart, 0)));
        heartText.setCompoundDrawables(StringUtils.toIntOrDefault(heart, 0) >= 0 ? redHeartDrawable : greenHeartDrawable, null, null, null);
        int index = seatModel.getIndex();
        // The host check comes before the index check, so a host seat at index 8 still gets the
        // host layout.
        if (seatModel.isHost()) {
            bindHostSeat(seatModel);
        } else if (index == 8) {
            bindBossSeat(seatModel);
        } else {
            bindAudienceSeat(seatModel);
        }
    }

    /**
     *  加载麦上资源（gif或lottie）
     *  @param url 地址
     */
    public void loadSeatMedia(String url) {
        // Nothing loads once the context is destroyed. GIF URLs go to the GIF view; any other URL
        // is played as a Lottie animation.
        if (ContextUtils.isDestroyed(context)) return;
        if (com.albevo.sdk.app.util.StringUtils.isGif(url)) {
            gifRequestTime = System.currentTimeMillis();
            // The memory cache is skipped while the disk cache keeps all data, so a repeated GIF
            // comes from disk rather than memory.
            Glide.with(context).asGif().load(url).skipMemoryCache(true).transition(DrawableTransitionOptions.withCrossFade()).diskCacheStrategy(DiskCacheStrategy.ALL).listener(new RequestListener<GifDrawable>() {
                @Override
                public boolean onLoadFailed(@Nullable GlideException e, Object model, Target<GifDrawable> target, boolean isFirstResource) {
                    // Returning false leaves failure handling to Glide's usual path.
                    return false;
                }

                @Override
                public boolean onResourceReady(GifDrawable resource, Object model, Target<GifDrawable> target, DataSource dataSource, boolean isFirstResource) {
                    if (!ContextUtils.isDestroyed(context)) {
                        // Only a GIF ready within 3 seconds of the latest request gets the
                        // one-loop limit and the clear timer. A request at 0 ms that is ready at
                        // 2500 ms is handled; one ready at 3200 ms gets neither.
                        if (System.currentTimeMillis() - gifRequestTime < 3 * 1000) {
                            resource.setLoopCount(1);
                            postGifClearAfterLoop(resource);
                        }
                    }
                    // Returning false lets Glide still put the GIF into gifEmojiView.
                    return false;
                }
            }).into(gifEmojiView);
        } else {
            // Any running effect is cancelled before the new URL is loaded and played.
            if (lottieView.isAnimating()) {
                lottieView.cancelAnimation();
            }
            lottieView.setAnimationFromUrl(url);
            ImageUtils2.show(lottieView);
            lottieView.playAnimation();
        }
    }

    /**
     * Stopping leaves visibility as it is; only starting forces the ripple view visible.
     */
    public void setSpeaking(boolean isSpeaking) {
        if (isSpeaking) {
            diffuseView.setVisibility(View.VISIBLE);
            diffuseView.start();
        } else {
            diffuseView.stop();
        }
    }
}
