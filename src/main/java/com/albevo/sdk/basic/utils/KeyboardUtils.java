package com.albevo.sdk.basic.utils;

import android.app.Activity;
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
        int originalHeight = params.height;
        int[] lastUsable = {0};
        child.getViewTreeObserver().addOnGlobalLayoutListener(() -> {
            Rect visible = new Rect();
            child.getWindowVisibleDisplayFrame(visible);
            int usable = visible.bottom;
            if (usable == lastUsable[0]) {
                return;
            }
            lastUsable[0] = usable;
            int full = child.getRootView().getHeight();
            // 被遮住的部分超过整屏四分之一，视为软键盘弹出
            params.height = full - usable > full / 4 ? usable : originalHeight;
            child.requestLayout();
        });
    }
}
