/*
 * Sends one-off behavior reports on the work pool, one event key per method: one for joining a
 * live room and one for opening the live page. Success is only logged, and no error handler is
 * attached.
 */
package com.albevo.sdk.app.ui.room.report

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.Logger
import app.live.base.AppContext

class LiveJumpReportPresenter : MvpPresenter() {

    fun reportJoinRoom() {
        getWorkPool().submit { AppContext.getInstance().session.liveRoomDataSource.reportBehavior("jump_live_room") }
            .onSuccess { Logger.d("LiveBehaviorPresenter", "reportJoinRoom") }
            .apply()
    }

    fun reportLivePage() {
        getWorkPool().submit { AppContext.getInstance().session.liveRoomDataSource.reportBehavior("jump_live_page") }
            .onSuccess { Logger.d("LiveBehaviorPresenter", "jump_live_page") }
            .apply()
    }
}
