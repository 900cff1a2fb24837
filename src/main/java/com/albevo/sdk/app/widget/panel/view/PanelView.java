/*
 * A FrameLayout that reads its panel_trigger attribute once at construction. PanelSwitcher uses
 * that id both to find the view that opens the panel and as the panel's value in its current-state
 * field.
 */
package com.albevo.sdk.app.widget.panel.view;

import android.content.Context;
import android.content.res.TypedArray;
import android.util.AttributeSet;
import android.view.View;
import android.widget.FrameLayout;

import com.albevo.sdk.app.R;

/**
 * A panel of the panel container (emoji, pictures...), shown instead of the keyboard when the view
 * named by its trigger id is tapped.
 */
public class PanelView extends FrameLayout {

    private final int triggerViewId;

    public PanelView(Context context) {
        this(context, null);
    }

    public PanelView(Context context, AttributeSet attrs) {
        super(context, attrs);
        TypedArray values = context.obtainStyledAttributes(attrs, R.styleable.PanelView);
        try {
            // Without the attribute the id is View.NO_ID.
            triggerViewId = values.getResourceId(R.styleable.PanelView_panel_trigger, View.NO_ID);
        } finally {
            // recycle runs in finally, so the TypedArray is returned even if reading throws.
            values.recycle();
        }
    }

    public int getTriggerViewId() {
        return triggerViewId;
    }
}
