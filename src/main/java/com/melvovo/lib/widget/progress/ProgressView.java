/*
 * Stacks a default ProgressBar over a line of text, centred horizontally. A new view is already
 * visible with empty text, because nothing hides it before show is called. hide uses GONE, so the
 * hidden view takes no layout space and keeps its last text.
 */
package com.melvovo.lib.widget.progress;

import android.content.Context;
import android.view.Gravity;
import android.widget.LinearLayout;
import android.widget.ProgressBar;
import android.widget.TextView;

/**
 * A spinner with a line of text under it; show puts it up with the given text, hide takes it away.
 */
public class ProgressView extends LinearLayout {

    private final TextView textView;

    public ProgressView(Context context) {
        super(context);
        setOrientation(VERTICAL);
        setGravity(Gravity.CENTER_HORIZONTAL);
        addView(new ProgressBar(context));
        textView = new TextView(context);
        addView(textView);
    }

    public void show(CharSequence text) {
        textView.setText(text);
        setVisibility(VISIBLE);
    }

    public void hide() {
        setVisibility(GONE);
    }
}
