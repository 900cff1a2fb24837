/*
 * Requests live watch-time timing from the session's data source and passes the returned duration
 * to the listener. liveTime holds the last response, and its serverTime and duration are sent with
 * the next request, so each call echoes the previous answer. It starts as a default
 * ServerTimingInfo.
 */
package com.albevo.sdk.app.ui.room.report

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.Logger
import com.albevo.sdk.business.business.live.model.ServerTimingInfo
import app.live.base.AppContext
import app.net.task.TaskFactory

class LiveTimeReportPresenter(private val view: ReportTimeListener) : MvpPresenter() {

    var liveTime: ServerTimingInfo = ServerTimingInfo()

    fun startReportLiveTime() {
        getWorkPool().submit {
            AppContext.getInstance().session.liveRoomDataSource.getLiveReportTime(
                liveTime.serverTime, liveTime.duration
            )
        }.onSuccess { timing ->
            liveTime = timing
            Logger.d("LiveBehaviorPresenter", "reportLiveTime")
            view.reportDuration(timing.duration)
        }.onError { false }.apply()
    }

    /**
     * Makes the same request as startReportLiveTime but runs it on the caller's TaskFactory
     * instead of the work pool. On error, liveTime keeps its previous value and no duration is
     * reported.
     */
    fun reportLiveTimeForAgent(agent: TaskFactory) {
        agent.submit {
            AppContext.getInstance().session.liveRoomDataSource.getLiveReportTime(
                liveTime.serverTime, liveTime.duration
            )
        }.onSuccess { timing ->
            liveTime = timing
            Logger.d("LiveBehaviorPresenter", "reportLiveTime=$timing")
            view.reportDuration(timing.duration)
        }.onError { false }.apply()
    }
}
