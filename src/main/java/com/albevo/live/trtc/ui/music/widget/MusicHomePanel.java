/*
 * Shows a spinning music disc that opens a small popup player when tapped. The disc's rotation
 * animator loops forever at 2000 ms per turn and is started and stopped from outside through
 * startRotate and stopRotate. Tapping the disc slides it left by its own width while fading it
 * out, then shows ControllerPopupWindow over the same spot; dismissing the popup plays the reverse
 * animation. All playback actions go to the LiveMusicController singleton. The popup is its own
 * LifecycleOwner, so its LiveMirrorBus observer is bound to the popup's lifetime, and micEnabled
 * both gates opening the popup and, when cleared, pauses playback and closes it.
 */
package com.albevo.live.trtc.ui.music.widget;

import android.animation.AnimatorSet;
import android.animation.ObjectAnimator;
import android.content.Context;
import android.graphics.Color;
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
import com.albevo.live.trtc.ui.music.LiveMusicController;
import com.albevo.player.v2.common.listener.adapter.SimpleSeekBarChangeListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;
import com.lanrenex.base.livemirror.LiveMirrorBus;
import com.lanrenex.toolkits.android.DensityUtils;
import com.albevo.sdk.basic.utils.ToastUtils;

public class MusicHomePanel extends FrameLayout {
    private final ViewGroup discParent;
    /**
     * Starts true. While false, a tap only shows a toast and the popup never opens.
     */
    private boolean micEnabled = true;
    private final ObjectAnimator rotateAnimator;
    private ControllerPopupWindow controllerWindow;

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
        // Rotates the disc image, not the whole panel, from 0 to 360 degrees; with a linear
        // interpolator and infinite repeats each turn runs on into the next at constant speed.
        this.rotateAnimator = ObjectAnimator.ofFloat(discView, "rotation", 0f, 360f);
        this.rotateAnimator.setInterpolator(new LinearInterpolator());
        this.rotateAnimator.setRepeatCount(ObjectAnimator.INFINITE);
        this.rotateAnimator.setDuration(2000);
        discParent = findViewById(R.id.discParent);
        discParent.setOnClickListener(view -> onPanelClick(context, view));
    }

    private void onPanelClick(Context context, View view) {
        // The click is still reported to SensorsData before returning early, as on the normal
        // path.
        if (!micEnabled) {
            ToastUtils.show(context, R.string.live_music_mic_disable);
            SensorsDataAutoTrackHelper.trackViewOnClick(view);
            return;
        }
        // The width is read at tap time, so the disc moves exactly its own width to the left.
        ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(discParent, "translationX", 0, -discParent.getWidth()); //设置动画效果
        ObjectAnimator discParentAnimator = ObjectAnimator.ofFloat(discParent, "alpha", 1f, 0f); //设置动画效果
        AnimatorSet animatorSet = new AnimatorSet();
        animatorSet.play(translationXAnimator).with(discParentAnimator); //两个动画同时开始
        animatorSet.setDuration(300);
        animatorSet.start(); //开始动画
        // A new popup is built on each tap and kept in controllerWindow, so setMicEnable and
        // stopPlayback can dismiss the latest one. Its close button calls hidePanel.
        controllerWindow = new ControllerPopupWindow(context, this::hidePanel);

        // A negative y offset equal to the disc's height lifts the drop-down from below this panel
        // up over the disc area; with a 60 px disc, for example, the popup starts 60 px above the
        // panel's bottom edge.
        controllerWindow.showAt(this, 0, -discParent.getHeight());
        //pw消失的时候监听
        controllerWindow.setOnDismissListener(new PopupWindow.OnDismissListener() {
            @Override
            public void onDismiss() {
                ObjectAnimator translationXAnimator = ObjectAnimator.ofFloat(discParent, "translationX", -discParent.getWidth(), 0); //设置动画效果
                ObjectAnimator discParentAnimator = ObjectAnimator.ofFloat(discParent, "alpha", 0f, 1f); //设置动画效果
                AnimatorSet animatorSet = new AnimatorSet();
                animatorSet.play(translationXAnimator).with(discParentAnimator); //两个动画同时开始
                animatorSet.setDuration(300);
                animatorSet.start(); //开始动画
            }
        });
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void hidePanel() {
        // Stops the spin and removes the whole panel. This is the popup's close callback, which
        // runs after the close button has stopped playback.
        rotateAnimator.cancel();
        setVisibility(View.GONE);
    }

    public boolean isMicEnabled() {
        return micEnabled;
    }

    public void setMicEnable(boolean enable) {
        // Turning the mic back on only lifts the gate; nothing here resumes playback or rotation.
        micEnabled = enable;
        if (!enable) {
            LiveMusicController.getInstance().pause();
            rotateAnimator.cancel();
            if (controllerWindow != null) {
                controllerWindow.dismiss();
            }
        }
    }

    public void stopPlayback() {
        // Unlike hidePanel, this stops the controller itself and also closes any open popup.
        LiveMusicController.getInstance().stop();
        rotateAnimator.cancel();
        setVisibility(View.GONE);
        if (controllerWindow != null) {
            controllerWindow.dismiss();
        }
    }

    public void startRotate() {
        // The isStarted guard keeps a repeated call from restarting the turn at 0 degrees.
        if (rotateAnimator.isStarted()) {
            return;
        }
        rotateAnimator.start();
    }

    public void stopRotate() {
        rotateAnimator.cancel();
    }

    public interface OnCloseListener {
        void onClose();
    }

    public static class ControllerPopupWindow extends PopupWindow implements LifecycleOwner {
        /**
         * The registry moves to STARTED at construction and to DESTROYED in dismiss, which bounds
         * the lifetime of the bus observer registered below.
         */
        private final LifecycleRegistry lifecycleRegistry = new LifecycleRegistry(this);

        public ControllerPopupWindow(Context context, OnCloseListener listener) {
            super(context);
            lifecycleRegistry.setCurrentState(Lifecycle.State.STARTED);
            // Inflated without a parent, so the popup's size comes from the explicit 247 by 78 dp
            // set next.
            View contentView = LayoutInflater.from(context).inflate(R.layout.music_home_controller, null);
            setContentView(contentView);

            //设置宽高
            setWidth(DensityUtils.dp2px(context, 247));//设置宽度
            setHeight(DensityUtils.dp2px(context, 78));//设置高度

            //设置背景色值
            setFocusable(true);
            setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));

            //设置以下两个属性可以触发外部点击
            setOutsideTouchable(true);
            setTouchable(true);

            setAnimationStyle(R.style.MusicController);
            TextView name = contentView.findViewById(R.id.name);
            // The name, status icon and volume are read from the controller once, here. After that
            // the popup changes them only through its own clicks and the musicStart event.
            // getCurrentMusic must return a music at this point, since its name is read directly.
            boolean playing = LiveMusicController.getInstance().isPlaying();
            name.setText(LiveMusicController.getInstance().getCurrentMusic().getName());
            ImageView status = contentView.findViewById(R.id.status);
            status.setBackgroundResource(playing ? R.drawable.music_home_playing : R.drawable.music_home_pause);
            status.setOnClickListener(view -> {
                // Toggles, then reads isPlaying again, so the icon follows the controller's actual
                // state.
                LiveMusicController.getInstance().togglePlay(LiveMusicController.getInstance().getCurrentMusic());
                boolean play = LiveMusicController.getInstance().isPlaying();
                status.setBackgroundResource(play ? R.drawable.music_home_playing : R.drawable.music_home_pause);
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });

            ImageView volume = contentView.findViewById(R.id.volume);
            volume.setBackgroundResource(LiveMusicController.getInstance().getVolume() == 0 ? R.drawable.music_home_volume_off : R.drawable.music_home_volume_on);
            SeekBar volumeSeekBar = contentView.findViewById(R.id.seekBar);
            // The bar runs from 0 to 150, the same range as MusicVolumeView, and its value goes
            // straight to setVolume.
            volumeSeekBar.setMax(150);
            volumeSeekBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {

                @Override
                public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                    // Only user drags change the volume, so the setProgress below, which syncs the
                    // bar to the stored volume, doesn't write the value back.
                    if (fromUser) {
                        LiveMusicController.getInstance().setVolume(progress);
                        volume.setBackgroundResource(progress == 0 ? R.drawable.music_home_volume_off : R.drawable.music_home_volume_on);
                    }
                }
            });
            volumeSeekBar.setProgress(LiveMusicController.getInstance().getVolume());
            ImageView next = contentView.findViewById(R.id.next);
            next.setOnClickListener(view -> {
                LiveMusicController.getInstance().playNext();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            ImageView close = contentView.findViewById(R.id.close);
            close.setOnClickListener(view -> {
                // Stops playback first. listener.onClose then hides the panel, and dismiss ends
                // the lifecycle, which also triggers the slide-back animation.
                LiveMusicController.getInstance().stop();
                listener.onClose();
                dismiss();
                SensorsDataAutoTrackHelper.trackViewOnClick(view);
            });
            // Each musicStart event refreshes the name from the controller and shows the playing
            // icon; the String payload isn't used.
            LiveMirrorBus.getInstance().observe(this, "musicStart", String.class, id -> {
                name.setText(LiveMusicController.getInstance().getCurrentMusic().getName());
                status.setBackgroundResource(R.drawable.music_home_playing);
            });
        }

        public void showAt(View anchor, int xOff, int yOff) {
            // Drops the popup below the anchor, aligned to the anchor's start edge and shifted by
            // the given offsets.
            PopupWindowCompat.showAsDropDown(this, anchor, xOff, yOff, Gravity.START);
        }

        @Override
        public void dismiss() {
            // Marking the lifecycle DESTROYED here, before the window closes, ends the lifetime
            // the bus observer was bound to on every dismissal path.
            lifecycleRegistry.setCurrentState(Lifecycle.State.DESTROYED);
            super.dismiss();
        }

        @NonNull
        @Override
        public Lifecycle getLifecycle() {
            return lifecycleRegistry;
        }
    }
}
