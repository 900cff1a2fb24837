/*
 * Drives the recharge screen: it loads the recharge options and the user's own profile, and starts
 * payment through WeChat or Alipay. Each loading or paying step runs its data-source call through
 * workPool and reports back to RechargeView. pay chooses the channel, and the channel methods
 * create a server order and keep its trade number in orderId. confirmPay then queries the recharge
 * result with that number and clears it.
 */
package com.albevo.sdk.app.ui.profile.account

import android.app.Activity
import app.account.UserSession
import app.live.base.AppContext
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.StringUtils
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.DiamondRechargeModel
import com.albevo.sdk.business.business.live.model.PayChannelModel
import com.albevo.sdk.business.business.live.model.WechatPayModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class RechargePresenter(private val view: RechargeView) : MvpPresenter() {

    /**
     * Trade number of the order being paid. The channel methods write it when an order is created,
     * and confirmPay reads it and resets it to empty after a successful result query.
     */
    private var orderId: String = ""

    /**
     * Recharge options are fetched for the current uid; a failure passes the throwable to onError.
     */
    fun loadWallet() {
        workPool.submit {
            AppContext.getInstance().session.liveRoomDataSource.getRechargeList(UserSession.AppConfig.getUid())
        }.onSuccess {
            view.onLoadSuccess(it)
        }.onError {
            view.onError(it)
            false
        }.apply()
    }

    /**
     * On failure the view gets onLoadUserInfoError without the cause.
     */
    fun loadUserInfo() {
        workPool.submit {
            AppContext.getInstance().session.liveRoomDataSource.getSelfUserInfo()
        }.onSuccess {
            view.onLoadUserInfoSuccess(it)
        }.onError {
            view.onLoadUserInfoError()
            false
        }.apply()
    }

    private fun payAlipay(
        activity: Activity,
        diamondId: String,
        paymentMethod: String,
        channelId: Int,
        source: String,
        roomId: Int
    ) {
        // Without Alipay installed, only a toast is shown: no order is created and no view
        // callback runs.
        if (!ThirdPartyAppLauncher.isAlipayInstalled(view.getContext(), null)) {
            ToastUtils.showToast(view.getContext(), view.getContext().getString(R.string.need_install_alipay))
            return
        }
        workPool.submit {
            val rechargeTradeInfoData = AppContext.getInstance()
                .session
                .liveRoomDataSource
                .createAlipayOrder(UserSession.AppConfig.getUid(), diamondId, paymentMethod, channelId, source, roomId)
            // This is true only when a global handler exists and payWithAlipay returns true; a
            // null handler gives false, which leads to onPayError below.
            val success = UserSession.AppConfig.getGlobalHandler()?.payWithAlipay(activity, rechargeTradeInfoData.data) == true
            // Stored before the block's result reaches onSuccess, so the confirmPay started there
            // queries this order's trade number.
            orderId = rechargeTradeInfoData.tradeNo
            success
        }.onSuccess {
            // Example: the handler returns true, so confirmPay fetches the result for tradeNo; if
            // it returns false, onPayError runs and no query is made.
            if (it) {
                confirmPay()
            } else {
                view.onPayError()
            }
        }.onError {
            view.onPayError()
            false
        }.apply()
    }

    private fun payWechat(activity: Activity, diamondId: String, paymentMethod: String, channelId: Int, source: String, roomId: Int) {
        // Without WeChat installed, only a toast is shown and no order is created.
        if (!ThirdPartyAppLauncher.isWeChatInstalled(view.getContext(), null)) {
            ToastUtils.showToast(view.getContext(), view.getContext().getString(R.string.please_install_wechat))
            return
        }
        workPool.submit {
            val createWxOrder = AppContext.getInstance()
                .session
                .liveRoomDataSource
                .createWechatOrder(UserSession.AppConfig.getUid(), diamondId.toString(), paymentMethod, channelId, source, roomId)
            // Only the WeixinMobileApp gateway leads to a payment request; any other gateway
            // leaves orderId unchanged and sends nothing.
            if (createWxOrder.gateway == "WeixinMobileApp") {
                orderId = createWxOrder.tradeNo
                val data: WechatPayModel = createWxOrder.data
                val wxApi = WXAPIFactory.createWXAPI(
                    activity.application,
                    null
                )
                wxApi.registerApp(UserSession.getWxAppId())
                // The server's prepay fields are copied one to one into PayReq, with packageX
                // becoming packageValue.
                val req = PayReq()
                req.appId = data.appid
                req.partnerId = data.partnerid
                req.prepayId = data.prepayid
                req.packageValue = data.packageX
                req.nonceStr = data.noncestr
                req.timeStamp = data.timestamp
                req.sign = data.sign
                wxApi.sendReq(req)
            }
        }.onError {
            it.printStackTrace()
            view.onPayError()
            false
        }.apply()
    }

    fun pay(activity: Activity, channel: PayChannelModel, recharge: DiamondRechargeModel, source: String) {
        var roomId = 0
        // Only the "room" source carries a room id. For example, a current roomId of "1234" gives
        // 1234 and "abc" gives 0; any other source sends 0.
        if (source == "room") {
            roomId = StringUtils.parseInt(VoiceRoomModelSingle.IT.get().roomId, 0)
        }
        // Payment methods other than these two start nothing.
        if (channel.paymentMethod == "WeixinMobileApp") {
            payWechat(activity, recharge.diamondId, channel.paymentMethod, channel.channelId, source, roomId)
        } else if (channel.paymentMethod == "AlipayMobileApp") {
            payAlipay(activity, recharge.diamondId, channel.paymentMethod, channel.channelId, source, roomId)
        }
    }

    fun confirmPay() {
        workPool.submit {
            AppContext.getInstance()
                .session
                .liveRoomDataSource
                .getRechargeResult(UserSession.AppConfig.getUid(), orderId)
            // Runs only if getRechargeResult returns normally; if it throws, orderId is kept and
            // onPayError runs.
            orderId = ""
        }.onSuccess {
            view.onPaySuccess()
        }.onError {
            view.onPayError()
            false
        }.apply()
    }
}
