package com.albevo.sdk.app.ui.profile.account

import android.app.Activity
import app.account.UserSession
import app.live.base.AppContext
import com.albevo.sdk.app.R
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.DiamondRechargeModel
import com.albevo.sdk.business.business.live.model.PayChannelModel
import com.albevo.sdk.business.business.live.model.WechatPayModel
import com.albevo.sdk.business.business.model.room.VoiceRoomModelSingle
import com.tencent.mm.opensdk.modelpay.PayReq
import com.tencent.mm.opensdk.openapi.WXAPIFactory

class RechargePresenter(private val view: RechargeView) : MvpPresenter() {

    /**
     * Holds the trade number of the order in flight; set after an order is created and reset to
     * empty once confirmation returns.
     */
    private var orderId: String = ""

    fun loadWallet() {
        task().b {
            val loginInfo = UserSession.AppConfig.getProfile()
            AppContext.getInstance().session.rechargeApi.queryWallet(loginInfo.uid)
        }.b {
            view.onLoadSuccess(it)
        }.c {
            view.onError(it)
            false
        }.apply()
    }

    fun loadUserInfo() {
        task().b {
            AppContext.getInstance().session.rechargeApi.queryUserInfo()
        }.b {
            view.onLoadUserInfoSuccess(it)
        }.c {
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
        // Checks that Alipay can be launched before any order is created, so no server order is
        // made when the app is missing.
        if (!ThirdPartyAppLauncher.launchAlipay(view.getContext(), null)) {
            ToastUtils.showToast(view.getContext(), view.getContext().getString(R.string.need_install_alipay))
            return
        }
        task().b {
            val loginInfo = UserSession.AppConfig.getProfile()
            val rechargeTradeInfoData = AppContext.getInstance()
                .session
                .rechargeApi
                .createAlipayOrder(loginInfo.uid, diamondId, paymentMethod, channelId, source, roomId)
            // The trade number is stored only after the Alipay call returns, so confirmPay reads
            // it once this task has finished.
            val success = UserSession.AppConfig.payByAlipay(activity, rechargeTradeInfoData.setData)
            orderId = rechargeTradeInfoData.tradeNo
            return@b success
        }.b {
            // A false result from the Alipay step skips confirmation and reports a pay error
            // instead.
            if (it) {
                confirmPay()
            } else {
                view.onPayError()
            }
        }.c {
            view.onPayError()
            false
        }.apply()
    }

    private fun payWechat(activity: Activity, diamondId: String, paymentMethod: String, channelId: Int, source: String, roomId: Int) {
        if (!ThirdPartyAppLauncher.launchWeChat(view.getContext(), null)) {
            ToastUtils.showToast(view.getContext(), view.getContext().getString(R.string.please_install_wechat))
            return
        }
        task().b {
            val loginInfo = UserSession.AppConfig.getProfile()
            val createWxOrder = AppContext.getInstance()
                .session
                .rechargeApi
                .createWechatOrder(loginInfo.uid, diamondId.toString(), paymentMethod, channelId, source, roomId)
            // Only the "WeixinMobileApp" gateway sends a request to WeChat; any other gateway ends
            // the task with no callback to the view.
            if (createWxOrder.gateway == "WeixinMobileApp") {
                orderId = createWxOrder.tradeNo
                val data: WechatPayModel = createWxOrder.data
                val wxApi = WXAPIFactory.createWXAPI(
                    activity.application,
                    null
                )
                // The app must be registered with the WeChat API before sendReq is called.
                wxApi.registerApp(UserSession.AppConfig.getWechatAppId())
                val req = PayReq()
                req.appId = data.appid
                req.partnerId = data.partnerid
                req.prepayId = data.prepayid
                req.packageValue = data.packageX
                req.nonceStr = data.noncestr
                req.timeStamp = data.timestamp
                req.sign = data.sign
                // Success is not reported here; the outcome arrives through the WeChat callback
                // rather than this task.
                wxApi.sendReq(req)
            }
        }.c {
            it.printStackTrace()
            view.onPayError()
            false
        }.apply()
    }

    fun pay(activity: Activity, channel: PayChannelModel, recharge: DiamondRechargeModel, source: String) {
        // Room id stays 0 unless the source is "room", in which case the current voice room's id
        // is sent with the order.
        var roomId = 0
        if (source == "room") {
            roomId = VoiceRoomModelSingle.IT.get().roomInfo.roomId
        }
        // Payment methods other than WeChat and Alipay fall through and do nothing.
        if (channel.paymentMethodValue == "WeixinMobileApp") {
            payWechat(activity, recharge.diamondId, channel.paymentMethodValue, channel.channelIdValue, source, roomId)
        } else if (channel.paymentMethodValue == "AlipayMobileApp") {
            payAlipay(activity, recharge.diamondId, channel.paymentMethodValue, channel.channelIdValue, source, roomId)
        }
    }

    /**
     * Asks the server to confirm the order in orderId; it is also called directly after Alipay
     * returns.
     */
    fun confirmPay() {
        task().b {
            val loginInfo = UserSession.AppConfig.getProfile()
            AppContext.getInstance()
                .session
                .rechargeApi
                .confirmWechatOrder(loginInfo.uid, orderId)
            // Cleared only when confirmation succeeds; on failure orderId keeps the old trade
            // number.
            orderId = ""
        }.b {
            view.onPaySuccess()
        }.c {
            view.onPayError()
            false
        }.apply()
    }
}
