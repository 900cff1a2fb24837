/*
 * Callbacks through which the settings screen receives UserSettingPresenter results; the fail
 * methods get null when the error was not a BusinessException.
 */
package com.albevo.sdk.app.ui.profile.setting

import com.albevo.sdk.business.business.live.model.NoticeModel
import com.albevo.sdk.business.business.live.model.SwitchStateModel

interface UserSettingView {

    fun accountCancelSuccess()
    fun accountCancelFail(errorMessage:String?)
    fun onGetCacheSize(size: String,isClear:Boolean)
    fun changeUserSpecialSettingSuccess(notice: NoticeModel)
    fun changeUserSpecialSettingFail(errorMessage:String?)
    fun showUserSpecialSettingInfo(switchStateModel: SwitchStateModel)
}
