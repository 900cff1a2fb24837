/*
 * Runnable that, when run, sets the parent LiveSettingsActivity's devClickCount back to zero.
 */
package com.albevo.live.ui.profile.setting

import com.albevo.sdk.app.ui.profile.setting.LiveSettingsActivity

private class CounterResetRunnable(private val parent: LiveSettingsActivity) : Runnable {
        override fun run() {
            parent.devClickCount = 0
        }
    }
