/*
 * Gives each RoomMvpView callback listed here an empty default body, so an implementer only
 * overrides the hooks it needs. The two getters default to null, so no music panel or PK view is
 * supplied unless an implementer overrides them.
 */
package com.albevo.sdk.app.karaok.room

import android.view.View
import com.albevo.sdk.app.trtc.room.presenter.RoomMvpView
import com.albevo.sdk.app.ui.room.pk.PkView
import com.albevo.sdk.app.view.MusicHomePanel
import com.albevo.sdk.basic.live.model.base.RoomModels
import com.albevo.sdk.business.business.live.model.RecyclerItemModel

// RoomMvpView 的默认空实现
interface LiveRoomPanelCallback : RoomMvpView {
    override fun setSeatsHeight(height: Int) {
        // no-op
    }
    override fun updateMusicPanel(music: RecyclerItemModel?) {
        // no-op
    }
    override fun onAudienceEnter(userInfo: RoomModels.UserInfo) {
        // no-op
    }
    override fun showPkPanel() {
        // no-op
    }
    override fun preparePkPanel() {
        // no-op
    }
    override fun removePkPanel() {
        // no-op
    }
    override fun dismissDialogs() {
        // no-op
    }
    override fun onRoomClosed() {
        // no-op
    }
    override fun getMusicPanel(): MusicHomePanel? = null
    override fun getPkView(): PkView? = null
    override fun attachView(view: View?) { /* no-op default */ }
}
