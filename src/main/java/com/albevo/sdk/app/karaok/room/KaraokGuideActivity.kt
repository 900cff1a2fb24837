/*
 * Shows the karaoke beginner guide as a web page and records that the guide has been seen.
 * onCreate reads the user type from the launch intent, loads either the test-environment or the
 * production guide page into the content container, and sets the audience flag for type 1 or the
 * anchor flag for any other value. The web view follows the activity's pause, resume and destroy
 * calls, and destroying the activity also posts a scroll-guide event.
 */
package com.albevo.sdk.app.karaok.room

import android.content.Context
import android.content.Intent
import android.os.Bundle
import android.widget.FrameLayout
import com.albevo.sdk.app.R
import com.albevo.sdk.app.karaok.settings.KaraokSettings
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.lanrenex.base.compass.annotation.Angle
import com.lanrenex.base.livemirror.LiveMirror
import com.tencent.smtt.sdk.WebView
import app.account.UserSession
import com.lanrenex.toolkits.android.ModuleManager

/**
 * K歌新手引导页
 */
@Angle(locations = ["/live/karaokGuide"])
class KaraokGuideActivity : MVPActivity() {

    private var webView: WebView? = null
    private val clContent: FrameLayout by lazy {
        findViewById(R.id.cl_content)
    }

    /**
     * Defaults to 1, the audience case, when the launch intent carries no type.
     */
    private var userType: Int = 1

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.live_activity_karaok_guide)
        userType = intent.getIntExtra(USER_TYPE_KEY, 1)

        webView = UserSession.AppConfig.run {
            openWebView(
                this@KaraokGuideActivity,
                if (isTestEnv()) "http://web-rd.example/novice-guidance" else "http://web.example/novice-guidance",
                userType,
                clContent
            )
        }

        // The seen flag is set as soon as the page is created, so leaving the guide early still
        // counts as seen.
        if (userType == 1) {
            ModuleManager.getInstance().getService(KaraokSettings::class.java)
                .isShowAudienceKtvGuide = true
        } else {
            ModuleManager.getInstance().getService(KaraokSettings::class.java)
                .isShowAnchorKtvGuide = true
        }
    }

    override fun onDestroy() {
        super.onDestroy()
        webView?.destroy()
        webView = null
        // Posted with the value 2 on every destroy of this activity, after the web view is
        // released.
        LiveMirror.getInstance().post("liveShowScrollGuide", 2)
    }

    override fun onPause() {
        super.onPause()
        webView?.onPause()
    }

    override fun onResume() {
        super.onResume()
        webView?.onResume()
    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf()
    }

    companion object {

        private const val USER_TYPE_KEY = "userType"

        /**
         * A null context is ignored; the type travels as the intent extra that onCreate reads
         * back.
         */
        fun start(context: Context?, userType: Int) {
            context ?: return
            val intent = Intent(context, KaraokGuideActivity::class.java)
            intent.putExtra(USER_TYPE_KEY, userType)
            context.startActivity(intent)
        }

    }

}
