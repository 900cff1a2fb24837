/*
 * Repeating timer that calls a callback every duration seconds until finish is called or an
 * observed lifecycle owner reaches DESTROYED. start builds one CountDownTimer and does nothing
 * while one exists. finish cancels and clears it, after which start can build a new one.
 */
package com.albevo.sdk.app.ui.room.report

import android.os.CountDownTimer
import androidx.lifecycle.Lifecycle
import androidx.lifecycle.LifecycleEventObserver
import androidx.lifecycle.LifecycleOwner
import com.albevo.sdk.basic.utils.Logger

internal class ReportCountDown(
    private val duration: Long = 0L,
    private val callback: CountDownCallback
) : LifecycleEventObserver {

    var timer: CountDownTimer? = null

    /**销毁计时器*/
    fun finish() {
        Logger.d(LOG_TAG, "finish")
        timer?.cancel()
        timer = null
    }

    /**初始化计时器*/
    fun start(owner: LifecycleOwner?) {
        Logger.d(LOG_TAG, "init duration=${duration}")
        if (timer != null) {
            return;
        }
        owner?.lifecycle?.addObserver(this)
        // Both the total time and the tick interval are duration*1000 ms, so a duration of 30
        // gives one 30000 ms period.
        timer = object : CountDownTimer(duration * 1000, duration * 1000) {
            override fun onTick(millisUntilFinished: Long) {
                Logger.d(LOG_TAG, "$this millisUntilFinished: $millisUntilFinished")
            }

            override fun onFinish() {
                Logger.d(LOG_TAG, "$this onFinish ")
                // The restart after the callback reads the current timer field, so if finish ran
                // during the callback the timer is null and nothing restarts. With a duration of 0
                // the timer fires once and does not restart.
                callback.onFinish()
                // restart so the callback fires once per period
                if (duration > 0) timer?.start()
            }
        }
        timer?.start()
    }

    override fun onStateChanged(source: LifecycleOwner, event: Lifecycle.Event) {
        when (source.lifecycle.currentState) {
            Lifecycle.State.DESTROYED -> {
                finish()
            }
            else -> {
            }
        }
    }

    companion object {
        private const val LOG_TAG = "ReportCountDown"
    }
}
