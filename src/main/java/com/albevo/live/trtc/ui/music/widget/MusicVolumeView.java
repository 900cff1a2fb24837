/*
 * Overlay that sets the music volume with a seek bar from 0 to 150 and shows the value as a
 * percentage. Each bar change, whether from the user or from code, writes the value to
 * LiveMusicController and forwards it to the optional callback, which MusicPanel sets through
 * setCallback. Tapping the overlay itself hides it. Each of the three constructors inflates the
 * same layout and wires the same listener.
 */
package com.albevo.live.trtc.ui.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.trtc.ui.music.LiveMusicController;
import com.albevo.player.v2.common.listener.adapter.SimpleSeekBarChangeListener;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MusicVolumeView extends RelativeLayout {
    private final TextView volumeText;
    /**
     * Set only through setCallback. It is null during construction, so the initial sync in the
     * constructor doesn't reach it.
     */
    private VolumeChangeListener callback;

    public MusicVolumeView(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_music_volume_view, this);
        setBackgroundColor(Color.parseColor("#BF000000"));
        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(150);
        volumeText = findViewById(R.id.volume);
        seekBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Adds a percent sign to the raw value, so the bar's top of 150 reads 150%.
                volumeText.setText(String.format("%1$d%%", progress));
                // Unlike the popup in MusicHomePanel, this listener ignores fromUser, so progress
                // set from code also writes the volume.
                LiveMusicController.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });
        setOnClickListener(this::hideOnClick);
        // Set after the listener is registered, so when the stored volume differs from the bar's
        // starting value, the listener fills the label and writes the same volume back.
        seekBar.setProgress(LiveMusicController.getInstance().getVolume());
    }

    public MusicVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_music_volume_view, this);
        setBackgroundColor(Color.parseColor("#BF000000"));
        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(150);
        volumeText = findViewById(R.id.volume);
        seekBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText(String.format("%1$d%%", progress));
                LiveMusicController.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });
        setOnClickListener(this::hideOnClick);
        seekBar.setProgress(LiveMusicController.getInstance().getVolume());
    }

    public MusicVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_music_volume_view, this);
        setBackgroundColor(Color.parseColor("#BF000000"));
        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(150);
        volumeText = findViewById(R.id.volume);
        seekBar.setOnSeekBarChangeListener(new SimpleSeekBarChangeListener() {
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText(String.format("%1$d%%", progress));
                LiveMusicController.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });
        setOnClickListener(this::hideOnClick);
        seekBar.setProgress(LiveMusicController.getInstance().getVolume());
    }

    private void hideOnClick(View view) {
        // A click on the overlay background hides it; MusicPanel's volume icon shows it again.
        setVisibility(GONE);
        SensorsDataAutoTrackHelper.trackViewOnClick(view);
    }

    /**
     * Package-private and used by MusicPanel.setVolumeView. Only one listener is held, so a new
     * one replaces the old.
     */
    void setCallback(VolumeChangeListener listener) {
        this.callback = listener;
    }

    interface VolumeChangeListener {
        void onVolumeChanged(int volume);
    }
}
