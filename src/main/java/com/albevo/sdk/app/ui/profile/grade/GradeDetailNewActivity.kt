/*
 * Hosts a GradeWealthDetailFragment under a gradient header, and routing only reaches it through
 * the LoginGuard interceptor. onCreate builds the header background, wires the back button and the
 * explain option, then places the fragment into fl_content. The explain option opens a web page
 * whose address depends on whether the app runs in the test environment.
 */
package com.albevo.sdk.app.ui.profile.grade

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.ImageView
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.interceptor.LoginGuard
import com.albevo.sdk.app.uicore.WorkActivity
import com.albevo.sdk.app.widget.TitleView
import com.lanrenex.base.compass.annotation.Angle
import app.account.UserSession
import app.toolkit.android.ui.drawable.DrawableCreator.ShapeBuilder
import kotlin.LazyThreadSafetyMode

@Angle(locations = ["/live/gradeDetail"], interceptors = [LoginGuard::class])
class GradeDetailNewActivity : WorkActivity() {

    /**
     * Read from the "profile" extra, so it may be null; onCreate passes an empty string in that
     * case.
     */
    private val avatarUrl: String? by lazy(LazyThreadSafetyMode.NONE) { intent.getStringExtra("profile") }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.grade_detail_new_activity)

        val bg = findViewById<ImageView>(R.id.iv_grade_bg)
        bg.background = ShapeBuilder(0)
            .angle(180.0f)
            .gradientColors(intArrayOf(Color.parseColor("#ffae7dff"), Color.parseColor("#ffca9bff")))
            .build()

        findViewById<View>(R.id.ivBack).setOnClickListener(this::onBackClick)
        findViewById<TitleView>(R.id.titleView).setOptionClickListener(
            R.drawable.ic_grade_explain,
            this::onExplainClick
        )

        val fragment = GradeWealthDetailFragment.newInstance(avatarUrl ?: "")
        val transaction = supportFragmentManager.beginTransaction()
        // commitNowAllowingStateLoss attaches the fragment synchronously, before onCreate returns.
        // It does not throw if state was already saved, but that state change may then be lost.
        transaction.replace(R.id.fl_content, fragment).commitNowAllowingStateLoss()
    }

    private fun onBackClick(v: View) {
        finish()
    }

    private fun onExplainClick(v: View) {
        // Chooses between the test and production page from the app config, so both builds share
        // this code path.
        val url = if (UserSession.AppConfig.isTestEnv()) {
            "http://h5-test.example/wealth-level-agreement"
        } else {
            "https://h5.example/wealth-level-agreement"
        }
        UserSession.AppConfig.openWebPage(v.context, url)
    }
}
