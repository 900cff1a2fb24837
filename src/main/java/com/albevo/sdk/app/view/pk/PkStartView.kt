/*
 * Lays out two anchor columns around a centre text that reads "VS" until start is called, then
 * counts down from 3 once a second on the main thread. The tick runnable shows the current number
 * and posts itself again a second later. When no seconds are left, it calls the end callback with
 * the milliseconds since start. The setters return this so a caller can chain them before start.
 */
package com.albevo.sdk.app.view.pk

import android.content.Context
import android.graphics.Color
import android.os.Handler
import android.os.Looper
import android.os.SystemClock
import android.util.AttributeSet
import android.view.Gravity
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.basic.utils.ImageLoader
import com.lanrenex.toolkits.android.DensityUtils

/**
 * The PK start card: both anchors face each other over a "VS" and a countdown. When the countdown
 * ends, the end callback hears how many milliseconds passed since start, so the PK's remaining
 * time can be shortened by the time the card was shown.
 */
class PkStartView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : LinearLayout(context, attrs) {

    private val leftAvatar = ImageView(context)
    private val leftName = TextView(context)
    private val countdownView = TextView(context)
    private val rightAvatar = ImageView(context)
    private val rightName = TextView(context)
    private val handler = Handler(Looper.getMainLooper())
    private var onCountdownEnd: ((Long) -> Unit)? = null
    /**
     * Set from elapsedRealtime, which keeps counting in deep sleep and ignores wall-clock changes,
     * so the reported duration is not skewed by clock adjustments.
     */
    private var startTime = 0L
    private var secondsLeft = 0

    private val tick = object : Runnable {
        override fun run() {
            // Trace for 3: it shows 3 at 0 s, 2 at 1 s and 1 at 2 s, and at 3 s the callback gets
            // about 3000 ms while the text still reads 1.
            if (secondsLeft > 0) {
                countdownView.text = secondsLeft.toString()
                secondsLeft--
                handler.postDelayed(this, 1000L)
            } else {
                // Handler delays can push the reported time a little past 3000 ms; with no
                // callback set, the countdown simply stops.
                onCountdownEnd?.invoke(SystemClock.elapsedRealtime() - startTime)
            }
        }
    }

    init {
        orientation = HORIZONTAL
        gravity = Gravity.CENTER
        val size = DensityUtils.dp2px(48f)
        addView(column(leftAvatar, leftName), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        countdownView.setTextColor(Color.WHITE)
        countdownView.textSize = 28f
        countdownView.text = context.getString(R.string.pk_vs)
        addView(countdownView)
        addView(column(rightAvatar, rightName), LayoutParams(0, LayoutParams.WRAP_CONTENT, 1f))
        // Applied after the avatars were added to their columns, replacing the default
        // wrap-content params with 48 dp squares.
        leftAvatar.layoutParams = LayoutParams(size, size)
        rightAvatar.layoutParams = LayoutParams(size, size)
    }

    private fun column(avatar: ImageView, name: TextView): LinearLayout {
        name.setTextColor(Color.WHITE)
        return LinearLayout(context).apply {
            orientation = VERTICAL
            gravity = Gravity.CENTER_HORIZONTAL
            addView(avatar)
            addView(name)
        }
    }

    fun setLeftUser(nickname: String?, avatar: String?): PkStartView {
        leftName.text = nickname
        ImageLoader.loadImage(leftAvatar, avatar)
        return this
    }

    fun setRightUser(nickname: String?, avatar: String?): PkStartView {
        rightName.text = nickname
        ImageLoader.loadImage(rightAvatar, avatar)
        return this
    }

    fun setOnCountdownEnd(listener: (Long) -> Unit): PkStartView {
        onCountdownEnd = listener
        return this
    }

    fun start() {
        // Drops any pending tick first, so calling start twice restarts one countdown instead of
        // running two at double speed.
        handler.removeCallbacks(tick)
        startTime = SystemClock.elapsedRealtime()
        secondsLeft = COUNTDOWN_SECONDS
        // The first tick runs at once on the calling thread, which must be the main thread because
        // it changes the text.
        tick.run()
    }

    fun stop() {
        handler.removeCallbacks(tick)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // A card removed before the end never calls back.
        stop()
    }

    companion object {
        private const val COUNTDOWN_SECONDS = 3
    }
}
