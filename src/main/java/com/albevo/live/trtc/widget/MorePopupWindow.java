/*
 * Focusable popup that shows a row of tappable circle items over a dark, fading background. Its
 * content view is a Content layout created in the constructor, and addItem appends Item views to
 * it. Tapping an item's circle dismisses the popup and then runs the caller's listener.
 */
package com.albevo.live.trtc.widget;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import com.albevo.live.R;
import com.sensorsdata.analytics.android.sdk.SensorsDataAutoTrackHelper;

public class MorePopupWindow extends PopupWindow {

    private Context context;

    public MorePopupWindow(Context context, int width, int height) {
        // The true argument makes the popup focusable; the content is a new Content built from the
        // same context.
        super(new Content(context), width, height, true);
        this.context = context;
        // A transparent background drawable, together with outside touch, lets taps outside the
        // popup close it.
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
    }

    public void addItem(int backgroundColor, int textSize, Drawable frontDrawable, String name, View.OnClickListener listener) {
        Item item = new Item(context);
        item.bind(backgroundColor, textSize, frontDrawable, name);
        item.setCircleClickListener(v -> onItemClicked(listener, v));
        // The cast holds because the constructor always passes a Content, which is a LinearLayout.
        LinearLayout content = (LinearLayout) getContentView();
        LinearLayout.LayoutParams layoutParams = new LinearLayout.LayoutParams(ViewGroup.LayoutParams.WRAP_CONTENT, ViewGroup.LayoutParams.WRAP_CONTENT);
        // In the default horizontal orientation, equal weights split the leftover width evenly,
        // e.g. four items each get a quarter of it.
        layoutParams.weight = 1.f;
        layoutParams.gravity = Gravity.CENTER_VERTICAL;
        content.addView(item, layoutParams);
    }

    private void onItemClicked(View.OnClickListener listener, View v) {
        // Dismissal comes before the caller's listener runs.
        dismiss();
        listener.onClick(v);
        SensorsDataAutoTrackHelper.trackViewOnClick(v);
    }

    public static class Item extends LinearLayout {

        /**
         * Read at click time, so it may be set before or after bind.
         */
        private View.OnClickListener listener;
        private CircleIcon circleIcon;
        private TextView textView;

        public Item(Context context) {
            this(context, null);
        }

        public Item(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public Item(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            inflate(context, R.layout.more_item, this);
            circleIcon = findViewById(R.id.icon);
            textView = findViewById(R.id.name);
        }

        public void setCircleClickListener(View.OnClickListener listener) {
            this.listener = listener;
        }

        public void bind(int backgroundColor, int textSize, Drawable frontDrawable, String name) {
            circleIcon.setupIcons(backgroundColor, textSize, frontDrawable);
            textView.setText(name);
            // Only the circle is clickable; taps on the name text do nothing.
            circleIcon.setOnClickListener(this::onIconClick);
        }

        private void onIconClick(View v) {
            if (listener != null) {
                listener.onClick(v);
            }
            SensorsDataAutoTrackHelper.trackViewOnClick(v);
        }
    }

    public static class Content extends LinearLayout {

        public Content(Context context) {
            this(context, null);
        }

        public Content(Context context, AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public Content(Context context, AttributeSet attrs, int defStyle) {
            super(context, attrs, defStyle);
            GradientDrawable drawable = new GradientDrawable();
            drawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // Top-to-bottom gradient from opaque black through partly transparent black to fully
            // transparent.
            drawable.setColors(new int[]{Color.parseColor("#ff000000"), Color.parseColor("#B3000000"), Color.parseColor("#00000000")});
            drawable.setOrientation(GradientDrawable.Orientation.TOP_BOTTOM);
            setBackground(drawable);
        }
    }
}
