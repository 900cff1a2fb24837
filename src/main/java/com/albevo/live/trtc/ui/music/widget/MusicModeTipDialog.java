/*
 * Shows the name of the current play mode in a rounded translucent box and hides it two seconds
 * later. showMode makes the view visible, sets the text, then posts HideTipTask on the handler
 * from MainHandler. Any pending task is removed first, so repeated calls restart the two-second
 * window instead of hiding early.
 */
package com.albevo.live.trtc.ui.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;

import com.albevo.live.R;
import com.albevo.player.v2.utils.MainHandler;
import com.lanrenex.toolkits.android.DensityUtils;

public class MusicModeTipDialog extends LinearLayout {
    private final TextView tipsView;
    private Handler handler = MainHandler.handler;
    private HideTipTask hideTask = new HideTipTask();

    public MusicModeTipDialog(@NonNull Context context) {
        this(context, null);
    }

    public MusicModeTipDialog(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicModeTipDialog(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.music_mode_tip_dialog, this);
        tipsView = findViewById(R.id.tips);
        ViewGroup parentView = findViewById(R.id.parent);
        GradientDrawable bgDrawable = new GradientDrawable();
        bgDrawable.setShape(GradientDrawable.RECTANGLE);
        bgDrawable.setCornerRadius(DensityUtils.dp2px(context, 12));
        // The background is drawn in code as a rounded rectangle with a 12 dp radius, filled with
        // a translucent black.
        bgDrawable.setColor(Color.parseColor("#BF000000"));
        parentView.setBackground(bgDrawable);
    }

    public void showMode(int mode) {
        setVisibility(VISIBLE);
        handler.removeCallbacks(hideTask);
        String playMode;
        // Mode 0 is sequence and 2 is random. Every other value, including 1, falls through to the
        // circle text, the same mapping MusicPanel uses for its icon.
        if (mode == 0) {
            playMode = getContext().getString(R.string.live_music_sequence_mode);
        } else if (mode == 2) {
            playMode = getContext().getString(R.string.live_music_random_mode);
        } else {
            playMode = getContext().getString(R.string.live_music_circle_mode);
        }
        tipsView.setText(playMode);
        handler.postDelayed(hideTask, 2000);
    }

    private class HideTipTask implements Runnable {
        @Override
        public void run() {
            // Skips hiding when the view is no longer attached to a window, since the delayed task
            // can still run after detach.
            if (isAttachedToWindow()) {
                setVisibility(View.GONE);
            }
        }
    }

}
