/*
 * Shows a combo button for a free gift that fades in, lets the user tap to combo, and after each
 * combo burst runs a 2.5 second donut countdown. When the countdown finishes without being
 * cancelled, it calls the registered listener, or fades the view out if no listener is set. The
 * combo layout's end callback starts the countdown, and any touch-down hides the donut and sets it
 * back to zero. The cancel flag keeps a cancelled countdown from counting as finished.
 * playEnterAnimation is the entry point and needs the view to be visible, because
 * startProgressAnimation does nothing otherwise; dismiss and detaching stop the combo and the
 * animations.
 */
package com.albevo.sdk.app.karaok.view.gift

import android.animation.Animator
import android.animation.AnimatorInflater
import android.animation.AnimatorSet
import android.content.Context
import android.util.AttributeSet
import android.view.MotionEvent
import android.view.View
import android.view.animation.Animation
import android.view.animation.AnimationUtils
import android.view.animation.LinearInterpolator
import androidx.constraintlayout.widget.ConstraintLayout
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.protocol.FreeGiftMode
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.view.gift.comb.CombFrameLayout
import com.albevo.sdk.app.view.gift.comb.DonutProgress

class FreeGiftCombView @JvmOverloads
constructor(context: Context, attrs: AttributeSet? = null) :
        ConstraintLayout(context, attrs) {
    private var donutProgress: DonutProgress? = null
    private var contentLayout: CombFrameLayout? = null
    private var enterAnimation: Animation? = null
    private var exitAnimation: Animation? = null
    private var progressAnimator: AnimatorSet? = null
    private var progressAnimationEndListener: OnProgressAnimationEndListener? = null
    // Starts true, so the first touch-down hides the donut even before any countdown has shown it.
    private var donutShown = true
    // Set by the animator's cancel callback and read in its end callback, which Android also calls
    // after a cancel; cleared before every start.
    private var animationCancelled = false
    // Empty when setGiftData receives null or a mode without an id.
    private var giftId = ""

    init {
        initView(context)
    }

    private fun initView(context: Context?) {
        val view = View.inflate(context, R.layout.layout_free_gift_comb_view, this)
        contentLayout = view?.findViewById(R.id.fl_content)
        donutProgress = view?.findViewById(R.id.donut_progress)
        // Each finished combo restarts the countdown, so the donut only runs while the user is not
        // tapping.
        contentLayout?.setOnCombEndListener { onCombEnd() }
    }

    private fun onCombEnd() {
        startProgressAnimation()
    }

    override fun dispatchTouchEvent(ev: MotionEvent): Boolean {
        // Hiding on ACTION_DOWN cancels a running countdown before the tap reaches the combo
        // layout; the event is still dispatched normally afterwards.
        if (ev.action == MotionEvent.ACTION_DOWN && donutShown) {
            updateDonutVisibility(false)
        }
        return super.dispatchTouchEvent(ev)
    }

    private fun updateDonutVisibility(show: Boolean) {
        if (show) {
            donutProgress?.visible()
            donutShown = true
        } else {
            donutProgress?.gone()
            donutShown = false
            // Cancel fires onAnimationCancel first, so the end callback that follows is ignored
            // and neither the listener nor dismiss is called.
            progressAnimator?.cancel()
            donutProgress?.clearAnimation()
            // Puts the ring back to empty so the next countdown starts from zero.
            donutProgress?.progress = 0f
        }
    }

    // Stops the combo and the enter, exit and progress animations but leaves visibility and the
    // donut state unchanged.
    fun cancelAnimations() {
        contentLayout?.stopCombo()
        enterAnimation?.cancel()
        exitAnimation?.cancel()
        progressAnimator?.cancel()
    }

    // Disables clicks and resets the donut before hiding. With forceAnimation false the view is
    // hidden at once. Otherwise the exit listener is set again on each call, and when the fade
    // ends it hides the view and stops the remaining animations.
    fun dismiss(forceAnimation: Boolean) {
        contentLayout?.setEnableClick(false)
        updateDonutVisibility(false)
        if (exitAnimation == null) {
            exitAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_comb_free_gift_alpha_out)
        }
        exitAnimation?.cancel()
        enterAnimation?.cancel()
        if (forceAnimation) {
            exitAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    this@FreeGiftCombView.gone()
                    cancelAnimations()
                }
                override fun onAnimationStart(animation: Animation?) {}
            })
            startAnimation(exitAnimation)
        } else {
            this@FreeGiftCombView.gone()
            cancelAnimations()
        }
    }

    fun startProgressAnimation() {
        // Returns early when the view is gone or invisible, so a combo that ends after dismissal
        // cannot bring the donut back.
        if (visibility != View.VISIBLE) {
            return
        }
        updateDonutVisibility(true)
        if (progressAnimator == null) {
            // Built once and reused afterwards; the cast requires progress_anim to be an animator
            // set.
            progressAnimator = AnimatorInflater.loadAnimator(context, R.animator.progress_anim) as AnimatorSet
            progressAnimator!!.duration = 2500
            progressAnimator!!.interpolator = LinearInterpolator()
            progressAnimator!!.setTarget(donutProgress)
            progressAnimator!!.addListener(object : Animator.AnimatorListener {
                override fun onAnimationRepeat(animation: Animator) {}
                override fun onAnimationEnd(animation: Animator) {
                    // 被取消的动画不触发结束回调；无监听时自行收起
                    if (!animationCancelled) {
                        // onAnimationEnd returns Unit, so the elvis branch runs only when no
                        // listener is set.
                        progressAnimationEndListener?.onAnimationEnd() ?: run {
                            dismiss(true)
                        }
                        animationCancelled = false
                    }
                }
                override fun onAnimationStart(animation: Animator) {}
                override fun onAnimationCancel(animation: Animator) {
                    animationCancelled = true
                }
            })
        }
        // Clears a cancel left over from an earlier run, so this run's end is still acted on.
        animationCancelled = false
        progressAnimator?.start()
    }

    fun playEnterAnimation() {
        // Throws if fl_content was not found. Clicks stay off until the fade-in ends, and then the
        // countdown starts.
        contentLayout!!.setEnableClick(false)
        if (enterAnimation == null) {
            enterAnimation = AnimationUtils.loadAnimation(context, R.anim.anim_comb_free_gift_alpha_in)
            enterAnimation?.setAnimationListener(object : Animation.AnimationListener {
                override fun onAnimationRepeat(animation: Animation?) {}
                override fun onAnimationEnd(animation: Animation?) {
                    contentLayout?.setEnableClick(true)
                    donutProgress?.let {
                        startProgressAnimation()
                    }
                }
                override fun onAnimationStart(animation: Animation?) {}
            })
        }
        enterAnimation?.cancel()
        exitAnimation?.cancel()
        startAnimation(enterAnimation)
    }

    override fun onDetachedFromWindow() {
        super.onDetachedFromWindow()
        // Stops everything so no animation callback keeps running for a detached view.
        cancelAnimations()
    }

    fun setGiftData(freeGiftMode: FreeGiftMode?) {
        giftId = freeGiftMode?.giftId ?: ""
        contentLayout?.setGiftData(giftId, 1)
    }

    fun setOnProgressAnimationEndListener(listener: OnProgressAnimationEndListener?) {
        this.progressAnimationEndListener = listener
    }
}
