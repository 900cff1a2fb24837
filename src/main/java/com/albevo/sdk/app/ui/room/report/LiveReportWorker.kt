/*
 * Drives repeated watch-time reports. startReport sends the first report through a private
 * TaskFactory, and each successful response calls reportDuration. That starts a countdown which
 * sends the next report when it expires. cancelReport stops the countdown and marks the view as
 * destroyed for the agent's checker.
 */
package com.albevo.sdk.app.ui.room.report

import app.net.task.TaskFactory
import app.net.task.ViewDestroyChecker
import app.net.task.WorkListener

class LiveReportWorker : ReportTimeListener, WorkListener, ViewDestroyChecker {
    val timePresenter = LiveTimeReportPresenter(this)
    private var agent: TaskFactory = TaskFactory.create()
    private var countDown: ReportCountDown? = null

    override fun reportDuration(duration: Long) {
        // Only the first response creates the countdown, so later durations do not change its
        // period. start(null) registers no lifecycle observer, which leaves cancelReport as the
        // only way to stop it.
        if (countDown == null) {
            countDown = ReportCountDown(duration, object : CountDownCallback {
                override fun onFinish() {
                    timePresenter.reportLiveTimeForAgent(agent)
                }
            }).apply { start(null) }
        }
    }

    fun cancelReport() {
        viewDestroyed = true
        countDown?.finish()
        countDown = null
    }

    fun startReport() {
        timePresenter.reportLiveTimeForAgent(agent)
        agent.setWorkListener(this)
        agent.setViewDestroyChecker(this)
    }

    private var viewDestroyed = false
    override fun isWorkViewDestroyed(): Boolean {
        return viewDestroyed
    }

    override fun onWorkError(error: Throwable?) {
    }

    override fun onWorkStart() {
    }

    override fun onWorkEnd() {
    }
}
