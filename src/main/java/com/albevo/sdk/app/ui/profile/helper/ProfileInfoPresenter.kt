/*
 * Fetches profile and certification data on a worker pool through the session's live room data
 * source, and passes each success or failure to the ProfileView given at construction.
 * loadSelfProfile chains into loadCertificate only after a successful self-profile load, so the
 * view receives showSelfProfile before onCertificate.
 */
package com.albevo.sdk.app.ui.profile.helper

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import app.account.UserSession
import app.live.base.AppContext

class ProfileInfoPresenter(private var view: ProfileView) : MvpPresenter() {

    /**
     * 获取个人信息
     */
    fun loadProfile(uid:String) {
        workPool.submit { AppContext.getInstance().session.liveRoomDataSource.getUserDetail(uid) }
            .onSuccess { view.showProfile(it) }
            .onError {
                if (isDebug) {
                    it.printStackTrace()
                }
                view.onLoadError()
                false
            }.apply()
    }

    /**
     * SelfProfile: 获取个人信息
     */
    fun loadSelfProfile() {
        workPool.submit { AppContext.getInstance().session.liveRoomDataSource.getSelfUserInfo() }
            .onSuccess {
                view.showSelfProfile(it)
                // The certification lookup starts only after the self profile has been delivered,
                // and uses the uid held in UserSession.AppConfig rather than one passed in.
                loadCertificate(UserSession.AppConfig.getUid())
            }
            .onError {
                if (isDebug) {
                    it.printStackTrace()
                }
                view.onLoadError()
                false
            }.apply()
    }

    /**
     * SelfProfile: 获取认证信息
     */
    fun loadCertificate(uid: String) {
        workPool.submit { AppContext.getInstance().session.liveRoomDataSource.getCertifyStatus(uid) }
            .onSuccess { view.onCertificate(it.isCertificate) }
            .onError {
                // A failed certification lookup is not reported to the view, so onCertificate is
                // simply not called in that case.
                false
            }.apply()
    }

}
