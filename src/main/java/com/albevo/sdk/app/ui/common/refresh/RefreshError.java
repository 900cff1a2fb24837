/*
 * Scrollable error-state view that inflates refresh_error_layout_sdk, finds its error image and
 * lets callers replace or hide that image.
 */
package com.albevo.sdk.app.ui.common.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;
import android.widget.ImageView;

import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.albevo.sdk.app.R;

public class RefreshError extends NestedScrollView {
    private ImageView imageView;

    public RefreshError(Context context) {
        this(context, null);
    }

    public void setImg(int imgRes) {
        // A resource id of 0 hides the image with GONE, so it takes no space. Any other id shows
        // it with that drawable.
        if (imgRes == 0) {
            imageView.setVisibility(GONE);
        } else {
            imageView.setVisibility(VISIBLE);
            imageView.setImageResource(imgRes);
        }
    }

    public RefreshError(Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshError(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        FrameLayout.inflate(context, R.layout.refresh_error_layout_sdk, this);
        // Nested scrolling starts off here. RefreshFragment turns it back on after it inflates
        // this view.
        setNestedScrollingEnabled(false);
        // setImg depends on this lookup finding ivError in the inflated layout.
        imageView = findViewById(R.id.ivError);
    }
}
