/*
 * Static helpers for Java callers that set a view to VISIBLE or GONE, and never to INVISIBLE.
 */
package com.albevo.live.utils

import android.view.View

/**
 * Shows or hides a view; a hidden view takes no room in its layout.
 */
object ViewVisibility {

    @JvmStatic
    fun show(view: View) {
        view.visibility = View.VISIBLE
    }

    @JvmStatic
    fun hide(view: View) {
        view.visibility = View.GONE
    }
}
