/*
 * Converts whole dp to pixels through DensityUtils, and can be called as a static method from
 * Java.
 */
package com.albevo.live.utils

import com.lanrenex.toolkits.android.DensityUtils

/**
 * Whole-dp sizes in pixels of the current screen.
 */
object DimenUtil {

    @JvmStatic
    fun dpToPx(dp: Int): Int = DensityUtils.dp(dp)
}
