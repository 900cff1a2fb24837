/*
 * Phone-number and SMS-code login screen. The user first requests a code through SmsPresenter; on
 * success a 60-second lockout stops another request. The user then submits phone and code, and
 * LoginPresenter sends them as a JSON payload. The activity implements the view callbacks of its
 * three presenters: account success stores the profile in AccountManager and asks
 * LoginTransitionPresenter to load the account, and imLoginSuccess opens MainLiveActivity. One
 * shared progress bar is shown before each request and hidden in the result callbacks, and login
 * is refused until the agreement box is checked.
 */
package com.albevo.live.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.view.View
import android.widget.CheckBox
import android.widget.EditText
import android.widget.ImageView
import android.widget.ProgressBar
import android.widget.TextView

import com.google.gson.Gson
import com.albevo.live.R
import com.albevo.live.login.onekey.LoginEventNames
import com.albevo.live.player.v2.common.manager.account.AccountManager
import com.albevo.live.player.v2.ui.login.presenter.LoginPresenter
import com.albevo.live.player.v2.ui.login.presenter.LoginView
import com.albevo.live.player.v2.ui.login.presenter.SmsPresenter
import com.albevo.live.player.v2.ui.login.presenter.SmsView
import com.albevo.live.ui.MainLiveActivity
import com.albevo.live.ui.login.account.LoginTransitionPresenter
import com.albevo.live.ui.login.account.LoginTransitionView
import com.albevo.sdk.app.signature.LinkTouchListener
import com.albevo.sdk.app.compass.RouteNavigator
import com.albevo.sdk.app.ui.dialog.CommonDialog
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.getStringSafe
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.third.solution.base.ExtInfo
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.PatternValidator
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.main.model.NewVersionModel

import app.account.UserSession
import app.login.model.UserProfile

import com.albevo.sdk.basic.utils.StringUtils

import com.lanrenex.base.livemirror.LiveMirror

import kotlin.jvm.JvmStatic

/**
 * findPresenter looks presenters up by class among those returned from createPresenters.
 */
class LoginActivity : MVPActivity(), LoginView, SmsView, LoginTransitionView {

    /**
     * Views resolve lazily on first access, so none may be touched before setContentView in
     * onCreate; that is why initView runs after it.
     */
    private val mInputPhone by lazy<EditText> { findViewById(R.id.inputPhone) }
    private val mInputCode by lazy<EditText> { findViewById(R.id.inputCode) }
    private val mGetCode by lazy<TextView> { findViewById(R.id.getCode) }
    private val mLogin by lazy<TextView> { findViewById(R.id.login) }
    private val mProtocolCheck by lazy<CheckBox> { findViewById(R.id.protocolCheck) }
    private val mProgressBar by lazy<ProgressBar> { findViewById(R.id.progressBar) }
    private val mBack by lazy<ImageView> { findViewById(R.id.ivBack) }

    /**
     * Holds the resend-lockout timer started in sendSmsSuccess so onPause can cancel it; it stays
     * null until a code has been sent.
     */
    private var countDownTimer: CountDownTimer? = null

    private val userAgreementSpan = UserAgreementSpan()
    private val privacyAgreementSpan = PrivacyAgreementSpan()

    private fun setupProtocol() {
        val spannableString = SpannableString(getString(R.string.login_protocol)).apply {
            // The offsets 7–13 and 14–20 are fixed character indices into the login_protocol
            // string, so every translation must put the two agreement titles at exactly those
            // positions or the wrong text becomes clickable; an end past the string length makes
            // setSpan throw.
            setSpan(
                userAgreementSpan,
                7,
                13,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
            )

            setSpan(
                privacyAgreementSpan,
                14,
                20,
                SpannableString.SPAN_INCLUSIVE_EXCLUSIVE
            )
        }

        mProtocolCheck.text = spannableString
        // The touch listener toggles the box itself and copies the checked state onto mLogin's
        // selected flag, so the login button's selected state follows the agreement.
        mProtocolCheck.setOnTouchListener(LinkTouchListener {
            mProtocolCheck.isChecked = !mProtocolCheck.isChecked
            mLogin.isSelected = mProtocolCheck.isChecked
        })
    }

    private fun initView() {
        setupProtocol()
        // The phone is validated locally before any request; the progress bar shown here is hidden
        // again by sendSmsSuccess or sendSmsFail.
        mGetCode.setOnClickListener {
            val phone = mInputPhone.text.toString()
            if (PatternValidator.isValidPhoneNumber(phone)) {
                mProgressBar.visible()
                findPresenter(SmsPresenter::class.java).requestSmsCode(phone)
            } else {
                ToastUtils.show(this@LoginActivity, getString(R.string.error_phone))
            }
        }

        mLogin.setOnClickListener {
            val code = mInputCode.text.toString()
            val phone = mInputPhone.text.toString()
            // Checks run in order: agreement first, then code length, then the debug shortcut.
            // Only codes of length 4 or 6 pass, so "12345" is rejected and "123456" goes through.
            if (!mProtocolCheck.isChecked) {
                ToastUtils.show(
                    this@LoginActivity,
                    getString(R.string.login_tip)
                )
                return@setOnClickListener
            }
            if (StringUtils.isEmpty(code) || (code.length != 4 && code.length != 6)) {
                ToastUtils.show(
                    this@LoginActivity,
                    getString(R.string.code_error)
                )
                return@setOnClickListener
            }

            //测试账号登陆
            if (UserSession.AppConfig.isDebug() && phone == "20210527" && code == "1234") {
                RouteNavigator.navigate(this@LoginActivity, "/live/dev")
                return@setOnClickListener
            }

            // Phone and code travel as a JSON ExtInfo payload under the "albevo_mobile" login
            // type.
            val ext = ExtInfo()
            ext.code = code
            ext.mobile = phone
            // The account success and error callbacks below each hide this progress bar again.
            mProgressBar.visible()
            findPresenter(LoginPresenter::class.java).loginThirdParty(
                "albevo_mobile",
                Gson().toJson(ext)
            )
        }

        mBack.setOnClickListener {
            finish()
        }

        // Callers of start(context, true) get a screen with the back button hidden.
        if (intent.getBooleanExtra(PARAM_HIDE_BACK, false)) {
            mBack.visibility = View.GONE
        }
    }

    private fun onBlacklistNegativeClick(@Suppress("UNUSED_PARAMETER") view: View) {

    }

    private fun onBlacklistContactClick(@Suppress("UNUSED_PARAMETER") view: View) {
        // Customer service opens only when a global handler is configured; otherwise this click
        // has no effect here.
        UserSession.AppConfig.getGlobalHandler()?.let {
            val app = AppContext.getApplication()
            val msg = app.getString(R.string.live_str_login)
            it.openCustomerService(this, msg, "")
        }
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_login)
        initView()
    }


    /**
     * Each presenter receives this activity as its view, which is why the class implements
     * LoginView, SmsView and LoginTransitionView.
     */
    override fun createPresenters(): Array<MvpPresenter> = arrayOf(
        LoginPresenter(this),
        SmsPresenter(this),
        LoginTransitionPresenter(this),
    )

    /**
     * The profile, possibly null, is stored as the current session before the account load that
     * continues the login is started.
     */
    override fun onRequestAccountSuccess(profile: UserProfile?) {
        mProgressBar.gone()
        AccountManager.getInstance().setSession(profile)
        findPresenter(LoginTransitionPresenter::class.java).loadAccount(false)
    }

    /**
     * The close event is posted on the "oneKeyLogin" channel, then MainLiveActivity replaces this
     * screen with no transition animation, and finish() keeps the login screen off the back stack.
     */
    override fun imLoginSuccess() {
        LiveMirror.getInstance()
            .post("oneKeyLogin", LoginEventNames.getCloseEvent())
        val intent = Intent()
        intent.setClass(this, MainLiveActivity::class.java)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }

    /**
     * A null message gives an empty dialog body; the confirm button leads to customer service
     * through onBlacklistContactClick.
     */
    override fun onAccountInBlacklist(msg: String?) {
        mProgressBar.gone()
        val dlg = CommonDialog()
        dlg.setContentText(msg ?: "")
        dlg.setConfirmText(dlg.getStringSafe(R.string.dialog_contact_customer_service))
        dlg.setOnConfirmClick { onBlacklistContactClick(it) }
        dlg.setCancelText(dlg.getStringSafe(R.string.dialog_negative))
        dlg.setOnCancelClick { onBlacklistNegativeClick(it) }
        dlg.showDialog(supportFragmentManager)
    }


    override fun sendSmsSuccess(phone: String?) {
        mProgressBar.gone()
        mGetCode.isEnabled = false
        mGetCode.setTextColor(Color.parseColor("#40000000"))
        // The lockout runs 60 seconds, ticking once per second. onFinish restores the enabled
        // state, the color and the original label.
        countDownTimer = object : CountDownTimer(60000, 1000) {

            override fun onFinish() {
                mGetCode.isEnabled = true
                mGetCode.setTextColor(Color.parseColor("#ff6ee4e4"))
                mGetCode.text = getString(R.string.login_get_code)
            }

            override fun onTick(millisUntilFinished: Long) {
                // Integer division drops the fraction, so 42,300 ms left shows "42s".
                mGetCode.text = "${millisUntilFinished / 1000}s"
            }

        }.apply {
            start()
        }
    }

    /**
     * Unlike the account error callbacks, this one finishes the activity after the toast, and
     * falls back to the network error text when msg is null.
     */
    override fun onError(msg: String?) {
        mProgressBar.gone()
        ToastUtils.show(this, msg ?: getString(R.string.network_error))
        finish()
    }

    /**
     * The account error callbacks leave the activity open so the user can retry, showing the given
     * text or the generic login error.
     */
    override fun onRequestAccountError() {
        mProgressBar.gone()
        ToastUtils.show(this, getString(R.string.login_error))
    }

    override fun onRequestAccountErrorToast(toastMsg: String?) {
        mProgressBar.gone()
        ToastUtils.show(this, toastMsg ?: getString(R.string.login_error))
    }

    override fun sendSmsFail() {
        mProgressBar.gone()
    }

    override fun onPause() {
        super.onPause()
        // The timer is cancelled only when the activity is finishing, so while merely paused it
        // keeps running and still updates mGetCode.
        if (isFinishing) {
            countDownTimer?.cancel()
        }
    }

    override fun entryBindUserTeleAction(unionId: String, accessType: String) {

    }

    override fun onConfigLoad() {

    }

    override fun showUpgrade(model: NewVersionModel) {

    }

    override fun reLogin() {
        
    }

    /**
     * start(context) passes hideBack as false; initView reads the flag back under PARAM_HIDE_BACK.
     */
    companion object {

        private const val PARAM_HIDE_BACK = "param_hide_back"

        @JvmStatic
        fun start(context: Context) {
            start(context, false)
        }

        @JvmStatic
        fun start(context: Context, hideBack: Boolean) {
            val intent = Intent(context, LoginActivity::class.java)
            intent.putExtra(PARAM_HIDE_BACK, hideBack)
            context.startActivity(intent)
        }
    }
}
