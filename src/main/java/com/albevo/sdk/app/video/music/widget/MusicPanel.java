/*
 * Shows the track bound to the shared LiveMusicController4Zego: its name, elapsed and total time,
 * a seek bar, and play, mode and volume buttons. bindMusic loads a track and reads the
 * controller's play state, position and mode. After that, updateProgress receives positions in
 * milliseconds and moves the bar and the time text. Button taps call the controller and redraw
 * their icon from its answer. setVolumeView must be called before the volume icon is tapped, and a
 * ModeChangeListener can be set to hear mode switches.
 */
package com.albevo.sdk.app.video.music.widget;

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
import com.albevo.sdk.app.trtc.music.LiveMusicController4Zego;
import com.albevo.sdk.app.ui.common.listener.adapter.SeekBarChangeAdapter;
import com.albevo.sdk.basic.utils.DateFormats;
import com.albevo.sdk.business.business.live.model.RecyclerItemModel;

import java.util.Date;

public class MusicPanel extends ConstraintLayout implements MusicVolumeView.VolumeCallback {

    private final SeekBar progressBar;
    private final TextView currentTimeText, publishTimeText, nameText;

    /**
     * True while the user drags the seek bar; during that time updateProgress leaves the bar
     * alone.
     */
    private boolean seeking;
    private final ImageView statusIcon, volumeIcon, modeIcon;

    /**
     * Track last passed to bindMusic, used for play, pause and seek calls; null until bindMusic
     * runs.
     */
    private RecyclerItemModel music;
    private String publishTime;

    /**
     * Bar maximum in milliseconds, taken from the item's id times 1000.
     */
    private int totalDuration;

    private MusicVolumeView volumeView;
    private MusicModeTipDialog modeTipDialog;
    private ModeChangeListener modeListener;

    public MusicPanel(@NonNull Context context) {
        this(context, null);
    }

    /**
     * Turns whole seconds into mm:ss, or hh:mm:ss once an hour is reached, padding each part to
     * two digits. For example, 3725 gives 1 hour with remainder 125, which is 2 minutes and 5
     * seconds, so "01:02:05"; 125 gives "02:05". Negative input gives "00:00".
     */
    private String formatTime(long time) {
        if (time < 0) {
            return "00:00";
        }
        long hour = time / 3600;
        long remainder = time % 3600;

        long minute = remainder / 60;

        long second = remainder % 60;

        String hourText;
        if (hour < 10) {
            hourText = "0" + hour;
        } else {
            hourText = "" + hour;
        }

        String minuteText;
        if (minute < 10) {
            minuteText = "0" + minute;
        } else {
            minuteText = "" + minute;
        }

        String secondText;
        if (second < 10) {
            secondText = "0" + second;
        } else {
            secondText = "" + second;
        }

        if (hour > 0) {
            return hourText + ":" + minuteText + ":" + secondText;
        } else {
            return minuteText + ":" + secondText;
        }
    }

    private void updateModeIcon(int mode) {
        if (mode == 0) {
            modeIcon.setBackgroundResource(R.drawable.sequence);
        } else if (mode == 2) {
            modeIcon.setBackgroundResource(R.drawable.random);
        } else {
            modeIcon.setBackgroundResource(R.drawable.circle);
        }
    }

    /**
     * Toggles playback of the bound track, then asks the controller whether it is now playing, so
     * the icon follows the controller's state rather than a local flag.
     */
    private void onStatusClick(View v) {
        LiveMusicController4Zego.getInstance().playOrPause(music);
        boolean isPlaying = LiveMusicController4Zego.getInstance().isPlaying();
        statusIcon.setBackgroundResource(isPlaying ? R.drawable.local_playing : R.drawable.local_pause);
    }

    /**
     * The controller picks the next mode and returns it; the panel redraws the icon and passes the
     * mode on to the listener, if one is set.
     */
    private void onModeClick(View v) {
        int mode = LiveMusicController4Zego.getInstance().switchPlayMode();
        updateModeIcon(mode);
        if (modeListener != null) {
            modeListener.onModeChanged(mode);
        }
    }

    private void onVolumeIconClick(View v) {
        if (volumeView.getVisibility() == GONE) {
            volumeView.setVisibility(VISIBLE);
        } else {
            volumeView.setVisibility(GONE);
        }
    }

    /**
     * Called by MusicVolumeView whenever its bar moves, and once from the constructor; 0 shows the
     * closed speaker and any other value the open one.
     */
    @Override
    public void onVolumeChanged(int volume) {
        volumeIcon.setBackgroundResource(volume == 0 ? R.drawable.volume_close : R.drawable.volume_open);
    }

    /**
     * Registers this panel as the volume view's callback, so volume changes redraw the icon here.
     */
    public void setVolumeView(MusicVolumeView volumeView) {
        this.volumeView = volumeView;
        volumeView.setCallback(this);
    }

    /**
     * Shows the paused icon, fills the bar to its maximum and puts the total length in the
     * current-time text; it relies on bindMusic having set totalDuration and publishTime.
     */
    public void resetView() {
        statusIcon.setBackgroundResource(R.drawable.local_pause);
        progressBar.setProgress(totalDuration);
        currentTimeText.setText(publishTime);
    }

    public void showPausedState() {
        statusIcon.setBackgroundResource(R.drawable.local_pause);
    }

    public void showPlayingState() {
        statusIcon.setBackgroundResource(R.drawable.local_playing);
    }

    public void bindMusic(RecyclerItemModel music) {
        // A null track is ignored, and the previous track stays bound.
        if (music == null) {
            return;
        }

        setVisibility(VISIBLE);
        this.music = music;

        boolean isPlaying = LiveMusicController4Zego.getInstance().isPlaying();
        statusIcon.setBackgroundResource(isPlaying ? R.drawable.local_playing : R.drawable.local_pause);

        nameText.setText(music.getSubtitle());
        publishTime = DateFormats.DURATION_FORMAT.format(new Date(music.getId() * 1000L));
        publishTimeText.setText(publishTime);
        // Bar units are milliseconds, so id 185 gives a maximum of 185000; the int cast keeps this
        // exact only for ids up to 2147483.
        totalDuration = (int) (music.getId() * 1000L);
        progressBar.setMax(totalDuration);
        
        // Syncs the bar and the mode icon with the controller at once, instead of waiting for the
        // next progress update.
        updateProgress(LiveMusicController4Zego.getInstance().getCurrentTime());
        updateModeIcon(LiveMusicController4Zego.getInstance().getPlayMode());
    }

    public void setModeChangeListener(ModeChangeListener listener) {
        this.modeListener = listener;
    }

    /**
     * Takes progress in milliseconds, so 65000 shows "01:05". The text updates even while seeking,
     * and every call makes the panel visible.
     */
    public void updateProgress(long progress) {
        setVisibility(VISIBLE);
        currentTimeText.setText(formatTime(progress / 1000));

        // keep the user's drag position while seeking
        if (seeking) {
            return;
        }

        progressBar.setProgress((int) progress);
    }

    public MusicPanel(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicPanel(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.music_panel, this);
        progressBar = this.findViewById(R.id.seekBar);
        statusIcon = this.findViewById(R.id.status);
        statusIcon.setOnClickListener(this::onStatusClick);

        modeIcon = this.findViewById(R.id.mode);
        modeIcon.setOnClickListener(this::onModeClick);

        volumeIcon = this.findViewById(R.id.volume);
        // Draws the volume icon from the controller's current volume; this must come after
        // volumeIcon is found, because onVolumeChanged writes to it.
        onVolumeChanged(LiveMusicController4Zego.getInstance().getVolume());
        volumeIcon.setOnClickListener(this::onVolumeIconClick);

        nameText = this.findViewById(R.id.name);

        // Dragging sets seeking so that playback updates don't fight the thumb. On release, the
        // chosen millisecond position is shown and sent to the controller together with the bound
        // track.
        progressBar.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @Override
            public void onStartTrackingTouch(SeekBar seekBar) {
                super.onStartTrackingTouch(seekBar);
                seeking = true;
            }

            @Override
            public void onStopTrackingTouch(SeekBar seekBar) {
                super.onStopTrackingTouch(seekBar);
                seeking = false;
                currentTimeText.setText(formatTime(seekBar.getProgress() / 1000));
                LiveMusicController4Zego.getInstance().seekTo(music, seekBar.getProgress());
            }
        });

        currentTimeText = this.findViewById(R.id.currentTime);
        publishTimeText = this.findViewById(R.id.duration);
    }

    /**
     * Receives the new mode value after each tap on the mode button.
     */
    public interface ModeChangeListener {
        void onModeChanged(int mode);
    }
}
