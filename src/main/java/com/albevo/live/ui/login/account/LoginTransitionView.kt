/*
 * Callbacks through which LoginTransitionPresenter reports login progress, failures and loaded
 * config to its host screen, plus a context for resources.
 */
package com.albevo.live.ui.login.account

import android.content.Context
import com.albevo.sdk.business.business.main.model.NewVersionModel

interface LoginTransitionView {
    fun getApplicationContext(): Context

    // 登录失败
    fun onError(msg: String?)

    // 配置加载完毕
    fun onConfigLoad()

    // 显示升级弹窗
    fun showUpgrade(info: NewVersionModel)

    // 重新登录 -> 登录出错
    fun reLogin()

    // 登录IM成功
    fun imLoginSuccess()

}
