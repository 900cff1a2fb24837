/*
 * Holds the callbacks ChatPresenter uses to deliver results. The three msg-number requests share
 * onGetNewMsgNumber, and certificate and contact-info failures share onUserInfoError.
 */
package com.albevo.sdk.app.ui.im.chat.view

import com.albevo.sdk.business.business.live.model.MsgNumberModel
import com.albevo.sdk.business.business.live.model.UserInfoModel2
import com.albevo.sdk.business.business.match.model.MatchUserInfoModel

interface ChatView {
    fun onGetNewMsgNumber(msgNumberModel: MsgNumberModel)

    fun onCertificate(isCertificate: Boolean)

    fun onUserInfo(userInfo: UserInfoModel2?)

    fun onUserInfoError(throwable: Throwable?)

    fun onGetMatchUserInfo(matchUserInfoModel: MatchUserInfoModel?)

    fun onGetMatchUserInfoError(throwable: Throwable?)

}
