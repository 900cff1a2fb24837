/*
 * Shows a short text tip naming the current playback mode and hides it after a delay. The
 * constructor inflates the layout and gives the inner parent view a rounded background built in
 * code. showMode sets the text, makes the view visible and posts a HideRunnable on the shared
 * handler. Each call first cancels the pending hide, so the two-second timer restarts from the
 * latest call.
 */
package com.albevo.sdk.app.trtc.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.trtc.music.LiveMusicController;
import com.albevo.sdk.basic.utils.MainHandler;
import com.lanrenex.toolkits.android.DensityUtils;

public class MusicModeTipDialog extends LinearLayout {

    private final TextView tipText;
    private final Handler handler = MainHandler.HANDLER;
    /**
     * One instance is reused for every post, so removeCallbacks in showMode can find and cancel
     * the earlier one.
     */
    private final HideRunnable hideTask = new HideRunnable();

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

        ViewGroup vgParent = findViewById(R.id.parent);
        GradientDrawable drawableTop = new GradientDrawable();
        drawableTop.setShape(GradientDrawable.RECTANGLE);
        // The radius is given in dp and converted to pixels for this context's screen density.
        drawableTop.setCornerRadius(DensityUtils.dpToPx(context, 12.0F));
        drawableTop.setColor(Color.parseColor("#BF000000"));
        vgParent.setBackground(drawableTop);
    }

    public void showMode(int mode) {
        setVisibility(VISIBLE);
        handler.removeCallbacks(hideTask);
        String tips;
        // 0: sequence, 2: random, anything else: circle
        if (mode == LiveMusicController.MODE_SEQUENTIAL) {
            tips = getContext().getString(R.string.live_music_sequence_mode);
        } else if (mode == LiveMusicController.MODE_RANDOM){
            tips = getContext().getString(R.string.live_music_random_mode);
        } else {
            tips = getContext().getString(R.string.live_music_circle_mode);
        }
        tipText.setText(tips);
        // The delay is in milliseconds. A mode switch 1.5 s after the previous one keeps the tip
        // up until 2 s after the second call.
        handler.postDelayed(hideTask, 2000);
    }

    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            // The hide can fire after the view has left the window; in that case its visibility is
            // left unchanged.
            if (isAttachedToWindow()) {
                setVisibility(GONE);
            }
        }
    }
}
