/*
 * Playback control panel for one music item. It shows the title, elapsed and total time and a seek
 * bar, plus icons for play state, play mode and volume; each control drives the
 * LiveMusicController singleton. bindMusic sets the current item and the seek bar's range in
 * milliseconds. updateProgress then receives the playing position, and the seek bar listener sends
 * the user's chosen position back through seekTo. attachVolumeView links a MusicVolumeView whose
 * changes return through onVolumeChanged to swap the volume icon, and an optional
 * ModeChangeListener hears each mode switch.
 */
package com.albevo.sdk.app.trtc.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.sdk.app.ui.common.listener.adapter.SeekBarChangeAdapter;
import com.albevo.sdk.basic.utils.DateFormats;
import com.albevo.sdk.basic.utils.ToastUtils;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;

import java.util.Date;

public class MusicPanel extends ConstraintLayout implements MusicVolumeView.VolumeCallback {

    private final SeekBar seekBar;
    private final ImageView statusIcon;
    private final ImageView modeIcon;
    private final ImageView volumeIcon;
    private final TextView nameText;
    private final TextView currentTimeText;
    private final TextView durationText;
    private MusicVolumeView volumeView;
    private ModeChangeListener modeListener;
    private RecyclerItemModel currentMusic;
    /**
     * True while the user drags the seek bar, so updateProgress stops moving the thumb under their
     * finger.
     */
    private boolean seeking;
    /**
     * Track length in milliseconds, also used as the seek bar's max; set by bindMusic.
     */
    private int maxProgress;
    /**
     * Formatted total length from bindMusic, reused by resetPanel for the elapsed-time text.
     */
    private String displayTime;
    private MusicModeTipDialog modeTipDialog;

    public MusicPanel(@NonNull Context context) {
        this(context, null);
    }

    public MusicPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.music_panel, this);

        seekBar = findViewById(R.id.seekBar);
        statusIcon = findViewById(R.id.status);
        statusIcon.setOnClickListener(v -> onStatusClicked(context, v));
        modeIcon = findViewById(R.id.mode);
        modeIcon.setOnClickListener(v -> onModeClicked(v));
        volumeIcon = findViewById(R.id.volume);
        // Set once here from the controller, since a volume view's own first update runs before it
        // has a callback.
        onVolumeChanged(LiveMusicController.getInstance().getVolume());
        volumeIcon.setOnClickListener(v -> onVolumeClicked(v));
        nameText = findViewById(R.id.name);
        // The listener reads currentTimeText, which is assigned below. This works because the
        // listener only runs on touch, after the constructor has finished.
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                super.onStartTrackingTouch(seekBar);
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                super.onStopTrackingTouch(seekBar);
                seeking = false;
                // Progress is in milliseconds, so dividing by 1000 gives whole seconds for the
                // text; e.g. 65400 ms shows 01:05.
                currentTimeText.setText(formatDuration(seekBar.getProgress() / 1000));
                LiveMusicController.getInstance().seekTo(currentMusic, seekBar.getProgress());
            }
        });
        currentTimeText = findViewById(R.id.currentTime);
        durationText = findViewById(R.id.duration);

    }

    /**
     * Formats a count of seconds as mm:ss, or as hh:mm:ss once it reaches an hour, padding each
     * part to two digits. For example, 3725 splits into 1 h, 2 min, 5 s and shows 01:02:05, while
     * 65 shows 01:05; negative input gives 00:00.
     */
    private String formatDuration(long duration) {
        if (duration < 0) {
            return "00:00";
        }
        long hour = duration / 3600;
        long min = duration % 3600 / 60;
        long sec = duration % 60;

        String hourText;
        String minText;
        String secText;

        if (hour < 10) {
            hourText = "0" + hour;
        } else {
            hourText = hour + "";
        }

        if (min < 10) {
            minText = "0" + min;
        } else {
            minText = min + "";
        }

        if (sec < 10) {
            secText = "0" + sec;
        } else {
            secText = sec + "";
        }
        String timeText;
        if (hour > 0) {
            timeText = hourText + ":" + minText + ":" + secText;
        } else {
            timeText = minText + ":" + secText;
        }
        return timeText;
    }

    private void updateModeIcon(int mode) {
        // 0: sequence, 2: random, anything else: circle
        if (mode == LiveMusicController.MODE_SEQUENTIAL) {
            modeIcon.setBackgroundResource(R.drawable.sequence);
        } else if (mode == LiveMusicController.MODE_RANDOM){
            modeIcon.setBackgroundResource(R.drawable.random);
        } else {
            modeIcon.setBackgroundResource(R.drawable.circle);
        }
    }

    /**
     * Playback needs the mic. With it disabled the user only gets a toast and the controller is
     * not asked to play.
     */
    private void onStatusClicked(Context context, View view) {
        if (!LiveMusicController.getInstance().isMicEnabled()) {
            ToastUtils.show(context, R.string.live_music_mic_disable);
            return;
        }
        LiveMusicController.getInstance().play(currentMusic);
        // Read the state after play so the icon matches what the controller actually did.
        boolean isPlaying = LiveMusicController.getInstance().isPlaying();
        statusIcon.setBackgroundResource(isPlaying ? R.drawable.local_playing : R.drawable.local_pause);
    }

    private void onModeClicked(View view) {
        // switchMode returns the new mode, which drives both the icon and the listener so they
        // stay in step with the controller.
        int mode = LiveMusicController.getInstance().switchMode();
        updateModeIcon(mode);
        if (modeListener != null) {
            modeListener.onModeChanged(mode);
        }
    }

    /**
     * volumeView is null until attachVolumeView is called, so the panel must be given one before
     * this icon can be clicked.
     */
    private void onVolumeClicked(View view) {
        if (volumeView.getVisibility() == GONE) {
            volumeView.setVisibility(VISIBLE);
        } else {
            volumeView.setVisibility(GONE);
        }
    }

    public void attachVolumeView(MusicVolumeView volumeView) {
        this.volumeView = volumeView;
        // Registers this panel as the callback so that volume drags update the icon.
        this.volumeView.setCallback(this);
    }

    @Override
    public void onVolumeChanged(int progress) {
        volumeIcon.setBackgroundResource(progress == 0 ? R.drawable.volume_close : R.drawable.volume_open);
    }

    public interface ModeChangeListener {

        void onModeChanged(int mode);
    }

    /**
     * Shows the paused icon and moves the seek bar and the elapsed-time text to the full length
     * stored by the last bindMusic.
     */
    public void resetPanel() {
        statusIcon.setBackgroundResource(R.drawable.local_pause);
        seekBar.setProgress(maxProgress);
        currentTimeText.setText(displayTime);
    }

    public void showPaused() {
        statusIcon.setBackgroundResource(R.drawable.local_pause);
    }

    public void showPlaying() {
        statusIcon.setBackgroundResource(R.drawable.local_playing);
    }

    /**
     * A null item is ignored and leaves the previous binding in place.
     */
    public void bindMusic(RecyclerItemModel item) {
        if (item == null) {
            return;
        }
        setVisibility(VISIBLE);
        currentMusic = item;
        statusIcon.setBackgroundResource(LiveMusicController.getInstance().isPlaying() ? R.drawable.local_playing : R.drawable.local_pause);
        nameText.setText(item.getTitle());
        // duration is given in seconds
        displayTime = DateFormats.DURATION.format(new Date(item.getId() * 1000L));
        durationText.setText(displayTime);
        // The same seconds value, scaled to milliseconds, becomes the seek bar range; e.g. 215
        // becomes 215000, matching the millisecond positions used by updateProgress and seekTo.
        maxProgress = (int) (item.getId() * 1000L);
        seekBar.setMax(maxProgress);
        updateProgress(LiveMusicController.getInstance().getCurrentTime());
        updateModeIcon(LiveMusicController.getInstance().getMode());
    }

    public void setModeChangeListener(ModeChangeListener listener) {
        this.modeListener = listener;
    }

    /**
     * Takes the playing position in milliseconds and also makes the panel visible.
     */
    public void updateProgress(long progressMs) {
        setVisibility(VISIBLE);
        // The time text keeps updating during a drag; only the thumb is left alone.
        currentTimeText.setText(formatDuration(progressMs / 1000));
        if (seeking) {
            return;
        }
        seekBar.setProgress((int) progressMs);
    }
}
