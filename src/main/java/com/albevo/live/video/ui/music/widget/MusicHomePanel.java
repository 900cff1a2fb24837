/*
 * Shows a spinning-disc button for live music and, when tapped, a small controller popup with
 * track title, play/pause, volume, next and close controls, all driving the shared
 * LiveMusicController singleton. Callers start and stop the disc rotation through startSpin and
 * stopSpin. Tapping the disc slides it out, opens a ControllerPopupWindow and slides the disc back
 * when that popup is dismissed. The micEnabled flag gates the tap; clearing it pauses music and
 * dismisses the latest popup, while close stops playback and hides the whole panel. The popup acts
 * as its own lifecycle owner, so its musicStart subscription is bound to the popup's lifetime.
 */
package com.albevo.live.video.ui.music.widget;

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

import com.albevo.live.R;
import com.albevo.live.video.ui.music.LiveMusicController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import common.app.business.shared.base.widget.listener.SimpleSeekBarListener;
import common.foundation.base.event.EventBus;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

/**
 * 音乐操作悬浮按钮
 */
public class MusicHomePanel extends FrameLayout {

    /**
     * Endless linear rotation of the disc image at one full turn per 2000 ms. A repeat count of -1
     * is ValueAnimator.INFINITE, so it runs until cancel is called.
     */
    private final ObjectAnimator discAnimator;
    private final ViewGroup discParent;
    /**
     * Starts true; while false, a tap only shows a toast instead of opening the controller.
     */
    private boolean micEnabled = true;

    /**
     * Holds only the most recently opened popup, because each tap creates a new one. It stays null
     * until the first tap; close and setMicEnable dismiss through this reference.
     */
    private ControllerPopupWindow popupWindow;

    public MusicHomePanel(@NonNull Context context) {
        this(context, null);
    }

    public MusicHomePanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicHomePanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.music_home_panel, this);

        discAnimator = ObjectAnimator.ofFloat(findViewById(R.id.disc), "rotation", 0, 360);
        discAnimator.setInterpolator(new LinearInterpolator());
        discAnimator.setRepeatCount(-1);
        discAnimator.setDuration(2000);

        discParent = findViewById(R.id.discParent);
        discParent.setOnClickListener(v -> {
            if (!micEnabled) {
                ToastUtils.show(context, R.string.live_music_mic_disable);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
                return;
            }
            // Slides the disc left by its full width while fading it out, both over 300 ms, so the
            // popup appears in its place.
            ObjectAnimator animator1 = ObjectAnimator.ofFloat(discParent, "translationX", 0, -discParent.getWidth());
            ObjectAnimator animator2 = ObjectAnimator.ofFloat(discParent, "alpha", 1, 0);
            AnimatorSet animatorSet = new AnimatorSet();
            animatorSet.play(animator1).with(animator2);
            animatorSet.setDuration(300);
            animatorSet.start();
            // The close callback stops the spin and hides this panel. The popup's close button
            // calls it after stopping playback and before dismissing itself.
            popupWindow = new ControllerPopupWindow(context, () -> {
                discAnimator.cancel();
                setVisibility(GONE);
            });
            // A drop-down places the popup below this panel, and the negative offset lifts it by
            // the disc height. With a 60 px disc, the popup's top sits 60 px above the panel's
            // bottom edge.
            popupWindow.showAtAnchor(this, 0, -discParent.getHeight());
            popupWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
                @Override
                public void onDismiss() {
                    // Reverses the exit animation: offset back to 0 and alpha back to opaque. Any
                    // dismissal, including an outside tap, therefore brings the disc back.
                    ObjectAnimator animator1 = ObjectAnimator.ofFloat(discParent, "translationX", -discParent.getWidth(), 0);
                    ObjectAnimator animator2 = ObjectAnimator.ofFloat(discParent, "alpha", 0, 1);

                    AnimatorSet animatorSet = new AnimatorSet();
                    animatorSet.play(animator1).with(animator2);
                    animatorSet.setDuration(300);
                    animatorSet.start();
                }
            });
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });
    }

    /**
     * Stops playback, cancels the spin and hides the panel, then dismisses any open popup. The
     * popup's close callback is not involved, so the same work is done here directly.
     */
    public void close() {
        LiveMusicController.getInstance().stop();
        discAnimator.cancel();
        setVisibility(GONE);

        if (popupWindow != null) {
            popupWindow.dismiss();
        }
    }

    /**
     * The isStarted guard keeps repeated calls from restarting the rotation at 0 degrees, which
     * would make the disc jump.
     */
    public void startSpin() {
        if (discAnimator.isStarted()) {
            return;
        }
        discAnimator.start();
    }

    public void stopSpin() {
        discAnimator.cancel();
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    /**
     * Disabling pauses music, stops the spin and closes the controller. Enabling only sets the
     * flag and resumes neither playback nor spinning.
     */
    public void setMicEnable(boolean micEnable) {
        this.micEnabled = micEnable;
        if (!micEnable) {
            LiveMusicController.getInstance().pause();
            discAnimator.cancel();

            if (popupWindow != null) {
                popupWindow.dismiss();
            }
        }
    }

    /**
     * Controller popup built anew on each disc tap. Its lifecycle is STARTED from construction and
     * DESTROYED on dismiss.
     */
    public static class ControllerPopupWindow extends PopupWindow implements LifecycleOwner {

        private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        public ControllerPopupWindow(Context context, CloseListener closeListener) {
            super(context);
            // Set before the EventBus observation below is registered, so the owner is already
            // active at that point.
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
            View view = LayoutInflater.from(context).inflate(R.layout.music_home_controller, null);
            setContentView(view);
            setWidth(DensityUtils.dp2px(context, 247));
            setHeight(DensityUtils.dp2px(context, 78));
            // Being focusable and outside-touchable with a background drawable lets a tap outside
            // the popup dismiss it, which fires the panel's dismiss listener.
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(0x00000000));
            setOutsideTouchable(true);
            setTouchable(true);
            setAnimationStyle(R.style.MusicController);

            TextView nameText = view.findViewById(R.id.name);
            // Reads the play state and the current track once, at construction. A current track
            // must exist, because its title is read directly.
            boolean playing = LiveMusicController.getInstance().isPlaying();
            nameText.setText(LiveMusicController.getInstance().getCurrentMusic().getTitle());

            ImageView playButton = view.findViewById(R.id.status);
            playButton.setBackgroundResource(playing ? R.drawable.music_home_playing : R.drawable.music_home_pause);
            playButton.setOnClickListener(v -> {
                LiveMusicController.getInstance().togglePlay(LiveMusicController.getInstance().getCurrentMusic());
                playButton.setBackgroundResource(LiveMusicController.getInstance().isPlaying() ? R.drawable.music_home_playing : R.drawable.music_home_pause);
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            ImageView volumeButton = view.findViewById(R.id.volume);
            volumeButton.setBackgroundResource(LiveMusicController.getInstance().getVolume() == 0 ? R.drawable.music_home_volume_off : R.drawable.music_home_volume_on);

            SeekBar volumeBar = view.findViewById(R.id.seekBar);
            volumeBar.setMax(100);
            // Only user drags change the volume. The later setProgress call that syncs the bar to
            // the stored volume therefore does not write it back.
            volumeBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    if (fromUser) {
                        LiveMusicController.getInstance().setVolume(progress);
                        volumeButton.setBackgroundResource(progress == 0 ? R.drawable.music_home_volume_off : R.drawable.music_home_volume_on);
                    }
                }
            });
            volumeBar.setProgress(LiveMusicController.getInstance().getVolume());

            ImageView nextButton = view.findViewById(R.id.next);
            nextButton.setOnClickListener(v -> {
                LiveMusicController.getInstance().next();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            ImageView closeButton = view.findViewById(R.id.close);
            // Order matters: stop playback, let the panel cancel its spin and hide, then dismiss,
            // which moves the lifecycle to DESTROYED.
            closeButton.setOnClickListener(v -> {
                LiveMusicController.getInstance().stop();
                closeListener.onClose();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(v);
            });

            // Each musicStart event refreshes the title and switches the icon to playing. The
            // event's string payload is ignored; the title is read from the controller.
            EventBus.get().observe(ControllerPopupWindow.this, "musicStart", String.class, s -> {
                nameText.setText(LiveMusicController.getInstance().getCurrentMusic().getTitle());
                playButton.setBackgroundResource(R.drawable.music_home_playing);
            });

        }

        @Override
        public void dismiss() {
            // Moving to DESTROYED before the real dismiss ends the owner that the musicStart
            // observation was bound to.
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
            super.dismiss();
        }

        /**
         * Gravity.START aligns the popup with the anchor's start edge.
         */
        public void showAtAnchor(@NonNull View anchor, int xOffset, int yOffset) {
            PopupWindowCompat.showAsDropDown(this, anchor, xOffset, yOffset, Gravity.START);
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }

    /**
     * Run by the popup's close button after playback has been stopped.
     */
    public interface CloseListener {

        void onClose();

    }


}
