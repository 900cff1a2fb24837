/*
 * Behaves as a plain AppCompatImageView but logs at error level, under one fixed tag, each attach
 * to or detach from a window and each change of its own, an ancestor's or its window's visibility.
 * This makes the times the image is on screen traceable in the log.
 */
package com.albevo.sdk.app.widget.banner

import android.content.Context
import android.util.AttributeSet
import android.util.Log
import android.view.View
import androidx.appcompat.widget.AppCompatImageView

class ExposeImageView @JvmOverloads constructor(context: Context, attrs: AttributeSet? = null) : AppCompatImageView(context, attrs) {


    override fun onAttachedToWindow() {
        super.onAttachedToWindow()
        Log.e("=============","onAttachedToWindow")
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        Log.e("=============","onDetachedFromWindow")
    }

    override fun onVisibilityChanged(changedView: View, visibility: Int) {
        super.onVisibilityChanged(changedView, visibility)
        Log.e("=============","onVisibilityChanged  $visibility")
    }


    override fun onWindowVisibilityChanged(visibility: Int) {
        super.onWindowVisibilityChanged(visibility)
        Log.e("=============","onWindowVisibilityChanged  $visibility")
    }

}
