/*
 * Wraps the static Unicorn customer-service SDK behind one companion object, so callers never
 * touch the SDK directly. A single YSFOptions instance lives in the companion: configure hands it
 * to Unicorn.config together with a QiyuImageLoader, and openService later writes a
 * UICustomization onto that same object. User details come from AccountManager's current session.
 * updateUserInfo returns early when there is no session, while openService still opens the screen
 * without customization.
 */
package com.albevo.live.utils.qiyu

import android.app.Application
import android.content.Context
import com.alibaba.fastjson.JSONArray
import com.alibaba.fastjson.JSONObject
import com.albevo.live.player.v2.common.manager.account.AccountManager
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.DeviceIdUtils
import com.albevo.sdk.basic.utils.NetworkUtils
import com.qiyukf.unicorn.api.ConsultSource
import com.qiyukf.unicorn.api.UICustomization
import com.qiyukf.unicorn.api.Unicorn
import com.qiyukf.unicorn.api.YSFOptions
import com.qiyukf.unicorn.api.YSFUserInfo

/**
 * 七鱼客服管理类
 *
 */
class UnicornManager {

    companion object UnicornApi {

        /**
         * Shared for the whole process; getOptions returns this instance itself, so writes made
         * through it change the object already given to Unicorn.config.
         */
        private val options = YSFOptions()

        // 构造用户信息数据中的一项 {"key": ..., "value": ...}
        private fun createItem(key: String, value: String): JSONObject {
            val jsonObject = JSONObject()
            jsonObject.put("key", key)
            jsonObject.put("value", value)
            return jsonObject
        }

        @JvmStatic
        fun clearCache() {

            Unicorn.clearCache()
        }

        /**
         * 配置七鱼客服SDK
         */
        @JvmStatic
        fun configure(application: Application) {
            Unicorn.config(
                application,
                "YOUR_QIYU_APP_KEY",
                getOptions(),
                QiyuImageLoader(application)
            )
        }

        fun getOptions(): YSFOptions {

            return options
        }

        @JvmStatic
        fun initSdk(application: Application) {

            Unicorn.initSdk()
        }

        /**
         * 设置七鱼客服的用户信息
         */
        @JvmStatic
        fun updateUserInfo() {

            // With no logged-in session nothing is sent to the SDK and the method simply returns.
            val accountModel = AccountManager.getInstance().session ?: return

            val ysfUserInfo = YSFUserInfo()
            ysfUserInfo.userId = accountModel.uid
            val jsonArray = JSONArray()
            val jsonObjectName = createItem("real_name", accountModel.nickname)
            val jsonObjectAvatar = createItem("avatar", accountModel.avatar)
            val jsonObjectUserId = createItem("userId", accountModel.uid)
            val jsonObjectDeviceId = createItem("device-id", DeviceIdUtils.getDeviceId())
            val jsonObjectIpAddress = createItem("ip_address", NetworkUtils.getIpAddress(AppContext.getApplication()))
            // Items are appended as real_name, avatar, device-id, userId, ip_address, which
            // differs from the order they were built in; each is a {key, value} object and the
            // whole array is sent as one JSON string.
            jsonArray.add(jsonObjectName)
            jsonArray.add(jsonObjectAvatar)
            jsonArray.add(jsonObjectDeviceId)
            jsonArray.add(jsonObjectUserId)
            jsonArray.add(jsonObjectIpAddress)
            ysfUserInfo.data = jsonArray.toString()
            Unicorn.setUserInfo(ysfUserInfo)
        }

        /**
         * 退出七鱼客服登录
         */
        @JvmStatic
        fun logout() {
            Unicorn.logout()
        }

        /**
         * 以默认来源打开七鱼客服界面
         */
        @JvmStatic
        fun openDefaultService(context: Context) {
            // Fixed source and title strings for callers that have no specific entry page to
            // report.
            openService(context, "默认","客服")
        }

        /**
         * 打开七鱼客服界面
         */
        @JvmStatic
        fun openService(context: Context, sourcePage: String, title: String) {
            val accountModel = AccountManager.getInstance().session
            // Customization is written only with a session; otherwise the shared options keep
            // whatever uiCustomization they already hold, including one set by an earlier call for
            // a different user.
            if (accountModel != null) {
                val uiCustomization = UICustomization()
                uiCustomization.rightAvatar = accountModel.avatar
                uiCustomization.hideAudioWithRobot = true
                uiCustomization.hideAudio = true
                getOptions().uiCustomization = uiCustomization
            }
            // title is used for the screen title, while sourcePage goes into the ConsultSource.
            Unicorn.openServiceActivity(context, title, ConsultSource(sourcePage, "title", null))
        }
    }
}
