/*
 * Receives the duration, in seconds, to wait before the next time report.
 */
package com.albevo.sdk.app.ui.room.report

interface ReportTimeListener {
    fun reportDuration(duration: Long)
}
