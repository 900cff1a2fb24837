/*
 * Rescales the application's and this activity's display metrics so the screen width spans 360 dp.
 * It does this before super.onCreate and again on each resume, and restores the recorded originals
 * when a finishing activity pauses. The originals live in companion fields shared by all
 * subclasses and are captured once, while FontScaleCallbacks keeps sScaledDensity current.
 */
package com.albevo.live.ui

import android.app.Activity
import android.app.Application
import android.os.Bundle
import android.util.DisplayMetrics

import com.albevo.sdk.app.uicore.mvp.MVPActivity

/**
 * @description: 修正 app 内 px 和 sp 使用错误和系统字体大小改变导致布局错乱的问题
 */
abstract class DensityActivity : MVPActivity() {

    /**
     * Applied first so views inflated during creation already use the scaled metrics.
     */
    override fun onCreate(savedInstanceState: Bundle?) {
        applyDensity(this, application)

        super.onCreate(savedInstanceState)
    }

    override fun onResume() {
        super.onResume()
        applyDensity(this, application)
    }

    override fun onPause() {
        super.onPause()
        // Only a finishing activity restores the originals; one that is merely paused keeps the
        // scaled values.
        if (isFinishing) {
            restoreDensity(this, application)
        }
    }

    private fun applyDensity(activity: Activity, application: Application) {
        val appDisplayMetrics: DisplayMetrics = application.resources.displayMetrics
        // baseDensity is 0 only before the first call, so the originals are captured and the
        // callback is registered once per process.
        if (baseDensity == 0f) {
            baseDensity = appDisplayMetrics.density
            baseDensityDpi = appDisplayMetrics.densityDpi
            sScaledDensity = appDisplayMetrics.scaledDensity

            //为了 sp 在字体更改时不使用 系统字体大小
            application.registerComponentCallbacks(FontScaleCallbacks(application))
        }

        // Example: a 1080 px width gives density 3.0 and densityDpi 480, and a scaled-to-base
        // ratio of 1.15 gives scaledDensity 3.45, which keeps the user's font scale.
        val appTargetDensity: Float = appDisplayMetrics.widthPixels / 360.toFloat()
        val appTargetScaledDensity: Float = appTargetDensity * (sScaledDensity / baseDensity)
        val appTargetDensityDpi: Int = (160 * appTargetDensity).toInt()

        appDisplayMetrics.density = appTargetDensity
        appDisplayMetrics.scaledDensity = appTargetScaledDensity
        appDisplayMetrics.densityDpi = appTargetDensityDpi

        //适配所有 activity
        val activityDisplayMetrics: DisplayMetrics = activity.resources.displayMetrics
        activityDisplayMetrics.density = appTargetDensity
        activityDisplayMetrics.scaledDensity = appTargetScaledDensity
        activityDisplayMetrics.densityDpi = appTargetDensityDpi
    }

    private fun restoreDensity(activity: Activity, application: Application) {
        val appDisplayMetrics: DisplayMetrics = application.resources.displayMetrics
        appDisplayMetrics.density = baseDensity
        appDisplayMetrics.scaledDensity = sScaledDensity
        appDisplayMetrics.densityDpi = baseDensityDpi

        val activityDisplayMetrics: DisplayMetrics = activity.resources.displayMetrics
        activityDisplayMetrics.density = baseDensity
        activityDisplayMetrics.scaledDensity = sScaledDensity
        activityDisplayMetrics.densityDpi = baseDensityDpi
    }

    companion object {
        private var baseDensity = 0.0f
        internal var sScaledDensity = 0.0f
        private var baseDensityDpi = 0
    }
}
