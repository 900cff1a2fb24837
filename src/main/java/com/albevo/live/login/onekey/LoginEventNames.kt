/*
 * Holds fixed event strings that identify which login option a user picked. Callers read them only
 * through the companion getters. The layout factory posts the getWechatLoginEvent and
 * getOtherPhoneLoginEvent values.
 */
package com.albevo.live.login.onekey

class LoginEventNames {
    companion object {
        //微信登录
        private val wechatLoginEvent = "wechatLoginEvent"

        fun getWechatLoginEvent(): String {
            return wechatLoginEvent
        }

        //QQ登录
        private val qqLoginEvent = "qqLoginEvent"

        fun getQqLoginEvent(): String {
            return qqLoginEvent
        }

        // 其他方式登录
        private val otherPhoneLoginEvent = "other_phone_login"

        fun getOtherPhoneLoginEvent(): String {
            return otherPhoneLoginEvent
        }

        //关闭登录
        private val closeEvent = "close"

        fun getCloseEvent(): String {
            return closeEvent
        }

    }
}
