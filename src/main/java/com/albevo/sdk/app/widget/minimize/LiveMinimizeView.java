/*
 * Floating card for a minimized room. It inflates its layout into this LinearLayout and looks up
 * the card, cover image, playing indicator and power button by id. A power tap goes through
 * onPowerClicked to the listener set with setOnPowerClickListener, if one is set. Visibility
 * changes are mirrored onto the playing indicator, and setPlaying forwards to it. Callers reach
 * the cover and the card through the getters.
 */
package com.albevo.sdk.app.widget.minimize;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.RelativeLayout;

import com.albevo.live.trtc.widget.minimize.PlayingView;
import com.albevo.sdk.app.R;

/**
 * 直播间最小化后的悬浮窗: the card of the room the user left running, with its cover, a playing
 * indicator and a power button that leaves the room.
 */
public class LiveMinimizeView extends LinearLayout {

    private final RelativeLayout card;
    private final ImageView imageView;
    private final PlayingView playingView;
    private OnPowerClickListener powerListener;

    public LiveMinimizeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        // The layout must contain rlCard, imageView, playingView and power; a missing power view
        // fails here when its click listener is set.
        inflate(context, R.layout.layout_live_minimize_view, this);
        card = findViewById(R.id.rlCard);
        imageView = findViewById(R.id.imageView);
        playingView = findViewById(R.id.playingView);
        // Clicks are always handled here; with no listener set they do nothing.
        findViewById(R.id.power).setOnClickListener(this::onPowerClicked);
    }

    private void onPowerClicked(View view) {
        if (powerListener != null) {
            powerListener.onPowerClick();
        }
    }

    /**
     * The playing indicator follows the card, so a hidden card stops its redraw loop too.
     */
    @Override
    public void setVisibility(int visibility) {
        super.setVisibility(visibility);
        // playingView is still null for any call that arrives before the constructor assigns it,
        // so the mirroring is skipped then.
        if (playingView != null) {
            playingView.setVisibility(visibility);
        }
    }

    public void setPlaying(boolean playing) {
        playingView.setPlaying(playing);
    }

    public ImageView getImageView() {
        return imageView;
    }

    public RelativeLayout getCard() {
        return card;
    }

    public interface OnPowerClickListener {
        void onPowerClick();
    }

    public void setOnPowerClickListener(OnPowerClickListener powerClickListener) {
        // Replaces any earlier listener; null makes power taps do nothing.
        this.powerListener = powerClickListener;
    }
}
