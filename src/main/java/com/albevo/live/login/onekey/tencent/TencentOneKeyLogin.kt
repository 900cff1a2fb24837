/*
 * Implements OneKeyLogin on top of OneKeyLoginManager and turns its (code, result) callbacks into
 * this package's listener types. getPhoneInfo sets a pre-fetch timeout, notifies the
 * PhoneInfoCallback on any result and then installs the auth-page theme from OneKeyLayoutFactory.
 * openLoginAuth turns its first callback into a success flag and passes the second through
 * unchanged.
 */
package com.albevo.live.login.onekey.tencent

import android.app.Application
import com.albevo.live.login.onekey.AuthResultListener
import com.albevo.live.login.onekey.OneKeyLogin
import com.albevo.live.login.onekey.OneKeyResultListener
import com.albevo.live.login.onekey.PhoneInfoCallback
import com.albevo.sdk.basic.utils.AppContext
import com.tencent.tendinsv.OneKeyLoginManager
import org.json.JSONException
import org.json.JSONObject

class TencentOneKeyLogin : OneKeyLogin {


    /**
     * The init outcome is only logged; no caller learns whether it succeeded.
     */
    private fun onInitResult(code: Int, result: String?) {
        log("init result -> code:$code  result:$result")
    }

    /**
     * 处理Open Login Auth结果
     */
    private fun onOpenLoginAuthResult(listener: AuthResultListener?, code: Int, result: String?) {
        log("OpenLoginAuthListener result -> code:$code  result:$result")
        // Only code 1000 counts as success; the result string is forwarded unchanged either way.
        listener?.onResult(code == 1000, result)

    }

    /**
     * 处理 one key login 结果
     */
    private fun onOneKeyLoginResult(listener: OneKeyResultListener?, code: Int, result: String?) {
        log("OneKeyLoginListener result -> code:$code  result:$result")
        // The raw code reaches the listener, so the caller decides what each code means.
        listener?.onResult(code, result)
    }

    /**
     * 处理预取号结果
     */
    private fun onPhoneInfoResult(
        listener: PhoneInfoCallback?,
        code: Int,
        result: String?
    ) {
        log("preGetPhone result -> code:$code  result:$result")
        // Only code 1022 counts as success here, unlike the auth step's 1000.
        listener?.onResult(code == 1022, result)

        //设置ui配置
        val mUiConfig =
            OneKeyLayoutFactory().buildUiConfig(AppContext.getApplication())
        // This runs after the listener returns, on success or failure, and rebuilds the layout on
        // every pre-fetch.
        OneKeyLoginManager.getInstance().setAuthThemeConfig(mUiConfig, null)
    }

    override fun parseToken(result: String?): String? {
        // Null input, text that is not a JSON object, or an object without a "token" key all yield
        // an empty string; {"token":"abc"} yields "abc".
        var token = ""
        if (result == null) {
            return token
        }
        token = try {
            val jsonObject = JSONObject(result)
            jsonObject.getString("token")
        } catch (e: JSONException) {
            ""
        }
        return token
    }

    override fun init(application: Application) {
        OneKeyLoginManager.getInstance().init(
            application, getAppId()
        ) { code, result -> onInitResult(code, result) }
    }

    override fun finishAuthActivity() {
        OneKeyLoginManager.getInstance().finishAuthActivity()
    }

    override fun getPhoneInfo(listener: PhoneInfoCallback?) {
        // The timeout of 3 is set again before every pre-fetch.
        OneKeyLoginManager.getInstance().setTimeOutForPreLogin(3)
        OneKeyLoginManager.getInstance().getPhoneInfo { code, result ->
            onPhoneInfoResult(
                listener,
                code,
                result
            )
        }
    }

    override fun hideLoading() {
        OneKeyLoginManager.getInstance().setLoadingVisibility(false)
    }

    override fun showLoading() {
        OneKeyLoginManager.getInstance().setLoadingVisibility(true)
    }

    override fun openLoginAuth(
        authListener: AuthResultListener?,
        oneKeyListener: OneKeyResultListener?
    ) {
        // The first lambda feeds authListener and the second feeds oneKeyListener; a null listener
        // is skipped.
        OneKeyLoginManager.getInstance().openLoginAuth(false, { code, result ->
            onOpenLoginAuthResult(authListener, code, result)
        }, { code, result ->
            onOneKeyLoginResult(oneKeyListener, code, result)
        })
    }

    override fun getAppId(): String {
        return "YOUR_APP_ID"
    }

    private fun log(msg: String) {
    }

    override fun setDelegate(oneKeyLogin: OneKeyLogin) {

    }

    companion object {
        private val TAG = "TxOneKeyLogin"
        fun getTag(): String {
            return TAG
        }
    }
}
