/*
 * Focusable popup holding a row of icon items over a vertical gradient. Each addItem call builds
 * an Item, binds its icon and label, and appends it to the Content layout with equal weight. A tap
 * on an item's circle icon dismisses the popup first and then runs the caller's listener.
 */
package com.albevo.sdk.app.view;

import android.content.Context;
import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.graphics.drawable.Drawable;
import android.graphics.drawable.GradientDrawable;
import android.util.AttributeSet;
import android.view.Gravity;
import android.view.View;
import android.widget.LinearLayout;
import android.widget.PopupWindow;
import android.widget.TextView;

import androidx.annotation.ColorInt;
import androidx.annotation.Nullable;

import com.albevo.sdk.app.R;
import com.albevo.sdk.app.widget.CircleIcon;

import com.lanrenex.toolkits.android.DensityUtils;

public class MorePopupWindow extends PopupWindow {

    private final Context context;

    public MorePopupWindow(Context context, int width, int height) {
        // The Content layout is passed into super because it must exist before the window. The
        // transparent background drawable, together with outside-touchable, lets taps outside the
        // popup dismiss it.
        super(new Content(context), width, height, true);
        this.context = context;
        setBackgroundDrawable(new ColorDrawable(0));
        setOutsideTouchable(true);
        setTouchable(true);
    }

    private void runClick(View.OnClickListener listener, View view) {
        // Dismissing before calling the listener means anything the listener opens is not shown
        // under this still-open popup.
        dismiss();
        listener.onClick(view);
    }

    public void addItem(@ColorInt int backgroundColor, int backgroundResource, @Nullable Drawable iconForeground, String name, View.OnClickListener clickListener) {
        Item item = new Item(context);
        item.bind(backgroundColor, backgroundResource, iconForeground, name);
        item.setCircleClickListener(v -> runClick(clickListener, v));
        // The cast holds because the constructor always installs a Content, which is a
        // LinearLayout.
        LinearLayout layout = (LinearLayout) getContentView();
        LinearLayout.LayoutParams params = new LinearLayout.LayoutParams(LinearLayout.LayoutParams.WRAP_CONTENT, LinearLayout.LayoutParams.WRAP_CONTENT);
        // Weight 1 on wrap_content items splits the spare width evenly between them, and the 88dp
        // top margin pushes each item down from the top edge.
        params.weight = 1;
        params.gravity = Gravity.TOP;
        params.topMargin = DensityUtils.dpToPx(88);
        layout.addView(item, params);
    }

    /**
     * Circle icon plus label; only the icon forwards clicks, to the listener set through
     * setCircleClickListener.
     */
    public static class Item extends LinearLayout {

        private final CircleIcon icon;
        private final TextView nameView;
        private View.OnClickListener clickListener;

        public Item(Context context) {
            this(context, null);
        }

        public Item(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public Item(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            inflate(context, R.layout.more_item, this);
            icon = findViewById(R.id.icon);
            nameView = findViewById(R.id.name);
        }

        private void onItemClick(View view) {
            // Clicks that arrive before a listener is set are ignored.
            if (clickListener != null) {
                clickListener.onClick(view);
            }
        }

        public void bind(@ColorInt int backgroundColor, int backgroundResource, @Nullable Drawable iconForeground, String name) {
            icon.setupIcons(backgroundColor, backgroundResource, iconForeground);
            nameView.setText(name);
            // Only the icon is made clickable; the label takes no clicks.
            icon.setOnClickListener(this::onItemClick);
        }

        public void setCircleClickListener(View.OnClickListener listener) {
            clickListener = listener;
        }
    }

    public static class Content extends LinearLayout {

        public Content(Context context) {
            this(context, null);
        }

        public Content(Context context, @Nullable AttributeSet attrs) {
            this(context, attrs, 0);
        }

        public Content(Context context, @Nullable AttributeSet attrs, int defStyleAttr) {
            super(context, attrs, defStyleAttr);
            GradientDrawable gradientDrawable = new GradientDrawable();
            gradientDrawable.setGradientType(GradientDrawable.LINEAR_GRADIENT);
            // With BOTTOM_TOP the first colour sits at the bottom edge and the last at the top, so
            // the background runs from fully transparent at the bottom to opaque at the top.
            gradientDrawable.setColors(new int[]{Color.parseColor("#00363636"), Color.parseColor("#E3282828"), Color.parseColor("#191919")});
            gradientDrawable.setOrientation(GradientDrawable.Orientation.BOTTOM_TOP);
            setBackground(gradientDrawable);
        }
    }
}
