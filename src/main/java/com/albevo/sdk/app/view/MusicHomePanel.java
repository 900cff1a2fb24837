/*
 * Floating music panel with a spinning disc; tapping the disc slides it out and opens a
 * ControllerPopupWindow for play, next, volume and close. The player is chosen per call from
 * roomType: LiveMusicController4Zego when roomType is 3, otherwise LiveMusicController. When the
 * mic is disabled, disc taps only show a toast, and setMicEnable(false) pauses the music and
 * closes the controller. Dismissing the controller slides the disc back. The close button also
 * stops playback and hides the whole panel through the CloseListener.
 */
package com.albevo.sdk.app.view;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.drawable.ColorDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.LayoutInflater;
import android.view.View;
import android.view.ViewGroup;
import android.view.animation.LinearInterpolator;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.PopupWindow;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.PopupWindowCompat;
import androidx.lifecycle.Lifecycle;
import androidx.lifecycle.LifecycleOwner;
import androidx.lifecycle.LifecycleRegistry;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.util.DebouncedClickListener;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.sdk.app.trtc.music.LiveMusicController4Zego;
import com.albevo.sdk.app.trtc.music.MusicPlayer;
import com.albevo.sdk.app.ui.common.listener.adapter.SeekBarChangeAdapter;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.lanrenex.base.livemirror.LiveMirror;
import com.lanrenex.toolkits.android.DensityUtils;

public class MusicHomePanel extends FrameLayout {

    private boolean micEnabled = true;
    /**
     * Rotates the disc 0 to 360 degrees every 2000 ms at a linear rate, repeating forever until
     * cancelled by hidePanel, stopAndHide, stopRotation or mic disable.
     */
    private final ObjectAnimator discAnimator;
    /**
     * Most recently opened controller, kept so that stopAndHide and setMicEnable can dismiss it;
     * each disc tap replaces it with a new window.
     */
    private ControllerPopupWindow controllerWindow;
    private final ViewGroup discParent;

    public MusicHomePanel(@NonNull Context context) {
        this(context, null);
    }

    public MusicHomePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicHomePanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.music_home_panel, this);
        ImageView discView = findViewById(R.id.disc);
        discAnimator = ObjectAnimator.ofFloat(discView, "rotation", 0, 360);
        discAnimator.setInterpolator(new LinearInterpolator());
        discAnimator.setRepeatCount(-1);// -1 表示设置动画循环播放。
        discAnimator.setDuration(2000);
        discParent = findViewById(R.id.discParent);
        discParent.setOnClickListener(v -> onDiscClick(context, v));
    }

    private void hidePanel() {
        discAnimator.cancel();
        setVisibility(GONE);
    }

    /**
     * roomType defaults to 0, so LiveMusicController is used until setRoomType(3). The choice is
     * made on every call, so changing roomType redirects later calls.
     */
    private MusicPlayer getMusicController() {
        if(roomType==3){
            return LiveMusicController4Zego.getInstance();
        }
        return LiveMusicController.getInstance();
    }

    private void onDiscClick(Context context, View v) {
        if (!micEnabled) {
            ToastUtils.showToast(context, R.string.live_music_mic_disable);
            return;
        }
        // The disc slides left by its own width while fading out over 300 ms.
        ObjectAnimator anim1 = ObjectAnimator.ofFloat(discParent, "translationX", 0f, -discParent.getWidth());
        ObjectAnimator anim2 = ObjectAnimator.ofFloat(discParent, "alpha", 1f, 0f);
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(anim1).with(anim2);
        animatorSet.setDuration(300);
        animatorSet.start();
        // hidePanel is passed as the close callback, so the controller's close button cancels the
        // rotation and hides this panel.
        controllerWindow = new ControllerPopupWindow(context, getMusicController(), this::hidePanel);
        // A negative y offset equal to the disc's height lifts the drop-down so it covers the disc
        // area instead of opening below the panel.
        controllerWindow.showAt(this, 0, -discParent.getHeight());
        // This runs on every dismiss, whether from outside taps, the close button, stopAndHide or
        // mic disable, and reverses the slide from minus the width back to 0 with alpha rising
        // from 0 to 1.
        controllerWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator anim1 = ObjectAnimator.ofFloat(discParent, "translationX", -discParent.getWidth(), 0f);
                ObjectAnimator anim2 = ObjectAnimator.ofFloat(discParent, "alpha", 0f, 1f);
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(anim1).with(anim2);
                animatorSet.setDuration(300);
                animatorSet.start();
            }
        });
    }

    public void stopAndHide() {
        getMusicController().stop();
        discAnimator.cancel();
        setVisibility(GONE);
        if (controllerWindow != null) {
            controllerWindow.dismiss();
        }
    }

    public void startRotation() {
        // The guard stops a running animation from restarting at 0, which would make the disc
        // jump.
        if (discAnimator.isStarted()) {
            return;
        }
        discAnimator.start();
    }

    public void stopRotation() {
        discAnimator.cancel();
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    /**
     * Enabling only stores the flag and does not resume music or rotation. Disabling pauses the
     * player, stops the disc and closes any open controller.
     */
    public void setMicEnable(boolean micEnabled) {
        this.micEnabled = micEnabled;
        if (!this.micEnabled) {
            getMusicController().pause();
            discAnimator.cancel();
            if (controllerWindow != null) {
                controllerWindow.dismiss();
            }
        }
    }

    /**
     * Called by the controller's close button after the player has been stopped.
     */
    public interface CloseListener {
        void onClose();
    }

    /**
     * Popup that is its own LifecycleOwner, so the "musicStart" observation is tied to a lifecycle
     * that starts when the window is built and ends when it is dismissed. Each disc tap builds a
     * fresh window, because the registry never leaves DESTROYED once dismissed.
     */
    public static class ControllerPopupWindow extends PopupWindow implements LifecycleOwner {

        private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        public ControllerPopupWindow(Context context, MusicPlayer player, CloseListener closeListener) {
            super(context);
            // STARTED is set before the observer is registered further down, so the observer is
            // active as soon as the window exists.
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
            View view = LayoutInflater.from(context).inflate(R.layout.music_home_controller, null);
            setContentView(view);
            setWidth(DensityUtils.dpToPx(context, 247));
            setHeight(DensityUtils.dpToPx(context, 78));
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(0));
            setOutsideTouchable(true);
            setTouchable(true);
            setAnimationStyle(R.style.MusicController);
            TextView nameView = view.findViewById(R.id.name);
            boolean isPlaying = player.isPlaying();
            // The player must already have a current track when the window opens, because its
            // title is read without a null check.
            nameView.setText(player.getCurrentMusic().getTitle());
            ImageView statusView = view.findViewById(R.id.status);
            statusView.setBackgroundResource(isPlaying ? R.drawable.music_home_playing : R.drawable.music_home_pause);
            statusView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(@NonNull View v) {
                    // restartFlag is cleared before play and set before next. The status icon is
                    // then re-read from isPlaying, not flipped, so it shows whatever state play
                    // leaves behind.
                    LiveMusicController4Zego.restartFlag=false;
                    player.play(player.getCurrentMusic());
                    boolean isPlaying = player.isPlaying();
                    statusView.setBackgroundResource(isPlaying ? R.drawable.music_home_playing : R.drawable.music_home_pause);
                }
            });
            ImageView volumeView = view.findViewById(R.id.volume);
            volumeView.setBackgroundResource(player.getVolume() == 0 ? R.drawable.music_home_volume_off : R.drawable.music_home_volume_on);
            SeekBar seekView = view.findViewById(R.id.seekBar);
            // A range of 0 to 150 lets progress pass straight through as the player's volume. The
            // initial setProgress call below has fromUser false, so it does not write the volume
            // back.
            seekView.setMax(150);
            seekView.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        player.setVolume(progress);
                        volumeView.setBackgroundResource(progress == 0 ? R.drawable.music_home_volume_off : R.drawable.music_home_volume_on);
                    }
                }
            });
            seekView.setProgress(player.getVolume());
            ImageView nextView = view.findViewById(R.id.next);
            nextView.setOnClickListener(new DebouncedClickListener() {
                @Override
                public void onDebouncedClick(@NonNull View v) {
                    LiveMusicController4Zego.restartFlag=true;
                    player.next();
                }
            });
            ImageView closeView = view.findViewById(R.id.close);
            closeView.setOnClickListener(v -> onCloseClicked(player, closeListener, v));
            // Each "musicStart" event refreshes the title and forces the playing icon.
            LiveMirror.getInstance().observe(this, "musicStart", String.class, s -> {
                nameView.setText(player.getCurrentMusic().getTitle());
                statusView.setBackgroundResource(R.drawable.music_home_playing);
            });
        }

        /**
         * Stops the player, lets the panel hide itself, then dismisses, which also fires the
         * panel's slide-back dismiss listener.
         */
        private void onCloseClicked(MusicPlayer player, CloseListener closeListener, View v) {
            player.stop();
            closeListener.onClose();
            dismiss();
        }

        public void showAt(@NonNull View anchor, int xOff, int yOff) {
            // START gravity lines the popup up with the anchor's start edge.
            PopupWindowCompat.showAsDropDown(this, anchor, xOff, yOff, Gravity.START);
        }

        @Override
        public void dismiss() {
            // The lifecycle is moved to DESTROYED before the window closes, whichever path calls
            // dismiss.
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
            super.dismiss();
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }
    /**
     * Selects the player in getMusicController; 3 picks the Zego controller.
     */
    private int roomType;
    public void setRoomType(int roomType){
        this.roomType=roomType;
    }
}
