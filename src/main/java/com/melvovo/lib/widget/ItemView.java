/*
 * Builds a horizontal settings row in code: a stretching title, then three right-hand widgets of
 * which one is visible at a time. Every public setter for the right side writes its widget and
 * then calls showOnlyRight, which hides the other two with GONE so they take no space. A new row
 * shows the image view, which is still empty. The switch is exposed through getRightSwitch so
 * callers can attach their own listener after setting its state.
 */
package com.melvovo.lib.widget;

import android.content.Context;
import android.util.AttributeSet;
import android.util.TypedValue;
import android.view.Gravity;
import android.view.View;
import android.widget.ImageView;
import android.widget.LinearLayout;
import android.widget.TextView;

import com.albevo.sdk.app.widget.switchview.SwitchButton;

/**
 * A settings row: a title on the left and one widget on the right, either a text, an icon or a
 * switch.
 */
public class ItemView extends LinearLayout {

    private final TextView leftText;
    private final TextView rightText;
    private final ImageView rightImage;
    private final SwitchButton rightSwitch;

    public ItemView(Context context) {
        this(context, null);
    }

    public ItemView(Context context, AttributeSet attrs) {
        super(context, attrs);
        setOrientation(HORIZONTAL);
        setGravity(Gravity.CENTER_VERTICAL);
        // Converts 16dp to pixels for the screen density, for example 48 px at density 3.0, and
        // applies it to all four sides.
        int padding = (int) TypedValue.applyDimension(TypedValue.COMPLEX_UNIT_DIP, 16, getResources().getDisplayMetrics());
        setPadding(padding, padding, padding, padding);
        leftText = new TextView(context);
        // Width 0 with weight 1 gives the title all the space the wrap-content right widgets
        // leave, which pushes them to the row's end.
        addView(leftText, new LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f));
        rightText = new TextView(context);
        addView(rightText, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightImage = new ImageView(context);
        addView(rightImage, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        rightSwitch = new SwitchButton(context);
        addView(rightSwitch, new LayoutParams(LayoutParams.WRAP_CONTENT, LayoutParams.WRAP_CONTENT));
        showOnlyRight(rightImage);
    }

    public void setLeftText(CharSequence text) {
        leftText.setText(text);
    }

    public void setOnlyRightText(CharSequence text) {
        rightText.setText(text);
        showOnlyRight(rightText);
    }

    public void setOnlyRightImage(int resId) {
        rightImage.setImageResource(resId);
        showOnlyRight(rightImage);
    }

    public void setOnlyRightWithSwitch(boolean checked) {
        // The old listener would take this programmatic change for a user's, so it is cleared first.
        rightSwitch.setOnSwitchChangedListener(null);
        // The listener stays cleared afterwards, so after each call one must be set again through
        // getRightSwitch.
        rightSwitch.setChecked(checked);
        showOnlyRight(rightSwitch);
    }

    public SwitchButton getRightSwitch() {
        return rightSwitch;
    }

    /**
     * Views are matched by identity, so passing a view that is none of the three hides all three.
     */
    private void showOnlyRight(View shown) {
        rightText.setVisibility(shown == rightText ? VISIBLE : GONE);
        rightImage.setVisibility(shown == rightImage ? VISIBLE : GONE);
        rightSwitch.setVisibility(shown == rightSwitch ? VISIBLE : GONE);
    }
}
