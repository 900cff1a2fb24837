/*
 * Hosts the login entry screen, where every login path is gated on the protocol checkbox being
 * ticked. On creation it leaves any voice room or logs out of IM, then wires the buttons. The
 * WeChat path goes through the LoginManager object, whose ThirdLoginListener callbacks pass the
 * code as JSON to LoginPresenter. A successful account response stores the session and asks
 * LoginTransitionPresenter to load the account. That either routes to phone binding or ends in
 * imLoginSuccess, which broadcasts a close event and opens MainLiveActivity.
 */
package com.albevo.live.ui.login

import android.app.Application
import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.text.Spannable
import android.text.SpannableString
import android.text.TextPaint
import android.text.style.ClickableSpan
import android.view.View
import android.widget.CheckBox
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView

import com.google.gson.Gson
import com.albevo.live.R
import com.albevo.live.login.onekey.LoginEventNames
import com.albevo.live.player.v2.common.manager.account.AccountManager
import com.albevo.live.player.v2.ui.login.presenter.LoginPresenter
import com.albevo.live.player.v2.ui.login.presenter.LoginView
import com.albevo.live.player.web.SimpleWebActivity
import com.albevo.live.ui.MainLiveActivity
import com.albevo.live.ui.login.account.LoginTransitionPresenter
import com.albevo.live.ui.login.account.LoginTransitionView
import com.albevo.sdk.app.signature.LinkTouchListener
import com.albevo.sdk.app.trtc.room.VoiceRoomService
import com.albevo.sdk.app.ui.dialog.CommonDialog
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.getStringSafe
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.third.solution.base.ExtInfo
import com.albevo.sdk.basic.third.solution.base.ThirdLoginListener
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.main.model.NewVersionModel
import com.lanrenex.base.livemirror.LiveMirror
import app.account.UserSession
import app.login.model.UserProfile
import app.login.LoginManager
import app.live.sdk.core.engine.voice.AudioEngine
import com.albevo.sdk.basic.utils.StringUtils
import com.lanrenex.base.compass.annotation.Angle

@Angle(locations = ["/login"])
class LoginPresenterActivity : MVPActivity(), LoginView, LoginTransitionView, ThirdLoginListener {
    /**
     * These lazy lookups resolve on first access, so they must not be touched before
     * setContentView runs in onCreate; initView is called after it for that reason.
     */
    private val loginButton by lazy { findViewById<TextView>(R.id.login) }
    private val protocolCheckBox by lazy { findViewById<CheckBox>(R.id.protocolCheck) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    private val backButton by lazy { findViewById<ImageView>(R.id.ivBack) }
    private val wechatLoginLayout by lazy { findViewById<LinearLayout>(R.id.llWechatLogin) }
    private val verLoginLayout by lazy { findViewById<LinearLayout>(R.id.llVerLogin) }
    /**
     * Built once from this activity; it receives login requests from switchLoginAction and every
     * onActivityResult, and reports back through this activity's ThirdLoginListener methods.
     */
    private val liveLoginWayFactory by lazy { LoginManager.create(this) }
    /**
     * One instance of each span is made per activity and attached to the checkbox text in
     * setupProtocolText.
     */
    private val userAgreementSpan = UserAgreementSpan()
    private val privacyAgreementSpan = PrivacyAgreementSpan()

    /** 若已在语音房则离开房间，否则直接退出im **/
    private fun logoutOrLeaveVoiceRoom() {
        // Checks room state on the shared AudioEngine: inside a room, VoiceRoomService.logout is
        // used, otherwise logout(null) is called inside this apply block.
        AudioEngine.sharedInstance(this).apply {
            if (this.isEnterRoom()) {
                //离开语音房
                VoiceRoomService.logout(this@LoginPresenterActivity)
            } else {
                //直接退出im
                logout(null)
            }
        }
    }

    override fun createPresenters(): Array<MvpPresenter?> {
        // Both presenters are later looked up by class with findPresenter, in onLoginSuccess and
        // onRequestAccountSuccess.
        return arrayOf(LoginPresenter(this), LoginTransitionPresenter(this))
    }

    override fun entryBindUserTeleAction(unionId: String, accessType: String) {
        progressBar.gone()
        // Hides the spinner before handing the union id and access type from the account step over
        // to the phone-binding screen.
        BindUserTeleActivity.start(this@LoginPresenterActivity, userUnionId = unionId, userAccessType = accessType)
    }

    override fun onConfigLoad() {}

    override fun imLoginSuccess() {
        // Posts the close event on the "oneKeyLogin" channel; this activity's own observer from
        // onCreate also finishes on it, as can any other screen listening there.
        LiveMirror.getInstance().post("oneKeyLogin", LoginEventNames.getCloseEvent())
        val intent = Intent()
        intent.setClass(
            this, MainLiveActivity::class.java
        )
        startActivity(intent)
        // Zero animation resources switch to the main screen without a transition before this one
        // finishes.
        overridePendingTransition(0, 0)
        finish()
    }

    override fun onAccountInBlacklist(msg: String?) {
        progressBar.gone()
        val dialog = CommonDialog().apply {
            // A null message gives a dialog with empty body text rather than failing.
            setContentText(msg ?: "")
            setConfirmText(getStringSafe(R.string.dialog_contact_customer_service))
            setOnConfirmClick {
                // With no global handler registered, the confirm button does nothing beyond its
                // click.
                val bridge = UserSession.AppConfig.getGlobalHandler() ?: return@setOnConfirmClick
                bridge.openCustomerService(
                    this@LoginPresenterActivity,
                    AppContext.getApplication().getString(R.string.live_str_login),
                    ""
                )
            }
            setCancelText(getStringSafe(R.string.dialog_negative))
            // The empty lambda means cancel only closes the dialog.
            setOnCancelClick {}
        }
        dialog.showDialog(supportFragmentManager)
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        // Results are forwarded as-is so the third-party login flow started by liveLoginWayFactory
        // can complete.
        liveLoginWayFactory.onActivityResult(requestCode, resultCode, data)
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login_presenter)
        // The observer is bound to this activity's lifecycle and closes the screen when any sender
        // posts the close event.
        LiveMirror.getInstance().observe(this, "oneKeyLogin", String::class.java
        ) { event ->
            if (StringUtils.isEqual(event, LoginEventNames.getCloseEvent())) {
                finish()
            }
        }
        initView()
        // Runs on every onCreate, including recreation after a configuration change, so the
        // voice-room or IM teardown repeats then.
        logoutOrLeaveVoiceRoom()
    }

    override fun reLogin() {}

    override fun onError(msg: String?) {
        progressBar.gone()
        ToastUtils.show(this@LoginPresenterActivity, msg ?: getString(R.string.network_error))
        // Unlike the account-request errors below, this path closes the screen; a null message
        // falls back to the network error text.
        finish()
    }

    override fun onLoginCancel() {
        ToastUtils.show(this@LoginPresenterActivity, getString(R.string.third_login_action_cancel))
    }

    override fun onLoginError() {
        // Shows the same cancel text as onLoginCancel, so the user cannot tell a cancelled
        // third-party login from a failed one.
        ToastUtils.show(this@LoginPresenterActivity, getString(R.string.third_login_action_cancel))
    }

    override fun onLoginSuccess(type: String, data: String) {
        //拉去账号系统登录进行登录
        val info = ExtInfo().apply {
            // The third-party result string becomes ExtInfo.code, and Gson turns that object into
            // the JSON passed to loginWithAccount.
            code = data
        }
        // The spinner stays visible until one of the account callbacks or entryBindUserTeleAction
        // hides it.
        progressBar.visible()
        findPresenter(LoginPresenter::class.java).loginWithAccount(
            type, Gson().toJson(info)
        )
    }

    override fun onRequestAccountError() {
        progressBar.gone()
        ToastUtils.show(this@LoginPresenterActivity, getString(R.string.login_error))
    }

    override fun onRequestAccountErrorToast(toastMsg: String?) {
        progressBar.gone()
        ToastUtils.show(this@LoginPresenterActivity, toastMsg ?: getString(R.string.login_error))
    }

    override fun onRequestAccountSuccess(profile: UserProfile?) {
        progressBar.gone()
        // The profile, which may be null, is stored before loadAccount(false) is requested.
        AccountManager.getInstance().setSession(profile)
        findPresenter(LoginTransitionPresenter::class.java).loadAccount(false)
    }

    fun switchLoginAction(type: String) {
        // Type strings come from the click handlers, for example "weixin" from the WeChat layout.
        liveLoginWayFactory.login(type, this)
    }

    override fun showUpgrade(model: NewVersionModel) {}

    private fun initView() {
        setupProtocolText()
        loginButton.setOnClickListener {
            // Both this button and verLoginLayout open LoginActivity, and only when the protocol
            // box is ticked; otherwise a hint toast is shown.
            if (protocolCheckBox.isChecked) {
                LoginActivity.start(this)
            } else {
                ToastUtils.show(this, getString(R.string.login_tip))
            }
        }
        backButton.setOnClickListener {
            finish()
        }
        // The extra is set by start(context, true); it defaults to false, which keeps the back
        // button.
        if (intent.getBooleanExtra(PARAM_HIDE_BACK, false)) {
            backButton.visibility = View.GONE
        }
    }

    private fun setupProtocolText() {
        val protocolText = SpannableString(getString(R.string.login_protocol))
        // The span ranges 7–13 and 14–20 are fixed character offsets into login_protocol; if that
        // string or a translation changes length, they land on the wrong words, or setSpan throws
        // once an end passes the text length.
        protocolText.setSpan(userAgreementSpan, 7, 13, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        protocolText.setSpan(privacyAgreementSpan, 14, 20, Spannable.SPAN_INCLUSIVE_EXCLUSIVE)
        protocolCheckBox.text = protocolText
        // The touch listener toggles the checkbox itself and mirrors its state into
        // loginButton.isSelected, so the button's selected look tracks the agreement.
        protocolCheckBox.setOnTouchListener(LinkTouchListener {
            protocolCheckBox.isChecked = !protocolCheckBox.isChecked
            loginButton.isSelected = protocolCheckBox.isChecked
        })
        wechatLoginLayout.setOnClickListener {
            if (protocolCheckBox.isChecked) {
                switchLoginAction("weixin")
            } else {
                ToastUtils.show(this, getString(R.string.login_tip))
            }
        }
        verLoginLayout.setOnClickListener {
            if (protocolCheckBox.isChecked) {
                LoginActivity.start(this)
            } else {
                ToastUtils.show(this, getString(R.string.login_tip))
            }
        }
    }

    /**
     * Opens the user agreement in SimpleWebActivity through a "url" extra, using the clicked
     * view's context.
     */
    private class UserAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(widget.context, SimpleWebActivity::class.java)
            intent.putExtra("url", "https://agreements.example/user-agreement")
            widget.context.startActivity(intent)
        }

        /**
         * Overrides the default link look with a fixed colour, no underline and no fake bold.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = -9509660
            ds.isUnderlineText = false
            ds.isFakeBoldText = false
        }
    }

    /**
     * Same behaviour as UserAgreementSpan, but it loads the privacy agreement page.
     */
    private class PrivacyAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val intent = Intent(widget.context, SimpleWebActivity::class.java)
            intent.putExtra("url", "https://agreements.example/privacy-agreement")
            widget.context.startActivity(intent)
        }

        override fun updateDrawState(ds: TextPaint) {
            ds.color = -9509660
            ds.isUnderlineText = false
            ds.isFakeBoldText = false
        }
    }

    companion object {
        private const val PARAM_HIDE_BACK = "param_hide_back"

        @JvmStatic
        fun start(context: Context) {
            start(context, false)
        }

        @JvmStatic
        fun start(context: Context, hideBack: Boolean) {
            val intent = Intent(context, LoginPresenterActivity::class.java)
            intent.putExtra(PARAM_HIDE_BACK, hideBack)
            // An Application context has no task of its own, so NEW_TASK is needed to launch from
            // it; CLEAR_TOP is added only in that case.
            if (context is Application) {
                intent.addFlags(Intent.FLAG_ACTIVITY_NEW_TASK)
                intent.addFlags(Intent.FLAG_ACTIVITY_CLEAR_TOP)
            }
            context.startActivity(intent)
        }
    }
}
