/*
 * Tracks average thread CPU milliseconds per frame, measured between startFrame and recordFrame,
 * and once a second logs that average through StatsLogger and then zeroes it. The Handler binds to
 * the Looper of the thread that constructs the monitor.
 */
package com.galravan.appbase.monitor

import android.os.Handler
import android.os.SystemClock

class FpsMonitor(val tag: String) {

    private var fps = 0
    private var startTime: Long = 0

    @Volatile
    private var cpuTime: Long = 0

    @Volatile
    private var frameCount = 0
    private var handler: Handler? = Handler()

    init {
        handler?.postDelayed(object : Runnable {
            override fun run() {
                StatsLogger.log(tag, fps.toString())
                fps = 0
                handler?.postDelayed(this, 1000)
            }
        }, 1000)
    }

    fun startFrame() {
        startTime = SystemClock.currentThreadTimeMillis()
    }

    fun recordFrame() {
        frameCount++
        cpuTime += SystemClock.currentThreadTimeMillis() - startTime
        // This is an average, not a frame rate: for example, 30 ms over 3 frames stores 10.
        fps = (cpuTime / frameCount).toInt()
        if (cpuTime > 1000) {
            cpuTime = 0
            frameCount = 0
        }
    }
}
