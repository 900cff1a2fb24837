/*
 * Starts login by pre-fetching the phone number through the shared one-key provider, then opens
 * one of two login screens depending on the outcome. launchLogin hands a LoginResultHandler to
 * getPhoneInfo. When the handler is called back, it opens the next screen, turns off the
 * transition animation and finishes the calling activity.
 */
package com.albevo.live.login.onekey

import android.app.Activity
import android.content.Context
import com.albevo.live.ui.login.LoginPresenterActivity
import com.albevo.live.ui.login.LoginTransitionActivity

class LoginLauncher {
    companion object {
        /**
         * 加载登录方式
         */
        @JvmStatic
        fun openLoginActivity(context: Context, isLoginUp: Boolean = false) {
            LoginPresenterActivity.start(context, isLoginUp)
        }

        /* 预取号，根据结果选择加载进度还是加载登录方式 */
        @JvmStatic
        fun launchLogin(activity: Activity) {
            // Nothing happens until setDelegate has installed an implementation, because the
            // shared delegate ignores calls until then, so the handler is never called.
            OneKeyLoginProvider.getInstance().getPhoneInfo(LoginResultHandler(activity))
        }

        /**
         * 处理获取手机号结果的回调处理器
         */
        private class LoginResultHandler(private val activity: Activity) : PhoneInfoCallback {
            override fun onResult(isSuccess: Boolean, message: String?) {
                // On failure, the full login-method screen opens with isLoginUp set to true; on
                // success, the transition screen opens.
                if (!isSuccess) {
                    openLoginActivity(activity, true)
                    activity.overridePendingTransition(0, 0)
                    activity.finish()
                } else {
                    LoginTransitionActivity.start(activity)
                    activity.overridePendingTransition(0, 0)
                    activity.finish()
                }
            }
        }
    }
}
