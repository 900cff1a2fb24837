/*
 * Drives per-frame callbacks from one Choreographer. Listeners are registered as UI or background
 * and kept in copy-on-write lists, and any registration posts a frame callback if none is pending.
 * On each frame the UI listeners tick directly on the Choreographer thread. If background
 * listeners exist, the same frame time then goes to a one-thread executor, and another frame is
 * requested only while either list is non-empty. FrameListener can throttle ticks by a wall-clock
 * interval, and FrameCountdownListener turns ticks into remaining-time callbacks and unregisters
 * itself when time runs out.
 */
package com.albevo.player.v2.utils

import android.view.Choreographer
import com.lanrenex.toolkits.java.CollectionUtils as ListUtils
import java.util.concurrent.CopyOnWriteArrayList
import java.util.concurrent.ExecutorService
import java.util.concurrent.Executors
import java.util.concurrent.ThreadFactory
import java.util.concurrent.atomic.AtomicBoolean
import java.util.concurrent.atomic.AtomicInteger
import kotlin.jvm.JvmStatic

object UIFrames {

    /**
     * Choreographer.getInstance() is bound to the calling thread's Looper, so the thread that
     * first touches UIFrames decides where UI listeners run, and that thread must have a Looper.
     */
    private val choreographer = Choreographer.getInstance()

    private val backgroundListeners:CopyOnWriteArrayList<FrameListener> by lazy { CopyOnWriteArrayList() }

    private val uiListeners:CopyOnWriteArrayList<FrameListener> by lazy { CopyOnWriteArrayList() }

    private val threadFactory = object : ThreadFactory {
        private val threadCount = AtomicInteger(1)
        override fun newThread(r: Runnable): Thread {
            return Thread(r, "UIFrames ExecutorManager computation#${threadCount.getAndIncrement()}")
        }
    }
    /**
     * There is one worker thread, and each frame queues one task, so background dispatches run in
     * frame order and never overlap each other.
     */
    private val executor = Executors.newSingleThreadExecutor(threadFactory)


    /**
     * Locking together with the scheduled flag means concurrent add calls post at most one pending
     * callback.
     */
    @Synchronized
    private fun scheduleFrame() {
        if (!frameCallback.scheduled.get()) {
            frameCallback.scheduled.set(true)
            choreographer.postFrameCallback(frameCallback)
        }
    }

    /**
     * Dispatches one frame to the background listeners.
     */
    class FrameTimeRunnable(val frameTimeNanos: Long) : Runnable {
        override fun run() {
            dispatchToListeners(backgroundListeners, frameTimeNanos)
        }
    }

    /**
     * We use the same callback on the main thread as all background threads.
     */
    private val frameCallback = object : Choreographer.FrameCallback {
        var scheduled = AtomicBoolean(false)
        override fun doFrame(frameTimeNanos: Long) {
            // The flag is cleared before dispatch so a listener added during this frame can post
            // the next one; the scheduleFrame at the end then sees the flag set and does not post
            // twice.
            scheduled.set(false)
            dispatchToListeners(uiListeners, frameTimeNanos)
            // dispatch main thread frames first
            // So we have to check here, if none active, just dont run
            if (ListUtils.isNotEmpty(backgroundListeners)) {
                // Dispatch to background listeners on the next background pass
                executor.execute(FrameTimeRunnable(frameTimeNanos))
            }
            // We only schedule another frame if somebody is listening.
            if (ListUtils.isNotEmpty(backgroundListeners) || ListUtils.isNotEmpty(uiListeners)) {
                scheduleFrame()
            }
        }
    }

    /**
     * Copy-on-write iteration walks a snapshot, so a listener can remove itself during dispatch,
     * as a finished countdown does, without a ConcurrentModificationException; paused listeners
     * are skipped.
     */
    private fun dispatchToListeners(listeners: CopyOnWriteArrayList<FrameListener>, frameTimeNanos: Long) {
        for (listener in listeners) {
            if (!listener.paused) {
                listener.tick(frameTimeNanos)
            }
        }
    }

    @JvmStatic
    fun addBackgroundListener(callback: FrameListener) {
        // The paused setter fires here, before the add, so FrameCountdownListener has its start
        // time stamped before its first tick.
        callback.paused = false
        backgroundListeners.add(callback)
        scheduleFrame()
    }

    @JvmStatic
    fun addUiListener(callback: FrameListener) {
        callback.paused = false
        uiListeners.add(callback)
        scheduleFrame()
    }

    @JvmStatic
    fun removeBackgroundListener(callback: FrameListener) {
        // The listener is marked paused before removal so a dispatch already iterating an older
        // snapshot skips it.
        callback.paused = true
        backgroundListeners.remove(callback)
    }

    @JvmStatic
    fun removeUiListener(callback: FrameListener) {
        callback.paused = true
        uiListeners.remove(callback)
    }

    open class FrameListener {
        /**
         * -1 means tick on every frame; any other value is a minimum gap in wall-clock
         * milliseconds.
         */
        private var intervalMillis: Long = -1
        private var lastTickMillis: Long = 0

        /**
         * Values below -1 are ignored and leave the previous interval in place.
         */
        fun setIntervalMillis(timeIntervalMillis: Long) {
            if (timeIntervalMillis < -1) {
                return
            }
            this.intervalMillis = timeIntervalMillis
        }

        fun tick(frameTimeNanos: Long) {
            if (intervalMillis == -1L) {
                onFrame(frameTimeNanos)
            } else {
                // Throttling uses System.currentTimeMillis, not frameTimeNanos. Because
                // lastTickMillis starts at 0, the first tick always fires. With interval 100 and
                // the last tick at 1000, a frame at 1050 is skipped and one at 1101 fires.
                val current = System.currentTimeMillis()
                if (current - lastTickMillis > intervalMillis) {
                    onFrame(frameTimeNanos)
                    lastTickMillis = current
                }
            }
        }

        open fun onFrame(frameTimeNanos: Long) {}

        open fun onResume() {}

        open fun onPause() {}

        var paused: Boolean = false
            set(value) {
                field = value
                if (value) {
                    onResume()
                } else {
                    onPause()
                }
            }
    }

    open class FrameCountdownListener : FrameListener() {

        var durationMillis: Long = -1
            set(value) {
                field = value
                countdownMillis = value
            }
        private var countdownMillis: Long = -1

        /**
         * Wall-clock time at which counting started; while it is -1, onFrame does nothing.
         */
        private var pauseStartMillis: Long = -1

        override fun onFrame(frameTimeNanos: Long) {
            super.onFrame(frameTimeNanos)
            if (pauseStartMillis == -1L) {
                return
            }
            // With duration 3000 and start 10000, a frame at 11200 calls onTick with 1800, and any
            // frame from 13000 on calls onFinish. A duration left at -1 gives a negative
            // remainder, so the first frame finishes at once.
            val elapsedTimeMillis = System.currentTimeMillis() - pauseStartMillis
            val countdownTimeRemaining = durationMillis - elapsedTimeMillis
            if (countdownTimeRemaining <= 0) {
                onFinish()
            } else {
                onTick(countdownTimeRemaining)
            }
        }

        private fun reset() {
            pauseStartMillis = -1
            durationMillis = -1
            countdownMillis = -1
        }

        /**
         * This runs when paused is set to false, which both add methods do, so the countdown
         * starts at the moment of registration.
         */
        override fun onPause() {
            super.onPause()
            // 这时候应该设置的是 当前时间
            pauseStartMillis = System.currentTimeMillis()
        }

        /**
         * This runs when either remove method sets paused to true, clearing the start time and
         * duration, so a reused listener needs a new durationMillis.
         */
        override fun onResume() {
            super.onResume()
            reset()
        }

        open fun onTick(millisUntilFinished: Long) {}

        /**
         * The listener is removed from both lists because it does not record which one it joined;
         * an override that skips super keeps ticking.
         */
        open fun onFinish() {
            removeUiListener(this)
            removeBackgroundListener(this)
        }

    }

}
