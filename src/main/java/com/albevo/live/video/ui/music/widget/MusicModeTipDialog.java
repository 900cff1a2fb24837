/*
 * Shows a rounded, translucent tip naming the new play mode, then hides itself after two seconds.
 * showMode sets the text and posts a HideTask on the shared main-thread handler, removing any
 * pending one first.
 */
package com.albevo.live.video.ui.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.live.R;

import common.app.business.shared.util.MainHandler;
import com.lanrenex.toolkits.android.DensityUtils;

/**
 * 模式提示
 */
public class MusicModeTipDialog extends LinearLayout {

    private final TextView tipText;
    /**
     * Shared main-thread handler, so the hide runs on the UI thread.
     */
    private Handler handler = MainHandler.handler;
    /**
     * One reusable task instance, so removeCallbacks can cancel exactly the pending hide.
     */
    private HideTask hideTask = new HideTask();

    public MusicModeTipDialog(Context context) {
        this(context, null);
    }

    public MusicModeTipDialog(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicModeTipDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.music_mode_tip_dialog, this);

        tipText = findViewById(R.id.tips);

        ViewGroup inner = findViewById(R.id.parent);
        GradientDrawable drawable = new GradientDrawable();
        drawable.setShape(GradientDrawable.RECTANGLE);
        drawable.setCornerRadius(DensityUtils.dp2px(context, 12f));
        drawable.setColor(Color.parseColor("#BF000000"));
        inner.setBackground(drawable);

    }

    public void showMode(int newMode) {
        setVisibility(VISIBLE);
        // Cancelling first makes rapid mode changes restart the two-second window instead of
        // hiding early. Calls at 0 ms and 1500 ms hide at 3500 ms.
        handler.removeCallbacks(hideTask);

        String text;
        // Same mapping as MusicPanel's mode icon: 0 is sequence, 2 is random, and 1 or any other
        // value is circle.
        if (newMode == 0) {
            text = getContext().getString(R.string.live_music_sequence_mode);
        } else if (newMode == 2) {
            text = getContext().getString(R.string.live_music_random_mode);
        } else {
            text = getContext().getString(R.string.live_music_circle_mode);
        }
        tipText.setText(text);

        handler.postDelayed(hideTask, 2000);
    }

    public class HideTask implements Runnable {

        private HideTask() {
        }

        @Override
        public void run() {
            // Leaves visibility alone once the view has left the window.
            if (isAttachedToWindow()) {
                setVisibility(GONE);
            }
        }
    }
}
