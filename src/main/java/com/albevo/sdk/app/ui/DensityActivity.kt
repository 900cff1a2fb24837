/*
 * Rescales the application's and the activity's display metrics from the screen's pixel width
 * before each activity is created, and writes the saved values back when an activity finishes. The
 * saved values sit in companion fields shared by all subclasses. They are captured once, on the
 * first apply, and a callback registered at that moment refreshes the saved scaled density on
 * configuration changes.
 */
package com.albevo.sdk.app.ui

import android.app.Activity
import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration
import android.os.Bundle
import android.util.DisplayMetrics
import com.albevo.sdk.app.uicore.mvp.MVPActivity

abstract class DensityActivity : MVPActivity() {

    companion object {
        /**
         * Zero means not yet captured, and applyDensity tests originalDensity against it.
         */
        private var originalDensity = 0f
        private var originalScaledDensity = 0f
        private var originalDensityDpi = 0
    }

    private fun restoreDensity(activity: Activity, application: Application) {
        application.resources.displayMetrics.apply {
            density = originalDensity
            scaledDensity = originalScaledDensity
            densityDpi = originalDensityDpi
        }
        activity.resources.displayMetrics.apply {
            density = originalDensity
            scaledDensity = originalScaledDensity
            densityDpi = originalDensityDpi
        }
    }

    // Scales the display metrics so that the screen width equals 360dp
    private fun applyDensity(activity: Activity, application: Application) {
        val appDisplayMetrics = application.resources.displayMetrics
        if (originalDensity == 0f) {
            originalDensity = appDisplayMetrics.density
            originalDensityDpi = appDisplayMetrics.densityDpi
            originalScaledDensity = appDisplayMetrics.scaledDensity
            application.registerComponentCallbacks(FontScaleCallback(application))
        }
        // A 1080-pixel-wide screen gives density 3.0, so densityDpi below becomes 480.
        val density = appDisplayMetrics.widthPixels / 360f
        // Keeps the user's font-scale ratio: originals of 2.75 and 3.3 with a new density of 3.0
        // give 3.6.
        val scaledDensity = originalScaledDensity / originalDensity * density
        val densityDpi = (DisplayMetrics.DENSITY_DEFAULT * density).toInt()

        appDisplayMetrics.apply {
            this.density = density
            this.scaledDensity = scaledDensity
            this.densityDpi = densityDpi
        }
        activity.resources.displayMetrics.apply {
            this.density = density
            this.scaledDensity = scaledDensity
            this.densityDpi = densityDpi
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        // Runs before super.onCreate so the scaled metrics are in place before any base-class
        // setup.
        applyDensity(this, application)
        super.onCreate(savedInstanceState)
    }

    class FontScaleCallback(private val application: Application) : ComponentCallbacks {
        override fun onLowMemory() {
        }

        override fun onConfigurationChanged(newConfig: Configuration) {
            if (newConfig.fontScale > 0) {
                // Re-reads the application's current scaled density so later applyDensity calls
                // carry the new font scale.
                originalScaledDensity = application.resources.displayMetrics.scaledDensity
            }
        }
    }

    override fun onPause() {
        super.onPause()
        // Restores only when the activity is finishing, not on every pause.
        if (this.isFinishing) {
            restoreDensity(this, application)
        }
    }
}
