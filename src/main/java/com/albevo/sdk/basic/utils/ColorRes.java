/*
 * Holds color ints as compile-time constants for code that sets colors without resources.
 */
package com.albevo.sdk.basic.utils;

import android.graphics.Color;

/**
 * 代码里直接用的颜色值
 */
public class ColorRes {

    /** 对话框窗口背景：透明，只显示布局自己的背景 */
    public static final int DIALOG_BACKGROUND = Color.TRANSPARENT;

    /**
     * dialogBackground, BACKGROUND and backgroundColor all copy DIALOG_BACKGROUND. As compile-time
     * constants they are inlined into callers, so a changed value reaches those callers only after
     * they are recompiled.
     */
    public static final int dialogBackground = DIALOG_BACKGROUND;

    public static final int BACKGROUND = DIALOG_BACKGROUND;

    public static final int backgroundColor = DIALOG_BACKGROUND;

    /** 点按水波纹 */
    public static final int rippleColor = 0x1F000000;

    /** 标签文字与边框 */
    public static final int markColor = 0xFFFF4F7B;

    /** 标签底色 */
    public static final int markBackgroundColor = 0x1AFF4F7B;
}
