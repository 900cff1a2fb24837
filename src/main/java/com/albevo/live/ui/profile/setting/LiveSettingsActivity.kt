/*
 * Settings screen that wires row clicks to actions: clearing the cache through SettingsPresenter
 * behind a loading dialog, opening the user agreement and privacy pages in SimpleWebActivity,
 * logging out through AccountManager and opening the "/dev" route. The presenter answers through
 * onGetCacheSize, which updates the size label and records a tracking event. The activity
 * registers itself as an AccountListener in onCreate and unregisters in onDestroy. Between those
 * two calls, accountLogout shows a toast, opens LoginActivity and closes this screen.
 */
package com.albevo.live.ui.profile.setting

import android.content.Intent
import android.os.Bundle
import android.widget.LinearLayout
import android.widget.TextView
import anet.channel.GlobalAppRuntimeInfo
import com.albevo.live.R
import com.albevo.live.ui.login.LoginActivity
import com.albevo.player.v2.common.manager.account.AccountListener
import com.albevo.player.v2.common.manager.account.AccountManager
import com.albevo.player.v2.third.track.user.UserTrackHelper
import com.albevo.player.v2.third.track.TrackHelper
import com.albevo.player.v2.ui.profile.setting.dialog.SettingClearCacheLoadingDialog
import com.albevo.player.v2.uicore.mvp.MVPActivity
import com.albevo.player.v2.uicore.mvp.MvpPresenter
import com.albevo.sdk.basic.utils.AppContextHolder
import com.albevo.player.v2.utils.AppVersionUtils
import com.albevo.player.v2.utils.Router
import com.albevo.player.web.SimpleWebActivity
import com.lanrenex.base.livemirror.LiveMirrorBus
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.basic.utils.StringUtils
import java.util.HashMap

class LiveSettingsActivity : MVPActivity(), SettingsView, AccountListener {

    /**
     * Resolved lazily on first access, so it must not be read before setContentView has run in
     * onCreate, or findViewById finds nothing.
     */
    private val cacheSizeView by lazy {
        findViewById<TextView>(R.id.tvCacheSize)
    }
    private val devWrapper by lazy {
        findViewById<LinearLayout>(R.id.dev_wraper)
    }
    /**
     * Holds the dialog from the latest clear-cache click so onGetCacheSize can mark it finished;
     * it stays null until the first click.
     */
    private var cacheDialog: SettingClearCacheLoadingDialog? = null

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_new)
        findViewById<LinearLayout>(R.id.llClearCache).setOnClickListener {
            // Each click creates a new dialog and replaces the reference. The dialog is shown
            // before clearCache is called so the result callback finds it in place.
            cacheDialog = SettingClearCacheLoadingDialog()
            cacheDialog!!.showFromContext(this)
            // Relies on createPresenters having registered a SettingsPresenter for this class.
            findPresenter(SettingsPresenter::class.java).clearCache()
        }
        findViewById<LinearLayout>(R.id.llAgreement).setOnClickListener {
            val intent =
                Intent(this, SimpleWebActivity::class.java)
            intent.putExtra("url", "https://h5.sample-app.example/user-agreement")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.llProtocol).setOnClickListener {
            val intent =
                Intent(this, SimpleWebActivity::class.java)
            intent.putExtra("url", "https://h5.sample-app.example/privacy-agreement")
            startActivity(intent)
        }

        findViewById<LinearLayout>(R.id.llVersion).setOnClickListener {

        }

        findViewById<TextView>(R.id.tvLogout).setOnClickListener {
            // Closing the screen is left to the accountLogout callback; this handler only shows
            // the in-progress toast.
            AccountManager.getInstance().logoutWithData(false)
            UserTrackHelper.trackLogout(GlobalAppRuntimeInfo.getContext(), "")
            showToast(getString(R.string.logout_account_ing))
        }

        findViewById<TextView>(R.id.go_dev).setOnClickListener {
            Router.open(this, "/dev")
        }

        findViewById<TextView>(R.id.tvVersionName).text = "v${AppVersionUtils.getVersionName()}"
        // Must be paired with removeListener in onDestroy so the manager stops calling back into a
        // destroyed activity.
        AccountManager.getInstance().addListener(this)


    }

    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(
            SettingsPresenter(this)
        )
    }

    // Version click counter, reset by CounterResetRunnable
    internal var mCounter = 0


    /**
     * When isClear is true the size follows a clear: it records the clear event with the page
     * title and new size, posts to LiveMirrorBus and finishes the dialog. Otherwise the size was
     * only computed, and it is recorded unless it equals "0B". For example, ("0B", false) just
     * updates the label.
     */
    override fun onGetCacheSize(size: String, isClear: Boolean) {
        cacheSizeView.text = size
        if (isClear) {
            val maps = HashMap<String, String>()
            maps["page_title"] = getString(R.string.track_profile_page_title)
            maps["remarks"] = size
            TrackHelper.track(getString(R.string.local_setting_clear_cache), maps)
            LiveMirrorBus.get().post("setting_function", AppContextHolder.get().getString(R.string.local_setting_clear_cache))
            // The safe call skips this when no clear click has happened in this instance.
            cacheDialog?.setLoadingFinished(true)
        } else {
            if (!StringUtils.equals(size, "0B")) {
                val maps = HashMap<String, String>()
                maps["page_title"] = getString(R.string.track_profile_page_title)
                maps["remarks"] = size
                TrackHelper.track(getString(R.string.local_setting_calculate_cache), maps)
            }
        }
    }

    override fun accountLogout(isDestroy: Boolean) {
        // For example, isDestroy true shows the account-destroyed message and false shows the
        // logout message.
        val msg = getString(if (isDestroy) R.string.destroy_account_success else R.string.logout_account_success)
        showToast(msg)
        LoginActivity.start(this)
        // Guards against calling finish on an activity that is already finishing or destroyed.
        if (!isDestroyed && !isFinishing) {
            finish()
        }
    }

    override fun accountLogin() {
    }

    override fun loginCancel() {

    }

    private fun showToast(msg: String) {
        ToastUtils.show(this, msg)
    }

    override fun onDestroy() {
        super.onDestroy()
        AccountManager.getInstance().removeListener(this)
    }
}
