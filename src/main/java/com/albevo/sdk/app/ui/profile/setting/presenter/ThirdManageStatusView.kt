/*
 * Callbacks the presenter uses to report results: the full bind list or a failure from loading,
 * and one new item or an error message from binding.
 */
package com.albevo.sdk.app.ui.profile.setting.presenter

import com.albevo.sdk.business.business.user.model.UserModel

interface ThirdManageStatusView {

    /**
     * 第三方账号管理状态加载完成
     */
    fun onUserThirdManageStatus(userThirdBindModel: UserModel)

    /**
     * 加载失败
     */
    fun onLoadError()

    /**
     * 绑定失败提示
     */
    fun onRequestAccountErrorToast(message: String?)

    /**
     * 绑定第三方账号成功
     */
    fun onUserBindThirdAccount(userItem: UserModel.UserItem)
}
