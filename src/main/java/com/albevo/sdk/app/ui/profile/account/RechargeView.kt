/*
 * Callbacks through which RechargePresenter delivers wallet, profile and payment outcomes, and
 * obtains the Context it needs for install checks and toasts.
 */
package com.albevo.sdk.app.ui.profile.account

import android.content.Context
import com.albevo.sdk.business.business.live.model.LiveRechargeModel
import com.albevo.sdk.business.business.main.model.UserProfileModel

interface RechargeView {

    fun onLoadSuccess(balance: LiveRechargeModel)

    fun onError(e: Throwable)

    fun getContext(): Context

    fun onLoadUserInfoError()

    fun onLoadUserInfoSuccess(profileModel: UserProfileModel)

    fun onPaySuccess()

    fun onPayError()
}
