/*
 * Loops the shine sweep of a ShineConstraintLayout: each finished run restarts it after 4000 ms
 * unless the layout is stopped.
 */
package com.albevo.player.widget

import android.animation.Animator
import android.animation.AnimatorListenerAdapter
import android.animation.ValueAnimator

class BackAnimatorListener(
    private val animator: ValueAnimator,
    private val layout: ShineConstraintLayout
) : AnimatorListenerAdapter() {

    override fun onAnimationEnd(animation: Animator) {
        super.onAnimationEnd(animation)
        animator.startDelay = 4000
        if (!layout.stopped) {
            animator.start()
        }
    }

    override fun onAnimationCancel(animation: Animator) {
        super.onAnimationCancel(animation)
        // Translate X of minus one width matches the point the sweep starts from, animated value
        // -1.
        layout.matrixValues[2] = layout.width * -1f
        layout.matrix.setValues(layout.matrixValues)
        layout.postInvalidate()
    }
}
