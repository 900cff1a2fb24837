/*
 * Displays and controls the current track: name, play/pause status, play mode, volume icon,
 * elapsed and total time, and a seek bar measured in milliseconds. bind takes a LiveMusic whose
 * duration is in seconds and sizes the bar to it. updateProgress is fed the playback position in
 * milliseconds, and the seeking flag set by the bar's touch callbacks stops those updates from
 * moving the thumb while the user drags. Every action goes through the LiveMusicController
 * singleton. setVolumeView links a separate MusicVolumeView, whose changes come back through
 * onVolumeChanged.
 */
package com.albevo.live.trtc.ui.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.live.R;
import com.albevo.live.business.model.LiveMusic;
import com.albevo.live.trtc.ui.music.LiveMusicController;
import com.albevo.player.v2.common.listener.adapter.SimpleSeekBarChangeListener;
import com.albevo.player.v2.utils.TimeFormatter;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import java.util.Date;

public class MusicPanel extends ConstraintLayout implements MusicVolumeView.VolumeChangeListener {
    private final SeekBar seekBar;
    private final ImageView statusView;
    private final ImageView modeView;
    private final ImageView volumeIcon;
    private final TextView nameView;
    private final TextView currentTimeView;
    private final TextView durationView;
    private MusicVolumeView volumeView;
    /**
     * True only between the start and end of a user drag on the seek bar.
     */
    private boolean seeking;
    private LiveMusic currentMusic;
    private String timeText;
    private int durationMs;
    private ModeChangeListener modeListener;
    private MusicModeTipDialog modeTip;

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
        statusView = findViewById(R.id.status);
        statusView.setOnClickListener(this::onStatusClick);
        modeView = findViewById(R.id.mode);
        modeView.setOnClickListener(this::onModeClick);
        volumeIcon = findViewById(R.id.volume);
        // Sets the volume icon from the stored volume once at construction, because the
        // MusicVolumeView callback isn't attached yet when that view first syncs its bar.
        onVolumeChanged(LiveMusicController.getInstance().getVolume());
        volumeIcon.setOnClickListener(this::onVolumeClick);
        nameView = findViewById(R.id.name);
        seekBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                super.onStartTrackingTouch(seekBar);
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                super.onStopTrackingTouch(seekBar);
                seeking = false;
                // On release, the bar's millisecond value is shown in seconds and passed to seekTo
                // with the bound track; 95000, for example, shows 01:35.
                currentTimeView.setText(formatTime(seekBar.getProgress() / 1000));
                LiveMusicController.getInstance().seekTo(currentMusic, seekBar.getProgress());
            }
        });
        currentTimeView = findViewById(R.id.currentTime);
        durationView = findViewById(R.id.duration);
    }

    private void onStatusClick(View view) {
        // The status icon follows isPlaying as read after the toggle.
        LiveMusicController.getInstance().togglePlay(currentMusic);
        boolean playing = LiveMusicController.getInstance().isPlaying();
        statusView.setBackgroundResource(playing ? R.drawable.local_playing : R.drawable.local_pause);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onModeClick(View view) {
        int mode = LiveMusicController.getInstance().switchMode();
        updateModeIcon(mode);
        if (modeListener != null) {
            modeListener.onMode(mode);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    private void onVolumeClick(View view) {
        // setVolumeView must have been called first. The icon toggles the overlay between visible
        // and gone.
        if (volumeView.getVisibility() == View.GONE) {
            volumeView.setVisibility(View.VISIBLE);
        } else {
            volumeView.setVisibility(View.GONE);
        }
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    public void setModeChangeListener(ModeChangeListener listener) {
        modeListener = listener;
    }

    public void updateProgress(long progress) {
        setVisibility(View.VISIBLE);
        // The time label updates even during a drag; only the bar waits until no drag is in
        // progress.
        currentTimeView.setText(formatTime(progress / 1000));
        if (seeking) {
            return;
        }
        seekBar.setProgress((int) progress);
    }

    public void bind(LiveMusic music) {
        if (music == null) {
            return;
        }
        setVisibility(View.VISIBLE);
        this.currentMusic = music;
        statusView.setBackgroundResource(LiveMusicController.getInstance().isPlaying() ? R.drawable.local_playing : R.drawable.local_pause);
        nameView.setText(music.getName());
        // The duration is in seconds; 215 s, for example, becomes 215000 ms, used both as the Date
        // given to the duration formatter and as the bar maximum.
        timeText = TimeFormatter.DURATION_FORMAT.format(new Date(music.getDuration() * 1000L));
        durationView.setText(timeText);
        durationMs = (int) (music.getDuration() * 1000L);
        seekBar.setMax(durationMs);
        // Progress is applied after setMax, so the current position isn't clamped to the previous
        // track's length.
        updateProgress(LiveMusicController.getInstance().getCurrentPosition());
        updateModeIcon(LiveMusicController.getInstance().getMode());
    }

    public void showPauseIcon() {
        statusView.setBackgroundResource(R.drawable.local_pause);
    }

    public void showPlayIcon() {
        statusView.setBackgroundResource(R.drawable.local_playing);
    }

    public void resetProgress() {
        statusView.setBackgroundResource(R.drawable.local_pause);
        // Fills the bar to the end and shows the total-time text, using the durationMs and
        // timeText saved by the last bind.
        seekBar.setProgress(durationMs);
        currentTimeView.setText(timeText);
    }

    private String formatTime(long time) {
        // Takes seconds and returns mm:ss, or hh:mm:ss once an hour is reached. For example, 125
        // gives 02:05; 3725 gives 1 hour with 125 s left, so 01:02:05. Negative input shows 00:00.
        if (time < 0) {
            return "00:00";
        }
        long hour = time / 3600;
        time %= 3600;
        long minute = time / 60;
        final long second = time % 60;

        String hourString = hour < 10 ? "0" + hour : hour + "";
        String minuteString = minute < 10 ? "0" + minute : minute + "";
        String secondString = second < 10 ? "0" + second : second + "";

        return hour > 0 ? hourString + ":" + minuteString + ":" + secondString : minuteString + ":" + secondString;
    }

    public void setVolumeView(MusicVolumeView view) {
        volumeView = view;
        volumeView.setCallback(this);
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Called by MusicVolumeView on each bar change, and once from the constructor; a volume of
        // 0 shows the closed icon.
        volumeIcon.setBackgroundResource(volume == 0 ? R.drawable.volume_close : R.drawable.volume_open);
    }

    private void updateModeIcon(int mode) {
        // Uses the same mode numbers as MusicModeTipDialog: 0 is sequence, 2 is random, anything
        // else is circle.
        if (mode == 0) {
            modeView.setBackgroundResource(R.drawable.sequence);
        } else if (mode == 2) {
            modeView.setBackgroundResource(R.drawable.random);
        } else {
            modeView.setBackgroundResource(R.drawable.circle);
        }
    }

    public interface ModeChangeListener {
        void onMode(int mode);
    }
}
