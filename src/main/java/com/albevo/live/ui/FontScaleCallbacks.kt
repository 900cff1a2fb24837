/*
 * Listens for configuration changes and, when the new font scale is positive, copies the
 * application's current scaledDensity into DensityActivity.sScaledDensity; onLowMemory does
 * nothing.
 */
package com.albevo.live.ui

import android.app.Application
import android.content.ComponentCallbacks
import android.content.res.Configuration

class FontScaleCallbacks(private val application: Application) : ComponentCallbacks {

    override fun onLowMemory() {

    }

    override fun onConfigurationChanged(newConfig: Configuration?) {
        newConfig?.let {
            if (newConfig.fontScale > 0) {
                DensityActivity.sScaledDensity = application.resources.displayMetrics.scaledDensity;
            }
        }
    }


}
