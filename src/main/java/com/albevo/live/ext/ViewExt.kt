/*
 * Kotlin shorthands that hand views to ViewVisibility and dp values to DimenUtil.
 */
package com.albevo.live.ext

import android.view.View
import com.albevo.live.utils.DimenUtil
import com.albevo.live.utils.ViewVisibility

fun View.show() = ViewVisibility.show(this)

fun View.hide() = ViewVisibility.hide(this)

/** This many dp in pixels of the current screen. */
fun Int.dp2px(): Int = DimenUtil.dpToPx(this)
