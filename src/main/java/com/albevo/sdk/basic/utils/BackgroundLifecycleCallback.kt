/*
 * Tracks whether the app is in the foreground by counting started activities, adding one on each
 * start and removing one on each stop, and passes the result to AppContext as a background flag
 * after every change.
 */
package com.albevo.sdk.basic.utils

import android.app.Activity
import android.app.Application
import android.os.Bundle

class BackgroundLifecycleCallback : Application.ActivityLifecycleCallbacks {
    companion object {
        const val TAG = "BackGroundLifecycleCallback"
    }

    /**
     * Number of activities currently between onStart and onStop; zero means none is visible.
     */
    private var activeCount = 0

    /**
     * No started activity left means the app went to the background.
     */
    private fun checkActivityCount(count: Int) {
        // Any nonzero count, such as two started activities, reports the app as in the foreground.
        if (count == 0) {
            AppContext.setBackground(true)
        } else {
            AppContext.setBackground(false)
        }
    }

    override fun onActivityPaused(activity: Activity) {

    }

    override fun onActivityStarted(activity: Activity) {
        ++activeCount
        checkActivityCount(activeCount)
    }

    override fun onActivityDestroyed(activity: Activity) {

    }

    override fun onActivitySaveInstanceState(activity: Activity, outState: Bundle) {

    }

    override fun onActivityStopped(activity: Activity) {
        --activeCount
        checkActivityCount(activeCount)
    }

    override fun onActivityCreated(activity: Activity, savedInstanceState: Bundle?) {

    }

    override fun onActivityResumed(activity: Activity) {

    }

}
