/*
 * Sizes an empty view to the height of the system status bar, found by its framework dimen name,
 * while its width follows the parent.
 */
package com.albevo.sdk.app.widget.barview;

import android.content.Context;
import android.util.AttributeSet;
import android.view.View;

/**
 * 状态栏占位：高度等于系统状态栏，页面铺到状态栏下面时把内容往下让开。
 */
public class BarView extends View {

    public BarView(Context context) {
        this(context, null);
    }

    public BarView(Context context, AttributeSet attrs) {
        super(context, attrs);
    }

    @Override
    protected void onMeasure(int widthMeasureSpec, int heightMeasureSpec) {
        // Looked up by name at runtime; an id of 0 means no such resource exists, and the bar then
        // collapses to 0 height.
        int id = getResources().getIdentifier("status_bar_height", "dimen", "android");
        int height = id > 0 ? getResources().getDimensionPixelSize(id) : 0;
        // The height spec is ignored, so a layout_height given in XML has no effect.
        setMeasuredDimension(getDefaultSize(getSuggestedMinimumWidth(), widthMeasureSpec), height);
    }
}
