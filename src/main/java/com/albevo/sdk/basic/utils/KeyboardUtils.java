/*
 * Detects the soft keyboard from the window's visible frame and either resizes an activity's
 * content or reports how much is covered. Both listeners treat the keyboard as open when more than
 * a quarter of the root height is hidden. Separate methods show or hide the keyboard for one input
 * field or for a whole activity.
 */
package com.albevo.sdk.basic.utils;

import android.app.Activity;
import android.content.Context;
import android.view.inputmethod.InputMethodManager;
import android.widget.EditText;
import android.graphics.Rect;
import android.view.View;
import android.widget.FrameLayout;

/**
 * 软键盘工具
 */
public class KeyboardUtils {

    /**
     * 全屏（透明状态栏）页面弹出软键盘时内容区不会自动缩小：监听可见区域，键盘弹出时把内容高度
     * 设为可见高度，收起时还原，让网页里获得焦点的输入框不被键盘挡住。
     */
    public static void attachToActivity(Activity activity) {
        FrameLayout content = activity.findViewById(android.R.id.content);
        View child = content.getChildAt(0);
        if (child == null) {
            return;
        }
        FrameLayout.LayoutParams params = (FrameLayout.LayoutParams) child.getLayoutParams();
        // Kept so that the child's original layout height, such as MATCH_PARENT, can be restored
        // when the keyboard closes.
        int originalHeight = params.height;
        // A one-element array lets the lambda keep the last bottom edge it saw. Layout passes with
        // an unchanged bottom are skipped, which stops the requestLayout below from setting off
        // the same resize again and again.
        int[] lastUsable = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            child.getWindowVisibleDisplayFrame(visible);
            int usable = visible.bottom;
            if (usable == lastUsable[0]) {
                return;
            }
            lastUsable[0] = usable;
            // For example, with a root 2000 px tall and a visible bottom at 1200, 800 px are
            // hidden, which is more than 500, so the child becomes 1200 px tall. When the bottom
            // returns to 2000, the child goes back to its original height.
            int full = child.getRootView().getHeight();
            // 被遮住的部分超过整屏四分之一，视为软键盘弹出
            params.height = full - usable > full / 4 ? usable : originalHeight;
            child.requestLayout();
        });
    }

    /**
     * 让输入框获得焦点并弹出软键盘
     */
    public static void showKeyboard(EditText editText) {
        // Focus comes first, because showSoftInput acts on the view that has input focus.
        editText.requestFocus();
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.showSoftInput(editText, InputMethodManager.SHOW_IMPLICIT);
        }
    }

    /**
     * 收起输入框弹出的软键盘
     */
    public static void hideKeyboard(EditText editText) {
        InputMethodManager imm = (InputMethodManager) editText.getContext().getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            imm.hideSoftInputFromWindow(editText.getWindowToken(), 0);
        }
    }

    /**
     * 收起页面上弹出的软键盘（页面关闭时）
     */
    public static void hideSoftInput(Activity activity) {
        InputMethodManager imm = (InputMethodManager) activity.getSystemService(Context.INPUT_METHOD_SERVICE);
        if (imm != null) {
            // The decor view's token covers the whole window, whichever field has focus.
            imm.hideSoftInputFromWindow(activity.getWindow().getDecorView().getWindowToken(), 0);
        }
    }

    /**
     * 软键盘是否正盖住页面（被遮住的部分超过整屏四分之一）
     */
    public static boolean isKeyboardShown(Activity activity) {
        View root = activity.getWindow().getDecorView();
        Rect visible = new Rect();
        root.getWindowVisibleDisplayFrame(visible);
        // For example, with a height of 2000 and a visible bottom at 1400, 600 px are hidden,
        // which is more than 500, so the result is true.
        return root.getHeight() - visible.bottom > root.getHeight() / 4;
    }

    /**
     * 页面可见区域变化时回报软键盘高度（被遮住的高度，收起时为 0），高度不变时不回报。
     */
    public static void observeKeyboardHeight(Activity activity, KeyboardHeightListener listener) {
        View root = activity.getWindow().getDecorView();
        // -1 differs from every possible height, so the first layout pass always reports, even a
        // height of 0.
        int[] last = {-1};
        root.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            root.getWindowVisibleDisplayFrame(visible);
            int full = root.getHeight();
            int covered = full - visible.bottom;
            // 被遮住的部分超过整屏四分之一才算软键盘
            int height = covered > full / 4 ? covered : 0;
            if (height != last[0]) {
                last[0] = height;
                // Called on the UI thread during layout, once for each change in the computed
                // height.
                listener.onHeightChanged(height);
            }
        });
    }

    public interface KeyboardHeightListener {
        void onHeightChanged(int keyboardHeight);
    }
}
