/*
 * Binds a phone number to an account that is identified by a union id and an access type, which
 * arrive as intent extras. The user asks for an SMS code through LoginPresenter.sendSms, and
 * sendSmsSuccess then starts a 60-second countdown on the code button. Login first checks the
 * agreement checkbox and the code length, then sends the code and phone number as ExtInfo JSON
 * through requestAccount. On success the session is stored and
 * LoginTransitionPresenter.loadAccount runs; imLoginSuccess then opens MainLiveActivity and closes
 * this screen.
 */
package com.albevo.live.ui.login

import android.content.Context
import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.os.CountDownTimer
import android.text.SpannableString
import android.text.Spanned
import android.text.TextPaint
import android.text.style.ClickableSpan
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
import com.albevo.live.player.web.SimpleWebActivity
import com.albevo.live.ui.MainLiveActivity
import com.albevo.live.ui.login.account.LoginPresenter
import com.albevo.live.ui.login.account.LoginTransitionPresenter
import com.albevo.live.ui.login.account.LoginTransitionView
import com.albevo.live.ui.login.account.LoginView
import com.albevo.sdk.app.live.dialog.LiveTipDialog
import com.albevo.sdk.app.signature.LinkTouchListener
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.third.solution.base.ExtInfo
import com.albevo.sdk.basic.utils.PatternValidator
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.main.model.NewVersionModel

import app.login.model.UserProfile

import com.lanrenex.base.livemirror.LiveMirror

import com.albevo.sdk.basic.utils.StringUtils

class BindUserTeleActivity : MVPActivity(), LoginView, LoginTransitionView {
    
    /**
     * Holds the timer that sendSmsSuccess creates, so onPause can cancel it. It stays null until
     * an SMS has been sent.
     */
    private var countDownTimer: CountDownTimer? = null
    
    /**
     * The views are looked up lazily on first use, so nothing may touch them before setContentView
     * runs in onCreate.
     */
    private val phoneInput by lazy { findViewById<EditText>(R.id.inputPhone) }
    private val codeInput by lazy { findViewById<EditText>(R.id.inputCode) }
    private val getCodeButton by lazy { findViewById<TextView>(R.id.getCode) }
    private val loginButton by lazy { findViewById<TextView>(R.id.login) }
    private val protocolCheck by lazy { findViewById<CheckBox>(R.id.protocolCheck) }
    private val progressBar by lazy { findViewById<ProgressBar>(R.id.progressBar) }
    private val backButton by lazy { findViewById<ImageView>(R.id.ivBack) }
    
    private val userAgreementSpan = UserAgreementSpan()
    private val privacyAgreementSpan = PrivacyAgreementSpan()
    
    /**
     * Posts the close event on the "oneKeyLogin" channel, opens MainLiveActivity with no
     * transition animation, and finishes this activity so Back does not return to it.
     */
    override fun imLoginSuccess() {
        LiveMirror.get().post("oneKeyLogin", LoginEventNames.getCloseEvent())
        val intent = Intent()
        intent.setClass(this@BindUserTeleActivity, MainLiveActivity::class.java)
        startActivity(intent)
        overridePendingTransition(0, 0)
        finish()
    }
    
    private fun setupProtocolText() {
        // The spans use fixed character offsets into login_protocol, 7 to 13 and 14 to 20 with the
        // end excluded, so each covers six characters. If the string changes, these offsets must
        // move with it, and setSpan throws when an offset is past the end of the text.
        val spannableString = SpannableString(getString(R.string.login_protocol))
        spannableString.setSpan(userAgreementSpan, 7, 13, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        spannableString.setSpan(privacyAgreementSpan, 14, 20, Spanned.SPAN_INCLUSIVE_EXCLUSIVE)
        protocolCheck.text = spannableString
        // The lambda flips the checkbox and copies its state into loginButton.isSelected, so the
        // button's look follows the agreement. The login click still decides from isChecked.
        protocolCheck.setOnTouchListener(LinkTouchListener { 
            protocolCheck.isChecked = !protocolCheck.isChecked
            loginButton.isSelected = protocolCheck.isChecked
        })
    }
    
    /**
     * Clickable span over the user-agreement text that opens SimpleWebActivity, passing the page
     * in the "url" extra.
     */
    private class UserAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val context = widget.context
            val intent = Intent(context, SimpleWebActivity::class.java)
            intent.putExtra("url", "https://h5.example/user-agreement")
            context.startActivity(intent)
        }
        
        /**
         * Sets a fixed colour and turns off underline and fake bold, so the link looks like
         * coloured text. PrivacyAgreementSpan draws the same way.
         */
        override fun updateDrawState(ds: TextPaint) {
            ds.color = -0x911b1c
            ds.isUnderlineText = false
            ds.isFakeBoldText = false
        }
    }
    
    private class PrivacyAgreementSpan : ClickableSpan() {
        override fun onClick(widget: View) {
            val context = widget.context
            val intent = Intent(context, SimpleWebActivity::class.java)
            intent.putExtra("url", "https://h5.example/privacy-agreement")
            context.startActivity(intent)
        }
        
        override fun updateDrawState(ds: TextPaint) {
            ds.color = -0x911b1c
            ds.isUnderlineText = false
            ds.isFakeBoldText = false
        }
    }
    
    /**
     * These keys are shared by start, which writes the extras, and initView, which reads them.
     */
    companion object {
        private const val KEY_USER_UNION_ID = "userUnionId"
        private const val KEY_USER_ACCESS_TYPE = "userAccessType"
        
        @JvmStatic
        fun start(context: Context, userUnionId: String, userAccessType: String) {
            val intent = Intent(context, BindUserTeleActivity::class.java)
            intent.putExtra(KEY_USER_UNION_ID, userUnionId)
            intent.putExtra(KEY_USER_ACCESS_TYPE, userAccessType)
            context.startActivity(intent)
        }
    }
    
    /**
     * findPresenter later looks each presenter up by its class, so every class appears here once.
     */
    override fun createPresenters(): Array<com.albevo.sdk.app.uicore.mvp.MvpPresenter> {
        return arrayOf(
            LoginPresenter(this),
            LoginTransitionPresenter(this)
        )
    }
    
    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_bind_user_tele)
        initView()
    }
    
    private fun initView() {
        // Either value may be null, and both are passed to requestAccount unchecked.
        val userUnionId = intent.getStringExtra(KEY_USER_UNION_ID)
        val userAccessType = intent.getStringExtra(KEY_USER_ACCESS_TYPE)
        setupProtocolText()
        
        getCodeButton.setOnClickListener {
            val phoneNumber = phoneInput.text.toString()
            // Only a phone number that passes validation shows the progress bar and requests an
            // SMS. An invalid one just shows a toast.
            if (PatternValidator.isValidPhoneNumber(phoneNumber)) {
                visible(progressBar)
                findPresenter(LoginPresenter::class.java).sendSms(phoneNumber)
            } else {
                ToastUtils.show(this@BindUserTeleActivity, getString(R.string.error_phone))
            }
        }
        
        loginButton.setOnClickListener {
            val code = codeInput.text.toString()
            val phone = phoneInput.text.toString()
            
            // The agreement is checked before the code, and the phone number is not validated
            // again here.
            if (!protocolCheck.isChecked) {
                ToastUtils.show(this@BindUserTeleActivity, getString(R.string.login_tip))
                return@setOnClickListener
            }
            
            // A code is accepted only at length 4 or 6, so "12345" fails. Its characters are not
            // checked to be digits.
            if (StringUtils.isEmpty(code) || (code.length != 4 && code.length != 6)) {
                ToastUtils.show(this@BindUserTeleActivity, getString(R.string.code_error))
                return@setOnClickListener
            }
            
            // Gson serializes the code and mobile into the JSON string that requestAccount
            // receives as its third argument.
            val extInfo = ExtInfo()
            extInfo.code = code
            extInfo.mobile = phone
            
            visible(progressBar)
            findPresenter(LoginPresenter::class.java).requestAccount(userUnionId, userAccessType, Gson().toJson(extInfo))
        }
        
        backButton.setOnClickListener { finish() }
    }
    
    override fun onPause() {
        super.onPause()
        // The timer is cancelled only when the activity is finishing. A plain pause leaves it
        // running, so the countdown label keeps updating while the user is away.
        if (isFinishing && countDownTimer != null) {
            countDownTimer!!.cancel()
        }
    }
    
    override fun reLogin() {
    }
    
    override fun sendSmsSuccess(phone: String?) {
        gone(progressBar)
        // The code button is disabled and dimmed until the countdown ends, which blocks repeat
        // requests during that time.
        getCodeButton.isEnabled = false
        getCodeButton.setTextColor(Color.parseColor("#40000000"))
        
        // The timer runs 60 000 ms with 1 000 ms ticks. Integer division sets the label, so 59 999
        // ms remaining shows "59s".
        countDownTimer = object : CountDownTimer(60000, 1000) {
            override fun onTick(millisUntilFinished: Long) {
                getCodeButton.text = (millisUntilFinished / 1000).toString() + "s"
            }
            
            override fun onFinish() {
                // When the timer ends, the button is enabled again and its colour and original
                // text are restored.
                getCodeButton.isEnabled = true
                getCodeButton.setTextColor(Color.parseColor("#ff6ee4e4"))
                getCodeButton.text = getString(R.string.login_get_code)
            }
        }
        (countDownTimer as CountDownTimer).start()
    }
    
    override fun sendSmsFail() {
        gone(progressBar)
    }
    
    /**
     * The session is stored on AccountManager before loadAccount(false) is called on the
     * transition presenter.
     */
    override fun onRequestAccountSuccess(userProfile: UserProfile?) {
        gone(progressBar)
        AccountManager.getInstance().setSession(userProfile)
        findPresenter(LoginTransitionPresenter::class.java).loadAccount(false)
    }
    
    /**
     * Unlike onRequestAccountError, this shows the message (or a network-error fallback) and then
     * closes the screen.
     */
    override fun onError(msg: String?) {
        gone(progressBar)
        ToastUtils.show(this@BindUserTeleActivity, msg ?: getString(R.string.network_error))
        finish()
    }
    
    override fun onUserHaveAccountAction() {
        gone(progressBar)
        // The confirm button opens LoginActivity and finishes this screen. setCancelable(false) is
        // applied to the built dialog.
        LiveTipDialog.Builder(this@BindUserTeleActivity)
            .setConfirmButton(R.string.login_user_tele) { _ ->
                LoginActivity.start(this@BindUserTeleActivity)
                finish()
            }
            .setCancelButton(R.string.cancel) { }
            .setMessageRes(R.string.login_user_tele_tip)
            .setShowClose(false)
            .build()
            .setCancelable(false)
    }
    
    override fun onRequestAccountError() {
        gone(progressBar)
        ToastUtils.show(this@BindUserTeleActivity, getString(R.string.login_error))
    }
    
    override fun onRequestAccountErrorToast(toastMsg: String?) {
        gone(progressBar)
        // A null toastMsg falls back to the generic login_error string.
        ToastUtils.show(this@BindUserTeleActivity, toastMsg ?: getString(R.string.login_error))
    }
    
    override fun onConfigLoad() {
    }
    
    override fun showUpgrade(model: NewVersionModel) {
    }
}
