/*
 * Volume overlay with a 0 to 100 seek bar. Each value is written to the shared
 * LiveMusicController4Zego, shown as a percentage and passed to an optional VolumeCallback, which
 * MusicPanel registers through setCallback. The bar starts at the controller's current volume, and
 * the overlay hides itself when its own background is tapped. All three constructors repeat the
 * same setup.
 */
package com.albevo.sdk.app.video.music.widget;

import android.annotation.SuppressLint;
import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.View;
import android.widget.RelativeLayout;
import android.widget.SeekBar;
import android.widget.TextView;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.trtc.music.LiveMusicController4Zego;
import com.albevo.sdk.app.ui.common.listener.adapter.SeekBarChangeAdapter;

public class MusicVolumeView extends RelativeLayout {

    /**
     * Set after construction through MusicPanel.setVolumeView, so it is still null during the
     * initial setProgress and the panel's icon is not updated from here at that point.
     */
    private VolumeCallback callback;
    private final TextView volumeText;

    public MusicVolumeView(Context context) {
        super(context);
        inflate(getContext(), R.layout.layout_music_volume_view, this);
        setBackgroundColor(Color.parseColor("#BF000000"));
        SeekBar seekBar = this.findViewById(R.id.seekBar);
        // Progress maps straight onto the controller's volume, so the range is 0 to 100.
        seekBar.setMax(100);
        volumeText = findViewById(R.id.volume);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                // Runs for user drags and for programmatic setProgress calls alike, because
                // fromUser is not checked; a progress of 35 shows "35%".
                volumeText.setText(String.format("%1$d%%", progress));
                LiveMusicController4Zego.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });
        setOnClickListener(this::hideOnClick);

        // Placed after the listener is attached, so seeding the bar with the stored volume goes
        // through the listener and fills the label.
        seekBar.setProgress(LiveMusicController4Zego.getInstance().getVolume());
    }

    /**
     * The overlay hides itself when its own area is tapped; MusicPanel's volume icon shows it
     * again.
     */
    private void hideOnClick(View v) {
        setVisibility(GONE);
    }

    void setCallback(VolumeCallback callback) {
        this.callback = callback;
    }

    interface VolumeCallback {

        void onVolumeChanged(int volume);
    }

    /**
     * Same setup as the one-argument constructor, for inflation from XML.
     */
    public MusicVolumeView(Context context, AttributeSet attrs) {
        super(context, attrs);
        inflate(getContext(), R.layout.layout_music_volume_view, this);
        setBackgroundColor(Color.parseColor("#BF000000"));
        SeekBar seekBar = this.findViewById(R.id.seekBar);
        seekBar.setMax(100);
        volumeText = findViewById(R.id.volume);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText(String.format("%1$d%%", progress));
                LiveMusicController4Zego.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });
        setOnClickListener(this::hideOnClick);

        seekBar.setProgress(LiveMusicController4Zego.getInstance().getVolume());
    }

    /**
     * Same setup again, here also taking a default style attribute.
     */
    public MusicVolumeView(Context context, AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(getContext(), R.layout.layout_music_volume_view, this);
        setBackgroundColor(Color.parseColor("#BF000000"));
        SeekBar seekBar = this.findViewById(R.id.seekBar);
        seekBar.setMax(100);
        volumeText = findViewById(R.id.volume);
        seekBar.setOnSeekBarChangeListener(new SeekBarChangeAdapter() {
            @SuppressLint("DefaultLocale")
            @Override
            public void onProgressChanged(SeekBar seekBar, int progress, boolean fromUser) {
                volumeText.setText(String.format("%1$d%%", progress));
                LiveMusicController4Zego.getInstance().setVolume(progress);
                if (callback != null) {
                    callback.onVolumeChanged(progress);
                }
            }
        });
        setOnClickListener(this::hideOnClick);

        seekBar.setProgress(LiveMusicController4Zego.getInstance().getVolume());
    }
}
