package com.albevo.sdk.app.karaok.room

import android.view.View
import com.albevo.sdk.app.trtc.room.presenter.RoomMvpView
import com.albevo.sdk.app.ui.room.pk.PkView
import com.albevo.sdk.app.view.MusicHomePanel
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.business.business.live.model.RecyclerItemModel
import com.albevo.sdk.business.business.live.model.protocol.ProtocolUserModel

// RoomMvpView 的默认空实现
interface LiveRoomPanelCallback : RoomMvpView {
    /**
     * Every member here has an empty default, so an implementer overrides only the callbacks it
     * needs.
     */
    override fun onTabSelected(index: Int) {
        // no-op
    }
    override fun showUserCard(item: RecyclerItemModel?) {
        // no-op
    }
    override fun onGiftSelected(userInfo: RoomModels.UserInfo) {
        // no-op
    }
    override fun onPanelClosed() {
        // no-op
    }
    override fun dismissDialog() {
        // no-op
    }
    override fun dismissLoading() {
        // no-op
    }
    override fun refreshView() {
        // no-op
    }
    override fun onRequestFailed(code: Int, msg: String?) {
        // no-op
    }
    override fun onUserKicked(seatNumber: Int, position: Int, data: ProtocolUserModel?, msg: String?) {
        // no-op
    }
    override fun onRoomClosed() {
        // no-op
    }
    override fun onPkReady() {
        // no-op
    }
    override fun onPkStarted() {
        // no-op
    }
    override fun onPkEnded() {
        // no-op
    }
    override fun onCustomMessage(command: String?, message: String?, userInfo: RoomModels.UserInfo?) {
        // no-op
    }
    /**
     * A null panel and presenter mean the implementer supplies none unless it overrides these.
     */
    override fun getMusicPanel(): MusicHomePanel? = null
    override fun getPresenter(): PkView? = null
    override fun attachView(view: View?) { /* no-op default */ }
}
