/*
 * Full music control panel showing the bound track's title, elapsed and total time, a millisecond
 * seek bar, and play, mode and volume buttons. bind loads a track and sizes the bar, after which
 * updateProgress is fed positions in milliseconds. A drag sets a seeking flag so those updates
 * leave the bar alone; seekTo is sent when the finger lifts. The volume button toggles a separate
 * MusicVolumeView, supplied through setVolumeView, which reports back through VolumeCallback to
 * swap the volume icon.
 */
package com.albevo.live.video.ui.music.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.ImageView;
import android.widget.SeekBar;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.constraintlayout.widget.ConstraintLayout;

import com.albevo.live.R;
import com.albevo.live.video.ui.music.LiveMusicController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import common.app.business.shared.base.widget.listener.SimpleSeekBarListener;
import common.app.business.shared.util.DateFormats;
import common.app.player.core.model.MusicItem;

import java.util.Date;

/**
 * 直播音乐控制
 */
public class MusicPanel extends ConstraintLayout implements MusicVolumeView.VolumeCallback {

    private final TextView nameText;
    private final TextView currentTimeText;
    private final TextView durationText;
    private final ImageView playButton;
    private final ImageView modeButton;
    private final SeekBar progressBar;
    private final ImageView volumeButton;

    private MusicModeTipDialog modeTipDialog;
    private MusicVolumeView volumeView;

    /**
     * Track passed to togglePlay and seekTo; null until bind receives a non-null track.
     */
    private MusicItem song;
    /**
     * Track length in milliseconds, used as the seek bar's max and reused by refresh to fill the
     * bar.
     */
    private int maxProgress;
    /**
     * Total length formatted by DateFormats. It is shown as the duration and reused by refresh as
     * the elapsed time.
     */
    private String durationString;
    /**
     * True while the user drags the seek bar; updateProgress then leaves the bar where the finger
     * holds it.
     */
    private boolean seeking;
    private ModeChangeListener modeListener;

    public MusicPanel(@NonNull Context context) {
        this(context, null);
    }

    public MusicPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.music_panel, this);

        nameText = findViewById(R.id.name);

        progressBar = findViewById(R.id.seekBar);

        playButton = findViewById(R.id.status);
        playButton.setOnClickListener(v -> {
            // The icon comes from the controller's state after the toggle rather than being
            // flipped locally.
            LiveMusicController.getInstance().togglePlay(song);
            boolean playing = LiveMusicController.getInstance().isPlaying();
            playButton.setBackgroundResource(playing ? R.drawable.local_playing : R.drawable.local_pause);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        modeButton = findViewById(R.id.mode);
        modeButton.setOnClickListener(v -> {
            // The controller picks the next mode and returns it, so the icon and the listener
            // receive the same value.
            int mode = LiveMusicController.getInstance().switchPlayMode();
            updateModeIcon(mode);

            if (modeListener != null) {
                modeListener.onModeChanged(mode);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        volumeButton = findViewById(R.id.volume);
        // Sets the volume icon from the stored volume before any volume view is attached.
        onVolumeChanged(LiveMusicController.getInstance().getVolume());
        volumeButton.setOnClickListener(v -> {
            // setVolumeView must have been called first, since this toggle reads volumeView.
            if (volumeView.getVisibility() == GONE) {
                volumeView.setVisibility(VISIBLE);
            } else {
                volumeView.setVisibility(GONE);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        progressBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                super.onStartTrackingTouch(seekBar);
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                super.onStopTrackingTouch(seekBar);
                seeking = false;
                // Progress is in milliseconds: it is divided by 1000 for the label, and the seek
                // is sent with the raw millisecond value.
                currentTimeText.setText(formatTime(seekBar.getProgress() / 1000));
                LiveMusicController.getInstance().seekTo(song, seekBar.getProgress());
            }
        });

        currentTimeText = findViewById(R.id.currentTime);
        durationText = findViewById(R.id.duration);
    }

    /**
     * Takes seconds. 3725 splits into 1 h, 2 min, 5 s and gives "01:02:05"; 125 gives "02:05"; any
     * negative value gives "00:00". Hours of 10 or more print unpadded.
     */
    private String formatTime(long durationSeconds) {
        if (durationSeconds < 0) {
            return "00:00";
        }
        long hour = durationSeconds / 3600;
        long min = (durationSeconds % 3600) / 60;
        long second = durationSeconds % 60;
        String result;

        String hourString;
        if (hour < 10) {
            hourString = "0" + hour;
        } else {
            hourString = "" + hour;
        }
        String minString;
        if (min < 10) {
            minString = "0" + min;
        } else {
            minString = "" + min;
        }
        String secondString;
        if (second < 10) {
            secondString = "0" + second;
        } else {
            secondString = "" + second;
        }

        if (hour > 0) {
            result = hourString + ":" + minString + ":" + secondString;
        } else {
            result = minString + ":" + secondString;
        }
        return result;
    }

    private void updateModeIcon(int mode) {
        if (mode == 0) {
            modeButton.setBackgroundResource(R.drawable.sequence);
        } else if (mode == 2) {
            modeButton.setBackgroundResource(R.drawable.random);
        } else {
            modeButton.setBackgroundResource(R.drawable.circle);
        }
    }

    @Override
    public void onVolumeChanged(int volume) {
        // Zero shows the muted icon; any other value shows the open one.
        volumeButton.setBackgroundResource(volume == 0 ? R.drawable.volume_close : R.drawable.volume_open);
    }

    public void setVolumeView(MusicVolumeView volumeView) {
        this.volumeView = volumeView;
        // Makes this panel the view's callback, so volume changes there update this panel's icon.
        this.volumeView.setCallback(this);
    }


    /**
     * Shows the end-of-track state: pause icon, full bar, and elapsed time equal to the duration.
     * Before any bind, maxProgress is 0 and durationString is null.
     */
    public void refresh() {
        playButton.setBackgroundResource(R.drawable.local_pause);
        progressBar.setProgress(maxProgress);
        currentTimeText.setText(durationString);
    }

    public void showPaused() {
        playButton.setBackgroundResource(R.drawable.local_pause);
    }

    public void showPlaying() {
        playButton.setBackgroundResource(R.drawable.local_playing);
    }

    public void bind(MusicItem song) {
        // A null track leaves the panel and its state untouched.
        if (song == null) {
            return;
        }

        setVisibility(VISIBLE);

        this.song = song;
        boolean playing = LiveMusicController.getInstance().isPlaying();
        playButton.setBackgroundResource(playing ? R.drawable.local_playing : R.drawable.local_pause);
        nameText.setText(song.getTitle());
        // getDuration is taken in seconds and multiplied by 1000L as a long, so a 200 s track
        // gives a bar max of 200000 ms.
        durationString = DateFormats.durationFormat.format(new Date(song.getDuration() * 1000L));
        durationText.setText(durationString);

        maxProgress = (int) (song.getDuration() * 1000L);
        progressBar.setMax(maxProgress);

        // Places the bar and time at the controller's current position right after the max is set.
        updateProgress(LiveMusicController.getInstance().getCurrentPosition());

        updateModeIcon(LiveMusicController.getInstance().getPlayModeValue());

    }

    public void setModeChangeListener(ModeChangeListener modeListener) {
        this.modeListener = modeListener;
    }

    /**
     * Takes milliseconds and also makes the panel visible. During a drag the time label still
     * follows playback; only the bar is held. The int cast assumes positions fit in an int.
     */
    public void updateProgress(long progress) {
        setVisibility(VISIBLE);

        currentTimeText.setText(formatTime(progress / 1000));
        if (seeking) {
            return;
        }
        progressBar.setProgress((int) progress);
    }

    public interface ModeChangeListener {

        void onModeChanged(int newMode);

    }

}
