/*
 * Runs login steps on workPool and reports them to a LoginTransitionView. loadAccount can refresh
 * tokens, fetches the IM sign, logs into IM through AudioEngine, then updates the IM profile and
 * calls imLoginSuccess, and any failure in that chain logs out and calls reLogin. loadLiveAccount
 * and loadUpgradeInfo run independently and each sets a flag, and tryFinishLoading reports to the
 * view only once both are set, showing the upgrade before onConfigLoad when one was fetched.
 */
package com.albevo.live.ui.login.account

import com.albevo.live.R
import com.albevo.live.player.v2.common.manager.account.AccountManager
import com.albevo.sdk.app.ui.im.conversation.ConversationHelper
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.business.business.live.model.RoomConfigModel
import com.albevo.sdk.business.business.main.model.NewVersionModel
import com.tencent.imsdk.v2.V2TIMCallback
import com.tencent.imsdk.v2.V2TIMManager
import com.tencent.imsdk.v2.V2TIMUserFullInfo
import app.account.UserSession
import app.live.base.AppContext
import app.live.sdk.core.engine.voice.AudioEngine
import com.albevo.sdk.basic.utils.StringUtils
import com.albevo.sdk.app.live.config.LiveConstants

class LoginTransitionPresenter(private var view: LoginTransitionView) : MvpPresenter() {

    /**
     * Set by loadUpgradeInfo on both success and error, but by loadLiveAccount only on success;
     * none of the flags is ever reset.
     */
    private var upgradeLoaded = false
    private var liveAccountLoaded = false
    private var upgradeInfo: NewVersionModel? = null

    /**
     * 加载用户基础配置信息
     * @param refreshToken 是否刷新token
     */
    fun loadAccount(refreshToken: Boolean) {
        // The work runs on the work pool; an IM login starts only after the IM sign is stored in
        // RoomConfigModel.sign.
        workPool.submit<Unit> {
                val session = AppContext.getInstance().session
                // 刷新Token
                if (refreshToken) {
                    val manager = AccountManager.getInstance()
                    val userProfile = manager.session
                    val model = session.userService.refreshToken(userProfile.refreshToken)
                    // New tokens are written both into the in-memory profile and through
                    // saveCredentials, so the two stay in step.
                    userProfile.refreshToken = model.refreshToken
                    userProfile.accessToken = model.accessToken
                    session.userService.saveCredentials(model.uid,model.accessToken,model.refreshToken)
                }
                val model = session.liveRoomDataSource.getSignInfo()
                RoomConfigModel.getInstance().sign = model.text
            }
            .onSuccess { loginImSdk() }
            .onError { logoutAndReLogin();false }
            .apply()
    }

    /**
     * 加载直播相关账户信息
     */
    fun loadLiveAccount(refresh: Boolean) {
        workPool.submit<RoomConfigModel> {
                // A refresh request is sent as 1 and a normal one as 0; the returned config is not
                // used by onSuccess.
                return@submit AppContext.getInstance().session.liveRoomDataSource.buildRoomConfig(if (refresh) 1 else 0)

            }.onSuccess {
                liveAccountLoaded = true
                tryFinishLoading()
            }
            .onError {
                // A failure leaves liveAccountLoaded false, so tryFinishLoading never reports, and
                // the view's onError closes the screen.
                view.onError(it.message?: view.getApplicationContext().getString(R.string.network_error))
                return@onError false
            }.apply()
    }

    /**
     * 加载更新信息
     */
    fun loadUpgradeInfo() {
        workPool.submit<NewVersionModel> {
                return@submit AppContext.getInstance().session.getMainRepository().getNewVersion()
            }
            .onSuccess {
                upgradeLoaded = true
                upgradeInfo = it
                tryFinishLoading()

            }
            .onError {
                // An upgrade failure is not fatal: it counts as loaded with upgradeInfo left as it
                // was, so the config load can still finish.
                upgradeLoaded = true
                tryFinishLoading()
                return@onError false
            }
            .apply()
    }

    /**
     * 尝试完成加载
     */
    private fun tryFinishLoading() {
        // Example: if the live account finishes first, that call stops here; the later upgrade
        // completion passes both checks and reports once.
        if (!upgradeLoaded) {
            return
        }
        if (!liveAccountLoaded) {
            return
        }
        // A local copy lets the mutable property be smart-cast to non-null.
        val upgradeModel = upgradeInfo
        if (upgradeModel != null) {
            view.showUpgrade(upgradeModel)
        }
        view.onConfigLoad()
    }

    /**
     * 登出并重新登录
     */
    private fun logoutAndReLogin() {
        UserSession.AppConfig.logout()
        view.reLogin()
    }

    /**
     * 登录IMSDK
     */
    private fun loginImSdk() {
        // The user sig is the IM sign text stored by loadAccount; the user id is the session uid.
        val userSig: String = RoomConfigModel.getInstance().sign
        val userId: String = AccountManager.getInstance().session.uid
        // Result code 0 moves on to the profile update; any other code logs out and re-logs in.
        AudioEngine.sharedInstance(view.getApplicationContext()).login(
            LiveConstants.TCM.sdkAppId,
            userId, userSig
        ) { code, desc ->
            if (code == 0) {
                updateImProfile()
            } else {
                //  重新登陆
                logoutAndReLogin()
            }
        }
    }


    private fun updateImProfile() {
        val info = V2TIMUserFullInfo()
        val session = AccountManager.getInstance().session
        info.setFaceUrl(session.avatar) // 修改头像
        info.setNickname(session.nickname) // 修改昵称
        // The gender string is parsed with a fallback of 0.
        info.setGender(StringUtils.parseInt(session.gender, 0)) // 修改性别
        // Both callbacks call imLoginSuccess, so a failed profile update does not block entry to
        // the main screen.
        V2TIMManager.getInstance().setSelfInfo(info, object : V2TIMCallback {
            override fun onError(code: Int, desc: String) {
                view.imLoginSuccess()
            }

            override fun onSuccess() {
                view.imLoginSuccess()
            }
        })

        // Called right after the profile request is issued, without waiting for its callback.
        ConversationHelper.init()
    }
}
