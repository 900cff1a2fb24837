/*
 * Account management screen at /accountManager. It shows the signed-in user's mobile number in
 * masked form and routes on to the phone management or third-party binding screens. The profile is
 * read once in onCreate and captured by the phone row's click listener, so the number handed on is
 * the one loaded when the screen was created.
 */
package com.albevo.sdk.app.ui.profile.setting

import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.TextView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.RouteNavigator
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.StringUtils
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.compass.annotation.Angle
import app.account.UserSession
import app.login.model.UserProfile

@Angle(locations = ["/accountManager"])
class AccountManageActivity : MVPActivity() {

    override fun createPresenters(): Array<MvpPresenter> {
        return emptyArray()
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_account_manage)
        // The account's mobile number is masked and shown.
        val accountModel = UserSession.AppConfig.profile!!
        tvUserTeleContent.text = StringUtils.maskPhone(accountModel.mobile)

        findViewById<LinearLayout>(R.id.llUserTele)
            .setOnClickListener { onUserTeleClick(accountModel, it) }
        findViewById<LinearLayout>(R.id.llThirdBindContent)
            .setOnClickListener { onThirdBindClick(it) }
    }

    /**
     * Declared after onCreate but resolved lazily on first access, which happens after
     * setContentView, so findViewById can find the inflated view.
     */
    private val tvUserTeleContent: TextView by lazy { findViewById<TextView>(R.id.tvUserTeleContent) }

    private fun onUserTeleClick(accountModel: UserProfile, v: View) {
        val builder = CompassRequestBuilder(this, "/userTeleManager")
        // The unmasked number is handed on to the phone management screen.
        builder.putString(UserTeleManageActivity.contentExtraKey, accountModel.mobile)
        RouteNavigator.openRoute(builder)
    }

    private fun onThirdBindClick(v: View) {
        // Opens the third-party binding screen without any extras.
        val builder = CompassRequestBuilder(this, "/thirdManager")
        RouteNavigator.openRoute(builder)
    }
}
