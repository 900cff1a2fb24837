/*
 * Shows a gift icon inside a ring that fills over a countdown, with an optional seconds label.
 * startProgressAnimation builds an AnimatorSet from a resource once. Its length is the part of
 * totalTime left after progressOffset, and ProgressInterpolator rewrites the label and stores
 * overall progress in the gift data on each frame. The control methods and the animator listener
 * share the flags progressAnimateStarted, animatorCancelled and paused. The end listener fires
 * only if the run was not cancelled or the gift's progress reached 1. Call setProgressOffset and
 * setGiftData before starting, because the offset is read when the animator is built.
 */
package com.albevo.sdk.app.karaok.view.gift

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.View
import android.view.animation.LinearInterpolator
import android.widget.FrameLayout
import android.widget.ImageView
import android.widget.TextView
import app.account.UserSession
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.FreeGiftMode
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.view.gift.comb.DonutProgress
import com.albevo.sdk.app.widget.CircleIcon
import com.albevo.sdk.basic.utils.ImageLoader
import org.json.JSONException
import org.json.JSONObject

class FreeGiftView : FrameLayout {
    @JvmOverloads
    constructor(context: Context, attrs: AttributeSet? = null) : super(context, attrs) {
        initViews(context)
    }

    private var progressAnimator: AnimatorSet? = null
    private var progressEndListener: OnProgressAnimationEndListener? = null
    private var timeText: TextView? = null
    private var progressOffset = 0f
    private var giftImageView: ImageView? = null
    private var progressRing: DonutProgress? = null
    private var timeBgIcon: CircleIcon? = null
    private var giftMode: FreeGiftMode? = null
    private var animatorCancelled = false
    private var progressAnimateStarted = false
    private var paused = false

    /**
     * Keeps references to the inflated children; any of them stays null if the layout lacks that
     * id.
     */
    private fun initViews(context: Context) {
        val root = inflate(context, R.layout.layout_free_gift_view, this)
        giftImageView = root?.findViewById(R.id.ivGift)
        timeBgIcon = root?.findViewById(R.id.ivTimeBg)
        progressRing = root?.findViewById(R.id.donut_progress)
        timeText = root?.findViewById(R.id.tvTime)
    }

    /**
     * Nothing is reported when there is no user info; every caller here passes 0 as roomNum.
     */
    private fun sendTrack(where: String, roomNum: Int, extra: JSONObject?) {
        var jo = JSONObject()
        val uis = UserSession.AppConfig
        // With no profile it returns before building the payload, so no event is sent.
        if (uis.profile == null) return
        try {
            jo.put("uid", uis.getUid())
            jo.put("roomNum", roomNum)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        TrackReporter.trackLiveDebug("FreeGiftView", jo, where, extra)
    }

    /**
     * Flags are cleared before cancelling. Cancelling a running set then calls the listener's
     * cancel and end callbacks, which can set animatorCancelled again.
     */
    fun reset() {
        animatorCancelled = false
        paused = false
        progressAnimateStarted = false
        if (progressAnimator != null) {
            progressAnimator!!.cancel()
            progressAnimator = null
        }
    }

    fun pauseAnimation() {
        // The paused flag keeps repeated pause or resume calls from acting twice.
        if (!paused) {
            progressAnimator?.pause()
            paused = true
        }
    }

    fun resumeAnimation() {
        if (paused) {
            progressAnimator?.resume()
            paused = false
        }
    }

    fun cancelProgressAnimation() {
        // The offset is zeroed before cancel(), so the cancel and end callbacks see an offset of 0
        // and do not call back into this method. Dropping the animator makes the next start
        // rebuild it with a fresh duration.
        progressOffset = 0f
        if (progressAnimateStarted) progressAnimator?.cancel()
        progressAnimator = null
        progressAnimateStarted = false
    }

    fun resetDonutProgress() {
        if (progressAnimateStarted) {
            progressAnimator?.cancel()
            progressRing?.clearAnimation()
        }
        // This runs even when nothing was started, so the ring is back at 0 either way.
        progressRing?.setProgress(0f)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        reset()
    }

    fun startProgressAnimation(totalTime: Long, showTime: Boolean) {
        // The label is shown or hidden before anything else, and ProgressInterpolator only writes
        // to it while it is visible.
        if (showTime) {
            if (timeText != null) {
                visible(timeText!!)
            }
            if (timeBgIcon != null) {
                visible(timeBgIcon!!)
            }
        } else {
            if (timeText != null) {
                gone(timeText!!)
            }
            if (timeBgIcon != null) {
                gone(timeBgIcon!!)
            }
        }
        try {
            val jo = JSONObject()
            jo.put("isProgressAnimateStart", "" + progressAnimateStarted)
            jo.put("mFreeGiftMode?.giftId", giftMode?.giftId)
            jo.put("mFreeGiftMode?.number", giftMode?.number)
            sendTrack("startProgressAnimation2", 0, jo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
        // While a run is active, further calls only log.
        if (progressAnimateStarted) {
            return
        }
        resetDonutProgress()
        // An existing animator is reused with its earlier duration and interpolator. Only a null
        // animator, after reset or cancelProgressAnimation, picks up a new offset.
        if (progressAnimator == null) {
            progressAnimator = AnimatorInflater.loadAnimator(this.context, R.animator.progress_anim) as AnimatorSet
            // remaining seconds, taking the already reached progress into account
            val sec = (totalTime * (1 - progressOffset)).toInt()
            // totalTime is in seconds. For example, totalTime 10 with offset 0.4 gives sec 6 and a
            // duration of 6000 ms.
            progressAnimator!!.duration = (totalTime * (1 - progressOffset) * 1000).toLong()
            progressAnimator!!.interpolator = ProgressInterpolator(sec, totalTime, this)
            progressAnimator!!.setTarget(progressRing)
            progressAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationStart(animator: Animator) {
                    progressAnimateStarted = true
                    animatorCancelled = false
                }

                override fun onAnimationRepeat(animator: Animator) {}
                override fun onAnimationEnd(animator: Animator) {
                    // A run that began part-way is thrown away when it ends. The offset returns to
                    // 0, so the next start runs the full totalTime from an empty ring.
                    if (progressOffset > 0f) cancelProgressAnimation()
                    progressAnimateStarted = false
                    // A cancelled run still counts as finished if the interpolator had already
                    // stored progress 1.
                    if (progressEndListener != null &&
                        (!animatorCancelled || giftMode?.currProgress == 1f)
                    ) {
                        progressEndListener!!.onAnimationEnd()
                        animatorCancelled = false
                    } else {
                        try {
                            val jo = JSONObject()
                            jo.put(
                                "onAnimationEnd",
                                "onProgressAnimationEndListener == null || isAnimatorSetCancel:$animatorCancelled"
                            )
                            sendTrack("onAnimationEnd", 0, jo)
                        } catch (e: JSONException) {
                            e.printStackTrace()
                        }
                    }
                }

                override fun onAnimationCancel(animator: Animator) {
                    if (progressOffset > 0f) cancelProgressAnimation()
                    animatorCancelled = true
                }
            })
            try {
                val jo = JSONObject()
                jo.put("mFreeGiftMode?.giftId", giftMode?.giftId)
                jo.put("mFreeGiftMode?.number", giftMode?.number)
                sendTrack("animatorSetInit", 0, jo)
            } catch (e: JSONException) {
                e.printStackTrace()
            }
        }
        // Clears any cancel left from an earlier run, so the end listener is not suppressed.
        animatorCancelled = false
        progressAnimator?.start()
        try {
            val jo = JSONObject()
            jo.put("mFreeGiftMode?.giftId", giftMode?.giftId)
            jo.put("mFreeGiftMode?.number", giftMode?.number)
            sendTrack("animatorSetStart", 0, jo)
        } catch (e: JSONException) {
            e.printStackTrace()
        }
    }

    /**
     * Fraction (0 to 1) of the countdown already done. It is read when the animator is built and
     * on every interpolated frame.
     */
    fun setProgressOffset(offset: Float) {
        progressOffset = offset
    }

    fun setGiftData(giftMode: FreeGiftMode?) {
        this.giftMode = giftMode
        ImageLoader.loadImage(giftImageView, giftMode?.icon, 0, 0)
    }

    fun setOnProgressAnimationEndListener(progressEndListener: OnProgressAnimationEndListener?) {
        this.progressEndListener = progressEndListener
    }

    // Updates the countdown text and stores the current progress in the gift mode.
    private class ProgressInterpolator(
        private val totalSecond: Int,
        private val timeTotal: Long,
        private val view: FreeGiftView
    ) :
        LinearInterpolator() {
        override fun getInterpolation(input: Float): Float {
            val progress = super.getInterpolation(input)
            val realProgress = (1 - view.progressOffset) * progress
            // Forcing exactly 1 on the last frame keeps a float sum such as 0.4 + 0.6 from landing
            // just under 1f, which the end check compares with ==. Example: offset 0.4 at input
            // 0.5 gives 0.4 + 0.6 × 0.5 = 0.7.
            val overallProgress = if (progress == 1f) 1f else view.progressOffset + realProgress
            if (view.timeText != null && view.timeText!!.visibility == View.VISIBLE) {
                if (progress == 1f) {
                    // On the final frame the label shows the full total, such as "10S", not 0.
                    view.timeText!!.text = timeTotal.toString() + "S"
                } else {
                    // Counts down over the remaining seconds only. With sec 6 at progress 0.5 this
                    // gives (0.5 × 6).toInt() = 3, shown as "3S".
                    val timer = ((1 - progress) * totalSecond).toInt()
                    view.timeText!!.text = timer.toString() + "S"
                }
            }
            if (view.giftMode != null) {
                view.giftMode!!.currProgress = overallProgress
            }
            return overallProgress
        }
    }
}
