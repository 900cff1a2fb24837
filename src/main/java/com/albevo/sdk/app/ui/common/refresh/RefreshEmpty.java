/*
 * Scrollable empty-state view that inflates refresh_empty_layout_sdk into itself when it is built.
 */
package com.albevo.sdk.app.ui.common.refresh;

import android.content.Context;
import android.util.AttributeSet;
import android.widget.FrameLayout;

import androidx.annotation.NonNull;
import androidx.annotation.Nullable;
import androidx.core.widget.NestedScrollView;

import com.albevo.sdk.app.R;

public class RefreshEmpty extends NestedScrollView {
    public RefreshEmpty(@NonNull Context context) {
        // Each shorter constructor delegates with null attributes and style 0, so every path
        // reaches the inflating constructor.
        this(context, null);
    }

    public RefreshEmpty(@NonNull Context context, @Nullable AttributeSet attrs) {
        this(context, attrs, 0);
    }

    public RefreshEmpty(@NonNull Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
        super(context, attrs, defStyleAttr);
        // Inflating with this view as root makes the layout the scroll view's child. A
        // NestedScrollView accepts only one direct child.
        FrameLayout.inflate(context, R.layout.refresh_empty_layout_sdk, this);
    }
}
