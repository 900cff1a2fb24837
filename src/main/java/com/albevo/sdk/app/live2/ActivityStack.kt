/*
 * Keeps an ordered list of live activities by listening to application lifecycle callbacks. An
 * activity is appended when it is created and removed when it is destroyed, but only while
 * isTracking is true, so the last entry is the most recently created one still alive. start
 * registers the callbacks and then begins tracking with an empty list, and stop unregisters them
 * and clears the list. Activities created before start are not recorded by the callbacks.
 */
package com.albevo.sdk.app.live2

import android.app.Activity
import android.app.Application
import android.os.Bundle
import com.albevo.sdk.basic.utils.AppContext

object ActivityStack {
    /**
     * The list is in creation order and publicly mutable.
     */
    val activities = mutableListOf<Activity>()

    var isTracking = false
    private val lifecycleCallbacks = object : Application.ActivityLifecycleCallbacks {
        override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {
            if (isTracking) {
                activities.add(activity)
            }
        }

        override fun onActivityStarted(activity: Activity) {}

        override fun onActivityResumed(activity: Activity) {

        }

        override fun onActivityPaused(activity: Activity) {}

        override fun onActivityStopped(activity: Activity) {}

        override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {}

        override fun onActivityDestroyed(activity: Activity) {
            if (isTracking) {
                this@ActivityStack.activities.remove(activity)
            }
        }
    }

    fun start() {
        AppContext.getApplication().registerActivityLifecycleCallbacks(lifecycleCallbacks)
        beginTracking()
    }

    /**
     * Clears first so that activities left over from an earlier tracking run are dropped.
     */
    private fun beginTracking() {
        activities.clear()
        isTracking = true
    }

    /** The last tracked activity still alive, or null when none is tracked. */
    fun getTopActivity(): Activity? = activities.lastOrNull()

    fun finishAll() {
        // Does nothing unless tracking is on.
        if (isTracking) {
            // Finish from a copy, since destroyed activities are removed from the tracked list
            val copyList = mutableListOf<Activity>()
            copyList.addAll(activities)
            copyList.forEach {
                it.finish()
            }
        }
    }

    /**
     * Leaves the callbacks registered, and they then ignore every event until tracking is switched
     * on again.
     */
    fun endTracking() {
        activities.clear()
        isTracking = false
    }

    fun stop() {
        AppContext.getApplication().unregisterActivityLifecycleCallbacks(lifecycleCallbacks)
        endTracking()
    }

}
