/*
 * Volume overlay with a 0 to 100 seek bar and a percentage label. Every change is written straight
 * into LiveMusicController and reported to an optional VolumeCallback. Each of the three
 * constructors inflates the same layout, wires the same listener and ends by moving the bar to the
 * stored volume. A click on the overlay itself hides it.
 */
package com.albevo.live.video.ui.music.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.albevo.live.R;
import com.albevo.live.video.ui.music.LiveMusicController;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

import common.app.business.shared.base.widget.listener.SimpleSeekBarListener;

/**
 * 音乐音量控制
 */
public class MusicVolumeView extends RelativeLayout {

    private final TextView volumeText;
    /**
     * Set later through setCallback, so it is null while a constructor runs and the initial sync
     * notifies no one.
     */
    private VolumeCallback callback;

    public MusicVolumeView(Context context) {
        super(context);
        RelativeLayout.inflate(getContext(), R.layout.layout_music_volume_view, this);
        setBackgroundColor(Color.parseColor("#BF000000"));

        SeekBar seekBar = findViewById(R.id.seekBar);
        // Range 0 to 100, the same range MusicHomePanel's popup uses for the controller's volume.
        seekBar.setMax(100);

        volumeText = findViewById(R.id.volume);

        seekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Shows the value with a percent sign; 35 becomes "35%".
                volumeText.setText(String.format("%1$d%%", progress));

                // Unlike the home popup's bar, this writes every change, including the
                // programmatic one from the sync at the end of the constructor.
                LiveMusicController.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });
        setOnClickListener(v -> {
            setVisibility(GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        // Moves the bar to the stored volume after the listener is attached, so the label reflects
        // it.
        seekBar.setProgress(LiveMusicController.getInstance().getVolume());

    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML.
     */
    public MusicVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        RelativeLayout.inflate(getContext(), R.layout.layout_music_volume_view, this);

        setBackgroundColor(Color.parseColor("#BF000000"));

        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(100);

        volumeText = findViewById(R.id.volume);

        seekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText(String.format("%1$d%%", progress));

                LiveMusicController.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });
        setOnClickListener(v -> {
            setVisibility(GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        seekBar.setProgress(LiveMusicController.getInstance().getVolume());
    }

    /**
     * Same setup again, also taking a default style attribute.
     */
    public MusicVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        RelativeLayout.inflate(getContext(), R.layout.layout_music_volume_view, this);

        setBackgroundColor(Color.parseColor("#BF000000"));

        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(100);

        volumeText = findViewById(R.id.volume);

        seekBar.setOnSeekBarChangeListener(new SimpleSeekBarListener() {
            @Override
            @SuppressLint("DefaultLocale")
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText(String.format("%1$d%%", progress));

                LiveMusicController.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });
        setOnClickListener(v -> {
            setVisibility(GONE);
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        });

        seekBar.setProgress(LiveMusicController.getInstance().getVolume());
    }

    public void setCallback(VolumeCallback callback) {
        this.callback = callback;
    }

    public interface VolumeCallback {

        /**
         * 音量变化
         *
         * @param volume 0 - 100
         */
        void onVolumeChanged(int volume);

    }
}
