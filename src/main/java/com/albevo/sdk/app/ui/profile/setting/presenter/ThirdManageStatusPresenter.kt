/*
 * Loads the user's third-party account bindings and binds a new account. Each service call is
 * submitted to workPool, and its result or exception is routed to ThirdManageStatusView.
 * loadManageStatus passes the whole UserModel from thirdBindList to the view. bindThirdAccount
 * turns the returned ThirdAccountInfo into one enabled UserModel.UserItem labeled with the site
 * name. Both share the lazily resolved UserService and the view given at construction.
 */
package com.albevo.sdk.app.ui.profile.setting.presenter

import app.live.base.AppContext
import app.user.repository.UserService
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.http.servers.config.BusinessException
import com.albevo.sdk.business.business.user.model.ThirdAccountInfo
import com.albevo.sdk.business.business.user.model.UserModel

class ThirdManageStatusPresenter(view: ThirdManageStatusView) : MvpPresenter() {

    private var view: ThirdManageStatusView = view

    /**
     * Business error code that onBindAccountError compares against BusinessException.code.
     */
    private val bindErrorCode = 2

    /**
     * Resolved from the app session on first access, which happens inside the first submitted
     * task.
     */
    private val userBusiness: UserService by lazy {
        AppContext.getInstance().session.userService
    }

    private fun fetchManageStatus(): UserModel {
        return userBusiness.thirdBindList
    }

    private fun onManageStatusLoaded(model: UserModel) {
        view.onUserThirdManageStatus(model)
    }

    private fun handleManageStatusError(e: Throwable): Boolean {
        // The stack trace is printed only when isDebug() is true, but the view is notified of the
        // failure either way.
        if (isDebug()) {
            e.printStackTrace()
        }
        view.onLoadError()
        return false
    }

    private fun requestBindAccount(siteName: String, extInfo: String): ThirdAccountInfo {
        return userBusiness.bindThirdAccount(siteName, extInfo)
    }

    private fun onBindAccountSuccess(siteName: String, thirdAccountInfo: ThirdAccountInfo) {
        // The new row is built locally from the site name and the returned value, so the view gets
        // a single item instead of a refreshed UserModel.
        val userItem = UserModel.UserItem().apply {
            this.isEnabled = true
            this.label = siteName
            this.value = thirdAccountInfo.value
        }
        view.onUserBindThirdAccount(userItem)
    }

    /**
     * Forwards the exception message, which may be null, to the view's toast.
     */
    private fun onBindAccountError(e: Throwable): Boolean {
        if (e is BusinessException) {
            if (e.code == bindErrorCode) {
                view?.onRequestAccountErrorToast(e.message)
            } else {
                view.onRequestAccountErrorToast(e.message)
            }
        } else {
            view.onRequestAccountErrorToast(e.message)
        }
        return false
    }

    /**
     * 加载第三方账号管理状态
     */
    fun loadManageStatus() {
        workPool.submit {
            fetchManageStatus()
        }.onSuccess {
            onManageStatusLoaded(it)
        }.onError {
            handleManageStatusError(it)
        }.apply()
    }

    /**
     * 绑定第三方账号
     */
    fun bindThirdAccount(siteName: String, extInfo: String) {
        // siteName is captured here so the success handler can label the new item with it.
        workPool.submit {
            requestBindAccount(siteName, extInfo)
        }.onSuccess {
            onBindAccountSuccess(siteName, it)
        }.onError {
            onBindAccountError(it)
        }.apply()
    }
}
