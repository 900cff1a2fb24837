/*
 * Wraps an Android CountDownTimer so its ticks go to a TickListener and it stops on its own once a
 * bound LifecycleOwner is destroyed. startCountDown restarts from the full duration and registers
 * as a lifecycle observer; release, called on destruction, drops the listener and cancels the
 * timer.
 */
package com.albevo.sdk.app.widget.countdown

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner

class LifecycleCountDownTimer(private val millisInFuture: Long = 0, private val countDownInterval: Long = 0, private var listener: TickListener?) : LifecycleEventObserver {

    var timer: CountDownTimer? = null
    var remainingMillis: Long = 0
    var startTime: Long = 0
    var startCount: Int = 0


    fun release() {
        listener = null
        timer?.cancel()
        timer = null
    }

    /**
     *  解绑
     */
    fun unbindLifecycle(owner: LifecycleOwner?) {
        owner?.lifecycle?.removeObserver(this)
    }

    fun startCountDown(owner: LifecycleOwner?) {
        // Restarting cancels any running timer first, so only one countdown reports to the
        // listener at a time.
        timer?.run {
            cancel()
            timer = null
            unbindLifecycle(owner)
        }
        ++startCount
        // 设置总时长
        remainingMillis = millisInFuture
        // 记录开始时间
        startTime = System.currentTimeMillis()
        owner?.lifecycle?.addObserver(this)
        // The listener gets the full duration at once when the countdown starts.
        listener?.onTick(millisInFuture)
        timer = object : CountDownTimer(millisInFuture, countDownInterval) {
            override fun onFinish() {
                listener?.onTick(0)
                listener?.onFinish()
            }

            override fun onTick(millisUntilFinished: Long) {
                // Remaining time comes from wall-clock time since the start, not the timer's own
                // value; e.g. 10000 ms total with 3020 ms elapsed reports 6980.
                val elapsed = System.currentTimeMillis() - startTime
                listener?.onTick(millisInFuture - elapsed)
            }
        }.apply {
            start()
        }
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        if (source.lifecycle.currentState == Lifecycle.State.DESTROYED) {
            release()
        }
    }


    interface TickListener {
        /**
         *
         * @param millisUntilFinished 离设置的结束时间，倒计时剩余的毫秒值 millis
         */
        fun onTick(millisUntilFinished: Long)

        /**
         * 倒计时结束
         */
        fun onFinish()
    }
}
