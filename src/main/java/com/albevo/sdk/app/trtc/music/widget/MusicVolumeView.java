/*
 * Overlay with a seek bar for music volume from 0 to 150, shown as a percentage label. Each
 * progress change, whether from a drag or from code, is written to LiveMusicController and passed
 * to the package-private VolumeCallback, which MusicPanel registers through attachVolumeView.
 * Clicking the overlay itself hides it. The three constructors repeat the same setup.
 */
package com.albevo.sdk.app.trtc.music.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.sdk.app.ui.common.listener.adapter.SeekBarChangeAdapter;

public class MusicVolumeView extends RelativeLayout {

    /**
     * Null until setCallback is called; changes made before then reach only the controller.
     */
    private VolumeCallback callback;
    private final TextView volumeText;

    public MusicVolumeView(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_music_volume_view, this);
        setBackgroundColor(Color.parseColor("#BF000000"));

        SeekBar seekBar = findViewById(R.id.seekBar);
        // Volume runs from 0 to 150, so the label can read up to 150%.
        seekBar.setMax(150);
        volumeText = findViewById(R.id.volume);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // %1$d%% prints the value followed by a literal percent sign; e.g. 80 becomes 80%.
                volumeText.setText(String.format("%1$d%%", progress));
                // This also runs for changes made in code, so the setProgress at the end of the
                // constructor writes the controller's own volume back to it.
                LiveMusicController.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });

        setOnClickListener(v -> hideOnClick(v));

        // Runs after the listener is attached so the label can show the current volume; the
        // callback is still null at this point.
        seekBar.setProgress(LiveMusicController.getInstance().getVolume());
    }

    private void hideOnClick(View view) {
        setVisibility(GONE);
    }

    /**
     * Package-private, so only classes in this package, such as MusicPanel, can register.
     */
    void setCallback(VolumeCallback callback) {
        this.callback = callback;
    }

    public MusicVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_music_volume_view, this);
        setBackgroundColor(Color.parseColor("#BF000000"));

        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(150);
        volumeText = findViewById(R.id.volume);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText(String.format("%1$d%%", progress));
                LiveMusicController.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });

        setOnClickListener(v -> hideOnClick(v));

        seekBar.setProgress(LiveMusicController.getInstance().getVolume());
    }

    public MusicVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_music_volume_view, this);
        setBackgroundColor(Color.parseColor("#BF000000"));

        SeekBar seekBar = findViewById(R.id.seekBar);
        seekBar.setMax(150);
        volumeText = findViewById(R.id.volume);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText(String.format("%1$d%%", progress));
                LiveMusicController.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });

        setOnClickListener(v -> hideOnClick(v));

        seekBar.setProgress(LiveMusicController.getInstance().getVolume());
    }

    /**
     * Passes each new volume value to the panel, which shows the closed icon for 0 and the open
     * icon otherwise.
     */
    interface VolumeCallback {
        void onVolumeChanged(int progress);
    }
}
