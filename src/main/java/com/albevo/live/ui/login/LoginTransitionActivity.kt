/*
 * Hosts the login entry flow: on creation it opens the one-key authorization page through
 * OneKeyLoginProvider and routes that page's events, received from LiveMirror under "oneKeyLogin",
 * to other-phone login, "weixin" or "qq" third-party login, or closing. The one-key SDK action
 * listener keeps protocolChecked in step with the page's protocol checkbox, and the alternative
 * entries are refused with a tip until it is true. A one-key token or third-party code is handed
 * to LoginPresenter. When onRequestAccountSuccess arrives, the profile is stored and
 * LoginTransitionPresenter.loadAccount runs, whose imLoginSuccess callback opens MainLiveActivity.
 * Request errors toast and hide loading so the user can retry, while onError closes both the auth
 * page and this screen.
 */
package com.albevo.live.ui.login

import android.app.Activity
import android.content.Context
import android.content.Intent
import android.os.Bundle
import com.google.gson.Gson
import com.albevo.live.R
import com.albevo.live.login.onekey.AuthResultListener
import com.albevo.live.login.onekey.LoginEventNames
import com.albevo.live.login.onekey.OneKeyLoginProvider
import com.albevo.live.login.onekey.OneKeyResultListener
import com.albevo.live.player.v2.common.manager.account.AccountManager
import com.albevo.live.player.v2.ui.login.presenter.LoginPresenter
import com.albevo.live.player.v2.ui.login.presenter.LoginView
import com.albevo.live.ui.MainLiveActivity
import com.albevo.live.ui.login.account.LoginTransitionPresenter
import com.albevo.live.ui.login.account.LoginTransitionView
import com.albevo.sdk.app.ui.dialog.CommonDialog
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.third.solution.base.ExtInfo
import com.albevo.sdk.basic.third.solution.base.ThirdLoginListener
import com.albevo.sdk.app.live2.ActivityStack
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.main.model.NewVersionModel
import com.lanrenex.base.livemirror.LiveMirror
import com.tencent.tendinsv.OneKeyLoginManager
import app.account.UserSession
import app.login.LoginManager
import app.login.model.UserProfile
import org.json.JSONObject

class LoginTransitionActivity:MVPActivity(),LoginView,LoginTransitionView,ThirdLoginListener{

    companion object{
        @JvmStatic
        fun start(context: Context) {
            // No extras are passed; everything this screen needs comes from the one-key flow
            // started in onCreate.
            context.startActivity(Intent(context,LoginTransitionActivity::class.java))
        }
    }
    /**
     * Written only by the action listener set in initOneKeyLogin and read before any other-phone,
     * WeChat or QQ entry; it starts false, so those entries only show the protocol tip until the
     * listener reports operator 1.
     */
    private var protocolChecked = false
    // 直播登录方式工厂
    private val liveLoginWayFactory: LoginManager by lazy {
        // Created on first use with this activity; the same instance must receive onActivityResult
        // so that logins started by switchLoginAction can complete.
        LoginManager.create(this)
    }


    /**
     * 处理一键登录监听事件
     */
    private fun handleLoginWay(str:String?) {
        // A value that matches none of the four event names falls through with no effect.
        when (str) {
            LoginEventNames.getOtherPhoneLoginEvent() -> {
                if (protocolChecked) {
                    // Passes finish=false to LoginActivity.start.
                    openLoginPage()
                } else {
                    ToastUtils.showToast(this,getString(R.string.one_key_login_protocol_tip))
                }
            }
            LoginEventNames.getCloseEvent() -> {
                // The auth page is dismissed before this activity finishes, so closing leaves
                // neither screen open.
                OneKeyLoginProvider.getInstance().finishAuthActivity()
                finish()
            }
            LoginEventNames.getWechatLoginEvent() -> {
                if (protocolChecked) {
                    switchLoginAction("weixin")
                } else {
                    ToastUtils.showToast(this,getString(R.string.one_key_login_protocol_tip))
                }
            }
            LoginEventNames.getQqLoginEvent() -> {
                if (protocolChecked) {
                    switchLoginAction("qq")
                } else {
                    ToastUtils.showToast(this,getString(R.string.one_key_login_protocol_tip))
                }
            }

        }
    }

    /**
     * 初始化一键登录
     */
    private fun initOneKeyLogin() {
        // 进场退场都不要动画
        overridePendingTransition(0,0)
        // The first listener only reports whether the auth page could be opened; on false the flow
        // falls back to LoginPresenterActivity with finish=true and this screen closes.
        OneKeyLoginProvider.getInstance().openLoginAuth(object :AuthResultListener {
            override fun onResult(result: Boolean, msg: String?) {
                if (!result) {
                    openLoginPresenterPage(true)
                    finish()
                }
            }

        },object :OneKeyResultListener{
            override fun onResult(code: Int, message: String?) {
                when (code) {
                    1000 -> {
                        // For code 1000 the message is passed to parseToken, and the result goes
                        // to loginByPhone together with the provider's app id under the
                        // "albevo_mobile" type.
                        val json = OneKeyLoginProvider.getInstance().parseToken(message)
                        val info = ExtInfo()
                        info.setCode("")
                        info.setMobile("")
                        val presenter =
                            findPresenter<LoginPresenter>(LoginPresenter::class.java)
                        presenter.loginByPhone("albevo_mobile", Gson().toJson(info),
                            OneKeyLoginProvider.getInstance().getAppId(),json)
                    }
                    1011 -> {
                        // Code 1011 only finishes this activity.
                        finish()
                    }
                    else -> {
                        // Any other code shows the SDK message as an app toast and sends the code
                        // and message to trackLiveDebug under "clickOneKeyLogin".
                        ToastUtils.showAppToast(AppContext.getApplication(), message)
                        val resultJson = JSONObject()
                        resultJson.put("code", code)
                        resultJson.put("result", message)
                        TrackReporter.trackLiveDebug(
                            "LoginTransitionActivity",
                            null,
                            "clickOneKeyLogin",
                            resultJson
                        )
                    }
                }
            }
        })

        // Only action 2 is handled: operator 0 clears protocolChecked, operator 1 sets it, and any
        // other operator leaves it unchanged.
        OneKeyLoginManager.getInstance().setActionListener { action, operator, _ ->
            if (action == 2) {
                when (operator) {
                    0 -> {
                        protocolChecked = false
                    }
                    1 -> {
                        protocolChecked = true
                    }
                    else -> {
                    }
                }
            }
        }
    }

    private fun openLoginPage(finish: Boolean=false) {
        // Both page helpers start the next screen and then suppress the transition animation.
        LoginActivity.start(this,finish)
        overridePendingTransition(0, 0)
    }

    private fun openLoginPresenterPage(finish: Boolean=false) {
        LoginPresenterActivity.start(this,finish)
        overridePendingTransition(0,0)
    }


    override fun createPresenters(): Array<MvpPresenter> {
        // Both presenters get this activity as their view; handlers later fetch them by class with
        // findPresenter.
        return arrayOf(LoginPresenter(this),LoginTransitionPresenter(this))
    }
    override fun entryBindUserTeleAction(
        unionId: String,
        accessType: String) {
        // This screen stays open underneath the bind page.
        BindUserTeleActivity.start(this,unionId,accessType)
    }
    override fun imLoginSuccess() {
        // End of a successful login: the auth page is dismissed, the main screen opens without
        // animation, and this screen finishes.
        OneKeyLoginProvider.getInstance().finishAuthActivity()
        val intent = Intent()
        intent.setClass(this, MainLiveActivity::class.java)
        startActivity(intent)
        overridePendingTransition(0,0)
        finish()
    }

    override fun onAccountInBlacklist(msg: String?) {
        // The dialog is shown on whatever activity ActivityStack reports as top; when there is
        // none, a toast carries the message instead and the method returns early.
        val activity: Activity? = ActivityStack.getTopActivity()
        if (activity == null) {
            ToastUtils.showAppToast(AppContext.getApplication(), msg)
            return
        }
        val dialog = CommonDialog()
        dialog.setContentText(msg?:"")
        dialog.setConfirmText(
            AppContext.getApplication().getString(
                R.string.dialog_contact_customer_service
            )
        )
        dialog.setOnConfirmClick {
            // Confirming opens customer service only when a global handler is configured;
            // otherwise the tap does nothing.
            val globalHandler = UserSession.AppConfig.getGlobalHandler()
            if (globalHandler != null) {
                val shareText =
                    AppContext.getApplication().getString(R.string.live_str_login)
                globalHandler.openCustomerService(this@LoginTransitionActivity, shareText, "")
            }
        }
        dialog.setCancelText(AppContext.getApplication().getString(R.string.dialog_negative))
        dialog.setOnCancelClick { }
        dialog.showDialog(activity)

        // Runs only after the dialog path, because the toast path has already returned.
        OneKeyLoginProvider.getInstance().hideLoading()
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Every result is forwarded to the login factory so third-party SDK results can reach it.
        liveLoginWayFactory.onActivityResult(requestCode, resultCode, data)
    }
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_transition)
        initOneKeyLogin()
        // Events posted to the "oneKeyLogin" key are routed to handleLoginWay.
        LiveMirror
            .getInstance()
            .observe(this, "oneKeyLogin", String::class.java) { str ->
                handleLoginWay(str)
            }
    }

    /**
     * Called from LoginTransitionPresenter.loadLiveAccount on failure; a null message falls back
     * to the network error text.
     */
    override fun onError(msg: String?) {
        ToastUtils.showToast(
            this,
            msg ?: getString(R.string.network_error)
        )
        OneKeyLoginProvider.getInstance().finishAuthActivity()
        finish()
    }

    override fun onLoginCancel() {
        ToastUtils.showToast(
            this,
            getString(R.string.third_login_action_cancel)
        )
    }


    override fun onLoginError() {
        ToastUtils.showToast(
            this,
            getString(R.string.third_login_action_cancel)
        )
    }

    override fun onLoginSuccess(type: String, data: String) {
        // The third-party result is put in ExtInfo's code, serialized with Gson, and sent to
        // loginWithAccount with the same type string.
        val info = ExtInfo()
        info.setCode(data);
        val presenter =
            findPresenter<LoginPresenter>(LoginPresenter::class.java)
        presenter.loginWithAccount(type, Gson().toJson(info))
    }

    override fun onRequestAccountError() {
        // Both account-request error handlers keep this screen and the auth page open and only
        // hide the loading state, so the user can retry.
        ToastUtils.showToast(this, getString(R.string.one_key_login_error))
        OneKeyLoginProvider.getInstance().hideLoading()
    }

    override fun onRequestAccountErrorToast(toastMsg: String?) {
        ToastUtils.showToast(this, toastMsg?: getString(R.string.one_key_login_error))
        OneKeyLoginProvider.getInstance().hideLoading()
    }

    override fun onRequestAccountSuccess(profile: UserProfile?) {
        // Must run before loadAccount, because the presenter reads the uid and the refresh token
        // from AccountManager's session.
        AccountManager.getInstance().setSession(profile)

        val presenter = findPresenter<LoginTransitionPresenter>(
            LoginTransitionPresenter::class.java)
        presenter.loadAccount(false)
    }

    /**
     * No-op, so a failed IM login or sign request only logs out and leaves the user on the current
     * page.
     */
    override fun reLogin() {
    }
    /**
     * Upgrade and config callbacks come only from loadUpgradeInfo and loadLiveAccount and do
     * nothing here.
     */
    override fun showUpgrade(model: NewVersionModel) {
    }

    fun switchLoginAction(type: String) {
        // Passes this activity to the factory; results come back through onActivityResult and the
        // ThirdLoginListener callbacks.
        liveLoginWayFactory.login(type, this)
    }

    override fun onConfigLoad() {

    }
}
