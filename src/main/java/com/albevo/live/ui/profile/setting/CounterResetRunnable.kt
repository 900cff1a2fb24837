package com.albevo.live.ui.profile.setting

/**
 * Sets the version click counter back to zero, so taps spread over time do not add up.
 */
private class CounterResetRunnable(private val parent: LiveSettingsActivity) : Runnable {
        override fun run() {
            parent.mCounter = 0
        }
    }
