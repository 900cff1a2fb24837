/*
 * Inflates the seat-follow layout and keeps its Lottie view. playOnce makes that view visible,
 * starts the animation and hides it again when the animation ends.
 */
package com.albevo.sdk.app.karaok.view

import android.animation.Animator
import android.content.Context
import android.util.AttributeSet
import android.view.LayoutInflater
import android.view.View
import androidx.constraintlayout.widget.ConstraintLayout
import com.airbnb.lottie.LottieAnimationView
import com.albevo.sdk.app.R

class KaraokMicFollowItemView @JvmOverloads constructor(
    context: Context,
    attrs: AttributeSet? = null
) : ConstraintLayout(context, attrs) {

    private val lottieView: LottieAnimationView

    init {
        LayoutInflater.from(context).inflate(R.layout.voice_seat_follow_item, this, true)
        lottieView = findViewById(R.id.lottieView)
    }

    fun playOnce() {
        lottieView.visibility = View.VISIBLE
        // Only onAnimationEnd does anything; the other callbacks are empty.
        lottieView.addAnimatorListener(object : Animator.AnimatorListener {
            override fun onAnimationEnd(animation: Animator?) {
                // INVISIBLE keeps the view's space, so neighbouring seats in the row do not shift
                // when it hides.
                lottieView.visibility = View.INVISIBLE
            }

            override fun onAnimationCancel(animation: Animator?) {
            }

            override fun onAnimationRepeat(animation: Animator?) {
            }

            override fun onAnimationStart(animation: Animator?) {
            }

        })
        lottieView.playAnimation()
    }
}
