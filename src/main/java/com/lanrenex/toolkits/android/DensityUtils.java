/*
 * Converts dp to pixels and reads screen and status-bar sizes from DisplayMetrics and Resources;
 * every dp overload funnels into dpToPx(Context, float).
 */
package com.lanrenex.toolkits.android;

import android.content.Context;
import android.content.res.Resources;
import android.util.DisplayMetrics;

/**
 * 尺寸换算与屏幕尺寸。不带 Context 的方法按系统的屏幕密度换算。
 */
public class DensityUtils {

    /**
     * A null context falls back to Resources.getSystem(), so the overloads without a context use
     * the system display metrics instead of the app's resources.
     */
    private static DisplayMetrics metrics(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        return resources.getDisplayMetrics();
    }

    /**
     * dp 转 px，四舍五入
     */
    public static int dpToPx(Context context, float dp) {
        // Adding 0.5 before the int cast rounds positive values to the nearest pixel: 10dp at
        // density 2.625 is 26.25, plus 0.5 is 26.75, which casts to 26.
        return (int) (dp * metrics(context).density + 0.5f);
    }

    public static int dpToPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp2px(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dip2px(float dp) {
        return dpToPx(null, dp);
    }

    public static int dip2px(Context context, float dp) {
        return dpToPx(context, dp);
    }

    public static int dp(float dp) {
        return dpToPx(null, dp);
    }

    public static int dp(int dp) {
        return dpToPx(null, (float) dp);
    }

    public static int toPx(float dp) {
        return dpToPx(null, dp);
    }

    public static int toPx(Context context, float dp) {
        return dpToPx(context, dp);
    }

    /**
     * 屏幕宽度（px）
     */
    public static int getScreenWidth(Context context) {
        return metrics(context).widthPixels;
    }

    /**
     * 屏幕高度（px）
     */
    public static int getScreenHeight(Context context) {
        return metrics(context).heightPixels;
    }

    /**
     * 状态栏高度（px），取不到时为0
     */
    public static int getStatusBarHeight(Context context) {
        Resources resources = context == null ? Resources.getSystem() : context.getResources();
        // Looks up the platform's own dimen by name; getIdentifier returns 0 when the dimen does
        // not exist, and that gives 0 here.
        int id = resources.getIdentifier("status_bar_height", "dimen", "android");
        return id > 0 ? resources.getDimensionPixelSize(id) : 0;
    }
}
