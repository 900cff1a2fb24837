/*
 * Builds the user settings screen and wires each row to an action: cache size and clearing, the
 * agreement pages, account management, unregistering, logout, two stealth switches and a hidden
 * developer entry. Clicks call into UserSettingPresenter. The presenter reports back through the
 * UserSettingView callbacks, which update the views and hide the progress bar. Account changes
 * arrive through LoginListener, which is registered in onCreate and removed in onDestroy. The
 * isDestroyingAccount flag carries the unregister confirmation over to the later accountLogout
 * callback, so that callback can tell an account deletion from a plain logout.
 */
package com.albevo.sdk.app.ui.profile.setting

import android.graphics.Color
import android.os.Bundle
import android.view.View
import android.widget.LinearLayout
import android.widget.ProgressBar
import android.widget.TextView
import app.account.LoginListener
import app.account.UserSession
import com.albevo.sdk.app.R
import com.albevo.sdk.app.compass.RouteNavigator
import com.albevo.sdk.app.third.track.TrackReporter
import com.albevo.sdk.app.ui.dialog.CommonDialog
import com.albevo.sdk.app.uicore.mvp.MVPActivity
import com.albevo.sdk.app.uicore.mvp.MvpPresenter
import com.albevo.sdk.app.util.gone
import com.albevo.sdk.app.util.visible
import com.albevo.sdk.app.widget.switchview.SwitchButton
import com.albevo.sdk.basic.utils.AppContext
import com.albevo.sdk.basic.utils.MainHandler
import com.albevo.sdk.basic.utils.SpanUtils
import com.albevo.sdk.basic.utils.ToastUtils
import com.albevo.sdk.business.business.live.model.NoticeModel
import com.albevo.sdk.business.business.live.model.SwitchStateModel
import com.lanrenex.base.compass.CompassRequestBuilder
import com.lanrenex.base.compass.annotation.Angle
import com.albevo.sdk.basic.utils.StringUtils
import java.util.HashMap

@Angle(locations = ["/liveSettings"])
class LiveSettingsActivity : MVPActivity(), UserSettingView, LoginListener {

    /**
     * A new dialog is created on each clear-cache click; it stays null until the first such click
     * on this instance.
     */
    private var clearCacheDialog: SettingClearCacheLoadingDialog? = null
    /**
     * Set to true only when the unregister dialog is confirmed, and set back to false in onCreate
     * and accountCancelFail.
     */
    private var isDestroyingAccount: Boolean = false

    /**
     * Counts version-row taps since the last reset; the reset posted on the first tap sets it back
     * to 0 after 10000 ms.
     */
    internal var devClickCount = 0

    /**
     * These lazy views are looked up on first access, so they must not be touched before
     * setContentView in onCreate.
     */
    private val tvCacheSize: TextView by lazy { findViewById(R.id.tvCacheSize) }
    private val devWrapper: LinearLayout by lazy { findViewById(R.id.dev_wraper) }
    private val progressBar: ProgressBar by lazy { findViewById(R.id.progressBar) }

    /**
     * Each switch takes its clicks through its paired TextView; in this class setChecked is called
     * only from presenter callbacks.
     */
    private val sbStealthEntryRoom: SwitchButton by lazy { findViewById(R.id.sbStealthEntryRoom) }
    private val sbStealthEntryRoomView: TextView by lazy { findViewById(R.id.sbStealthEntryRoomView) }

    private val sbStealthRoomContribution: SwitchButton by lazy { findViewById(R.id.sbStealthRoomContribution) }
    private val sbStealthRoomContributionView: TextView by lazy { findViewById(R.id.sbStealthRoomContributionView) }

    /**
     * Every findPresenter(UserSettingPresenter::class.java) call below depends on this presenter
     * being listed here.
     */
    override fun createPresenters(): Array<MvpPresenter> {
        return arrayOf(UserSettingPresenter(this))
    }

    override fun onCreate(savedInstanceState: Bundle?) {
        super.onCreate(savedInstanceState)
        setContentView(R.layout.activity_settings_new)
        val appConfig = UserSession.AppConfig
        // Only the area is hidden; the click listener on llAccountManager is still attached below.
        if (appConfig.isAccountManagerHidden()) {
            findViewById<LinearLayout>(R.id.llAccountManagerArea).gone()
        }
        findViewById<LinearLayout>(R.id.llAccountManager).setOnClickListener { onAccountManagerClick(this, it) }

        findViewById<LinearLayout>(R.id.llClearCache).setOnClickListener { onClearCacheClick(this, it) }
        findViewById<LinearLayout>(R.id.llAgreement).setOnClickListener { openUserAgreement(it) }
        findViewById<LinearLayout>(R.id.llProtocol).setOnClickListener { openPrivacyAgreement(it) }
        findViewById<LinearLayout>(R.id.llVersion).setOnClickListener { onVersionClick(this, it) }
        isDestroyingAccount = false
        findViewById<LinearLayout>(R.id.llUnregister).setOnClickListener { showUnregisterDialog(this, it) }
        findViewById<TextView>(R.id.tvLogout).setOnClickListener { onLogoutClick(this, it) }
        findViewById<TextView>(R.id.go_dev).setOnClickListener { onGoDevClick(this, it) }
        sbStealthEntryRoomView.setOnClickListener { onEntryRoomSwitchClick(this, it) }
        sbStealthRoomContributionView.setOnClickListener { onRoomContributionSwitchClick(this, it) }

        // The version is shown with a "v" prefix, so a client version of 3.2.0 shows as "v3.2.0".
        findViewById<TextView>(R.id.tvVersionName).text = "v" + appConfig.getClientVersion()
        // The size arrives later through onGetCacheSize with isClear false.
        findPresenter(UserSettingPresenter::class.java).loadCacheSize()

        // The bar stays visible until a presenter callback hides it.
        progressBar.visible()
        findPresenter(UserSettingPresenter::class.java).loadUserSpecialSettingInfo()

        // Registration lets accountLogout reach this screen; onDestroy removes it again.
        UserSession.registerLoginListener(this)
    }

    override fun onDestroy() {
        super.onDestroy()
        UserSession.removeListener(this)
    }

    /**
     * Handles both measuring and clearing. When isClear is true, the label shows "0B" whatever
     * size holds, the clear event is tracked with size as remarks, and the dialog switches to its
     * done state. When isClear is false, size is shown and the calculate event is tracked only
     * when size differs from "0B"; for example "12.3MB" is tracked and "0B" is not.
     */
    override fun onGetCacheSize(size: String, isClear: Boolean) {
        tvCacheSize.text = if (isClear) "0B" else size
        if (isClear) {
            val map = HashMap<String, Any>()
            val pageTitle = getString(R.string.track_profile_page_title)
            map["page_title"] = pageTitle
            map["remarks"] = size
            TrackReporter.trackElementWithMap(
                getString(R.string.local_setting_clear_cache),
                map
            )
            // This stays null when no clear was started from this instance, and then only the
            // label and the tracking change.
            if (clearCacheDialog != null) {
                clearCacheDialog!!.showClearCacheState(true)
            }
        } else if (!StringUtils.isEqual(size, "0B")) {
            val map = HashMap<String, Any>()
            val pageTitle = getString(R.string.track_profile_page_title)
            map["page_title"] = pageTitle
            map["remarks"] = size
            TrackReporter.trackElementWithMap(
                getString(R.string.local_setting_calculate_cache),
                map
            )
        }
    }

    override fun changeUserSpecialSettingFail(errorMessage: String?) {
        progressBar.gone()
        ToastUtils.show(this, errorMessage ?: getString(R.string.network_error))
    }

    override fun showUserSpecialSettingInfo(model: SwitchStateModel) {
        progressBar.gone()
        // The entry-room switch follows isInvisible and the contribution switch follows isMysterious.
        sbStealthEntryRoom.setChecked(model.isInvisible)
        sbStealthRoomContribution.setChecked(model.isMysterious)
    }

    /**
     * The type string must match the keys sent by the click handlers, "invisible" and
     * "mysterious"; any other type only hides the progress bar.
     */
    override fun changeUserSpecialSettingSuccess(model: NoticeModel) {
        progressBar.gone()
        if (model.getType() == "invisible") {
            sbStealthEntryRoom.setChecked(model.isOn())
        } else if (model.getType() == "mysterious") {
            sbStealthRoomContribution.setChecked(model.isOn())
        }
    }

    override fun accountLogin() {

    }

    /**
     * Only the deletion path calls onAccountDestroyed and finishes the screen; a plain logout
     * leaves the screen open after onLogoutFinished.
     */
    override fun accountLogout(isDestroy: Boolean) {
        if (isDestroyingAccount) {
            ToastUtils.show(this, getString(R.string.destroy_account_success))
            UserSession.AppConfig.onAccountDestroyed(this)
            finish()
        } else {
            ToastUtils.show(this, getString(R.string.logout_account_success))
            UserSession.AppConfig.onLogoutFinished(this)
        }
    }

    override fun loginCancel() {

    }

    /**
     * Sends the requested new state rather than the current one: a checked switch sends 0 and an
     * unchecked one sends 1. The switch itself changes only when changeUserSpecialSettingSuccess
     * returns the type "invisible".
     */
    private fun onEntryRoomSwitchClick(activity: LiveSettingsActivity, view: View) {
        activity.progressBar.visible()
        TrackReporter.trackPageElement(
            activity.getString(R.string.track_wealth_entry_room_page_title),
            activity.getString(R.string.track_wealth_entry_room_action)
        )
        activity.findPresenter(UserSettingPresenter::class.java).changeUserSpecialSetting(
            "invisible",
            if (activity.sbStealthEntryRoom.isChecked()) 0 else 1
        )
    }

    /**
     * Follows the same 0/1 inversion as the entry-room handler, keyed as "mysterious" and updated
     * on a success of that type.
     */
    private fun onRoomContributionSwitchClick(activity: LiveSettingsActivity, view: View) {
        activity.progressBar.visible()
        TrackReporter.trackPageElement(
            activity.getString(R.string.track_wealth_entry_room_page_title),
            activity.getString(R.string.track_wealth_room_contribution_action)
        )
        activity.findPresenter(UserSettingPresenter::class.java).changeUserSpecialSetting(
            "mysterious",
            if (activity.sbStealthRoomContribution.isChecked()) 0 else 1
        )
    }

    /**
     * The page is chosen by isTestEnv and opened through AppConfig.openWebPage with the tapped
     * view's context.
     */
    private fun openUserAgreement(view: View) {
        val appConfig = UserSession.AppConfig
        var protocol = if (appConfig.isTestEnv()) {
            "http://h5.test.example/user-agreement"
        } else {
            "https://h5.example/user-agreement"
        }
        appConfig.openWebPage(view.context, protocol)
    }

    /**
     * Works like openUserAgreement but points to the privacy page.
     */
    private fun openPrivacyAgreement(view: View) {
        val appConfig = UserSession.AppConfig
        val protocol = if (appConfig.isTestEnv()) {
            "http://h5.test.example/privacy-agreement"
        } else {
            "https://h5.example/privacy-agreement"
        }
        appConfig.openWebPage(view.context, protocol)
    }

    // Repeated taps within ten seconds reveal the developer entry.
    private fun onVersionClick(activity: LiveSettingsActivity, view: View) {
        // When dev mode is disabled, taps are ignored and the counter never moves.
        val appConfig = UserSession.AppConfig
        if (!appConfig.isDevModeEnabled()) return

        // Only the first tap of a series schedules the reset, so the window is timed from that
        // tap.
        if (activity.devClickCount == 0) {
            MainHandler.handler.postDelayed({ resetDevClickCount(activity) }, 10000)
        }

        // The check runs before the increment, so taps 1 to 10 see counts 0 to 9. The 11th tap in
        // the window shows the entry, and each later tap shows the toast again until the reset.
        if (activity.devClickCount >= 10) {
            activity.devWrapper.visible()
            ToastUtils.show(view.context, "恭喜你进入开发者模式")
        }

        activity.devClickCount++
    }

    private fun resetDevClickCount(activity: LiveSettingsActivity) {
        activity.devClickCount = 0
    }

    /**
     * Confirming starts the chain cancelAccount, then accountCancelSuccess, then logout, then
     * accountLogout, which sees the flag as true.
     */
    private fun showUnregisterDialog(activity: LiveSettingsActivity, view: View) {
        val dialog = CommonDialog().apply {
            setTitleText(activity.getString(R.string.unregister))
            setContentText(
                SpanUtils()
                    .append(activity.getString(R.string.account_unregister_tips1))
                    .setForegroundColor(Color.parseColor("#a6000000"))
                    .append(activity.getString(R.string.account_unregister_tips2))
                    .setForegroundColor(Color.parseColor("#00D5D6"))
                    .append(activity.getString(R.string.account_unregister_tips3))
                    .setForegroundColor(Color.parseColor("#a6000000"))
                    .create()
            )
            setCancelText(activity.getString(R.string.cancel))
            setOnCancelClick { it: View -> dismiss() }
            setConfirmText(activity.getString(R.string.confirm2))
            setOnConfirmClick { it: View ->
                dismiss()

                // The flag must be set before cancelAccount runs, or accountLogout would treat the
                // deletion as a plain logout.
                activity.isDestroyingAccount = true
                // The application context is used for this toast, which is shown while the request
                // is still pending.
                ToastUtils.show(AppContext.getContext(), activity.getString(R.string.destroy_account_ing))
                activity.findPresenter(UserSettingPresenter::class.java)?.cancelAccount()
            }
        }

        dialog.showDialog(activity.supportFragmentManager)
    }

    private fun onAccountManagerClick(activity: LiveSettingsActivity, view: View) {
        RouteNavigator.openRoute(CompassRequestBuilder(activity, "/accountManager"))
    }

    /**
     * The dialog is stored on the activity so that onGetCacheSize can mark it done when the clear
     * finishes.
     */
    private fun onClearCacheClick(activity: LiveSettingsActivity, view: View) {
        activity.clearCacheDialog = SettingClearCacheLoadingDialog()
        activity.clearCacheDialog!!.showDialog(activity)
        activity.findPresenter(UserSettingPresenter::class.java).clearCache()
    }

    /**
     * The in-progress toast shows at once; the success toast comes later from accountLogout.
     */
    private fun onLogoutClick(activity: LiveSettingsActivity, view: View) {
        UserSession.AppConfig.logout()
        ToastUtils.show(view.context, activity.getString(R.string.logout_account_ing))
    }

    private fun onGoDevClick(activity: LiveSettingsActivity, view: View) {
        RouteNavigator.navigate(activity, "/live/dev")
    }

    /**
     * Clearing the flag means a later plain logout is not handled as an account deletion.
     */
    override fun accountCancelFail(errorMessage: String?) {
        isDestroyingAccount = false
        ToastUtils.show(this, errorMessage ?: getString(R.string.network_error))
    }

    /**
     * Starts the logout, and accountLogout then finishes the deletion path.
     */
    override fun accountCancelSuccess() {
        UserSession.AppConfig.logout()
    }
}
