/*
 * Shows whether the user's weixin and qq accounts are bound, and lets the user bind one that is
 * not. On create, the presenter loads the status list, and renderBindStatus draws each item in it.
 * Tapping a row starts a third-party login through the LoginManager. A successful login code goes
 * to the presenter for binding, and the one item it returns is drawn the same way. The progress
 * bar is shown before each presenter request and hidden in each presenter callback here.
 */
package com.albevo.sdk.app.ui.profile.setting

import android.content.Intent
import android.graphics.Color
import android.os.Bundle
import android.widget.ImageView
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import com.google.gson.Gson
import com.albevo.sdk.app.R
import com.albevo.sdk.app.ui.profile.setting.presenter.ThirdManageStatusPresenter
import com.albevo.sdk.app.ui.profile.setting.presenter.ThirdManageStatusView
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.basic.third.solution.base.ExtInfo
import com.albevo.sdk.basic.third.solution.base.ThirdLoginListener
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.user.model.UserModel
import com.lanrenex.base.compass.annotation.Angle
import app.login.LoginManager
import com.lanrenex.toolkits.java.CollectionUtils
import com.albevo.sdk.basic.utils.StringUtils

@Angle(locations = ["/thirdManager"])
class ThirdBindManageActivity : MVPActivity(), ThirdManageStatusView,ThirdLoginListener {

    /**
     * These lazy lookups only work after setContentView has run in onCreate, and nothing touches
     * them before that.
     */
    private val tvWechatStatus by lazy {
        findViewById<TextView>(R.id.tvWechatStatus)
    }
    private val ivWechatProfileMore by lazy {
        findViewById<ImageView>(R.id.ivWechatProfileMore)
    }

    private val tvQQStatus by lazy {
        findViewById<TextView>(R.id.tvQQStatus)
    }
    private val ivQQProfileMore by lazy {
        findViewById<ImageView>(R.id.ivQQProfileMore)
    }
    private val llWechatManage by lazy {
        findViewById<LinearLayout>(R.id.llWechatManage)
    }

    private val llQQManage by lazy {
        findViewById<LinearLayout>(R.id.llQQManage)
    }

    private val mProgressBar by lazy {
        findViewById<ProgressBar>( R.id.progressBar)
    }

    /**
     * Built on the first row tap or the first activity result, then reused, so the same instance
     * handles both the login and its result.
     */
    private val liveLoginWayFactory by lazy {
        LoginManager.create(this@ThirdBindManageActivity)
    }
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(ThirdManageStatusPresenter(this))
    }

    override fun onActivityResult(requestCode: Int, resultCode: Int, data: Intent?) {
        super.onActivityResult(requestCode, resultCode, data)
        // Every result is passed on to the LoginManager, which was given this activity as its
        // listener in switchLoginAction.
        liveLoginWayFactory.onActivityResult(requestCode, resultCode, data);

    }


    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_third_bind_manage)


        // These type strings are the same labels that renderBindStatus matches, so the two must
        // stay in step.
        llWechatManage.setOnClickListener {
            switchLoginAction("weixin")
        }

        llQQManage.setOnClickListener {
            switchLoginAction("qq")
        }


        // Shown before the request; the presenter callbacks in this class hide it again.
        mProgressBar.visible()
        findPresenter(ThirdManageStatusPresenter::class.java).loadManageStatus()
    }

    override fun onLoadError() {
        mProgressBar.gone()
        ToastUtils.show(this@ThirdBindManageActivity, getString(R.string.network_error))
    }

    override fun onLoginCancel() {
        ToastUtils.show(this@ThirdBindManageActivity, getString(R.string.third_login_action_cancel))
    }

    override fun onLoginError() {
        ToastUtils.show(this@ThirdBindManageActivity, getString(R.string.third_login_action_cancel))
    }

    override fun onLoginSuccess(type: String, data: String) {
        // The login result string becomes the code of an ExtInfo, which is sent to the presenter
        // as JSON together with the login type.
        val info = ExtInfo().apply {
            code = data
        }
        mProgressBar.visible()
        findPresenter(ThirdManageStatusPresenter::class.java).bindThirdAccount(type,Gson().toJson(info))
    }

    override fun onRequestAccountErrorToast(message: String?) {
        mProgressBar.gone()
        // A null message falls back to the generic network error text.
        ToastUtils.show(this@ThirdBindManageActivity, message ?: getString(R.string.network_error))
    }

    override fun onUserBindThirdAccount(userThirdBindItemModel: UserModel.UserItem) {
        mProgressBar.gone()
        renderBindStatus(userThirdBindItemModel)
    }

    override fun onUserThirdManageStatus(model: UserModel) {
        mProgressBar.gone()
        // With no items, the rows keep what the layout shows; the progress bar was already hidden
        // above.
        if (CollectionUtils.isEmpty(model.items)) return
        for (userThirdBindItemModel in model.items) {
            renderBindStatus(userThirdBindItemModel)
        }
    }

    private fun switchLoginAction(type: String) {
        liveLoginWayFactory.login(type, this)
    }

    /**
     * Items labelled neither weixin nor qq are ignored. A bound item disables its row so it can't
     * be tapped again, hides the arrow and shows the item's value. An unbound item re-enables the
     * row, shows the arrow and shows the unbound text. For example, a qq item with isEnabled true
     * makes the qq row unclickable and puts its value in tvQQStatus.
     */
    private fun renderBindStatus(userThirdBindItemModel: UserModel.UserItem){

        if(StringUtils.equals(userThirdBindItemModel.getLabel(),"weixin")){
            if (userThirdBindItemModel.isEnabled()){
                ivWechatProfileMore.gone()
                llWechatManage.setEnabled(false)
                tvWechatStatus.setTextColor(Color.parseColor("#73000000"))
                tvWechatStatus.setText(userThirdBindItemModel.getValue())

            }else{
                llWechatManage.setEnabled(true)
                ivWechatProfileMore.visible()
                tvWechatStatus.setText(getString(R.string.third_account_status_unBind))
                tvWechatStatus.setTextColor(Color.parseColor("#FF6E6E"))
            }

        }else if (StringUtils.equals(userThirdBindItemModel.getLabel(),"qq")){

            if (userThirdBindItemModel.isEnabled()){
                llQQManage.setEnabled(false)
                ivQQProfileMore.gone()
                tvQQStatus.setTextColor(Color.parseColor("#73000000"))
                tvQQStatus.setText(userThirdBindItemModel.getValue())
            }else{
                llQQManage.setEnabled(true)
                ivQQProfileMore.visible()
                tvQQStatus.setText(getString(R.string.third_account_status_unBind))
                tvQQStatus.setTextColor(Color.parseColor("#FF6E6E"))
            }
        }

    }
}
