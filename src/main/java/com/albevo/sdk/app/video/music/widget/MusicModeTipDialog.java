/*
 * Rounded, translucent tip that shows the name of a play mode and hides itself two seconds later.
 * Each showMode call makes it visible, cancels any pending hide and posts a new one on the main
 * handler, so quick repeated calls keep it shown until two seconds after the last one.
 */
package com.albevo.sdk.app.video.music.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.GradientDrawable;
import android.os.Handler;
import android.util.AttributeSet;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.MainHandler;

import com.lanrenex.toolkits.android.DensityUtils;

public class MusicModeTipDialog extends LinearLayout {

    private final TextView tipText;

    private Handler handler = MainHandler.INSTANCE;

    private HideRunnable hideRunnable = new HideRunnable();

    public MusicModeTipDialog(Context context) {
        this(context, null);
    }

    public void showMode(int mode) {
        setVisibility(View.VISIBLE);
        handler.removeCallbacks(hideRunnable);

        String text;
        // Mode 0 is sequence, 2 is random, and every other value is circle, the same mapping as
        // MusicPanel's mode icons.
        if (mode == 0) {
            text = getContext().getString(R.string.live_music_sequence_mode);
        } else  if (mode == 2) {
            text = getContext().getString(R.string.live_music_random_mode);
        } else {
            text = getContext().getString(R.string.live_music_circle_mode);
        }
        tipText.setText(text);
        handler.postDelayed(hideRunnable, 2000);
    }

    public MusicModeTipDialog(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public MusicModeTipDialog(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        inflate(context, R.layout.music_mode_tip_dialog, this);

        tipText = findViewById(R.id.tips);

        ViewGroup parent = findViewById(R.id.parent);
        // The background is built in code: a rectangle with 12 dp corners converted to pixels and
        // a black fill with alpha BF, about 75% opaque.
        GradientDrawable shape = new GradientDrawable();
        shape.setShape(GradientDrawable.RECTANGLE);
        shape.setCornerRadius(DensityUtils.dpToPx(context, 12.0F));
        shape.setColor(Color.parseColor("#BF000000"));
        parent.setBackground(shape);
    }

    private class HideRunnable implements Runnable {

        @Override
        public void run() {
            // The delayed task can run after the view has left the window, so it hides the view
            // only while it is still attached.
            if (isAttachedToWindow()) {
                setVisibility(View.GONE);
            }
        }
    }
}
