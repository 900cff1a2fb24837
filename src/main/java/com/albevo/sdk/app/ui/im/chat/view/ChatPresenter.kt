package com.albevo.sdk.app.ui.im.chat.view

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import app.account.UserSession
import app.live.base.AppContext

class ChatPresenter(private val view: ChatView) : MvpPresenter() {

    /**
     * count defaults to 1; all three msg-number loaders report through onGetNewMsgNumber, so the
     * view cannot tell which request answered.
     */
    fun loadMsgNumber(toUid: String, count: Int = 1) {
        getWorkPool()
            .submit {
                AppContext.getInstance().session().chatBusiness()
                    .getMsgNumber(UserSession.AppConfig.getUid(), toUid, count)
            }.onSuccess { msgNumberModel ->
                view.onGetNewMsgNumber(msgNumberModel)
            }.apply()
    }

    fun loadCertificate() {
        getWorkPool()
            .submit {
                AppContext.getInstance().session().liveBusiness()
                    .getCertificate(UserSession.AppConfig.getUid())
            }.onSuccess { certificateModel ->
                view.onCertificate(certificateModel.certified)
            }.onError { e ->
                view.onUserInfoError(e)
                // Returning false from onError here, as in loadUserInfo, goes with reporting the
                // failure through onUserInfoError.
                false
            }.apply()
    }

    fun removeChat(chatId: String?) {
        getWorkPool()
            .submit {
                AppContext.getInstance().session().liveBusiness()
                    .removeChat(chatId)

            }.apply()
    }

    fun loadMatchUserInfo(userId: String?) {
        getWorkPool()
            .submit {
                AppContext.getInstance().session().matchBusiness()
                    .getMatchUserInfo(userId!!)
            }.onSuccess { model ->
                view.onGetMatchUserInfo(model)
            }.apply()
    }


    fun loadLatestMsgNumber(toUid: String) {
        getWorkPool()
            .submit {
                AppContext.getInstance().session().chatBusiness()
                    .getLatestMsgNumber(UserSession.AppConfig.getUid(), toUid)
            }.onSuccess { msgNumberModel ->
                view.onGetNewMsgNumber(msgNumberModel)
            }.apply()
    }


    fun loadUserInfo(userId: String?) {
        getWorkPool()
            .submit {
                AppContext.getInstance().session().liveBusiness()
                    .getUserInfo(userId)
            }.onSuccess { userInfo ->
                view.onUserInfo(userInfo)
            }.onError { e ->
                view.onUserInfoError(e)
                false
            }.apply()
    }

    fun loadTargetMsgNumber(toUid: String, count: Int = 1) {
        getWorkPool()
            .submit {
                AppContext.getInstance().session().chatBusiness()
                    .getTargetMsgNumber(UserSession.AppConfig.getUid(), toUid, count)
            }.onSuccess { msgNumberModel ->
                view.onGetNewMsgNumber(msgNumberModel)
            }.apply()
    }

}
