/*
 * Fetches or updates the data the chat screen needs and hands each result to ChatView. Each method
 * runs its work on the shared work pool. Where it registers onSuccess or onError, it passes the
 * result or the error to a view callback. Message counters are keyed by the signed-in user's uid
 * plus the peer's uid.
 */
package com.albevo.sdk.app.ui.im.chat.view

import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import app.account.UserSession
import app.live.base.AppContext
import com.albevo.sdk.business.db.DBContext
import com.tencent.imsdk.v2.V2TIMManager

class ChatPresenter(private val view: ChatView) : MvpPresenter() {

    /**
     * count defaults to 1; all three msg-number requests report through onGetNewMsgNumber, so the
     * view cannot tell which request answered.
     */
    fun addSentMsgNumber(toUid: String, count: Int = 1) {
        getWorkPool()
            .submit {
                DBContext.liveDBRepository.value
                    .addSendMsgNumber(UserSession.AppConfig.getUid(), toUid, count)
            }.onSuccess { msgNumberModel ->
                view.onGetNewMsgNumber(msgNumberModel!!)
            }.apply()
    }

    /**
     * Fetches the certification status of the signed-in user, not the chat peer. Failures go to
     * onUserInfoError, the same callback that loadUserInfo uses.
     */
    fun loadCertificate() {
        getWorkPool()
            .submit {
                AppContext.getInstance().session.liveRoomDataSource
                    .getCertifyStatus(UserSession.AppConfig.getUid())
            }.onSuccess { certificateModel ->
                view.onCertificate(certificateModel.isCertificate)
            }.onError { e ->
                view.onUserInfoError(e)
                false
            }.apply()
    }

    /**
     * Nothing is passed as the deleteConversation callback, and no result reaches the view.
     */
    fun removeChat(chatId: String?) {
        getWorkPool()
            .submit {
                // The chat is the signed-in user's IM conversation with that user.
                V2TIMManager.getConversationManager().deleteConversation("c2c_$chatId", null)

            }.apply()
    }

    /**
     * userId is forced non-null inside the worker. No onError is registered here, so a failure
     * reaches no view callback.
     */
    fun loadMatchUserInfo(userId: String?) {
        getWorkPool()
            .submit {
                AppContext.getInstance().session.matchApi
                    .getMatchUserInfo(userId!!)
            }.onSuccess { model ->
                view.onGetMatchUserInfo(model)
            }.apply()
    }


    /**
     * Reads the current counters without changing them. The !! assumes the repository returns a
     * model.
     */
    fun loadLatestMsgNumber(toUid: String) {
        getWorkPool()
            .submit {
                DBContext.liveDBRepository.value
                    .getMsgNumber(UserSession.AppConfig.getUid(), toUid)
            }.onSuccess { msgNumberModel ->
                view.onGetNewMsgNumber(msgNumberModel!!)
            }.apply()
    }


    /**
     * userId goes to getContactInfo as given, even when it is null.
     */
    fun loadUserInfo(userId: String?) {
        getWorkPool()
            .submit {
                AppContext.getInstance().session.liveRoomDataSource
                    .getContactInfo(userId)
            }.onSuccess { userInfo ->
                view.onUserInfo(userInfo)
            }.onError { e ->
                view.onUserInfoError(e)
                false
            }.apply()
    }

    /**
     * Works like addSentMsgNumber but for incoming messages, and count defaults to 1.
     */
    fun addReceivedMsgNumber(toUid: String, count: Int = 1) {
        getWorkPool()
            .submit {
                DBContext.liveDBRepository.value
                    .addReceiveMsgNumber(UserSession.AppConfig.getUid(), toUid, count)
            }.onSuccess { msgNumberModel ->
                view.onGetNewMsgNumber(msgNumberModel!!)
            }.apply()
    }

}
