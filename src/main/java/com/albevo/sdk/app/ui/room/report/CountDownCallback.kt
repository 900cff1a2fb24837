/*
 * Single callback that ReportCountDown fires each time its period ends.
 */
package com.albevo.sdk.app.ui.room.report

interface CountDownCallback {
    fun onFinish()
}
