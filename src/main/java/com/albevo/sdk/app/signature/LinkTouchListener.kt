/*
 * Turns a tap on a TextView into a click on the ClickableSpan under the finger, or into a call to
 * the given listener when there is no span at that spot. Only ACTION_UP is acted on.
 */
package com.albevo.sdk.app.signature

import android.text.Spanned
import android.text.style.ClickableSpan
import android.view.MotionEvent
import android.view.View
import android.widget.TextView

class LinkTouchListener(private val clickListener: View.OnClickListener?) :
    View.OnTouchListener {
    override fun onTouch(v: View, event: MotionEvent): Boolean {
        val action = event.action

        // The view must be a TextView, or the cast throws.
        val widget = v as TextView
        val text = widget.text
        if (action == MotionEvent.ACTION_UP) {
            //判断是否有link的高亮的span
            if (text is Spanned) {
                val x = event.x.toInt()
                val y = event.y.toInt()

                // Moves the touch point into text coordinates: for x = 120, a total left padding
                // of 20 and scrollX 0, offx becomes 100.
                val tx = x - widget.totalPaddingLeft
                val ty = y - widget.totalPaddingTop

                val offx = tx + widget.scrollX
                val offy = ty + widget.scrollY

                val layout = widget.layout
                val line = layout.getLineForVertical(offy)
                val pos = layout.getOffsetForHorizontal(line, offx.toFloat())

                val links = text.getSpans<ClickableSpan?>(pos, pos, ClickableSpan::class.java!!)
                //点击区域没有ClickableSpan,事件给调用方处理
                if (links.size != 0) {
                    links[0]!!.onClick(widget)
                } else {
                    clickListener?.onClick(v)
                }
            } else {
                //没有高亮文本，事件给调用方处理
                clickListener?.onClick(v)
            }
        }
        // Every action, ACTION_DOWN included, is reported as consumed, so the following events
        // keep coming here.
        return true
    }
}
