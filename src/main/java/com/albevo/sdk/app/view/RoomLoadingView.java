/*
 * Stacks three children in a black frame: a full-size cover, with a spinner and a message both
 * centred over it. Starting a load hides the message and showing a message hides the spinner,
 * while stopping a load leaves any message as it is.
 */
package com.albevo.sdk.app.view;

import android.content.Context;
import android.graphics.Color;
import android.util.AttributeSet;
import android.view.Gravity;
import android.widget.FrameLayout;
import android.widget.ImageView;
import android.widget.ProgressBar;
import android.widget.TextView;

import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.basic.utils.ImageLoader;

/**
 * The page a room shows while it loads: the room cover with a spinner, or a failure text. The
 * scroll orientation is the signed page offset the pager reports (1 next, -1 previous, 0 none);
 * the cover is anchored to the edge the page comes in from.
 */
public class RoomLoadingView extends FrameLayout {

    /**
     * The orientation for no scroll, which keeps the cover centre-cropped.
     */
    public static final int DEFAULT_ORIENTATION = 0;

    private final ImageView coverView;
    private final ProgressBar progressView;
    private final TextView messageView;

    public RoomLoadingView(Context context) {
        this(context, null);
    }

    public RoomLoadingView(Context context, @Nullable AttributeSet attrs) {
        super(context, attrs);
        setBackgroundColor(Color.BLACK);
        coverView = new ImageView(context);
        coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        addView(coverView, new LayoutParams(LayoutParams.MATCH_PARENT, LayoutParams.MATCH_PARENT));
        progressView = new ProgressBar(context);
        addView(progressView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
        messageView = new TextView(context);
        messageView.setTextColor(Color.WHITE);
        messageView.setVisibility(GONE);
        addView(messageView, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT, Gravity.CENTER));
    }

    public void setCover(@Nullable String coverUrl) {
        // A null or empty url keeps whatever cover is already loaded.
        if (coverUrl != null && !coverUrl.isEmpty()) {
            ImageLoader.load(coverView, coverUrl);
        }
    }

    public void setScrollOrientation(int orientation) {
        // FIT_START scales the whole image to fit and aligns it to the top-left, and FIT_END
        // aligns it to the bottom-right; zero goes back to the cropped, centred cover.
        if (orientation > 0) {
            coverView.setScaleType(ImageView.ScaleType.FIT_START);
        } else if (orientation < 0) {
            coverView.setScaleType(ImageView.ScaleType.FIT_END);
        } else {
            coverView.setScaleType(ImageView.ScaleType.CENTER_CROP);
        }
    }

    public void setLoading(boolean loading) {
        // Passing false only hides the spinner; showError or showRetry put up a text.
        progressView.setVisibility(loading ? VISIBLE : GONE);
        if (loading) {
            messageView.setVisibility(GONE);
        }
    }

    public void showError() {
        showMessage(R.string.room_loading_error);
    }

    public void showRetry() {
        showMessage(R.string.room_loading_retry);
    }

    private void showMessage(int textRes) {
        progressView.setVisibility(GONE);
        messageView.setText(textRes);
        messageView.setVisibility(VISIBLE);
    }
}
