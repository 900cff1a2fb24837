/*
 * Drop-down PopupWindow, always created focusable with a transparent background, shown under an
 * anchor view. showAligned measures the content to right-align it with the anchor, while
 * showDropDown passes the caller's offsets through unchanged.
 */
package com.albevo.sdk.app.trtc.room;

import android.graphics.Color;
import android.graphics.drawable.ColorDrawable;
import android.view.Gravity;
import android.view.View;
import android.view.ViewGroup;
import android.widget.PopupWindow;

import androidx.annotation.NonNull;

public class DropDownPopupWindow extends PopupWindow {

    public DropDownPopupWindow(View content, int width, int height) {
        super(content, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(true);
        setTouchable(true);
    }

    // Wrap-content sizes are measured unconstrained, all others exactly.
    private static int toMeasureSpec(int size) {
        int mode = size == ViewGroup.LayoutParams.WRAP_CONTENT
                ? View.MeasureSpec.UNSPECIFIED
                : View.MeasureSpec.EXACTLY;
        return View.MeasureSpec.makeMeasureSpec(View.MeasureSpec.getSize(size), mode);
    }

    // Shows the popup below the anchor with both right edges aligned.
    public void showAligned(@NonNull View anchor, int dx, int dy) {
        View contentView = getContentView();
        // Measuring here is required because getMeasuredWidth is read on the next line; the
        // popup's own width and height set the specs.
        contentView.measure(toMeasureSpec(getWidth()), toMeasureSpec(getHeight()));
        // Example: with an anchor 300px wide, content 200px wide and dx 0, x = 100, so the content
        // ends at 300, level with the anchor's right edge.
        int x = anchor.getWidth() - contentView.getMeasuredWidth() + dx;
        androidx.core.widget.PopupWindowCompat.showAsDropDown(this, anchor, x, dy, Gravity.START);
    }

    public void showDropDown(@NonNull View anchor, int dx, int dy) {
        androidx.core.widget.PopupWindowCompat.showAsDropDown(this, anchor, dx, dy, Gravity.START);
    }

    /**
     * Like the first constructor, but one flag sets both outside touch and touch; focusable stays
     * true either way.
     */
    public DropDownPopupWindow(View content, int width, int height, boolean touchable) {
        super(content, width, height, true);
        setBackgroundDrawable(new ColorDrawable(Color.TRANSPARENT));
        setOutsideTouchable(touchable);
        setTouchable(touchable);
    }
}
